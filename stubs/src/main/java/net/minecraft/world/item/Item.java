// Stand-in for Minecraft: an item type, with the hooks that items override.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public Item(Properties properties) {}

    /** item.&lt;namespace&gt;.&lt;path&gt; from the registry name. */
    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return "item." + (key == null ? "unregistered" : key.toString().replace(':', '.'));
    }

    /** use: an item with a use duration starts being used, others pass. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_8105_(stack) <= 0) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }

    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    /** useOnRelease */
    public boolean m_41463_(ItemStack stack) { return false; }

    /** releaseUsing: the use stopped before it finished. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    /** isFoil */
    public boolean m_5812_(ItemStack stack) { return false; }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Stack size and rarity go unused here: the host gives one item at a time and prints no name colours. */
    public static class Properties {
        /** stacksTo */
        public Properties m_41487_(int maxStackSize) { return this; }

        /** rarity */
        public Properties m_41497_(Rarity rarity) { return this; }
    }
}
