/*
 * Carries a snapshot of the player's magic values for the dark grimoire screen, and has no slots.
 * The server constructor reads the values from the player's variables capability and from
 * SiphonerSystem. write puts them in the open-screen buffer, and the buffer constructor reads them
 * back on the client. The field order in write and in the buffer constructor must match.
 */
package net.mcreator.vampire.eventhandlers;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The dark grimoire's menu: no slots, only the values DarkGrimoireScreen shows, taken from the
 * player on the server and sent to the client as the menu's extra data.
 */
public class DarkGrimoireMenu extends AbstractContainerMenu {

    public double magicBar, magicBarMax;
    public int corruption, magicType;
    public boolean isSiphoner;

    public DarkGrimoireMenu(int id, ServerPlayer player) {
        super(VampireMod.DARK_GRIMOIRE_MENU.get(), id);
        // Without the capability the numeric fields keep their zero defaults, while isSiphoner is
        // still read from SiphonerSystem.
        VampireModVariables.PlayerVariables vars = player.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars != null) {
            magicBar = vars.magic_bar;
            magicBarMax = vars.magic_bar_max;
            // corruption and magic_type are stored as doubles and truncated here, so 2.9 becomes
            // 2.
            corruption = (int) vars.corruption;
            magicType = (int) vars.magic_type;
        }
        isSiphoner = SiphonerSystem.isSiphoner(player);
    }

    /**
     * Reads in write's order: two doubles, two ints, one boolean.
     */
    public DarkGrimoireMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(VampireMod.DARK_GRIMOIRE_MENU.get(), id);
        magicBar = buf.readDouble();
        magicBarMax = buf.readDouble();
        corruption = buf.readInt();
        magicType = buf.readInt();
        isSiphoner = buf.readBoolean();
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(magicBar);
        buf.writeDouble(magicBarMax);
        buf.writeInt(corruption);
        buf.writeInt(magicType);
        buf.writeBoolean(isSiphoner);
    }

    // No slots: always valid, nothing to move.
    @Override
    public boolean m_6875_(Player player) { return true; }

    /**
     * Returning EMPTY ends any shift-click transfer at once.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.EMPTY; }
}
