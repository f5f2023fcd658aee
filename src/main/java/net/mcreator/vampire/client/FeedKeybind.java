/*
 * Lets the player hold V to feed and keeps the server informed of the key's state. At the end of
 * each client tick the handler samples the key. It sends a FeedHeldPacket with true on every tick
 * the key is held, and one with false on the first tick after release. It then stores the state in
 * wasHeld for the next comparison. The packet type is registered on the shared channel during
 * common setup, and its server handler passes the flag to BloodSystem.setFeedKeyHeld for the
 * sender.
 */
package net.mcreator.vampire.client;

import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.procedures.BloodSystem;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Registers the feed keybind (V) and tells the server, over the mod's channel, whether it is held:
 * every tick while held, once on release, as SiphonerKeybind does.
 */
public class FeedKeybind {

    public static final KeyMapping FEED_KEY = new KeyMapping("key.vampire.feed", GLFW.GLFW_KEY_V, "key.categories.vampire");

    /**
     * Held state from the previous client tick. Comparing against it is what makes the single
     * release packet go out.
     */
    private static boolean wasHeld = false;

    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientMod {
        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(FEED_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonMod {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // This runs on both sides, so client and server give this packet the same id, the next
            // one after those handed out in the VampireMod constructor.
            VampireMod.addNetworkMessage(FeedHeldPacket.class, FeedHeldPacket::encode, FeedHeldPacket::decode, FeedHeldPacket::handle);
        }
    }

    @Mod.EventBusSubscriber(modid = "vampire", value = Dist.CLIENT)
    public static class ClientForge {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return; // no connection: a release waits until the player is back
            // While f_91080_ is not null the key counts as released, so that state during feeding
            // sends a false.
            boolean held = mc.f_91080_ == null && FEED_KEY.m_90857_();
            // Example: the key is held on ticks 1 to 3, so true goes out three times. On tick 4 it
            // is released; held is false but wasHeld is true, so one false goes out. From tick 5
            // on nothing is sent.
            if (held || wasHeld) VampireMod.PACKET_HANDLER.sendToServer(new FeedHeldPacket(held));
            wasHeld = held;
        }
    }

    public record FeedHeldPacket(boolean held) {
        public static void encode(FeedHeldPacket pkt, FriendlyByteBuf buf) {
            buf.writeBoolean(pkt.held);
        }
        public static FeedHeldPacket decode(FriendlyByteBuf buf) {
            return new FeedHeldPacket(buf.readBoolean());
        }
        public static void handle(FeedHeldPacket pkt, Supplier<NetworkEvent.Context> ctx) {
            // The flag is applied on the server thread through enqueueWork. When there is no
            // sender, the flag is dropped.
            ctx.get().enqueueWork(() -> {
                ServerPlayer sp = ctx.get().getSender();
                if (sp != null) BloodSystem.setFeedKeyHeld(sp.m_20148_(), pkt.held);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
