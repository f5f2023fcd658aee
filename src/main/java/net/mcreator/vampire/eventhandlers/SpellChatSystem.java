package net.mcreator.vampire.eventhandlers;

import net.mcreator.vampire.network.VampireModVariables;
import net.mcreator.vampire.procedures.HereticSystem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Spells typed in chat: "disperse" casts SiphonerSystem's disperse; a cast that happens becomes the last cast spell.
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class SpellChatSystem {

    public static boolean hasAdvancement(ServerPlayer player, String id) {
        return HereticSystem.hasAdv(player, id);
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (!event.getRawText().trim().equalsIgnoreCase("disperse")) return;
        VampireModVariables.PlayerVariables vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        double before = vars == null ? 0 : vars.magic_bar;
        SiphonerSystem.castDisperse(player);
        // a cast always changes the magic bar; a refused one leaves it as it was
        if (vars == null || vars.magic_bar == before) return;
        vars.last_cast_spell = "disperse";
        vars.syncPlayerVariables(player);
    }
}
