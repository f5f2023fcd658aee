/*
 * Sends the blood HUD values from the server to one player and keeps the latest copy on the
 * client. sendTo builds a packet addressed to the given player. encode and decode write and read
 * the five fields in one fixed order. handle swaps the new packet into the static client field on
 * the client's main thread, where BloodHudOverlay reads it every frame.
 */
package net.mcreator.vampire.network;

import java.util.function.Supplier;

import net.mcreator.vampire.VampireMod;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server to client: the blood HUD's values. The client keeps the last one received in {@link #client}.
 */
public class BloodHudPacket {

    /**
     * Default shown until the first packet arrives: zero blood and not a vampire, so the overlay
     * draws nothing.
     */
    public static BloodHudPacket client = new BloodHudPacket(0, 0, false, 0, false);

    public final double blood, maxBlood, vampireLevel;
    public final boolean bloodless, isVampire;

    public BloodHudPacket(double blood, double maxBlood, boolean bloodless, double vampireLevel, boolean isVampire) {
        this.blood = blood;
        this.maxBlood = maxBlood;
        this.bloodless = bloodless;
        this.vampireLevel = vampireLevel;
        this.isVampire = isVampire;
    }

    public static void sendTo(ServerPlayer player, double blood, double maxBlood, boolean bloodless,
            double vampireLevel, boolean isVampire) {
        VampireMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new BloodHudPacket(blood, maxBlood, bloodless, vampireLevel, isVampire));
    }

    /**
     * This write order sets the wire format, and decode must read the fields in the same order.
     */
    public static void encode(BloodHudPacket p, FriendlyByteBuf buf) {
        buf.writeDouble(p.blood);
        buf.writeDouble(p.maxBlood);
        buf.writeBoolean(p.bloodless);
        buf.writeDouble(p.vampireLevel);
        buf.writeBoolean(p.isVampire);
    }

    public static BloodHudPacket decode(FriendlyByteBuf buf) {
        return new BloodHudPacket(buf.readDouble(), buf.readDouble(), buf.readBoolean(), buf.readDouble(), buf.readBoolean());
    }

    public static void handle(BloodHudPacket p, Supplier<NetworkEvent.Context> ctx) {
        // Replacing the whole object keeps the five values from one packet together.
        ctx.get().enqueueWork(() -> client = p);
        ctx.get().setPacketHandled(true);
    }
}
