// Stand-in for Minecraft: a block in place.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** is */
    public boolean m_60713_(Block block) { return this.block == block; }
}
