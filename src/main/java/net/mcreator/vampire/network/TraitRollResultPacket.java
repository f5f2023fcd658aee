/*
 * An empty client-to-server signal that the roll screen is done. On arrival, the server's main
 * thread runs NaturesRejectSystem.performRoll for the sending player, with false as the second
 * argument.
 */
package net.mcreator.vampire.network;

import java.util.function.Supplier;

import net.mcreator.vampire.VampireMod;
import net.mcreator.vampire.procedures.NaturesRejectSystem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the roll screen's roll has ended; the server performs the pending roll.
 */
public class TraitRollResultPacket {

    public static void sendToServer() {
        VampireMod.PACKET_HANDLER.sendToServer(new TraitRollResultPacket());
    }

    public static void encode(TraitRollResultPacket p, FriendlyByteBuf buf) {
    }

    public static TraitRollResultPacket decode(FriendlyByteBuf buf) {
        return new TraitRollResultPacket();
    }

    public static void handle(TraitRollResultPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // A null sender, meaning a packet not tied to a player connection, drops the request.
            if (sender != null) NaturesRejectSystem.performRoll(sender, false);
        });
        ctx.get().setPacketHandled(true);
    }
}
