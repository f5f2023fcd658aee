// Stand-in for Forge: posted when a player is about to pick up an item; cancelled, it stays on the ground.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityItemPickupEvent extends PlayerEvent {
    public EntityItemPickupEvent(Player player, ItemStack item) { super(player); }
}
