package net.mcreator.vampire.procedures;

import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps the promise of vampire blood: a player who dies within a day of drinking it does not die
 * but is held in limbo until they feed (BloodSystem completes the transformation).
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class VampireDeathHandler {

    static final long BLOOD_ACTIVE_TICKS = 24000L; // one in-game day

    // The effects BloodSystem.completeTransformation removes.
    private static final MobEffect[] LIMBO_EFFECTS = {
        MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19610_, MobEffects.f_19604_, MobEffects.f_19599_
    };

    /** A cleared timer is 0. */
    public static boolean isBloodActive(ServerPlayer player, VampireModVariables.PlayerVariables vars) {
        if (vars.blood_consumed_time <= 0) return false;
        return player.serverLevel().getGameTime() - (long) vars.blood_consumed_time < BLOOD_ACTIVE_TICKS;
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        var vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || vars.in_limbo || HereticSystem.hasAdv(player, "vampire:vampire_base")
                || !isBloodActive(player, vars)) return;

        event.setCanceled(true);
        player.m_21153_(2.0F);
        vars.in_limbo = true;
        vars.blood_consumed_time = 0;
        vars.syncPlayerVariables(player);
        tickLimbo(player);
        player.m_213846_(Component.m_237113_(
            "§4§l☠ §cYou are between life and death. §4Press V facing a living creature to feed and complete your transformation."));
    }

    /** Called by BloodSystem every tick while the player is in limbo. */
    public static void tickLimbo(ServerPlayer player) {
        for (MobEffect effect : LIMBO_EFFECTS)
            player.m_7292_(new MobEffectInstance(effect, 40, 0, false, false, false));
    }
}
