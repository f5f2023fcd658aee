// Stand-in for Minecraft: any value that NBT data can hold.
package net.minecraft.nbt;

public interface Tag {
}
