// Stand-in for Minecraft: a player on the server; its messages are printed.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The UUID of the console's own player: its lines print as [chat]/[bar], others' as [chat NAME]/[bar NAME]. */
    public static UUID console;
    /** Called when a server player has died; the host respawns it. */
    public static Consumer<ServerPlayer> onDeath = p -> {};

    public final MinecraftServer f_8924_;
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.f_8924_ = server;
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }

    public PlayerAdvancements m_8960_() { return server.getPlayerAdvancements(m_20148_()); }
    public PlayerAdvancements getAdvancements() { return m_8960_(); }

    private String who() { return m_20148_().equals(console) ? "" : " " + getName().getString(); }

    @Override
    public void m_213846_(Component message) { MinecraftServer.print("chat" + who(), message); }

    @Override
    public void m_5661_(Component message, boolean overlay) { MinecraftServer.print((overlay ? "bar" : "chat") + who(), message); }

    @Override
    protected void die(DamageSource source) {
        super.die(source);
        onDeath.accept(this);
    }
}
