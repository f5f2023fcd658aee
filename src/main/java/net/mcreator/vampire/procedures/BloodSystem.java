/*
 * Runs the server-side blood loop for each player at the end of every tick. It keeps vampire
 * level, blood cap and blood value in the per-player capability and pushes them to the client.
 * Players in limbo take a separate path that only feeds toward transformation, while non-vampires
 * just get an empty HUD packet every 40 ticks. Feeding depends on a held-key flag that callers set
 * through setFeedKeyHeld; the tick counts held ticks per UUID and bites the target picked by
 * getNearestTarget on every tenth one. Vampire status is whether the vampire_base advancement is
 * done, which completeTransformation grants.
 */
package net.mcreator.vampire.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.vampire.network.BloodHudPacket;
import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Central blood system:
 *
 *  1. BLOOD DRAINS — vampires lose a fixed amount of blood every second.
 *
 *  2. BLOODLESS — when blood hits 0 you are bloodless and weakened until you feed.
 *
 *  3. XP RAISES LEVEL — every 30 experience levels grant one vampire level (0-10).
 *     Higher levels allow a larger max blood cap.
 *
 * FEEDING: while the feed key is held, the nearest non-player living entity in front
 * of the player is bitten every 10 ticks. Vampires gain blood; players in limbo
 * complete their transformation.
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class BloodSystem {

    // ── Tuning ────────────────────────────────────────────────────────────────
    private static final double BLOOD_DRAIN_PER_SECOND = 0.05;   // per second
    /**
     * Added per successful bite and capped at max_blood; against a drain of 0.05 per second, one
     * full bite covers 300 seconds of drain.
     */
    private static final double BLOOD_PER_FEED         = 15.0;    // blood restored per feed tick
    private static final float  FEED_VICTIM_DAMAGE     = 1.5F;    // damage dealt to victim while feeding
    /**
     * Integer division maps XP levels to vampire levels: 0-29 gives 0, 75 gives 2, and anything
     * from 300 up is capped at 10 by the tick.
     */
    private static final int    XP_LEVELS_PER_VAMPIRE_LEVEL = 30; // 30 Minecraft XP levels = 1 vampire level

    // Max blood pool per vampire level (index 0 = level 0)
    public static final double[] MAX_BLOOD_PER_LEVEL = {
        100.0, 130.0, 165.0, 205.0, 250.0,
        300.0, 360.0, 430.0, 510.0, 600.0, 700.0
    };

    // ── State maps ────────────────────────────────────────────────────────────
    private static final Map<UUID, Boolean> feedKeyHeld     = new HashMap<>();
    /**
     * Counts consecutive ticks the feed key has been held, per player UUID; it is reset to 0 on
     * release, so a new hold waits another 10 ticks before its first bite.
     */
    private static final Map<UUID, Integer> feedTickTimer   = new HashMap<>();
    /**
     * Highest vampire level already announced to each player, so the level-up chat message is not
     * repeated for the same level; it lives only in this static map.
     */
    private static final Map<UUID, Integer> lastVampLevel   = new HashMap<>();

    /**
     * Completion of this advancement marks a player as a vampire, both in isVampire and when
     * completeTransformation awards it.
     */
    private static final ResourceLocation VAMPIRE_BASE_ADV =
        new ResourceLocation("vampire", "vampire_base");

    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so each player is processed once per tick, and only server-side
        // players pass the next check.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Level game time drives every periodic action below through modulo checks, so all players
        // share the same phase; drain, for example, fires on game ticks 0, 20, 40 and so on.
        long now = player.m_284548_().m_46467_();
        var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // ── Limbo branch ─────────────────────────────────────────────────────
        if (vars.in_limbo) {
            // Limbo players skip level, cap and drain logic entirely and only keep the feed timer
            // running toward a transforming bite.
            tickLimboPlayer(player, vars, now);
            return;
        }

        // ── Must be a vampire ─────────────────────────────────────────────────
        if (!isVampire(player)) {
            // Non-vampires get a zeroed packet with its last flag false every 40 ticks instead of
            // every tick.
            if (now % 40L == 0L)
                BloodHudPacket.sendTo(player, 0, 0, false, 0, false);
            return;
        }

        // ── Vampire level from XP ─────────────────────────────────────────────
        int xpLevel    = player.f_36078_;
        // XP only ever raises the stored vampire level, since losing XP leaves vars.vampire_level
        // unchanged. Example: XP level 95 gives 3, so a stored level of 2 becomes 3 and the cap
        // becomes 205.
        int earnedVampLvl = Math.min(10, xpLevel / XP_LEVELS_PER_VAMPIRE_LEVEL);
        int currentVampLvl = (int) vars.vampire_level;

        if (earnedVampLvl > currentVampLvl) {
            vars.vampire_level = earnedVampLvl;
            // prev defaults to the old stored level, so the first raise is announced; a level
            // already recorded in the map is not announced again.
            int prev = lastVampLevel.getOrDefault(player.m_20148_(), currentVampLvl);
            if (earnedVampLvl > prev) {
                player.m_213846_(Component.m_237113_(
                    "§4✦ §cVampire level increased! §4Level " + earnedVampLvl
                    + "§c. §8Max blood is now §4" + (int) MAX_BLOOD_PER_LEVEL[earnedVampLvl] + "§8. ✧"
                ));
                lastVampLevel.put(player.m_20148_(), earnedVampLvl);
            }
        }

        // Clamping to 0-10 keeps the array index valid even if the stored level was set out of
        // range elsewhere.
        int level = (int) Math.max(0, Math.min(10, vars.vampire_level));
        double expectedMax = MAX_BLOOD_PER_LEVEL[level];
        // Max blood is rederived from the level every tick, and blood is then clamped into 0..max,
        // so a lower cap trims excess blood at once.
        if (vars.max_blood != expectedMax) vars.max_blood = expectedMax;
        vars.blood = Math.max(0, Math.min(vars.blood, vars.max_blood));

        // ── Freeze hunger — vampires don't eat ───────────────────────────────
        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(5.0f);
        player.m_36324_().m_150378_(0.0f);

        // ── Drain blood once per second ───────────────────────────────────────
        if (now % 20L == 0L) {
            // Drain is subtracted at most once per second and floored at 0, so blood never goes
            // negative.
            vars.blood = Math.max(0.0, vars.blood - BLOOD_DRAIN_PER_SECOND);
        }

        // ── Bloodless check ───────────────────────────────────────────────────
        double ratio = vars.max_blood > 0 ? vars.blood / vars.max_blood : 0;
        // The branches are exclusive: empty blood applies two effects, more than half applies one,
        // and less than 20% applies another, while 20% to 50% gets nothing. Example: 40 of 130 is
        // about 0.31, so no effect. Each effect lasts 40 ticks and is reapplied every tick, so it
        // runs out about 2 seconds after its condition ends.
        if (vars.blood <= 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, 1, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false, false));
            if (now % 40L == 0L)
                player.m_5661_(Component.m_237113_(
                    "§4§l🩸 You are bloodless. You must feed. ✧"), true);
        } else if (ratio > 0.5) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 0, false, false, false));
        } else if (ratio < 0.20) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false, false));
            if (now % 60L == 0L)
                player.m_5661_(Component.m_237113_(
                    "§c🩸 Blood running low — find prey. ✧"), true);
        }

        // ── Feed hold timer ───────────────────────────────────────────────────
        UUID id = player.m_20148_();
        // Example: from a fresh hold, bites happen on held ticks 10, 20 and 30, which is twice a
        // second.
        if (feedKeyHeld.getOrDefault(id, false)) {
            int ftick = feedTickTimer.getOrDefault(id, 0) + 1;
            feedTickTimer.put(id, ftick);
            if (ftick % 10 == 0)
                tryFeed(player, vars, false);
        } else {
            feedTickTimer.put(id, 0);
        }

        // ── Sync every 4 ticks ────────────────────────────────────────────────
        if (now % 4L == 0L) {
            // Sync and HUD packet go out together every 4 ticks, so drain and feed changes reach
            // the client in batches and can lag by up to 3 ticks.
            vars.syncPlayerVariables(player);
            BloodHudPacket.sendTo(player, vars.blood, vars.max_blood, vars.blood <= 0,
                vars.vampire_level, true);
        }
    }

    // ── Limbo player tick ─────────────────────────────────────────────────────

    private static void tickLimboPlayer(ServerPlayer player,
            VampireModVariables.PlayerVariables vars,
            long now) {
        // Limbo progress is handed to VampireDeathHandler each tick before feeding is checked.
        VampireDeathHandler.tickLimbo(player);

        player.m_36324_().m_38705_(20);
        player.m_36324_().m_38717_(5.0f);
        player.m_36324_().m_150378_(0.0f);

        UUID id = player.m_20148_();
        if (feedKeyHeld.getOrDefault(id, false)) {
            int ftick = feedTickTimer.getOrDefault(id, 0) + 1;
            feedTickTimer.put(id, ftick);
            // Passing true makes tryFeed skip the full-blood check and finish the transformation
            // instead of adding blood.
            if (ftick % 10 == 0)
                tryFeed(player, vars, true);
        } else {
            feedTickTimer.put(id, 0);
        }

        if (now % 4L == 0L) {
            vars.syncPlayerVariables(player);
            // Limbo players get a fixed HUD: zero of 100, bloodless flag set, level 0.
            BloodHudPacket.sendTo(player, 0, 100.0, true, 0.0, true);
        }
    }

    // ── Try to feed on the nearest living entity in front of the player ───────

    private static void tryFeed(ServerPlayer player,
            VampireModVariables.PlayerVariables vars,
            boolean transformingFeed) {

        // A vampire at full blood does not bite at all, so the target takes no damage;
        // transforming bites ignore blood.
        if (!transformingFeed && vars.blood >= vars.max_blood) return;

        LivingEntity target = getNearestTarget(player, 4.0);
        // Only non-player targets are bitten; if the best-aligned entity is a player, this bite is
        // skipped and no other target is tried.
        if (target == null || target instanceof Player) return;

        // Damage the victim
        target.m_6469_(player.m_269291_().m_269425_(), FEED_VICTIM_DAMAGE);

        // Particles + sound
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123784_,
                target.m_20185_(), target.m_20186_() + 1, target.m_20189_(),
                12, 0.2, 0.3, 0.2, 0.05);
        }
        player.m_284548_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12325_.get(), SoundSource.PLAYERS, 0.4F, 1.8F);

        if (transformingFeed) {
            completeTransformation(player, vars);
        } else {
            // Normal vampire feed — restore blood
            double gained = Math.min(BLOOD_PER_FEED, vars.max_blood - vars.blood);
            // gained is computed before the update so the message shows the amount actually added:
            // at 95 of 100, gained is 5 and blood becomes 100.
            vars.blood = Math.min(vars.blood + BLOOD_PER_FEED, vars.max_blood);
            player.m_5661_(Component.m_237113_(
                "§4🩸 §c+" + (int) gained + " blood §8("
                + (int) vars.blood + "/" + (int) vars.max_blood + ")"), true);
        }
    }

    // ── Complete the Limbo → Vampire transition ───────────────────────────────

    private static void completeTransformation(ServerPlayer player,
            VampireModVariables.PlayerVariables vars) {
        vars.in_limbo      = false;
        // A new vampire starts at level 0 with half the level-0 pool: 50 of 100 blood.
        vars.blood         = MAX_BLOOD_PER_LEVEL[0] * 0.5;
        vars.max_blood     = MAX_BLOOD_PER_LEVEL[0];
        vars.vampire_level = 0;
        vars.syncPlayerVariables(player);

        // Health is set to half of max health, and several effects are removed as the player
        // leaves limbo.
        player.m_21153_(player.m_21233_() * 0.5f);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_19604_);
        player.m_21195_(MobEffects.f_19599_);

        // Awarding every remaining criterion completes vampire_base, which isVampire checks from
        // the next tick on; if the advancement is not loaded, the player leaves limbo without it.
        Advancement adv = player.f_8924_.m_129889_().m_136041_(VAMPIRE_BASE_ADV);
        if (adv != null) {
            AdvancementProgress progress = player.m_8960_().m_135996_(adv);
            if (!progress.m_8193_()) {
                for (String criterion : progress.m_8219_())
                    player.m_8960_().m_135988_(adv, criterion);
            }
        }

        player.m_213846_(Component.m_237113_("§4§l✦ THE TRANSFORMATION IS COMPLETE. ✦"));
        player.m_213846_(Component.m_237113_(
            "§8You are no longer among the living. §4The hunger is yours now."));
        player.m_5661_(Component.m_237113_("§4§l🩸 You are a Vampire. ✧"), true);

        player.m_284548_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12563_, SoundSource.PLAYERS, 0.6F, 1.5F);
    }

    // ── Nearest living entity in the direction the player is looking ──────────

    private static LivingEntity getNearestTarget(
            ServerPlayer player, double range) {
        // Both the look vector and the direction to each candidate's eye are normalised, so their
        // dot product is the cosine of the angle between them.
        Vec3 eye  = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();

        LivingEntity best   = null;
        // Starting at 0.9 lets in only entities within about 25.8 degrees of the look direction,
        // and the best-aligned one wins, not the closest.
        double bestDot = 0.9;

        // The search box is the player's bounding box grown by range on every side, and distance
        // is not checked again, so candidates in the box corners can be farther than range.
        for (Entity e :
                player.m_284548_().m_45933_(player, player.m_20191_().m_82400_(range))) {
            if (!(e instanceof LivingEntity living)) continue;
            if (e == player) continue;

            double dot = look.m_82526_(living.m_146892_().m_82546_(eye).m_82541_());
            if (dot > bestDot) {
                bestDot = dot;
                best    = living;
            }
        }
        return best;
    }

    // ── Key state helpers ─────────────────────────────────────────────────────

    public static void setFeedKeyHeld(UUID id, boolean held) {
        // Releasing also zeroes the timer here, so the count restarts even before the tick's else
        // branch runs.
        feedKeyHeld.put(id, held);
        if (!held) feedTickTimer.put(id, 0);
    }

    /**
     * Adds blood, clamps it to max_blood and syncs at once instead of waiting for the 4-tick sync;
     * it does not check whether the player is a vampire.
     */
    public static void addBlood(ServerPlayer player, double amount) {
        var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        vars.blood = Math.min(vars.blood + amount, vars.max_blood);
        vars.syncPlayerVariables(player);
    }

    /**
     * Removes blood, floors it at 0 and syncs at once.
     */
    public static void drainBlood(ServerPlayer player, double amount) {
        var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        vars.blood = Math.max(0.0, vars.blood - amount);
        vars.syncPlayerVariables(player);
    }

    /**
     * Out-of-range levels are clamped, so -3 returns 100 and 15 returns 700.
     */
    public static double getMaxBloodForLevel(int level) {
        return MAX_BLOOD_PER_LEVEL[Math.max(0, Math.min(10, level))];
    }

    /**
     * A player without the capability counts as bloodless.
     */
    public static boolean isBloodless(ServerPlayer player) {
        var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        return vars == null || vars.blood <= 0;
    }

    // ── Helper ───────────────────────────────────────────────────────────────

    private static boolean isVampire(ServerPlayer player) {
        // When the advancement id is not loaded, every player reads as a non-vampire.
        Advancement adv = player.f_8924_.m_129889_().m_136041_(VAMPIRE_BASE_ADV);
        if (adv == null) return false;
        return player.m_8960_().m_135996_(adv).m_8193_();
    }
}
