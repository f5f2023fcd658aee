// Stand-in for Minecraft: the blocks that are used.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    /** GLASS */
    public static final Block f_50058_ = new Block("glass");
    /** GLASS_PANE */
    public static final Block f_50185_ = new Block("glass_pane");
    /** ICE */
    public static final Block f_50126_ = new Block("ice");
}
