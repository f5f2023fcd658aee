// Stand-in for Minecraft: a player, with a name, experience, food and an inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final String name;
    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory(this);
    public int f_36078_;
    /** The menu open on the server, null when none is. */
    public AbstractContainerMenu containerMenu;

    public Player(Level level, UUID id, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = id;
        this.name = name;
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public FoodData m_36324_() { return foodData; }
    public Inventory getInventory() { return inventory; }

    /** drop: the stack itself leaves the player into the level, as an item entity holds it. */
    public void m_36176_(ItemStack stack, boolean traceItem) { m_9236_().drops.add(stack); }

    /** closeContainer: the open menu, if any, is closed. */
    public void m_6915_() { containerMenu = null; }

    /** displayClientMessage: chat, or the action bar when overlay is set. */
    public void m_5661_(Component message, boolean overlay) {}
    public void displayClientMessage(Component message, boolean overlay) { m_5661_(message, overlay); }

    public void m_213846_(Component message) {}
    public void sendSystemMessage(Component message) { m_213846_(message); }

    @Override
    protected float standingEyeHeight(EntityDimensions dims) { return 1.62f; }

    /** A player's tick is framed by PlayerTickEvent START and END. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
