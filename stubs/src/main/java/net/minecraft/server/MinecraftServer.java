// Stand-in for Minecraft: the game server, with its level, players, advancements and world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /** Where every printed line goes: [server], [chat], [bar]. The host may point it elsewhere. */
    public static Consumer<String> out = System.out::println;

    private final Path worldDir;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    /** Prints "[tag] text" with the § formatting codes removed. */
    public static void print(String tag, Component message) {
        out.accept("[" + tag + "] " + message.getString().replaceAll("§.", ""));
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public ServerAdvancementManager getAdvancements() { return advancements; }

    /** A player's advancement progress, kept by UUID for as long as the server runs. */
    public PlayerAdvancements getPlayerAdvancements(UUID id) {
        return playerAdvancements.computeIfAbsent(id, k -> new PlayerAdvancements());
    }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id); }

    public void sendSystemMessage(Component message) { print("server", message); }
}
