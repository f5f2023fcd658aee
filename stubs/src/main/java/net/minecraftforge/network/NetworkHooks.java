// Stand-in for Forge: opens a menu on the server and its screen on the console's client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class NetworkHooks {
    private static int containerCounter;

    /**
     * Makes the server menu, writes the extra data, posts PlayerContainerEvent.Open (closed by a handler: nothing opens), then,
     * when the player is the console's client, makes the client menu from the data and opens its registered screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, player.getInventory(), player);
        if (menu == null) return;
        FriendlyByteBuf data = new FriendlyByteBuf();
        extraDataWriter.accept(data);
        player.containerMenu = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));
        if (player.containerMenu != menu) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_())) return;
        Inventory inventory = mc.f_91074_.getInventory();
        Component title = provider.getDisplayName();
        MenuScreens.open(menu.getType().create(menu.containerId, inventory, data), inventory, title);
    }
}
