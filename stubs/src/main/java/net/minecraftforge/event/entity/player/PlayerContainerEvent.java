// Stand-in for Forge: events about a player's open menu.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class PlayerContainerEvent extends PlayerEvent {
    public PlayerContainerEvent(Player player, AbstractContainerMenu container) { super(player); }

    /** Posted when a menu opens; it cannot be cancelled, a handler may close the menu. */
    public static class Open extends PlayerContainerEvent {
        public Open(Player player, AbstractContainerMenu container) { super(player, container); }
    }
}
