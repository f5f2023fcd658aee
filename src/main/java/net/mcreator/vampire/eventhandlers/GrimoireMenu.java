/*
 * Carries a snapshot of the player's magic, trait and spell values for the grimoire screen, and
 * has no slots. The server constructor gathers the values from the variables capability,
 * SiphonerSystem, NaturesRejectSystem and an advancement check. write serialises them to the
 * open-screen buffer, and the buffer constructor reads them back on the client. A new field has to
 * go into write and into the buffer constructor at the same position.
 */
package net.mcreator.vampire.eventhandlers;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.network.VampireModVariables;
import net.mcreator.vampire.procedures.NaturesRejectSystem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The grimoire's menu: no slots, only the values GrimoireScreen shows. The server takes them from
 * the player and writes them as the menu's extra data; the client menu reads them back.
 */
public class GrimoireMenu extends AbstractContainerMenu {

    public double magicBar, magicBarMax;
    public int witchLevel;
    public boolean isSiphoner, isNaturesReject, isTwin, isDoppleganger, hasLycanthropy, hasSunwho;
    /**
     * Empty-string defaults mean write has a string to send even when the capability is missing.
     */
    public String boundSpell = "", lastCastSpell = "";

    public GrimoireMenu(int id, ServerPlayer player) {
        super(VampireMod.GRIMOIRE_MENU.get(), id);
        VampireModVariables.PlayerVariables vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars != null) {
            magicBar = vars.magic_bar;
            magicBarMax = vars.magic_bar_max;
            // witch_level is a double in the capability and is truncated here, so 3.7 becomes 3.
            witchLevel = (int) vars.witch_level;
            boundSpell = vars.bound_spell;
            lastCastSpell = vars.last_cast_spell;
        }
        isSiphoner = SiphonerSystem.isSiphoner(player);
        isNaturesReject = NaturesRejectSystem.isNaturesReject(player);
        isTwin = NaturesRejectSystem.isTwin(player);
        isDoppleganger = NaturesRejectSystem.isDoppleganger(player);
        hasLycanthropy = NaturesRejectSystem.hasLycanthropy(player);
        // True once the player has the vampire:sunwho advancement, checked through
        // HereticSystem.hasAdv.
        hasSunwho = SpellChatSystem.hasAdvancement(player, "vampire:sunwho");
    }

    public GrimoireMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(VampireMod.GRIMOIRE_MENU.get(), id);
        magicBar = buf.readDouble();
        magicBarMax = buf.readDouble();
        witchLevel = buf.readInt();
        isSiphoner = buf.readBoolean();
        isNaturesReject = buf.readBoolean();
        isTwin = buf.readBoolean();
        isDoppleganger = buf.readBoolean();
        hasLycanthropy = buf.readBoolean();
        hasSunwho = buf.readBoolean();
        // Both strings use the limit 64 here and in write, and the two limits have to stay equal.
        boundSpell = buf.m_130136_(64);
        lastCastSpell = buf.m_130136_(64);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(magicBar);
        buf.writeDouble(magicBarMax);
        buf.writeInt(witchLevel);
        buf.writeBoolean(isSiphoner);
        buf.writeBoolean(isNaturesReject);
        buf.writeBoolean(isTwin);
        buf.writeBoolean(isDoppleganger);
        buf.writeBoolean(hasLycanthropy);
        buf.writeBoolean(hasSunwho);
        buf.m_130072_(boundSpell, 64);
        buf.m_130072_(lastCastSpell, 64);
    }

    // No slots: always valid, nothing to move.
    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.EMPTY; }
}
