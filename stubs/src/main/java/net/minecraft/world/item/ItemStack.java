// Stand-in for Minecraft: a count of one item, with its NBT tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return m_41619_() ? Items.AIR : item; }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }
    public boolean isEmpty() { return m_41619_(); }

    public int getCount() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    public void shrink(int amount) { count -= amount; }

    public ItemStack copy() {
        // An empty stack copies to a new empty stack here, not to EMPTY as in Minecraft.
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public ItemStack m_41777_() { return copy(); }

    /** getTag: null until a tag is made */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().m_7203_(level, player, hand);
    }

    public int getUseDuration() { return getItem().m_8105_(this); }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().m_5922_(this, level, entity); }

    public boolean hasFoil() { return getItem().m_5812_(this); }

    /**
     * Always the translated item name: a custom name in the tag is ignored here, unlike Minecraft.
     */
    public Component getHoverName() { return Component.m_237115_(getItem().getDescriptionId()); }

    /** The hover name, then the item's own lines. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        // Forge's ItemTooltipEvent is not posted here.
        getItem().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }
}
