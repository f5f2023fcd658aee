/*
 * Keeps a set of numbers, flags and strings for each player in a Forge capability and mirrors it
 * to that player's client as an NBT tag. The attach handler gives every Player a provider that
 * owns one PlayerVariables, which is saved and loaded through writeNBT and readNBT. The clone
 * handler copies the old player's tag into the new one. The login, clone and respawn handlers each
 * send a PlayerVariablesSyncMessage, and on the client that message overwrites the local player's
 * copy. Code that changes a field on the server must call syncPlayerVariables itself for the
 * client to see the change.
 */
package net.mcreator.vampire.network;

import java.util.function.Supplier;

import net.mcreator.vampire.VampireMod;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * The player's variables: a capability on every player, saved with the player, copied on death and
 * synced to that player's client.
 */
@Mod.EventBusSubscriber(modid = "vampire")
public class VampireModVariables {

    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
            CapabilityManager.get(new CapabilityToken<PlayerVariables>() {});

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Attaches to client-side players as well, so the client has a copy for the sync messages
        // to fill.
        if (event.getObject() instanceof Player)
            event.addCapability(new ResourceLocation("vampire", "player_variables"), new PlayerVariablesProvider());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        get(event.getEntity()).syncPlayerVariables(event.getEntity());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The whole tag is copied, so every field, blood and magic included, carries over to the
        // new player.
        PlayerVariables clone = get(event.getEntity());
        // If get falls back for the original, the copy carries default values.
        clone.readNBT(get(event.getOriginal()).writeNBT());
        clone.syncPlayerVariables(event.getEntity());
    }

    /** The client makes its new player only after the clone, so the copied variables are sent again once it has. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        get(event.getEntity()).syncPlayerVariables(event.getEntity());
    }

    /**
     * Falls back to a new PlayerVariables with default values when the entity has no capability.
     * Changes made to that fallback object are not stored anywhere.
     */
    private static PlayerVariables get(Entity entity) {
        return entity.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
    }

    public static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerVariables playerVariables = new PlayerVariables();
        /**
         * The LazyOptional always returns this same instance, so edits made through getCapability
         * change the data that gets saved.
         */
        private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The side argument is not checked; only the identity of cap decides the result.
            return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            return playerVariables.writeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            playerVariables.readNBT(nbt);
        }
    }

    public static class PlayerVariables {
        public double blood = 0;
        /**
         * A new player starts with max_blood 100 and every other field zero, false or empty.
         */
        public double max_blood = 100;
        public double vampire_level = 0;
        public double blood_consumed_time = 0;
        public double magic_bar = 0;
        // 0 means no magic capacity: the magic HUD hides and the siphon falls back to a cap of 100.
        public double magic_bar_max = 0;
        public double witch_level = 0;
        public double magic_type = 0;
        public double corruption = 0;
        public boolean in_limbo = false;
        public boolean blood_surge_used = false;
        public String bound_spell = "";
        public String last_cast_spell = "";

        public void syncPlayerVariables(Entity entity) {
            // Only a ServerPlayer is sent a message; on the client this call does nothing.
            if (entity instanceof ServerPlayer player)
                VampireMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new PlayerVariablesSyncMessage(writeNBT()));
        }

        /**
         * Each field is stored under its own name. The same tag serves both for saving and for the
         * sync message.
         */
        public CompoundTag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.putDouble("blood", blood);
            nbt.putDouble("max_blood", max_blood);
            nbt.putDouble("vampire_level", vampire_level);
            nbt.putDouble("blood_consumed_time", blood_consumed_time);
            nbt.putDouble("magic_bar", magic_bar);
            nbt.putDouble("magic_bar_max", magic_bar_max);
            nbt.putDouble("witch_level", witch_level);
            nbt.putDouble("magic_type", magic_type);
            nbt.putDouble("corruption", corruption);
            nbt.putBoolean("in_limbo", in_limbo);
            nbt.putBoolean("blood_surge_used", blood_surge_used);
            nbt.putString("bound_spell", bound_spell);
            nbt.putString("last_cast_spell", last_cast_spell);
            return nbt;
        }

        public void readNBT(CompoundTag nbt) {
            // Missing keys read as 0, false or empty. A tag without max_blood therefore gives
            // max_blood 0, not the default of 100.
            blood = nbt.getDouble("blood");
            max_blood = nbt.getDouble("max_blood");
            vampire_level = nbt.getDouble("vampire_level");
            blood_consumed_time = nbt.getDouble("blood_consumed_time");
            magic_bar = nbt.getDouble("magic_bar");
            magic_bar_max = nbt.getDouble("magic_bar_max");
            witch_level = nbt.getDouble("witch_level");
            magic_type = nbt.getDouble("magic_type");
            corruption = nbt.getDouble("corruption");
            in_limbo = nbt.getBoolean("in_limbo");
            blood_surge_used = nbt.getBoolean("blood_surge_used");
            bound_spell = nbt.getString("bound_spell");
            last_cast_spell = nbt.getString("last_cast_spell");
        }
    }

    public static class PlayerVariablesSyncMessage {
        private final CompoundTag data;

        public PlayerVariablesSyncMessage(CompoundTag data) {
            this.data = data;
        }

        public static void encode(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
            // The full tag is sent every time, not just the fields that changed.
            buffer.writeNbt(message.data);
        }

        public static PlayerVariablesSyncMessage decode(FriendlyByteBuf buffer) {
            return new PlayerVariablesSyncMessage(buffer.readNbt());
        }

        public static void handle(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // The message names no player. It always lands on the receiving client's f_91074_,
                // and is dropped while that is null.
                Player player = Minecraft.m_91087_().f_91074_;
                if (player != null) get(player).readNBT(message.data);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
