/*
 * An empty server-to-client signal. sendTo targets one player, and on arrival the client's main
 * thread opens a new TraitRollScreen through m_91152_.
 */
package net.mcreator.vampire.network;

import java.util.function.Supplier;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.client.TraitRollScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server to client: opens the birth trait roll screen.
 */
public class TraitRollPacket {

    public static void sendTo(ServerPlayer player) {
        VampireMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new TraitRollPacket());
    }

    /**
     * Carries no data; the message id alone tells the client to open the screen.
     */
    public static void encode(TraitRollPacket p, FriendlyByteBuf buf) {
    }

    public static TraitRollPacket decode(FriendlyByteBuf buf) {
        return new TraitRollPacket();
    }

    public static void handle(TraitRollPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new TraitRollScreen()));
        ctx.get().setPacketHandled(true);
    }
}
