// Stand-in for Minecraft: who runs a command, with what permission; replies are printed.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permission;

    /** player is null for the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permission >= level; }

    /**
     * allowLogging is ignored; Minecraft may also broadcast the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { reply(message.get()); }
    /**
     * Sent unstyled, where Minecraft colours failures red.
     */
    public void sendFailure(Component message) { reply(message); }

    private void reply(Component message) {
        if (player != null) player.m_213846_(message);
        else server.sendSystemMessage(message);
    }
}
