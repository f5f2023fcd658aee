// Stand-in for Minecraft: a folder inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");

    public final String id;

    private LevelResource(String id) { this.id = id; }
}
