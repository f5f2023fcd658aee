package net.mcreator.vampire.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Witch's Wand — drawn like a bow.
 *
 * Right-click starts a 3 second charge; the charging state is stored in the
 * stack's NBT on the server and cleared once the charge completes.
 */
public class WandItem extends Item {

    /**
     * 60 ticks at 20 ticks per second is the 3 second charge from the class comment. Both the use
     * duration and the bow animation length read this value.
     */
    private static final int    CHARGE_DURATION_TICKS = 60;
    private static final String NBT_CHARGING          = "WandCharging";

    public WandItem() {
        super(new Item.Properties()
                .m_41487_(64)
                .m_41497_(Rarity.COMMON));
    }

    // ── Right-click start — BOW pull begins ───────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The flag is set and cleared under the same check, so the write and the removal always
        // happen on the same side.
        if (!world.f_46443_) {
            // Mark as charging in NBT (server-side, persists for release)
            CompoundTag tag = stack.m_41784_();
            tag.m_128379_(NBT_CHARGING, true);
        }

        // Start the BOW use animation
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    // ── Vanilla use animation hooks ───────────────────────────────────────────

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // BOW animation — pulls the arm back like drawing a bow
        return UseAnim.BOW;
    }

    /**
     * Returns the same constant as the charge length, so changing CHARGE_DURATION_TICKS changes
     * both.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        // One full charge
        return CHARGE_DURATION_TICKS;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity entity) {
        if (!world.f_46443_ && entity instanceof Player player) {
            // The tag can be null here. The check lets such a stack finish without error, and the
            // flag is removed only when a tag exists.
            CompoundTag tag = stack.m_41783_();
            if (tag != null) tag.m_128473_(NBT_CHARGING);

            // Stop the BOW use animation
            player.m_5810_();
        }
        // The same stack is returned unchanged, so finishing a charge consumes nothing.
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity entity, int timeLeft) {
        // A release before the full charge clears the flag too, under the same check.
        CompoundTag tag = stack.m_41783_();
        if (!world.f_46443_ && tag != null) tag.m_128473_(NBT_CHARGING);
    }

    // ── Not used on release ───────────────────────────────────────────────────

    @Override
    public boolean m_41463_(ItemStack stack) { return false; }

    // ── Always show the enchantment glint ────────────────────────────────────

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, Level level,
            List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.vampire.wand.description_0"));
    }
}
