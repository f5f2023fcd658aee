/*
 * Grants vampirehood when a player finishes using an item whose registry id is
 * vampire:original_blood. The base vampire advancement and then the original vampire advancement
 * are granted, and a message follows. Granting skips advancements already done and reports missing
 * ones to the server console.
 */
package net.mcreator.vampire.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Detects when a player finishes drinking vampire:original_blood and
 * grants vampire:vampire_base then vampire:original_vampire.
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class OriginalBloodDrinkSystem {

    private static final ResourceLocation ORIGINAL_BLOOD =
            new ResourceLocation("vampire", "original_blood");
    private static final ResourceLocation ADV_VAMPIRE_BASE =
            new ResourceLocation("vampire", "vampire_base");
    private static final ResourceLocation ADV_ORIGINAL =
            new ResourceLocation("vampire", "original_vampire");

    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.getItem());
        // A null id, meaning an unregistered item, or any other item ends here.
        if (itemId == null || !itemId.equals(ORIGINAL_BLOOD)) return;

        grantAdvancement(player, ADV_VAMPIRE_BASE);
        grantAdvancement(player, ADV_ORIGINAL);
        // Sent every time, even when both advancements were already held or could not be found.
        player.sendSystemMessage(Component.literal(
                "\u00a74\u2726 \u00a7cThe ancient blood courses through your veins... " +
                "\u00a74You are now a Vampire. \u2727"));
    }

    /**
     * Awards each remaining criterion to complete the advancement; a missing id only logs a
     * warning to the server.
     */
    private static void grantAdvancement(ServerPlayer player, ResourceLocation id) {
        var adv = player.server.getAdvancements().getAdvancement(id);
        if (adv == null) {
            player.server.sendSystemMessage(Component.literal(
                    "[VampireMod] WARNING: Could not find advancement '" + id +
                    "'. Check data/vampire/advancements/ for the JSON file."));
            return;
        }
        var progress = player.getAdvancements().getOrStartProgress(adv);
        // Returning early leaves an already-completed advancement untouched.
        if (progress.isDone()) return; // already granted
        for (String criterion : progress.getRemainingCriteria())
            player.getAdvancements().award(adv, criterion);
    }
}
