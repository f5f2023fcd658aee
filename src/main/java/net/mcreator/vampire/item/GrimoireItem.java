/*
 * A single-stack book item. On the server only, a right-click opens the light or the dark grimoire
 * menu, chosen by the dark flag. NetworkHooks.openScreen gets two things: a provider that builds
 * the server-side menu, and a writer that fills the extra-data buffer. The client then builds its
 * menu from that buffer through the menu type and shows the screen that ClientSetup registered for
 * it.
 */
package net.mcreator.vampire.item;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.client.DarkGrimoireScreen;
import net.mcreator.vampire.client.GrimoireScreen;
import net.mcreator.vampire.eventhandlers.DarkGrimoireMenu;
import net.mcreator.vampire.eventhandlers.GrimoireMenu;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Grimoire and the Dark Grimoire: right-click opens GrimoireMenu or DarkGrimoireMenu on the
 * server, with the player's values as the menu's extra data.
 */
public class GrimoireItem extends Item {

    private final boolean dark;

    public GrimoireItem(boolean dark) {
        super(new Item.Properties().m_41487_(1));
        this.dark = dark;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        // On the client the call only returns the stack, because the menu arrives from the server.
        if (player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.m_237115_(dark ? "item.vampire.dark_grimoire" : "item.vampire.grimoire");
                }

                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    // The server-side menu is read from sp, the player who used the item, rather
                    // than from the p argument.
                    return dark ? new DarkGrimoireMenu(id, sp) : new GrimoireMenu(id, sp);
                }
            }, buf -> {
                // The writer builds a throwaway menu with id 0 just to call its write, so the
                // buffer gets a fresh snapshot of the same player.
                if (dark) new DarkGrimoireMenu(0, sp).write(buf);
                else new GrimoireMenu(0, sp).write(buf);
            });
        }
        // Both sides return the held stack unchanged, wrapped by m_19096_.
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientSetup {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Screen registration is queued to run on the main thread after setup, not on the
            // parallel setup thread.
            event.enqueueWork(() -> {
                MenuScreens.register(VampireMod.GRIMOIRE_MENU.get(), GrimoireScreen::new);
                MenuScreens.register(VampireMod.DARK_GRIMOIRE_MENU.get(), DarkGrimoireScreen::new);
            });
        }
    }
}
