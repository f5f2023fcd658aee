// Stand-in for Minecraft: the vanilla items that are used (registered under minecraft: ids by ForgeRegistries).
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BOWL = new Item(new Item.Properties());
}
