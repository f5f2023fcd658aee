/*
 * Runs the Siphoner ability on the server: a held beam that pulls magic into the player's bar,
 * magic sickness while the bar sits above its cap, and a disperse cast that spends the surplus.
 * The Forge player-tick handler calls tick once per server tick for each Siphoner, and tick runs
 * the beam only while setSiphonHeld has stored true for that player. Two static maps keyed by
 * player UUID hold state between ticks: the held flag, and the game time of the last sickness
 * damage. Whether that second entry exists is also what tells tick and castDisperse that sickness
 * effects need removing.
 */
package net.mcreator.vampire.eventhandlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.vampire.network.VampireModVariables;
import net.mcreator.vampire.procedures.NaturesRejectSystem;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "vampire")
public class SiphonerSystem {

    /**
     * Half-size of the box findTarget searches; the box is inflated by this amount on each side,
     * so its corners reach past 12 blocks of straight-line distance.
     */
    private static final double SIPHON_RANGE = 12.0;
    /**
     * Magic gained per tick from a non-player target; nothing is taken from the mob, so a held
     * beam yields 2.5 × 20 = 50 per second.
     */
    private static final double DRAIN_MOB = 2.5;
    /**
     * Most magic taken per tick from a player target; Math.min limits it to what that player has
     * left.
     */
    private static final double DRAIN_PLAYER = 4.0;
    private static final int BEAM_SEGMENTS = 20;

    /**
     * Each row is {minimum excess, effect amplifier tier, ticks between damage hits}; the rows
     * must stay in ascending order because tickSickness keeps the last row that matches.
     */
    private static final int[][] SICKNESS_TIERS = {
        { 1,   0, 60 },
        { 11,  1, 40 },
        { 26,  2, 30 },
        { 51,  3, 20 },
    };

    /**
     * Used both as the block-scan half-width on the two horizontal axes and as the entity search
     * inflation and falloff distance in castDisperse.
     */
    private static final int DISPERSE_RADIUS = 10;

    private static final DustParticleOptions RED_DUST_CORE =
        new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.2f);
    private static final DustParticleOptions RED_DUST_GLOW =
        new DustParticleOptions(new Vector3f(0.7f, 0.0f, 0.0f), 0.8f);
    private static final DustParticleOptions RED_DUST_SEEK =
        new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 0.6f);
    private static final DustParticleOptions RED_DUST_BURST =
        new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.5f);

    /**
     * Held state per player UUID; entries are written only for Siphoners and are never removed
     * here, so a player keeps their last value.
     */
    private static final Map<UUID, Boolean> siphonHeld = new HashMap<>();

    /**
     * Game time of each player's last sickness damage; an entry exists only after sickness has
     * dealt damage, and tick treats its presence as "sickness effects may still be applied".
     */
    private static final Map<UUID, Long> lastSickTick = new HashMap<>();

    /**
     * Looks up the advancement with id vampire:siphoner on the server and returns the boolean that
     * the player's progress for it reports; it returns false when no such advancement is loaded.
     */
    public static boolean isSiphoner(ServerPlayer player) {
        Advancement adv = player.f_8924_
            .m_129889_()
            .m_136041_(new ResourceLocation("vampire:siphoner"));
        if (adv == null) return false;
        return player
            .m_8960_()
            .m_135996_(adv)
            .m_8193_();
    }

    /**
     * Ignores non-Siphoners, so their held flag stays absent and tick never fires their beam.
     */
    public static void setSiphonHeld(ServerPlayer player, boolean held) {
        if (!isSiphoner(player)) return;
        siphonHeld.put(player.m_20148_(), held);
    }

    // ═══════════════════════════════════════════════════════════
    //  MAIN TICK
    // ═══════════════════════════════════════════════════════════

    public static void tick(ServerPlayer player, long now) {
        UUID id = player.m_20148_();
        VampireModVariables.PlayerVariables vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // A non-positive max falls back to 100 so that later divisions by cap (buildBar) and the
        // excess maths always have a positive cap.
        double cap = vars.magic_bar_max > 0 ? vars.magic_bar_max : 100.0;

        // 1. Siphon beam — fires while held
        if (siphonHeld.getOrDefault(id, false)) {
            tickBeam(player, vars, cap, now);
        }

        // 2. Sickness starts once the bar exceeds cap plus a free buffer.
        //    Twins get a large buffer; everyone else gets none.
        //    When the bar is back under cap, sickness clears completely.
        double sicknessFreeBuffer = NaturesRejectSystem.isTwin(player)
            ? 1000.0 // effectively unlimited buffer for twins
            : 0.0;
        // With a buffer of 0, excess is simply bar minus cap, so the middle branch below can never
        // be reached and only twins ever see the buffer warning.
        double excess = vars.magic_bar - cap - sicknessFreeBuffer;

        if (excess > 0) {
            // Over the free buffer — sickness is active
            tickSickness(player, vars, excess, now, id);
        } else if (vars.magic_bar - cap > 0) {
            // Between normal cap and the free buffer — over-the-cap but not yet sick.
            // Show a quiet warning so the player knows they're charging toward sickness.
            if (now % 20 == 0) {
                // The message shows how far over cap the bar is against the 1000 buffer, e.g. bar
                // 350 with cap 100 shows 250/1000.
                double overBuffer = vars.magic_bar - cap;
                player.m_5661_(
                    Component.m_237113_(
                        "§d⚡ Twin buffer: §5" +
                        (int) overBuffer +
                        "§d/" +
                        (int) sicknessFreeBuffer +
                        " §8— sickness begins at +" +
                        (int) sicknessFreeBuffer
                    ),
                    true
                );
            }
        } else {
            // Under normal cap — sickness cleared
            if (lastSickTick.containsKey(id)) {
                // Removing the entry first means this clean-up runs once per sickness episode
                // instead of every tick under cap; the same four effects and the custom effect
                // applied in tickSickness are removed.
                lastSickTick.remove(id);
                player.m_21195_(MobEffects.f_19597_);
                player.m_21195_(MobEffects.f_19599_);
                player.m_21195_(MobEffects.f_19613_);
                player.m_21195_(MobEffects.f_19604_);
                MobEffect customEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("vampire", "magic_sickness")
                );
                if (customEffect != null) player.m_21195_(customEffect);
            }
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  SIPHON BEAM — TARGET DETECTION
    // ═══════════════════════════════════════════════════════════

    private static void tickBeam(ServerPlayer player, VampireModVariables.PlayerVariables vars, double cap, long now) {
        // The beam does nothing beyond seeking particles when findTarget returns null, so no magic
        // is gained that tick.
        ServerLevel level = player.m_284548_();

        LivingEntity target = findTarget(player, level);

        if (target == null) {
            // Beam seeking — reaching for a target
            if (now % 4 == 0) {
                // Every fourth tick it spawns one particle at 2, 4, 6, 8 and 10 blocks along the
                // look vector from the eye.
                Vec3 eye = player.m_146892_();
                Vec3 look = player.m_20154_();
                for (int i = 1; i <= 5; i++) {
                    double d = i * 2.0;
                    level.m_8767_(
                        RED_DUST_SEEK,
                        eye.f_82479_ + look.f_82479_ * d,
                        eye.f_82480_ + look.f_82480_ * d,
                        eye.f_82481_ + look.f_82481_ * d,
                        1,
                        0,
                        0,
                        0,
                        0
                    );
                }
            }
            return;
        }

        // Draw the red beam to the target
        if (now % 2 == 0) drawRedBeam(level, player.m_146892_(), target.m_146892_());

        // Drain the target
        double gained = 0;
        // Player targets lose real magic through their own capability, which is synced to them;
        // every other living target is drained for free.
        if (target instanceof ServerPlayer tp) {
            VampireModVariables.PlayerVariables tvars = tp.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (tvars != null && tvars.magic_bar > 0) {
                // Example: a target with 3 magic gives up 3 and drops to 0; on the next tick the
                // else branch deals damage instead.
                double take = Math.min(DRAIN_PLAYER, tvars.magic_bar);
                tvars.magic_bar -= take;
                tvars.syncPlayerVariables(tp);
                gained = take;
                if (now % 4 == 0) {
                    level.m_8767_(
                        RED_DUST_SEEK,
                        tp.m_20185_(),
                        tp.m_20186_() + 1,
                        tp.m_20189_(),
                        5,
                        0.2,
                        0.3,
                        0.2,
                        0.0
                    );
                }
            } else {
                // No magic to drain — deal a little damage instead
                target.m_6469_(player.m_269291_().m_269425_(), 0.5f);
                // A player target with no magic still yields 0.5 per tick, paid for with 0.5
                // damage.
                gained = 0.5;
            }
        } else {
            gained = DRAIN_MOB;
            // Applied for 30 ticks every 20 ticks, so the effect overlaps itself and stays on for
            // as long as the beam holds the mob.
            if (now % 20 == 0) target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 30, 0, false, false));
        }

        // Nothing limits the gain here, so holding the beam pushes the bar past cap and into the
        // sickness handling in tick.
        vars.magic_bar += gained;
        vars.syncPlayerVariables(player);

        // Actionbar — shows bar and excess alarm
        if (now % 10 == 0) {
            double current = vars.magic_bar;
            // Only the over-cap part is reported; the bar itself is drawn with current clamped to
            // cap by buildBar.
            double excess = Math.max(0, current - cap);
            String bar = buildBar(current, cap);
            if (excess > 0) {
                player.m_5661_(
                    Component.m_237113_(
                        "§c⚡ " + bar + " §c[+" + (int) excess + " OVERCAP — cast §ldisperse§r§c]"
                    ),
                    true
                );
            } else {
                player.m_5661_(Component.m_237113_("§4⚡ " + bar), true);
            }
        }

        // The sound plays once a second at the siphoner's position and not at the target's.
        if (now % 20 == 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.25f, 2.0f);
        }
    }

    /**
     * Draws 21 evenly spaced core particles from eye to eye, a jittered glow on even segments, and
     * a burst at the target end.
     */
    private static void drawRedBeam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 dir = to.m_82546_(from);
        double len = dir.m_82553_();
        // Guards the normalisation below, which would have no usable direction when the two points
        // nearly coincide.
        if (len < 0.1) return;
        // The unit direction scaled by len / 20 gives one segment's length, e.g. a 10-block gap
        // gives 0.5-block steps, and i running from 0 to 20 covers both endpoints.
        Vec3 step = dir.m_82541_().m_82490_(len / BEAM_SEGMENTS);

        for (int i = 0; i <= BEAM_SEGMENTS; i++) {
            Vec3 p = from.m_82549_(step.m_82490_(i));
            // Red core
            level.m_8767_(RED_DUST_CORE, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            // Crimson glow every other segment
            if (i % 2 == 0) level.m_8767_(
                RED_DUST_GLOW,
                p.f_82479_ + (Math.random() - 0.5) * 0.12,
                p.f_82480_ + (Math.random() - 0.5) * 0.12,
                p.f_82481_ + (Math.random() - 0.5) * 0.12,
                1,
                0,
                0,
                0,
                0
            );
        }

        // Bright tip
        level.m_8767_(RED_DUST_BURST, to.f_82479_, to.f_82480_, to.f_82481_, 4, 0.1, 0.1, 0.1, 0);

        // Extra particles at the tip
        level.m_8767_(ParticleTypes.f_123784_, to.f_82479_, to.f_82480_, to.f_82481_, 3, 0.15, 0.15, 0.15, 0.02);
    }

    // ═══════════════════════════════════════════════════════════
    //  SICKNESS CONSEQUENCES
    // ═══════════════════════════════════════════════════════════

    private static void tickSickness(ServerPlayer player, VampireModVariables.PlayerVariables vars, double excess, long now, UUID id) {
        // Determine tier
        int tier = 0;
        // These defaults apply when excess is above 0 but below the first row's threshold of 1,
        // e.g. excess 0.5 gives tier 0 and a 60-tick interval.
        int intervalTicks = 60;
        // Because the rows ascend, the last row that matches wins; excess 30 passes the 1, 11 and
        // 26 rows and lands on tier 2 with a 30-tick interval.
        for (int[] t : SICKNESS_TIERS) {
            if (excess >= t[0]) {
                tier = t[1];
                intervalTicks = t[2];
            }
        }
        // The tier is used directly as the effect amplifier, while sickLevel (tier + 1) drives
        // damage, colour and text; excess 30 gives Lv.3 and 1.5 damage every 30 ticks.
        int sickLevel = tier + 1;

        // Apply debilitating effects every second
        if (now % 20 == 0) {
            // A 30-tick duration refreshed every 20 ticks keeps the effects on without gaps, and
            // lets them wear off within a second and a half if refreshing stops.
            int dur = 30;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, tier, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, dur, tier, false, true));
            if (tier >= 1) player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, dur, tier - 1, false, true));
            if (tier >= 3) player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, true));
            // Custom magic sickness effect if registered
            MobEffect customEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("vampire", "magic_sickness")
            );
            if (customEffect != null) player.m_7292_(new MobEffectInstance(customEffect, dur, tier, false, true));
        }

        // Periodic HP tick
        long lastDmg = lastSickTick.getOrDefault(id, 0L);
        // With no entry the last hit counts as time 0, so on any world older than the interval the
        // first damage lands on the first sick tick.
        if (now - lastDmg >= intervalTicks) {
            lastSickTick.put(id, now);
            // Damage grows with level: 0.5 at Lv.1 up to 2.0 at Lv.4.
            player.m_6469_(player.m_269291_().m_269425_(), sickLevel * 0.5f);

            String lvlColour =
                switch (sickLevel) {
                    case 1 -> "§e";
                    case 2 -> "§6";
                    case 3 -> "§c";
                    default -> "§4§l";
                };
            String desc =
                switch (sickLevel) {
                    case 1 -> "§7slight strain";
                    case 2 -> "§6sluggish limbs";
                    case 3 -> "§ccrippled movement";
                    default -> "§4§lbody failing";
                };
            player.m_5661_(
                Component.m_237113_(
                    lvlColour +
                        "⚠ Magic Sickness [Lv." +
                        sickLevel +
                        "] §8— " +
                        desc +
                        " §7| §f" +
                        (int) excess +
                        " excess §7— cast §fdisperse"
                ),
                true
            );

            // Magic sickness particles
            ServerLevel level = player.m_284548_();
            Vec3 pos = player.m_20182_();
            level.m_8767_(
                ParticleTypes.f_123799_,
                pos.f_82479_,
                pos.f_82480_ + 1,
                pos.f_82481_,
                3 + tier * 3,
                0.4,
                0.5,
                0.4,
                0.03
            );
            if (tier >= 2) level.m_8767_(
                ParticleTypes.f_123755_,
                pos.f_82479_,
                pos.f_82480_ + 1,
                pos.f_82481_,
                tier * 2,
                0.3,
                0.4,
                0.3,
                0.02
            );
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  DISPERSE
    // ═══════════════════════════════════════════════════════════

    public static void castDisperse(ServerPlayer player) {
        if (!isSiphoner(player)) {
            player.m_213846_(Component.m_237113_("§4Disperse is a Siphoner ability. ✧"));
            return;
        }

        VampireModVariables.PlayerVariables vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // The same fallback cap as tick, so both measure excess against the same number.
        double cap = vars.magic_bar_max > 0 ? vars.magic_bar_max : 100.0;
        double current = vars.magic_bar;
        double excess = Math.max(0, current - cap);
        boolean hasExcess = excess > 0;

        // Minimum requirement — even with no excess, need enough charge to fire a wave
        if (!hasExcess && current < 30) {
            // Below cap, disperse needs at least 30 magic, which is the amount the minor cast
            // deducts at the end.
            player.m_213846_(Component.m_237113_("§cNot enough magic to disperse. ✧"));
            return;
        }

        // Wave strength (next statement) is excess / 10 capped at 3, e.g. excess 25 gives 2.5 and
        // 40 or more gives 3; a cast without excess uses a fixed 0.6.
        ServerLevel level = player.m_284548_();
        Vec3 pos = player.m_20182_();

        // Wave strength scales with excess — more excess = stronger blast
        double waveStrength = hasExcess ? Math.min(excess / 10.0, 3.0) : 0.6;

        // Expanding wave rings from the centre outward
        for (int ring = 1; ring <= 5; ring++) {
            // Five rings at radii 2, 4, 6, 8 and 10, each with 24 points.
            double r = ring * 2.0;
            spawnRing(level, pos, r, 24);
        }

        // Centre explosion
        level.m_8767_(ParticleTypes.f_123789_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 80, 2.0, 1.0, 2.0, 0.12);
        level.m_8767_(ParticleTypes.f_123771_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 60, 1.5, 0.8, 1.5, 0.06);
        level.m_8767_(ParticleTypes.f_123799_, pos.f_82479_, pos.f_82480_ + 1, pos.f_82481_, 40, 1.5, 0.5, 1.5, 0.05);

        if (hasExcess) {
            // More excess = angrier explosion particles
            level.m_8767_(
                ParticleTypes.f_123813_,
                pos.f_82479_,
                pos.f_82480_ + 0.5,
                pos.f_82481_,
                (int) Math.min(excess / 10.0, 5),
                0.5,
                0.3,
                0.5,
                0.1
            );
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7f, hasExcess ? 0.5f : 0.9f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.0f, 0.7f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.2f, 0.4f);

        // Block destruction — more excess = more destructive (up to a cap)
        if (hasExcess) {
            // Excess below 10 breaks nothing, 25 breaks up to 2 blocks, and 80 or more reaches the
            // limit of 8.
            int maxBreaks = (int) Math.min(excess / 10.0, 8);
            int broken = 0;
            // The scan runs a 21 × 7 × 21 box around the player's block starting at the lowest
            // corner, so the blocks chosen follow scan order, not nearness.
            outer: for (int dx = -DISPERSE_RADIUS; dx <= DISPERSE_RADIUS; dx++) for (int dy = -3; dy <= 3; dy++) for (
                int dz = -DISPERSE_RADIUS;
                dz <= DISPERSE_RADIUS;
                dz++
            ) {
                // The labelled break leaves all three loops as soon as the limit is reached, and
                // also skips the scan at once when maxBreaks is 0.
                if (broken >= maxBreaks) break outer;
                BlockPos bp = player.m_20183_().m_7918_(dx, dy, dz);
                BlockState bs = level.m_8055_(bp);
                if (
                    bs.m_60713_(Blocks.f_50058_) || bs.m_60713_(Blocks.f_50185_) || bs.m_60713_(Blocks.f_50126_)
                ) {
                    // Only the three listed block types are removed, with false passed for the
                    // drop flag.
                    level.m_46961_(bp, false);
                    broken++;
                }
            }
        }

        // Every living entity in the box except the caster is hit, with no target filter, so
        // allies and other players are hit too.
        List<LivingEntity> nearby = level.m_6443_(
            LivingEntity.class,
            player.m_20191_().m_82400_(DISPERSE_RADIUS),
            e -> e != player
        );

        int affected = 0;
        for (LivingEntity target : nearby) {
            Vec3 dir = target.m_20182_().m_82546_(pos).m_82541_();
            double dist = target.m_20182_().m_82554_(pos);
            // Falloff drops linearly to 0 at radius 10 but never goes below 0.2, which also covers
            // entities in the box corners beyond 10 blocks; e.g. at 5 blocks falloff is 0.5.
            double falloff = Math.max(0.2, 1.0 - dist / DISPERSE_RADIUS);

            // Launch scales with wave strength
            double push = waveStrength * falloff * 1.2;
            target.m_5997_(dir.f_82479_ * push, 0.35 * falloff, dir.f_82481_ * push);
            target.f_19864_ = true;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 80, 0));

            // One random debuff per target
            int debuffRoll = player.m_217043_().m_188503_(6);
            // The roll takes values 0 to 5, one for each case, so every target gets exactly one of
            // the six debuffs.
            switch (debuffRoll) {
                case 0 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
                case 1 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1));
                case 2 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                case 3 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
                case 4 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
                case 5 -> target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 40, 0));
            }

            // Damage — scales with falloff AND excess
            if (hasExcess) {
                // Example: excess 40 at falloff 1 gives 2 × 1 × 2 = 4 damage; values of 0.5 or
                // less are skipped and higher ones are capped at 8.
                float dmg = (float) (2.0 * falloff * (excess / 20.0));
                // Uses the same damage source built from the caster as the beam and sickness
                // damage.
                if (dmg > 0.5f) target.m_6469_(player.m_269291_().m_269425_(), Math.min(dmg, 8.0f));
            }

            // Hit particles
            level.m_8767_(
                ParticleTypes.f_123771_,
                target.m_20185_(),
                target.m_20186_() + 1,
                target.m_20189_(),
                8,
                0.3,
                0.4,
                0.3,
                0.04
            );
            affected++;
        }

        // Clear all sickness effects
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19599_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19604_);
        MobEffect customEffect = ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("vampire", "magic_sickness")
        );
        if (customEffect != null) player.m_21195_(customEffect);
        // Removing the timer entry keeps tick from running its clean-up again and lets sickness
        // restart with an immediate hit if the bar climbs again.
        lastSickTick.remove(player.m_20148_());

        if (hasExcess) {
            // All excess is spent: the bar returns to exactly cap no matter how large the excess
            // was.
            vars.magic_bar = cap;
            vars.syncPlayerVariables(player);
            player.m_213846_(
                Component.m_237113_("§d✦ DISPERSE — §5" + (int) excess + " excess magic §dfired outward! ✧")
            );
            player.m_213846_(
                Component.m_237113_("§8Magic sickness cleared. §e" + affected + " §8entities affected.")
            );
        } else {
            // Minor disperse — costs 30 magic
            vars.magic_bar = Math.max(0, current - 30.0);
            // The minor cast subtracts 30, clamped at 0, and clears sickness effects like the full
            // cast does.
            vars.syncPlayerVariables(player);
            player.m_213846_(
                Component.m_237113_("§7✦ Disperse — a ripple of raw magic spreads outward. ✧")
            );
        }
    }

    // ═══════════════════════════════════════════════════════════
    //  HELPERS
    // ═══════════════════════════════════════════════════════════

    private static LivingEntity findTarget(ServerPlayer player, ServerLevel level) {
        // Normalising look and each direction to an entity makes their dot product the cosine of
        // the angle between them.
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        LivingEntity best = null;
        // Starting at 0.92 means only entities within about 23 degrees of the look direction
        // qualify, and the best-aligned one wins, not the nearest.
        double bestDot = 0.92;

        // Distance is limited only by the box; there is no line-of-sight check, so targets behind
        // blocks can be chosen.
        for (Entity e : level.m_45933_(player, player.m_20191_().m_82400_(SIPHON_RANGE))) {
            if (!(e instanceof LivingEntity le)) continue;
            if (e == player) continue;
            if (!isValidTarget(le, player)) continue;
            Vec3 toEnt = le.m_146892_().m_82546_(eye).m_82541_();
            // A strict > keeps the first entity found when two are equally aligned.
            double dot = look.m_82526_(toEnt);
            if (dot > bestDot) {
                bestDot = dot;
                best = le;
            }
        }
        return best;
    }

    /**
     * A target qualifies through its type, through having any active effect, or, for players,
     * through having magic or either listed advancement; a mob the beam has already hit keeps its
     * applied effect, so it stays valid.
     */
    private static boolean isValidTarget(LivingEntity e, ServerPlayer siphoner) {
        // Undead and bosses always valid
        if (
            e instanceof Zombie || e instanceof Skeleton || e instanceof Phantom || e instanceof WitherBoss || e instanceof Drowned || e instanceof Husk || e instanceof Stray || e instanceof EnderDragon
        ) return true;

        // Any Monster
        if (e instanceof Monster) return true;

        // Entities with any active effect
        if (!e.m_21220_().isEmpty()) return true;

        // Players carrying magic or magical advancements
        if (e instanceof ServerPlayer tp) {
            // A player with no magic can still be valid through the advancements below, which is
            // the case where the beam deals damage instead of draining.
            VampireModVariables.PlayerVariables tv = tp.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (tv != null && tv.magic_bar > 0) return true;
            if (
                SpellChatSystem.hasAdvancement(tp, "vampire:bloodline_knowledge") || SpellChatSystem.hasAdvancement(tp,
                    "vampire:siphoner"
                )
            ) return true;
        }

        // Plain animals and other living entities with no effects and no magic cannot be siphoned.
        return false;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The pattern match both filters out client-side players and binds the server player used
        // below.
        if (
            !(event.player instanceof ServerPlayer player)
        ) return;
        // Player ticks fire in two phases; acting only in END runs the system once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!isSiphoner(player)) return;
        // Forward to the central tick method
        tick(player, player.m_284548_().m_46467_());
    }

    private static void spawnRing(ServerLevel level, Vec3 center, double radius, int segments) {
        // Spreads the points evenly around a full circle, e.g. 24 segments gives 15-degree steps.
        double step = (Math.PI * 2) / segments;
        for (int i = 0; i < segments; i++) {
            double angle = i * step;
            double x = center.f_82479_ + radius * Math.cos(angle);
            double z = center.f_82481_ + radius * Math.sin(angle);
            level.m_8767_(ParticleTypes.f_123789_, x, center.f_82480_ + 0.5, z, 1, 0, 0.3, 0, 0.01);
            level.m_8767_(ParticleTypes.f_123771_, x, center.f_82480_ + 1, z, 1, 0, 0.2, 0, 0.01);
        }
    }

    private static String buildBar(double current, double cap) {
        // Ten cells, each filled one standing for a tenth of cap, truncated: 45 of 100 fills 4,
        // and any value at or over cap fills all 10.
        int filled = (int) (Math.min(current, cap) / cap * 10);
        StringBuilder sb = new StringBuilder("§4[");
        for (int i = 0; i < 10; i++) sb.append(i < filled ? "§c█" : "§8░");
        sb.append("§4] §c").append((int) current).append("§7/").append((int) cap);
        return sb.toString();
    }
}
