// Stand-in for Minecraft: a player's inventory, as menus receive it.
package net.minecraft.world.entity.player;

public class Inventory {
    public final Player player;

    public Inventory(Player player) { this.player = player; }
}
