// Stand-in for Minecraft: a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String name;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name) { this.name = name; }

    public BlockState defaultBlockState() { return defaultState; }
}
