/*
 * Sorts vampire players into heretic classes purely from which vampire advancements they have
 * completed, and offers those classes as spell-access and multiplier queries for other code. Every
 * check goes through hasAdv and nothing is cached, so results follow the advancements as soon as
 * they change. Each server tick it forces the magic bar to zero for bloodline witches and sends
 * timed flavour messages. On login it sends each class's explanation once, remembered by flags in
 * the player's persistent data.
 */
package net.mcreator.vampire.procedures;

import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampire")
public class HereticSystem {

    // ── Classification ────────────────────────────────────────────────

    /** Vampire who is also a siphoner (magic stealing). */
    public static boolean isHeretic(ServerPlayer player) {
        // Needs only vampire_base and siphoner, so a player who has all four advancements is both
        // a heretic and an unusual heretic.
        return hasAdv(player, "vampire:vampire_base")
            && hasAdv(player, "vampire:siphoner");
    }

    /** Vampire with bloodline_knowledge (ancestral witch) who is ALSO natures_reject. */
    public static boolean isUnusualHeretic(ServerPlayer player) {
        return hasAdv(player, "vampire:vampire_base")
            && hasAdv(player, "vampire:bloodline_knowledge")
            && hasAdv(player, "vampire:natures_reject");
    }

    /**
     * Vampire witch — has ancestral bloodline memories but vampire blocks their use.
     * Cannot cast spells. Magic bar stays at 0.
     */
    public static boolean isVampireBloodlineWitch(ServerPlayer player) {
        // This excludes both heretic kinds, so it never overlaps isHeretic or isUnusualHeretic.
        return hasAdv(player, "vampire:vampire_base")
            && hasAdv(player, "vampire:bloodline_knowledge")
            && !hasAdv(player, "vampire:natures_reject")
            && !hasAdv(player, "vampire:siphoner");
    }

    // ── Spell access ──────────────────────────────────────────────────

    /**
     * Everyone can use ancestral spells except heretics and vampire witches.
     */
    public static boolean canUseAncestral(ServerPlayer player) {
        // Non-vampires reach the final true, as do unusual heretics who are not also heretics.
        if (isHeretic(player)) return false;         // Heretic never uses ancestral
        if (isVampireBloodlineWitch(player)) return false; // Vampire witch can't cast
        return true;                                 // Normal witches + unusual heretics
    }

    // ── Corruption ────────────────────────────────────────────────────

    public static boolean hasReducedCorruption(ServerPlayer player) {
        return isHeretic(player) || isUnusualHeretic(player);
    }

    public static float getCorruptionMultiplier(ServerPlayer player) {
        // Heretic is checked first, so a player who is both gets 0.5, not 0.75; everyone else
        // stays at 1.0.
        if (isHeretic(player))       return 0.5f;
        if (isUnusualHeretic(player)) return 0.75f;
        return 1.0f;
    }

    // ── Dark Magic ────────────────────────────────────────────────────

    public static float getDarkDrainMultiplier(ServerPlayer player) {
        // Uses the same order and values as the corruption multiplier, so a player in both classes
        // gets 0.5 here too.
        if (isHeretic(player))        return 0.5f;
        if (isUnusualHeretic(player)) return 0.75f;
        return 1.0f;
    }

    // ── Player tick ───────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Non-vampires return here, so none of the classes below can apply to them.
        if (!hasAdv(player, "vampire:vampire_base")) return;

        // Vampire witch — suppress magic, ensure bar stays empty
        if (isVampireBloodlineWitch(player)) {
            var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            // Syncing only when the bar is nonzero avoids sending an update every tick while it
            // already sits at 0.
            if (vars != null && vars.magic_bar != 0) {
                vars.magic_bar = 0;
                vars.syncPlayerVariables(player);
            }
            long gt = player.m_284548_().m_46467_();
            // Fires once every 6000 ticks, at offset 17. The heretic and unusual reminders use
            // offsets 31 and 53, so a player in both of those classes never gets both reminders on
            // the same tick.
            if (gt % 6000L == 17L) {
                player.m_213846_(Component.m_237113_(
                    "§4Your vampire nature suppresses your witch bloodline. §8You cannot hold magic. ✧"));
                player.m_213846_(Component.m_237113_(
                    "§8You are neither truly witch nor truly vampire. §4The magic dies in you."));
            }
            // Returning here skips the heretic checks, which this class would fail anyway because
            // of the exclusions in isVampireBloodlineWitch.
            return;
        }

        // Heretic — periodic reminder
        if (isHeretic(player)) {
            long gt = player.m_284548_().m_46467_();
            if (gt % 12000L == 31L) {
                player.m_5661_(Component.m_237113_(
                    "§8§oThe dark and the drained — you walk both paths. ✧"), true);
            }
        }

        // Unusual heretic — passive lineage whisper
        if (isUnusualHeretic(player)) {
            long gt = player.m_284548_().m_46467_();
            if (gt % 12000L == 53L) {
                player.m_5661_(Component.m_237113_(
                    "§5§oResidual blood stirs — your nature defies definition. ✧"), true);
            }
        }
    }

    // ── Welcome / notification ────────────────────────────────────────

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Each class appends its own suffix to this key, giving three separate flags. A player who
        // later gains a new class still gets that class's block on the next login.
        String flagKey = "vampire:hereticClassNotified";

        // Heretic
        if (isHeretic(player) && !player.getPersistentData().m_128471_(flagKey + "_heretic")) {
            // The flag is written before the messages, so this block is not sent again on later
            // logins while the persistent data keeps it.
            player.getPersistentData().m_128379_(flagKey + "_heretic", true);
            player.m_213846_(Component.m_237113_("§4✦ §cYou are a §4Heretic§c. ✧"));
            player.m_213846_(Component.m_237113_(
                "§8Vampire and siphoner — two natures that should not coexist."));
            player.m_213846_(Component.m_237113_(
                "§7Your magic is not born. It is §cstolen§7. Siphon to fuel yourself."));
            player.m_213846_(Component.m_237113_(
                "§8The spirits will not answer you. But the dark will."));
            player.m_213846_(Component.m_237113_(
                "§4Corruption affects you less. Dark magic is in your blood."));
        }

        // Unusual heretic
        if (isUnusualHeretic(player) && !player.getPersistentData().m_128471_(flagKey + "_unusual")) {
            player.getPersistentData().m_128379_(flagKey + "_unusual", true);
            player.m_213846_(Component.m_237113_("§5✦ §dYou are an §5Unusual Heretic§d. ✧"));
            player.m_213846_(Component.m_237113_(
                "§8Vampire, witch, and rejected by nature — three things at once."));
            player.m_213846_(Component.m_237113_(
                "§7Residual blood in your veins keeps your magic alive despite your vampirism."));
            player.m_213846_(Component.m_237113_(
                "§8All magic cycles are open to you. Spirits recognise your unusual birth."));
            player.m_213846_(Component.m_237113_(
                "§5Your genetic makeup is rare. The tribrid path may yet be yours."));
        }

        // Vampire witch (has knowledge but vampire suppresses everything)
        if (isVampireBloodlineWitch(player)
            && !player.getPersistentData().m_128471_(flagKey + "_vbw")) {
            player.getPersistentData().m_128379_(flagKey + "_vbw", true);
            player.m_213846_(Component.m_237113_(
                "§4✦ §cYour vampire nature suppresses your witch bloodline. ✧"));
            player.m_213846_(Component.m_237113_(
                "§8Magic cannot take hold in a vampire's body unless born of rejection or stolen."));
            player.m_213846_(Component.m_237113_(
                "§7You cannot cast spells. §8Your magic bar will remain empty."));
        }
    }

    // ── Helper ────────────────────────────────────────────────────────

    public static boolean hasAdv(ServerPlayer player, String id) {
        Advancement adv = player.f_8924_.m_129889_()
            .m_136041_(new ResourceLocation(id));
        // An id with no loaded advancement reads as not earned instead of throwing, so every class
        // check built on it returns false.
        if (adv == null) return false;
        return player.m_8960_().m_135996_(adv).m_8193_();
    }
}
