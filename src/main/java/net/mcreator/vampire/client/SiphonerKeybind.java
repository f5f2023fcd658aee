package net.mcreator.vampire.client;

import java.util.function.Supplier;

import net.mcreator.vampire.eventhandlers.SiphonerSystem;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

/**
 * Registers the siphon keybind and its own C->S packet channel
 * that tells the server whether the key is held.
 */
public class SiphonerKeybind {

    // Protocol version of the siphon channel
    private static final String PROTOCOL = "1";
    /**
     * This stays null until common setup runs. The client tick checks for null before sending
     * anything.
     */
    private static SimpleChannel CHANNEL = null;

    /**
     * Holds the last state sent, so a release is sent exactly once after a press.
     */
    private static boolean wasHeld = false;

    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientMod {
        // Default to glfw.KEY_GRAVE_ACCENT (96) - the `/~ key
        public static final KeyMapping SIPHON_KEY = new KeyMapping(
                "key.vampire.siphon",
                GLFW.GLFW_KEY_GRAVE_ACCENT, // ~
                "key.categories.vampire"
        );

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(SIPHON_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonMod {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            CHANNEL = NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("vampire", "siphon_held"),
                    () -> PROTOCOL,
                    PROTOCOL::equals,
                    PROTOCOL::equals
            );
            CHANNEL.registerMessage(0, SiphonHeldPacket.class,
                    SiphonHeldPacket::encode,
                    SiphonHeldPacket::decode,
                    SiphonHeldPacket::handle
            );
        }
    }

    // ── Client tick: send held/released state to server ──────────────────
    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForge {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Acting only in the END phase gives at most one packet per client tick.
            if (event.phase != TickEvent.Phase.END) return;
            if (CHANNEL == null) return; // Wait for common setup
            
            Minecraft mc = Minecraft.m_91087_();
            // Whenever this early exit is taken while the key was last reported held, one release
            // is sent first (with no player there is no connection, so it waits until one is back),
            // so the server is not left with a held state the client has stopped updating.
            if (mc.f_91074_ == null || mc.f_91080_ != null) {
                if (wasHeld && mc.f_91074_ != null) {
                    CHANNEL.sendToServer(new SiphonHeldPacket(false));
                    wasHeld = false;
                }
                return;
            }

            boolean isHeld = ClientMod.SIPHON_KEY.m_90857_();
            // While held, true is re-sent every tick. False is sent only on the transition from
            // held to released.
            if (isHeld) {
                CHANNEL.sendToServer(new SiphonHeldPacket(true));
                wasHeld = true;
            } else if (wasHeld) {
                CHANNEL.sendToServer(new SiphonHeldPacket(false));
                wasHeld = false;
            }
        }
    }

    // ── C->S packet ───────────────────────────────────────────────────────
    public static class SiphonHeldPacket {
        public final boolean held;
        public SiphonHeldPacket(boolean held) { this.held = held; }

        public static void encode(SiphonHeldPacket pkt, FriendlyByteBuf buf) {
            buf.writeBoolean(pkt.held);
        }
        public static SiphonHeldPacket decode(FriendlyByteBuf buf) {
            return new SiphonHeldPacket(buf.readBoolean());
        }
        public static void handle(SiphonHeldPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            // The packet is marked handled straight away. The state change runs later on the main
            // thread through enqueueWork, and a null sender is ignored.
            ctx.get().setPacketHandled(true);
            ctx.get().enqueueWork(() -> {
                ServerPlayer sp = ctx.get().getSender();
                if (sp == null) return;
                SiphonerSystem.setSiphonHeld(sp, pkt.held);
            });
        }
    }
}
