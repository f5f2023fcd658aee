/*
 * Registers a network channel carrying one message from the client: an eye on/off flag, an eye
 * variant, an eye size and a wolf variant string. On the server, the handler writes the three eye
 * values into the sender's persistent data. The static initializer registers the message when the
 * class loads, before any packet can use the channel. Encode and decode must keep the same field
 * order: boolean, int, int, then a string limited to 64 characters.
 */
package net.mcreator.vampire.procedures;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The eye settings the wolf customization screen sends on Save, on a channel of its own. The
 * subscriber annotation loads the class, and so registers the channel, when the mod loads.
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class WerewolfAngerSystem {

    /**
     * Both sides report this version and accept only an equal one, so a peer with any other string
     * is refused on this channel.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("vampire", "werewolf_anger"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    static {
        // Discriminator 0 is the only id on this channel, so another message type would need its
        // own id registered here.
        CHANNEL.registerMessage(0, EyeSettingPacket.class,
                EyeSettingPacket::encode, EyeSettingPacket::decode, EyeSettingPacket::handle);
    }

    public static class EyeSettingPacket {
        public final boolean eyeEnabled;
        public final int eyeVariant;
        public final int eyeSize;
        // Stored by WerewolfSystem after WolfSettingPacket's checks, not here.
        public final String wolfVariant;

        public EyeSettingPacket(boolean eyeEnabled, int eyeVariant, int eyeSize, String wolfVariant) {
            this.eyeEnabled = eyeEnabled;
            this.eyeVariant = eyeVariant;
            this.eyeSize = eyeSize;
            this.wolfVariant = wolfVariant;
        }

        public static void encode(EyeSettingPacket p, FriendlyByteBuf b) {
            b.writeBoolean(p.eyeEnabled);
            b.writeInt(p.eyeVariant);
            b.writeInt(p.eyeSize);
            // The 64 limit is paired with the same limit on decode.
            b.m_130072_(p.wolfVariant, 64);
        }

        public static EyeSettingPacket decode(FriendlyByteBuf b) {
            // Java evaluates arguments left to right, so the reads run in the order encode wrote
            // the fields.
            return new EyeSettingPacket(b.readBoolean(), b.readInt(), b.readInt(), b.m_130136_(64));
        }

        public static void handle(EyeSettingPacket p, Supplier<NetworkEvent.Context> ctx) {
            // Forge runs queued work on the server's main thread, so the persistent data is not
            // changed from the network thread; the packet is still marked handled at once below.
            ctx.get().enqueueWork(() -> {
                ServerPlayer sp = ctx.get().getSender();
                // A null sender means no server player sent this, so nothing is stored.
                if (sp == null)
                    return;
                // Each Save overwrites the three values under the vampire: keys exactly as sent.
                CompoundTag data = sp.getPersistentData();
                data.m_128379_("vampire:eyeActive", p.eyeEnabled);
                data.m_128405_("vampire:eyeVariant", p.eyeVariant);
                data.m_128405_("vampire:eyeSize", p.eyeSize);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
