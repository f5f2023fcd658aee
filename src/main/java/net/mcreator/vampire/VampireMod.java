/*
 * Registers the mod's five items and two menu types through deferred registers tied to the mod
 * event bus, and builds the one network channel that all of the mod's packets share. The static
 * fields create the registers and the channel when the class loads. The constructor then attaches
 * both registers to the bus and registers four packet types, each with an id handed out by
 * addNetworkMessage. Other classes reach the channel through PACKET_HANDLER. They can add more
 * message types through addNetworkMessage, which keeps counting from where the constructor
 * stopped.
 */
package net.mcreator.vampire;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.mcreator.vampire.eventhandlers.DarkGrimoireMenu;
import net.mcreator.vampire.eventhandlers.GrimoireMenu;
import net.mcreator.vampire.item.BloodDrinkItem;
import net.mcreator.vampire.item.GrimoireItem;
import net.mcreator.vampire.item.WandItem;
import net.mcreator.vampire.network.BloodHudPacket;
import net.mcreator.vampire.network.TraitRollPacket;
import net.mcreator.vampire.network.TraitRollResultPacket;
import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's entry point: registers its items and menu types and owns its network channel.
 */
@Mod("vampire")
public class VampireMod {

    public static final String MODID = "vampire";
    private static final String PROTOCOL_VERSION = "1";
    /**
     * A peer is accepted only if its protocol string equals PROTOCOL_VERSION on both sides, so a
     * client and a server with different strings refuse each other.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
    /**
     * Next free message id. Both sides must register the same types in the same order, because the
     * receiver picks the decoder by this id alone.
     */
    private static int messageID = 0;

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MODID);

    /**
     * Each RegistryObject holds nothing until ITEMS has run on the mod bus, which the constructor
     * arranges.
     */
    public static final RegistryObject<Item> WAND = ITEMS.register("wand", WandItem::new);
    public static final RegistryObject<Item> VAMPIRE_BLOOD = ITEMS.register("vampire_blood", BloodDrinkItem::new);
    /**
     * Both bloods use the same BloodDrinkItem class and differ only by registry name.
     */
    public static final RegistryObject<Item> ORIGINAL_BLOOD = ITEMS.register("original_blood", BloodDrinkItem::new);
    /**
     * The boolean picks which menu the book opens: false gives GrimoireMenu, true gives
     * DarkGrimoireMenu.
     */
    public static final RegistryObject<Item> GRIMOIRE = ITEMS.register("grimoire", () -> new GrimoireItem(false));
    public static final RegistryObject<Item> DARK_GRIMOIRE = ITEMS.register("dark_grimoire", () -> new GrimoireItem(true));

    /**
     * IForgeMenuType.create takes the (id, inventory, buffer) constructor, so the client builds
     * this menu from the extra data the server wrote.
     */
    public static final RegistryObject<MenuType<GrimoireMenu>> GRIMOIRE_MENU = MENUS.register("grimoire", () -> IForgeMenuType.create(GrimoireMenu::new));
    public static final RegistryObject<MenuType<DarkGrimoireMenu>> DARK_GRIMOIRE_MENU = MENUS.register("dark_grimoire", () -> IForgeMenuType.create(DarkGrimoireMenu::new));

    public VampireMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        MENUS.register(bus);
        // This order fixes ids 0 to 3. FeedKeybind registers its packet later, during common
        // setup, and gets id 4.
        addNetworkMessage(VampireModVariables.PlayerVariablesSyncMessage.class, VampireModVariables.PlayerVariablesSyncMessage::encode,
                VampireModVariables.PlayerVariablesSyncMessage::decode, VampireModVariables.PlayerVariablesSyncMessage::handle);
        addNetworkMessage(BloodHudPacket.class, BloodHudPacket::encode, BloodHudPacket::decode, BloodHudPacket::handle);
        addNetworkMessage(TraitRollPacket.class, TraitRollPacket::encode, TraitRollPacket::decode, TraitRollPacket::handle);
        addNetworkMessage(TraitRollResultPacket.class, TraitRollResultPacket::encode, TraitRollResultPacket::decode,
                TraitRollResultPacket::handle);
    }

    public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
        // Post-increment gives the first registration id 0 and moves the counter on for the next
        // one.
        PACKET_HANDLER.registerMessage(messageID++, messageType, encoder, decoder, messageConsumer);
    }
}
