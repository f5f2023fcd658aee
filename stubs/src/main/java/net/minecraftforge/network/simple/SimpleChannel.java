// Stand-in for Forge: a packet channel; every message is encoded to bytes, decoded and handled in this JVM.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Encodes, decodes and handles each message within this JVM, unlike Forge, which sends it over the
 * network; sendToServer throws without a client player and does nothing without an integrated
 * server, and send reaches only the console's client player.
 */
public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byId.put(index, message);
        byType.put(type, message);
    }

    /** Client to server: handled with the server player of the console's client as sender. */
    public <M> void sendToServer(M msg) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (mc == null || mc.f_91074_ == null) throw new IllegalStateException("The client is not connected to a server");
        if (server == null) return;
        for (ServerPlayer sender : server.getPlayerList().getPlayers())
            if (sender.m_20148_().equals(mc.f_91074_.m_20148_())) {
                deliver(msg, new NetworkEvent.Context(sender));
                return;
            }
    }

    /** Server to client: handled when the target reaches the console's client player. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91074_ != null && target.reaches(mc.f_91074_))
            deliver(msg, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkEvent.Context context) {
        Message<M> out = (Message<M>) byType.get(msg.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(out.id());
        out.encoder().accept(msg, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.readInt());
        in.handler().accept(in.decoder().apply(buf), () -> context);
    }
}
