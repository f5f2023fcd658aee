/*
 * Handles finishing use of vampire_blood: the used stack becomes a bowl, and confirmed vampires
 * (base advancement done) refill their blood meter. Other players start a transformation timer
 * kept in the player-variables capability. The timer is refused while the player is in limbo or
 * while VampireDeathHandler.isBloodActive reports one already running. Otherwise the current game
 * time is stored as blood_consumed_time, blood_surge_used is cleared and the variables are synced.
 */
package net.mcreator.vampire.procedures;

import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "vampire")
public class VampireBloodConsumedProcedure {

    private static final ResourceLocation VAMPIRE_BLOOD_ID      = new ResourceLocation("vampire", "vampire_blood");
    private static final ResourceLocation VAMPIRE_BASE_ADV      = new ResourceLocation("vampire", "vampire_base");

    /**
     * Blood added per drink for vampires, capped at max_blood.
     */
    private static final double BLOOD_FROM_DRINK = 20.0;

    @SubscribeEvent
    public static void onItemFinishedUsing(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack usedStack = event.getItem();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(usedStack.getItem());
        if (itemId == null || !itemId.equals(VAMPIRE_BLOOD_ID)) return;

        // Set before any check, so every branch below, including the refusals, leaves a bowl.
        event.setResultStack(new ItemStack(Items.BOWL));

        if (isVampire(player)) {
            var vars = getVars(player);
            if (vars != null) {
                // gained is computed before blood changes, so the message shows the amount
                // actually added: with blood 90 and max 100, gained is min(20, 10) = 10 and blood
                // becomes 100.
                double gained = Math.min(BLOOD_FROM_DRINK, vars.max_blood - vars.blood);
                vars.blood = Math.min(vars.blood + BLOOD_FROM_DRINK, vars.max_blood);
                // Syncing sends the new value so the client sees the updated meter.
                vars.syncPlayerVariables(player);

                // The true flag shows the text on the action bar rather than in chat.
                player.displayClientMessage(Component.literal(
                        "\u00a74\ud83e\ude78 \u00a7c+" + (int)gained + " blood \u00a78(" + (int)vars.blood + "/" + (int)vars.max_blood + ")"), true);
            }
            return;
        }

        // ----------------------------------------------------------------
        // From here on, the player is NOT yet a confirmed vampire.
        // Block drinking while in limbo or while the blood is already active.
        // ----------------------------------------------------------------
        var vars = getVars(player);
        // Without the capability nothing happens beyond the bowl.
        if (vars == null) return;

        if (vars.in_limbo) {
            player.displayClientMessage(Component.literal(
                    "\u00a74\u00a7l\u2620 \u00a7cYou are between life and death. " +
                    "\u00a74Press V facing a living creature to feed and complete your transformation."), true);
            return;
        }

        if (VampireDeathHandler.isBloodActive(player, vars)) {
            long consumedAt = (long) vars.blood_consumed_time;
            // Uses the same server game-time clock that stored blood_consumed_time, so remaining
            // is BLOOD_ACTIVE_TICKS minus the ticks since the drink.
            long elapsed    = player.serverLevel().getGameTime() - consumedAt;
            long remaining  = VampireDeathHandler.BLOOD_ACTIVE_TICKS - elapsed;
            player.displayClientMessage(Component.literal(
                    "\u00a74The blood already courses through you. " +
                    "\u00a78\u00a7o(" + remaining + " ticks remaining)"), true);
            return;
        }

        // Start the blood timer.
        vars.blood_consumed_time = player.serverLevel().getGameTime();
        // Reset with each new timer so a surge used under an earlier timer does not carry over.
        vars.blood_surge_used = false;
        vars.syncPlayerVariables(player);

        player.displayClientMessage(Component.literal(
                "\u00a78The blood feels... wrong. \u00a74Something stirs inside you."), true);
        player.sendSystemMessage(Component.literal(
                "\u00a74A supernatural force coils through your veins. " +
                "\u00a78If you die within a day, you will be transformed. You feel your wounds closing faster than they should..."));
    }

    /**
     * Same completion check as NaturesRejectSystem.hasAdv; a missing advancement means not a
     * vampire, so the player takes the non-vampire path.
     */
    private static boolean isVampire(ServerPlayer player) {
        Advancement adv = player.server.getAdvancements().getAdvancement(VAMPIRE_BASE_ADV);
        if (adv == null) return false;
        return player.getAdvancements().getOrStartProgress(adv).isDone();
    }

    private static VampireModVariables.PlayerVariables getVars(ServerPlayer player) {
        // orElse(null) turns a missing capability into null, which both callers check before use.
        return player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }
}
