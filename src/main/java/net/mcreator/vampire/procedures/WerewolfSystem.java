/*
 * Turns some vampire players into werewolves and keeps server state and client visuals in step.
 * State lives in each player's persistent NBT: curse and kill flags, wolf form, voluntary flag,
 * remaining ticks, stillness counter, variant, size and howl cooldown. Server handlers change that
 * state on login, kill, tick, key packet, death clone and logout. Each change is pushed over one
 * SimpleChannel to the owner and to clients within 128 blocks. Clients keep a non-AI Wolf per
 * player UUID in ClientWolfStore, drive it from packets or from the local player, and draw it
 * instead of the player model at that player's size scale.
 */
package net.mcreator.vampire.procedures;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.vampire.client.screen.WerewolfCustomizationScreen;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WolfRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

/**
 * Werewolf system: lycanthropy curse, full-moon and voluntary wolf transformation,
 * howl ability, client-side wolf phantom rendering and wolf variant/size sync.
 */
@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WerewolfSystem {
	/**
	 * Maps a size name to a render scale; for example "large" gives 1.35 and "small" 0.5, while
	 * "normal" and any unknown name fall to 1.0.
	 */
	private static float sizeToScale(String size) {
		return switch (size) {
			case "medium" -> 0.75f;
			case "small" -> 0.5f;
			case "large" -> 1.35f;
			default -> 1.0f;
		};
	}
	/**
	 * Base texture names a player may get; getOrAssignVariant picks only from these, with no
	 * eye-colour suffix.
	 */
	private static final String[] WOLF_VARIANTS = {
			"wolf",
			"brownwolf",
			"blackwolf",
			"silverwolf"};

	/**
	 * Each suffix may follow a base name to form a variant, such as "blackwolf" + "purple".
	 */
	private static final String[] EYE_COLOR_SUFFIXES = {"red", "green", "purple"};

	/**
	 * Accepts a bare base name or a base name plus one suffix, so "silverwolfgreen" passes and
	 * "greensilverwolf" or "wolfred2" fail; with four bases and three suffixes, sixteen strings
	 * pass.
	 */
	private static boolean isValidVariant(String variant) {
		for (String base : WOLF_VARIANTS) {
			if (base.equals(variant))
				return true;
			// Checked inside the base loop, so a suffix is only valid right after a base name.
			for (String suffix : EYE_COLOR_SUFFIXES) {
				if ((base + suffix).equals(variant))
					return true;
			}
		}
		return false;
	}

	private static final String NBT_WOLF_VARIANT = "vampire:wolfVariant";
	private static final String NBT_WOLF_SIZE = "vampire:wolfSize";
	private static final String NBT_EYE_COLOR = "vampire:wolfEyeColor";
	/**
	 * Prefix put on a phantom wolf's name; WolfVariantRenderer strips it to find the variant, so
	 * every writer and the renderer must share it.
	 */
	private static final String VARIANT_TAG_PREFIX = "wv:";

	/**
	 * Bound of the login roll that grants lycanthropy; the curse is given when the roll comes out
	 * zero.
	 */
	private static final int LYCANTHROPY_SPAWN_CHANCE = 20;
	/**
	 * Lifetime of an involuntary transformation; onServerTick counts it down by one per tick.
	 */
	private static final int WOLF_FORM_DURATION_TICKS = 11000;
	/**
	 * Bounds of the night window, tested on the day time taken modulo 24000, both ends inclusive.
	 */
	private static final long NIGHT_START = 13000;
	private static final long NIGHT_END = 23000;

	/**
	 * Every this many game ticks the full state, spawn, variant and size packets are resent, so
	 * clients that missed a change catch up within a second.
	 */
	private static final int SYNC_INTERVAL_TICKS = 20;

	/**
	 * Ticks without horizontal movement after which a wolf counts as sitting; server size, eye
	 * height and the phantom pose all use this threshold.
	 */
	private static final int STILL_THRESHOLD_TICKS = 100;

	/**
	 * Half-width of the box searched for entities to reveal; the box is an inflated bounding box,
	 * so it reaches farther along its corners than a sphere would.
	 */
	private static final double HOWL_SENSE_RADIUS = 32.0;
	private static final int HOWL_GLOW_DURATION_TICKS = 200;
	/**
	 * Half-width of the box searched for howl knockback targets; only those also in front of the
	 * player are hit.
	 */
	private static final double HOWL_KNOCKBACK_RANGE = 6.0;
	private static final float HOWL_KNOCKBACK_STRENGTH = 1.8f;
	private static final float HOWL_KNOCKBACK_DAMAGE = 4.0f;

	/**
	 * Ticks between howls; decremented once per server player tick.
	 */
	private static final int HOWL_COOLDOWN_TICKS = 200;
	private static final String NBT_HOWL_COOLDOWN = "vampire:howlCooldown";

	/**
	 * Player hitbox in wolf form; the standing eye height equals 0.85 × 0.85 = 0.7225.
	 */
	private static final float WOLF_WIDTH = 0.6f;
	private static final float WOLF_HEIGHT_STANDING = 0.85f;
	private static final float WOLF_HEIGHT_SITTING = 0.80f;
	private static final float WOLF_EYE_STANDING = 0.7225f;
	private static final float WOLF_EYE_SITTING = 0.28f;
	private static final float WOLF_RENDER_SCALE_BASE = 1.00f;

	/**
	 * Damping and gain passed with the horizontal speed into the phantom's walk animation; the
	 * jump floor keeps legs moving in the air even when horizontal speed is near zero.
	 */
	private static final float WALK_ANIM_DAMPING = 0.4f;
	private static final float WALK_ANIM_SPEED_SCALE = 2.5f;
	private static final float WALK_ANIM_JUMP_FLOOR = 0.15f;

	private static final String NBT_CURSE_ACTIVE = "vampire:curseActive";
	private static final String NBT_KILL_TRIGGERED = "vampire:killTriggered";
	private static final String NBT_WOLF_FORM = "vampire:wolfForm";
	private static final String NBT_WOLF_TICKS = "vampire:wolfFormTicks";
	private static final String NBT_VOLUNTARY_WOLF = "vampire:voluntaryWolf";
	private static final String NBT_STILL_TICKS = "vampire:stillTicks";
	private static final String NBT_LAST_X = "vampire:lastX";
	private static final String NBT_LAST_Z = "vampire:lastZ";

	/**
	 * Advancement ids that define a player's role; hasAdvancement resolves each of them at every
	 * check instead of caching the answer.
	 */
	private static final String ADV_VAMPIRE_BASE = "vampire:vampire_base";
	private static final String ADV_ORIGINAL_VAMPIRE = "vampire:original_vampire";
	private static final String ADV_LYCANTHROPY = "vampire:lycanthropy";
	private static final String ADV_HYBRID = "vampire:hybrid";

	/**
	 * Both sides accept only this exact protocol string, so client and server must carry the same
	 * value to connect on this channel.
	 */
	private static final String PROTOCOL = "9";

	// ── Network channel & packets ─────────────────────────────────────────────

	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("vampire", "werewolf"),
			() -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
	static {
		// Message ids follow registration order, so client and server must register these ten
		// types in the same sequence.
		int id = 0;
		CHANNEL.registerMessage(id++, TransformKeyPacket.class,
				TransformKeyPacket::encode, TransformKeyPacket::decode, TransformKeyPacket::handle);
		CHANNEL.registerMessage(id++, SyncWolfStatePacket.class,
				SyncWolfStatePacket::encode, SyncWolfStatePacket::decode, SyncWolfStatePacket::handle);
		CHANNEL.registerMessage(id++, SpawnClientWolfPacket.class,
				SpawnClientWolfPacket::encode, SpawnClientWolfPacket::decode, SpawnClientWolfPacket::handle);
		CHANNEL.registerMessage(id++, RemoveClientWolfPacket.class,
				RemoveClientWolfPacket::encode, RemoveClientWolfPacket::decode, RemoveClientWolfPacket::handle);
		CHANNEL.registerMessage(id++, HowlKeyPacket.class,
				HowlKeyPacket::encode, HowlKeyPacket::decode, HowlKeyPacket::handle);
		CHANNEL.registerMessage(id++, HowlGlowPacket.class,
				HowlGlowPacket::encode, HowlGlowPacket::decode, HowlGlowPacket::handle);
		CHANNEL.registerMessage(id++, WolfVariantSyncPacket.class,
				WolfVariantSyncPacket::encode, WolfVariantSyncPacket::decode, WolfVariantSyncPacket::handle);
		CHANNEL.registerMessage(id++, WolfVariantBroadcastPacket.class,
				WolfVariantBroadcastPacket::encode, WolfVariantBroadcastPacket::decode,
				WolfVariantBroadcastPacket::handle);
		CHANNEL.registerMessage(id++, WolfSettingPacket.class,
				WolfSettingPacket::encode, WolfSettingPacket::decode, WolfSettingPacket::handle);
		CHANNEL.registerMessage(id++, WolfSizeBroadcastPacket.class,
				WolfSizeBroadcastPacket::encode, WolfSizeBroadcastPacket::decode, WolfSizeBroadcastPacket::handle);
	}

	/**
	 * Empty client-to-server request to toggle wolf form; all checks happen on the server.
	 */
	public static class TransformKeyPacket {
		public static void encode(TransformKeyPacket p, FriendlyByteBuf buf) {
		}

		public static TransformKeyPacket decode(FriendlyByteBuf buf) {
			return new TransformKeyPacket();
		}

		/**
		 * Work is queued onto the main thread before game state is touched; a missing sender,
		 * which happens for packets not from a player, is ignored.
		 */
		public static void handle(TransformKeyPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ServerPlayer sp = ctx.get().getSender();
				if (sp != null)
					handleTransformKeyServerSide(sp);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Server-to-owner snapshot of wolf form, stillness ticks and eye height, copied into the local
	 * player's persistent data so client code reads the same flags the server does.
	 */
	public static class SyncWolfStatePacket {
		public final boolean inWolf;
		public final int stillTicks;
		public final float eyeHeight;

		public SyncWolfStatePacket(boolean inWolf, int stillTicks, float eyeHeight) {
			this.inWolf = inWolf;
			this.stillTicks = stillTicks;
			this.eyeHeight = eyeHeight;
		}

		public static void encode(SyncWolfStatePacket p, FriendlyByteBuf b) {
			b.writeBoolean(p.inWolf);
			b.writeInt(p.stillTicks);
			b.writeFloat(p.eyeHeight);
		}

		public static SyncWolfStatePacket decode(FriendlyByteBuf b) {
			return new SyncWolfStatePacket(b.readBoolean(), b.readInt(), b.readFloat());
		}

		/**
		 * Overwrites the client copies of the form and stillness flags, then calls m_6210_ on the
		 * local player once they are in place.
		 */
		public static void handle(SyncWolfStatePacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91074_ == null)
					return;
				CompoundTag data = mc.f_91074_.getPersistentData();
				data.m_128379_(NBT_WOLF_FORM, p.inWolf);
				data.m_128405_(NBT_STILL_TICKS, p.stillTicks);
				data.m_128350_("vampire:eyeH", p.eyeHeight);
				mc.f_91074_.m_6210_();
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Pose, health and walk speed for one player's phantom; the owner and nearby clients receive
	 * it, but the owner's client drops it because its own phantom is driven locally.
	 */
	public static class SpawnClientWolfPacket {
		public final UUID playerUUID;
		public final double x, y, z;
		public final float bodyYaw, headYaw, pitch;
		public final boolean sitting;
		public final float health, maxHealth;
		public final float animSpd;

		public SpawnClientWolfPacket(UUID id, double x, double y, double z,
				float bodyYaw, float headYaw, float pitch,
				boolean sitting, float health, float maxHealth, float animSpd) {
			this.playerUUID = id;
			this.x = x;
			this.y = y;
			this.z = z;
			this.bodyYaw = bodyYaw;
			this.headYaw = headYaw;
			this.pitch = pitch;
			this.sitting = sitting;
			this.health = health;
			this.maxHealth = maxHealth;
			this.animSpd = animSpd;
		}

		/**
		 * decode must read fields in exactly this order and with these types.
		 */
		public static void encode(SpawnClientWolfPacket p, FriendlyByteBuf b) {
			b.m_130077_(p.playerUUID);
			b.writeDouble(p.x);
			b.writeDouble(p.y);
			b.writeDouble(p.z);
			b.writeFloat(p.bodyYaw);
			b.writeFloat(p.headYaw);
			b.writeFloat(p.pitch);
			b.writeBoolean(p.sitting);
			b.writeFloat(p.health);
			b.writeFloat(p.maxHealth);
			b.writeFloat(p.animSpd);
		}

		public static SpawnClientWolfPacket decode(FriendlyByteBuf b) {
			return new SpawnClientWolfPacket(
					b.m_130259_(), b.readDouble(), b.readDouble(), b.readDouble(),
					b.readFloat(), b.readFloat(), b.readFloat(),
					b.readBoolean(), b.readFloat(), b.readFloat(), b.readFloat());
		}

		public static void handle(SpawnClientWolfPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> ClientWolfStore.spawnOrUpdate(p));
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Tells clients to forget one player's phantom, which stops the wolf drawing for that player.
	 */
	public static class RemoveClientWolfPacket {
		public final UUID playerUUID;

		public RemoveClientWolfPacket(UUID id) {
			this.playerUUID = id;
		}

		public static void encode(RemoveClientWolfPacket p, FriendlyByteBuf b) {
			b.m_130077_(p.playerUUID);
		}

		public static RemoveClientWolfPacket decode(FriendlyByteBuf b) {
			return new RemoveClientWolfPacket(b.m_130259_());
		}

		public static void handle(RemoveClientWolfPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> ClientWolfStore.remove(p.playerUUID));
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Empty howl request; the client sends it only when it believes it is a wolf, and the server
	 * checks the form flag again.
	 */
	public static class HowlKeyPacket {
		public static void encode(HowlKeyPacket p, FriendlyByteBuf buf) {
		}

		public static HowlKeyPacket decode(FriendlyByteBuf buf) {
			return new HowlKeyPacket();
		}

		public static void handle(HowlKeyPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ServerPlayer sp = ctx.get().getSender();
				if (sp != null)
					handleHowlServerSide(sp);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Ids of entities the howl revealed, sent only to the howler, so the effect appears on that
	 * client alone.
	 */
	public static class HowlGlowPacket {
		public final int[] entityIds;

		public HowlGlowPacket(int[] ids) {
			this.entityIds = ids;
		}

		/**
		 * Length-prefixed int list: count first, then each id.
		 */
		public static void encode(HowlGlowPacket p, FriendlyByteBuf buf) {
			buf.writeInt(p.entityIds.length);
			for (int id : p.entityIds)
				buf.writeInt(id);
		}

		public static HowlGlowPacket decode(FriendlyByteBuf buf) {
			int len = buf.readInt();
			int[] ids = new int[len];
			for (int i = 0; i < len; i++)
				ids[i] = buf.readInt();
			return new HowlGlowPacket(ids);
		}

		/**
		 * Ids missing from this client's world, or naming non-living entities, are skipped; the
		 * rest get a client-only effect for HOWL_GLOW_DURATION_TICKS with the ambient flag on and
		 * particles off.
		 */
		public static void handle(HowlGlowPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91073_ == null)
					return;
				for (int id : p.entityIds) {
					Entity ent = mc.f_91073_.m_6815_(id);
					if (ent instanceof LivingEntity living) {
						living.m_7292_(new MobEffectInstance(
								MobEffects.f_19619_, HOWL_GLOW_DURATION_TICKS, 0, true,
								false));
					}
				}
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Tells the owner its variant, stored under the same NBT key the server uses, so onClientTick
	 * can name the local phantom.
	 */
	public static class WolfVariantSyncPacket {
		public final String variant;

		public WolfVariantSyncPacket(String variant) {
			this.variant = variant;
		}

		/**
		 * Variant strings are capped at 64 characters on both write and read.
		 */
		public static void encode(WolfVariantSyncPacket p, FriendlyByteBuf b) {
			b.m_130072_(p.variant, 64);
		}

		public static WolfVariantSyncPacket decode(FriendlyByteBuf b) {
			return new WolfVariantSyncPacket(b.m_130136_(64));
		}

		public static void handle(WolfVariantSyncPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91074_ == null)
					return;
				mc.f_91074_.getPersistentData().m_128359_(NBT_WOLF_VARIANT, p.variant);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Tells nearby clients a player's variant; keyed by UUID because the phantom may not exist
	 * yet.
	 */
	public static class WolfVariantBroadcastPacket {
		public final UUID playerUUID;
		public final String variant;

		public WolfVariantBroadcastPacket(UUID id, String variant) {
			this.playerUUID = id;
			this.variant = variant;
		}

		public static void encode(WolfVariantBroadcastPacket p, FriendlyByteBuf b) {
			b.m_130077_(p.playerUUID);
			b.m_130072_(p.variant, 64);
		}

		public static WolfVariantBroadcastPacket decode(FriendlyByteBuf b) {
			return new WolfVariantBroadcastPacket(b.m_130259_(), b.m_130136_(64));
		}

		/**
		 * The cache entry lets spawnOrUpdate name a phantom created later; an existing phantom is
		 * renamed at once so its texture switches without waiting for the next spawn packet.
		 */
		public static void handle(WolfVariantBroadcastPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ClientWolfStore.variantCache.put(p.playerUUID, p.variant);
				Wolf phantom = ClientWolfStore.get(p.playerUUID);
				if (phantom != null) {
					phantom.m_6593_(Component.m_237113_(VARIANT_TAG_PREFIX + p.variant));
				}
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Client request to change variant and size, sent from the customization screen.
	 */
	public static class WolfSettingPacket {
		public final String variant;
		public final String size;

		public WolfSettingPacket(String variant, String size) {
			this.variant = variant;
			this.size = size;
		}

		public static void encode(WolfSettingPacket p, FriendlyByteBuf b) {
			b.m_130072_(p.variant, 64);
			b.m_130072_(p.size, 32);
		}

		public static WolfSettingPacket decode(FriendlyByteBuf b) {
			return new WolfSettingPacket(b.m_130136_(64), b.m_130136_(32));
		}

		/**
		 * The request is dropped with no reply unless the variant passes isValidVariant and the
		 * size is one of WerewolfCustomizationScreen.WOLF_SIZES; only then is it stored and
		 * broadcast.
		 */
		public static void handle(WolfSettingPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ServerPlayer sp = ctx.get().getSender();
				if (sp == null)
					return;
				// An eye-colour variant such as "brownwolfred" passes here, even though random
				// assignment only yields base names.
				if (!isValidVariant(p.variant))
					return;
				boolean validSize = false;
				for (String s : WerewolfCustomizationScreen.WOLF_SIZES) {
					if (s.equals(p.size)) {
						validSize = true;
						break;
					}
				}
				if (!validSize)
					return;
				CompoundTag data = sp.getPersistentData();
				data.m_128359_(NBT_WOLF_VARIANT, p.variant);
				data.m_128359_(NBT_WOLF_SIZE, p.size);
				// Both broadcasts go out right away, so the change shows on nearby clients even
				// for a player not in wolf form.
				broadcastVariant(sp);
				broadcastSize(sp);
			});
			ctx.get().setPacketHandled(true);
		}
	}

	/**
	 * Size of one player's wolf for nearby clients; the owner's copy is also written into its
	 * persistent data.
	 */
	public static class WolfSizeBroadcastPacket {
		public final UUID playerUUID;
		public final String size;

		public WolfSizeBroadcastPacket(UUID id, String size) {
			this.playerUUID = id;
			this.size = size;
		}

		public static void encode(WolfSizeBroadcastPacket p, FriendlyByteBuf b) {
			b.m_130077_(p.playerUUID);
			b.m_130072_(p.size, 32);
		}

		public static WolfSizeBroadcastPacket decode(FriendlyByteBuf b) {
			return new WolfSizeBroadcastPacket(b.m_130259_(), b.m_130136_(32));
		}

		/**
		 * Every client caches the size for render scaling; only the client whose local player has
		 * this UUID also updates its NBT copy.
		 */
		public static void handle(WolfSizeBroadcastPacket p, Supplier<NetworkEvent.Context> ctx) {
			ctx.get().enqueueWork(() -> {
				ClientWolfStore.sizeCache.put(p.playerUUID, p.size);
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.playerUUID)) {
					mc.f_91074_.getPersistentData().m_128359_(NBT_WOLF_SIZE, p.size);
				}
			});
			ctx.get().setPacketHandled(true);
		}
	}

	// ── Client-side wolf phantom store (+ renderer cache) ─────────────────────

	@OnlyIn(Dist.CLIENT)
	public static final class ClientWolfStore {
		/**
		 * Phantom wolves, variants and sizes keyed by player UUID; they are only touched from
		 * queued packet work and client events on the client thread.
		 */
		static final Map<UUID, Wolf> clientWolves = new HashMap<>();
		static final Map<UUID, String> variantCache = new HashMap<>();
		static final Map<UUID, String> sizeCache = new HashMap<>();
		/**
		 * Built on first use and cleared by invalidate, so a new world gets a renderer made from
		 * its current resources.
		 */
		static WolfVariantRenderer cachedRenderer = null;

		/**
		 * Creates or refreshes a remote player's phantom; the local player's UUID is skipped so
		 * server packets never fight onClientTick, which drives the local phantom every tick.
		 */
		static void spawnOrUpdate(SpawnClientWolfPacket pkt) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91073_ == null)
				return;
			if (mc.f_91074_ != null && pkt.playerUUID.equals(mc.f_91074_.m_20148_()))
				return;
			// A new phantom is created only for an unknown UUID, with m_21557_, f_19794_ and
			// m_20242_ set to true and m_6842_ to false, the same setup onClientTick uses.
			Wolf w = clientWolves.computeIfAbsent(pkt.playerUUID, id -> {
				Wolf fresh = new Wolf(
						EntityType.f_20499_, mc.f_91073_);
				fresh.m_21557_(true);
				fresh.f_19794_ = true;
				fresh.m_20242_(true);
				fresh.m_6842_(false);
				return fresh;
			});
			// Applying the cached variant here covers a variant broadcast that arrived before the
			// first spawn packet.
			String cached = variantCache.get(pkt.playerUUID);
			if (cached != null) {
				w.m_6593_(Component.m_237113_(VARIANT_TAG_PREFIX + cached));
			}
			w.m_6034_(pkt.x, pkt.y, pkt.z);
			// Body yaw and head yaw are each written to both the current and previous fields, so
			// interpolation between frames has nothing to blend and the wolf snaps to the sent
			// angles.
			w.m_146922_(pkt.bodyYaw);
			w.f_20883_ = pkt.bodyYaw;
			w.f_20884_ = pkt.bodyYaw;
			w.f_20885_ = pkt.headYaw;
			w.f_20886_ = pkt.headYaw;
			w.m_146926_(pkt.pitch);
			w.f_19860_ = pkt.pitch;
			// Sitting comes from the server's stillness flag, so remote wolves sit after 100 still
			// ticks.
			w.m_21837_(pkt.sitting);
			w.m_21839_(pkt.sitting);
			// Exceptions from setting the health attribute's base value are discarded, so the
			// health set below still runs.
			try {
				w.m_21051_(Attributes.f_22276_)
						.m_22100_(pkt.maxHealth);
			} catch (Exception ignored) {
			}
			w.m_21153_(pkt.health);
			// Server speed is scaled by 2.5 as on the local path, so a speed of 0.2 becomes 0.5.
			w.f_267362_.m_267566_(pkt.animSpd * WALK_ANIM_SPEED_SCALE, WALK_ANIM_DAMPING);
		}

		static void remove(UUID id) {
			clientWolves.remove(id);
		}

		static Wolf get(UUID id) {
			return clientWolves.get(id);
		}

		/**
		 * A player with no size broadcast yet renders at scale 1.0 via the "normal" default.
		 */
		static float getRenderScale(UUID id) {
			String size = sizeCache.get(id);
			return sizeToScale(size != null ? size : "normal");
		}

		/**
		 * Clears every phantom and cache, so ids and variants from a previous world never carry
		 * over.
		 */
		static void invalidate() {
			clientWolves.clear();
			variantCache.clear();
			sizeCache.clear();
			cachedRenderer = null;
		}

		@OnlyIn(Dist.CLIENT)
		public static WolfVariantRenderer getOrCreateRenderer() {
			if (cachedRenderer != null)
				return cachedRenderer;
			Minecraft mc = Minecraft.m_91087_();
			// Renderer context assembled from the client's live managers, since this renderer is
			// not made through entity renderer registration.
			EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(
					mc.m_91290_(),
					mc.m_91291_(),
					mc.m_91289_(),
					mc.f_91063_.f_109055_,
					mc.m_91098_(),
					mc.m_167973_(),
					mc.f_91062_);
			cachedRenderer = new WolfVariantRenderer(ctx);
			return cachedRenderer;
		}
	}

	/**
	 * Wolf renderer that picks its texture from the phantom's "wv:" name.
	 */
	@OnlyIn(Dist.CLIENT)
	public static class WolfVariantRenderer extends WolfRenderer {
		public WolfVariantRenderer(EntityRendererProvider.Context ctx) {
			super(ctx);
		}

		/**
		 * Wolves without the prefix fall back to the parent's texture choice.
		 */
		@Override
		public ResourceLocation m_5478_(Wolf wolf) {
			if (wolf.m_8077_()) {
				String tag = wolf.m_7770_().getString();
				if (tag.startsWith(VARIANT_TAG_PREFIX)) {
					String variant = tag.substring(VARIANT_TAG_PREFIX.length());
					return resolveTexture(variant);
				}
			}
			return super.m_5478_(wolf);
		}

		/**
		 * "wolf" maps to the vanilla texture; any other variant, for example "blackwolfpurple",
		 * maps to vampire:textures/entity/wolf/blackwolfpurple.png, so each valid variant needs a
		 * matching file.
		 */
		public static ResourceLocation resolveTexture(String variant) {
			if ("wolf".equals(variant)) {
				return new ResourceLocation("minecraft", "textures/entity/wolf/wolf.png");
			}
			return new ResourceLocation("vampire",
					"textures/entity/wolf/" + variant + ".png");
		}
	}

	// ── Client-side keybind + system ──────────────────────────────────────────

	@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientSetup {
		/**
		 * Set during key registration and null before it, which is why onKeyInput checks each for
		 * null.
		 */
		public static KeyMapping WOLF_KEY;
		public static KeyMapping HOWL_KEY;
		public static KeyMapping CUSTOMIZE_KEY;

		/**
		 * Registers three bindings in the vampire category with defaults K for transform, J for
		 * howl and apostrophe for customize.
		 */
		@SubscribeEvent
		public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
			WOLF_KEY = new KeyMapping(
					"key.vampire.wolf_transform",
					InputConstants.Type.KEYSYM,
					GLFW.GLFW_KEY_K,
					"key.categories.vampire");
			HOWL_KEY = new KeyMapping(
					"key.vampire.wolf_howl",
					InputConstants.Type.KEYSYM,
					GLFW.GLFW_KEY_J,
					"key.categories.vampire");
			CUSTOMIZE_KEY = new KeyMapping(
					"key.vampire.wolf_customize",
					InputConstants.Type.KEYSYM,
					GLFW.GLFW_KEY_APOSTROPHE,
					"key.categories.vampire");
			event.register(WOLF_KEY);
			event.register(HOWL_KEY);
			event.register(CUSTOMIZE_KEY);
		}
	}

	@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
	public static class ClientEvents {
		/**
		 * Each binding is checked once per key event; pressing transform always sends a request,
		 * since hybrid status is only known to the server.
		 */
		@SubscribeEvent
		public static void onKeyInput(InputEvent.Key event) {
			if (ClientSetup.WOLF_KEY != null && ClientSetup.WOLF_KEY.m_90859_()) {
				CHANNEL.sendToServer(new TransformKeyPacket());
			}
			if (ClientSetup.HOWL_KEY != null && ClientSetup.HOWL_KEY.m_90859_()) {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91074_ != null && mc.f_91074_.getPersistentData().m_128471_(NBT_WOLF_FORM)) {
					CHANNEL.sendToServer(new HowlKeyPacket());
				}
			}
			// The customization screen opens only when a local player exists and f_91080_ is null.
			if (ClientSetup.CUSTOMIZE_KEY != null && ClientSetup.CUSTOMIZE_KEY.m_90859_()) {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91074_ != null && mc.f_91080_ == null) {
					mc.m_91152_(
							new WerewolfCustomizationScreen());
				}
			}
		}

		/**
		 * Drives the local player's own phantom each client tick from the local player's live
		 * state instead of server packets, so the owner sees no network lag.
		 */
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ == null || mc.f_91073_ == null)
				return;
			if (!mc.f_91074_.getPersistentData().m_128471_(NBT_WOLF_FORM))
				return;

			UUID localUUID = mc.f_91074_.m_20148_();
			String localVariant = mc.f_91074_.getPersistentData().m_128461_(NBT_WOLF_VARIANT);
			// Empty NBT strings mean no sync has arrived yet, so the defaults "wolf" and "normal"
			// are used.
			if (localVariant.isEmpty())
				localVariant = "wolf";
			String localSize = mc.f_91074_.getPersistentData().m_128461_(NBT_WOLF_SIZE);
			if (localSize.isEmpty())
				localSize = "normal";
			// The local size is written straight into the cache so onRenderPlayerPre scales the
			// local phantom like any other.
			ClientWolfStore.sizeCache.put(localUUID, localSize);

			Wolf phantom = ClientWolfStore.get(localUUID);
			// The local phantom starts at 40 health and max health because no server health is
			// sent for it.
			if (phantom == null) {
				Wolf fresh = new Wolf(
						EntityType.f_20499_, mc.f_91073_);
				fresh.m_21557_(true);
				fresh.f_19794_ = true;
				fresh.m_20242_(true);
				fresh.m_6842_(false);
				try {
					fresh.m_21051_(Attributes.f_22276_)
							.m_22100_(40.0);
				} catch (Exception ignored) {
				}
				fresh.m_21153_(40.0f);
				ClientWolfStore.clientWolves.put(localUUID, fresh);
				phantom = fresh;
			}

			// Renamed every tick, so a variant change reaches the texture within one tick.
			phantom.m_6593_(Component.m_237113_(VARIANT_TAG_PREFIX + localVariant));

			phantom.m_6034_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_());
			phantom.m_146922_(mc.f_91074_.m_146908_());
			phantom.f_20883_ = mc.f_91074_.f_20883_;
			phantom.f_20884_ = mc.f_91074_.f_20884_;
			phantom.f_20885_ = mc.f_91074_.m_6080_();
			phantom.f_20886_ = mc.f_91074_.f_20886_;
			phantom.m_146926_(mc.f_91074_.m_146909_());
			phantom.f_19860_ = mc.f_91074_.f_19860_;

			// Uses the stillness count the server copied in through SyncWolfStatePacket, so the
			// local pose matches server-side sitting.
			boolean sitting = mc.f_91074_.getPersistentData().m_128451_(NBT_STILL_TICKS) >= STILL_THRESHOLD_TICKS;
			phantom.m_21837_(sitting);
			phantom.m_21839_(sitting);

			double vx = mc.f_91074_.m_20184_().f_82479_;
			double vz = mc.f_91074_.m_20184_().f_82481_;
			// Horizontal speed only; for example velocities 0.1 and 0.1 give about 0.141, times
			// 2.5 is about 0.354.
			float speed = (float) Math.sqrt(vx * vx + vz * vz);
			float animSpeed = speed * WALK_ANIM_SPEED_SCALE;
			phantom.f_267362_.m_267566_(animSpeed, WALK_ANIM_DAMPING);
			// In the air, pitch follows vertical speed: −vy × 60 clamped to ±30, so vy = 0.42
			// gives −25.2° and vy = −0.8 gives 48, clamped to 30.
			if (!mc.f_91074_.m_20096_()) {
				double vy = mc.f_91074_.m_20184_().f_82480_;
				float jumpPitch = (float) Math.max(-30.0, Math.min(30.0, -vy * 60.0));
				phantom.m_146926_(jumpPitch);
				phantom.f_19860_ = jumpPitch;
				// The walk animation gets at least 0.15 while airborne, so a straight-up jump
				// still moves the legs.
				phantom.f_267362_.m_267566_(Math.max(animSpeed, WALK_ANIM_JUMP_FLOOR), WALK_ANIM_DAMPING);
			}

			// f_19797_ is advanced by hand here because the phantom is never added to the world.
			phantom.f_19797_++;
		}

		/**
		 * Runs at highest priority and cancels the normal player draw for any player in wolf form
		 * or with a stored phantom.
		 */
		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
			Player player = event.getEntity();
			if (!player.getPersistentData().m_128471_(NBT_WOLF_FORM) && ClientWolfStore.get(player.m_20148_()) == null)
				return;
			event.setCanceled(true);
			Wolf phantom = ClientWolfStore
					.get(player.m_20148_());

			// If the draw was cancelled but no phantom exists yet, nothing is drawn for that
			// player this frame.
			if (phantom == null)
				return;

			float sizeScale = ClientWolfStore.getRenderScale(player.m_20148_());
			// For example a "large" player draws at 1.00 × 1.35 = 1.35.
			float finalScale = WOLF_RENDER_SCALE_BASE * sizeScale;

			PoseStack poseStack = event.getPoseStack();
			MultiBufferSource buffers = event.getMultiBufferSource();
			int light = event.getPackedLight();
			float partial = event.getPartialTick();

			WolfVariantRenderer renderer = ClientWolfStore.getOrCreateRenderer();

			// The scale is pushed onto its own pose level and popped after drawing, so it never
			// leaks into later rendering.
			poseStack.m_85836_();

			poseStack.m_85841_(finalScale, finalScale, finalScale);

			// Render exceptions are discarded so the pose push and pop stay balanced.
			try {
				renderer.m_7392_(phantom, phantom.f_20883_, partial,
						poseStack, buffers, light);
			} catch (Exception ignored) {
			}

			poseStack.m_85849_();
		}

		/**
		 * The local player's hand is hidden while its client copy of the wolf flag is set.
		 */
		@SubscribeEvent
		public static void onRenderHand(RenderHandEvent event) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ != null && mc.f_91074_.getPersistentData().m_128471_(NBT_WOLF_FORM)) {
				event.setCanceled(true);
			}
		}

		/**
		 * On loading a level whose m_5776_ is true, every client cache is emptied.
		 */
		@SubscribeEvent
		public static void onLevelLoad(LevelEvent.Load event) {
			if (!event.getLevel().m_5776_())
				return;
			ClientWolfStore.invalidate();
		}
	}

	// ── EntityEvent.Size ──────────────────────────────────────────────────────

	@SubscribeEvent
	public static void onEntitySize(EntityEvent.Size event) {
		// Resizes only players whose wolf flag is set; other entities and human players keep their
		// normal size.
		if (!(event.getEntity() instanceof Player player))
			return;

		CompoundTag data = player.getPersistentData();
		if (!data.m_128471_(NBT_WOLF_FORM))
			return;

		// The same 100-tick stillness rule picks the sitting box: 0.6 × 0.80 with eyes at 0.28,
		// otherwise 0.6 × 0.85 with eyes at 0.7225.
		boolean sitting = data.m_128451_(NBT_STILL_TICKS) >= STILL_THRESHOLD_TICKS;
		float height = sitting ? WOLF_HEIGHT_SITTING : WOLF_HEIGHT_STANDING;
		float eye = sitting ? WOLF_EYE_SITTING : WOLF_EYE_STANDING;

		EntityDimensions dims = EntityDimensions
				.m_20395_(WOLF_WIDTH, height);

		event.setNewSize(dims, true);
		event.setNewEyeHeight(eye);
	}

	// ── Server-side helpers ───────────────────────────────────────────────────

	private static void handleTransformKeyServerSide(ServerPlayer player) {
		// The key toggle works only for hybrids, players holding vampire_base, lycanthropy and
		// hybrid; anyone else is ignored without a message.
		if (!isHybrid(player)) {
			return;
		}
		CompoundTag data = player.getPersistentData();
		if (data.m_128471_(NBT_WOLF_FORM)) {

			revertToHuman(player, data);
		} else {

			// Key transforms are voluntary, so onServerTick never times them out or reverts them
			// at dawn.
			transformToWolf(player, data, (ServerLevel) player.m_9236_(), true);
		}
	}

	/**
	 * Server side of the howl: checks the wolf flag and cooldown, plays a sound, reveals nearby
	 * living entities to the howler and throws back those in front.
	 */
	private static void handleHowlServerSide(ServerPlayer player) {
		if (!player.getPersistentData().m_128471_(NBT_WOLF_FORM))
			return;

		CompoundTag data = player.getPersistentData();
		int cooldown = data.m_128451_(NBT_HOWL_COOLDOWN);
		if (cooldown > 0) {

			// Whole seconds by integer division, so 150 ticks shows 7s and 19 ticks shows 0s.
			player.m_213846_(Component.m_237113_("§7Howl cooling down… (" + (cooldown / 20) + "s)"));
			return;
		}

		// The cooldown is armed before any effect runs, so a second packet in the same tick is
		// refused.
		data.m_128405_(NBT_HOWL_COOLDOWN, HOWL_COOLDOWN_TICKS);

		ServerLevel level = (ServerLevel) player.m_9236_();
		level.m_5594_(null, player.m_20183_(),
				SoundEvents.f_12620_, SoundSource.PLAYERS, 2.0f, 0.6f);

		AABB senseBox = player.m_20191_().m_82400_(HOWL_SENSE_RADIUS);
		List<LivingEntity> nearby = level.m_6443_(LivingEntity.class,
				senseBox, e -> e != player);
		if (!nearby.isEmpty()) {
			// The howler is excluded by the filter; ids are sent only if something was found.
			int[] ids = nearby.stream().mapToInt(e -> e.m_19879_()).toArray();
			CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new HowlGlowPacket(ids));
		}

		Vec3 look = player.m_20154_();
		Vec3 playerPos = player.m_20182_();
		AABB knockBox = player.m_20191_().m_82400_(HOWL_KNOCKBACK_RANGE);
		List<LivingEntity> knockTargets = level.m_6443_(LivingEntity.class,
				knockBox, e -> e != player);
		// Targets are hit only if the unit vector toward them is within about 45.6° of the look
		// vector (dot > 0.7); one straight ahead gives 1.0 and one to the side 0.0.
		for (LivingEntity mob : knockTargets) {
			Vec3 toMob = mob.m_20182_().m_82546_(playerPos).m_82541_();
			double dot = toMob.m_82526_(look);
			if (dot > 0.7) {
				// Each target takes 4 damage from a player-attributed source, then gets velocity
				// 1.8 × look horizontally and 0.4 upward, so a player looking due east pushes at
				// (1.8, 0.4, 0).
				mob.m_6469_(level.m_269111_().m_269075_(player), HOWL_KNOCKBACK_DAMAGE);
				mob.m_20334_(
						look.f_82479_ * HOWL_KNOCKBACK_STRENGTH,
						0.4,
						look.f_82481_ * HOWL_KNOCKBACK_STRENGTH);
				// f_19864_ is set to true after the velocity change on each hit target.
				mob.f_19864_ = true;
			}
		}

		player.m_213846_(Component.m_237113_("§5You let out a terrifying howl!"));
	}

	/**
	 * Returns the stored variant, or picks one of the four base names at random and stores it so
	 * later calls return the same one.
	 */
	private static String getOrAssignVariant(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.m_128441_(NBT_WOLF_VARIANT)) {
			String stored = data.m_128461_(NBT_WOLF_VARIANT);
			if (!stored.isEmpty())
				return stored;
		}

		String chosen = WOLF_VARIANTS[player.m_217043_().m_188503_(WOLF_VARIANTS.length)];
		data.m_128359_(NBT_WOLF_VARIANT, chosen);
		return chosen;
	}

	/**
	 * Returns the stored size or stores and returns "normal"; both getters also fill missing NBT
	 * so later sends never carry an empty string.
	 */
	private static String getOrDefaultSize(ServerPlayer player) {
		CompoundTag data = player.getPersistentData();
		if (data.m_128441_(NBT_WOLF_SIZE)) {
			String size = data.m_128461_(NBT_WOLF_SIZE);
			if (!size.isEmpty())
				return size;
		}
		data.m_128359_(NBT_WOLF_SIZE, "normal");
		return "normal";
	}

	/**
	 * Sends the variant to its owner and to clients within 128 blocks in the same dimension; the
	 * owner gets the sync form so its own NBT is updated.
	 */
	private static void broadcastVariant(ServerPlayer player) {
		String variant = getOrAssignVariant(player);

		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WolfVariantSyncPacket(variant));
		CHANNEL.send(
				PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
						player.m_20185_(), player.m_20186_(), player.m_20189_(), 128,
						player.m_9236_().m_46472_())),
				new WolfVariantBroadcastPacket(player.m_20148_(), variant));
	}

	/**
	 * One packet object goes to the owner and to clients within 128 blocks.
	 */
	private static void broadcastSize(ServerPlayer player) {
		String size = getOrDefaultSize(player);
		WolfSizeBroadcastPacket pkt = new WolfSizeBroadcastPacket(player.m_20148_(), size);
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pkt);
		CHANNEL.send(
				PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
						player.m_20185_(), player.m_20186_(), player.m_20189_(), 128,
						player.m_9236_().m_46472_())),
				pkt);
	}

	/**
	 * A hybrid must hold all three advancements; any missing one makes the key toggle do nothing.
	 */
	private static boolean isHybrid(ServerPlayer player) {
		return hasAdvancement(player, ADV_VAMPIRE_BASE)
				&& hasAdvancement(player, ADV_LYCANTHROPY)
				&& hasAdvancement(player, ADV_HYBRID);
	}

	/**
	 * Original hybrids get the stronger buff set.
	 */
	private static boolean isOriginalHybrid(ServerPlayer player) {
		return isHybrid(player) && hasAdvancement(player, ADV_ORIGINAL_VAMPIRE);
	}

	// ── Event: Player Login ───────────────────────────────────────────────────

	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		// Logins by non-vampires do nothing; original vampires without hybrid never get
		// lycanthropy here.
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!hasAdvancement(player, ADV_VAMPIRE_BASE))
			return;
		if (hasAdvancement(player, ADV_ORIGINAL_VAMPIRE) && !hasAdvancement(player, ADV_HYBRID))
			return;
		// A vampire without the curse gets one roll per login; with a bound of 20 that is 1 in 20
		// if the roll is uniform.
		if (!hasAdvancement(player, ADV_LYCANTHROPY)) {
			if (player.m_217043_().m_188503_(LYCANTHROPY_SPAWN_CHANCE) == 0) {
				grantAdvancement(player, ADV_LYCANTHROPY);
				player.m_213846_(Component.m_237113_(
						"§5A strange chill runs through your veins… the curse stirs within you."));
			}
		}
		// Every cursed login resets the first-kill flag, so the awakening message shows again on
		// the next kill this session, and fills and sends variant and size.
		if (hasAdvancement(player, ADV_LYCANTHROPY)) {
			CompoundTag data = player.getPersistentData();
			data.m_128379_(NBT_KILL_TRIGGERED, false);
			getOrAssignVariant(player);
			getOrDefaultSize(player);
			broadcastVariant(player);
			broadcastSize(player);
		}
		CompoundTag data = player.getPersistentData();
		// State is always synced, so a client keeping stale flags from an earlier session is
		// corrected on join.
		sendStateSync(player, data);
		if (data.m_128471_(NBT_WOLF_FORM)) {
			broadcastWolfSpawn(player, data);
		}
	}

	// ── Event: Player Clone (death persistence) ───────────────────────────────

	@SubscribeEvent
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Only respawn after death carries data; wolf form, voluntary flag and timers are not
		// copied, so the new body starts human.
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!(event.getOriginal() instanceof ServerPlayer original))
			return;
		if (!event.isWasDeath())
			return;
		CompoundTag src = original.getPersistentData();
		CompoundTag dst = player.getPersistentData();
		// The form ends with the death, so the phantom is dropped on every client as at a revert.
		if (src.m_128471_(NBT_WOLF_FORM))
			broadcastWolfRemove(original);
		// Each key is copied only if present, so an absent key stays absent instead of turning
		// into false, an empty string or zero.
		if (src.m_128441_(NBT_CURSE_ACTIVE))
			dst.m_128379_(NBT_CURSE_ACTIVE, src.m_128471_(NBT_CURSE_ACTIVE));
		if (src.m_128441_(NBT_KILL_TRIGGERED))
			dst.m_128379_(NBT_KILL_TRIGGERED, src.m_128471_(NBT_KILL_TRIGGERED));
		if (src.m_128441_(NBT_WOLF_VARIANT))
			dst.m_128359_(NBT_WOLF_VARIANT, src.m_128461_(NBT_WOLF_VARIANT));
		if (src.m_128441_(NBT_WOLF_SIZE))
			dst.m_128359_(NBT_WOLF_SIZE, src.m_128461_(NBT_WOLF_SIZE));
		if (src.m_128441_(NBT_EYE_COLOR))
			dst.m_128359_(NBT_EYE_COLOR, src.m_128461_(NBT_EYE_COLOR));
		if (src.m_128441_(NBT_HOWL_COOLDOWN))
			dst.m_128405_(NBT_HOWL_COOLDOWN, src.m_128451_(NBT_HOWL_COOLDOWN));
	}

	// ── Event: Curse activation on first kill ─────────────────────────────────

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		// Any kill credited to a cursed server player arms the curse, not just the first.
		if (event.getSource() == null)
			return;
		if (!(event.getSource().m_7639_() instanceof ServerPlayer player))
			return;
		if (player.m_9236_().m_5776_())
			return;
		CompoundTag data = player.getPersistentData();
		if (!hasAdvancement(player, ADV_LYCANTHROPY))
			return;
		data.m_128379_(NBT_CURSE_ACTIVE, true);
		// The message and sound happen once until the flag is cleared at the next cursed login.
		if (!data.m_128471_(NBT_KILL_TRIGGERED)) {
			data.m_128379_(NBT_KILL_TRIGGERED, true);
			player.m_213846_(Component.m_237113_(
					"§cBlood… the curse awakens! Beware the full moon."));
			player.m_9236_().m_5594_(null, player.m_20183_(),
					SoundEvents.f_12620_, SoundSource.PLAYERS, 1.5f, 0.7f);
		}
	}

	// ── Event: Per-tick werewolf logic ────────────────────────────────────────

	@SubscribeEvent
	public static void onServerTick(TickEvent.PlayerTickEvent event) {
		// Runs once per server player per tick at END: cooldown, forced revert for original
		// vampires, moon transforms, stillness, periodic resync, timeout and buffs, in that order.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayer player))
			return;
		if (player.m_9236_().m_5776_())
			return;

		ServerLevel level = (ServerLevel) player.m_9236_();
		CompoundTag data = player.getPersistentData();

		boolean curseActive = data.m_128471_(NBT_CURSE_ACTIVE);
		boolean inWolfForm = data.m_128471_(NBT_WOLF_FORM);
		boolean voluntaryWolf = data.m_128471_(NBT_VOLUNTARY_WOLF);
		boolean hasLycanthropy = hasAdvancement(player, ADV_LYCANTHROPY);
		boolean hybrid = isHybrid(player);
		boolean origHybrid = isOriginalHybrid(player);
		boolean pureOrigVamp = hasAdvancement(player, ADV_ORIGINAL_VAMPIRE) && !hybrid;

		// The howl cooldown drops every tick whatever the form, so it runs down while human too.
		int howlCd = data.m_128451_(NBT_HOWL_COOLDOWN);
		if (howlCd > 0) {
			data.m_128405_(NBT_HOWL_COOLDOWN, howlCd - 1);
		}

		// Pure original vampires lose an active curse at once; the flags are cleared after the
		// revert because revertToHuman turns the curse back on for lycanthropy holders.
		if (pureOrigVamp && curseActive) {
			if (inWolfForm)
				revertToHuman(player, data);
			data.m_128379_(NBT_CURSE_ACTIVE, false);
			data.m_128379_(NBT_WOLF_FORM, false);
			return;
		}

		// Moon transforms apply only to cursed non-hybrids; hybrids change only through the key.
		if (curseActive && hasLycanthropy && !hybrid) {
			long dayTime = level.m_46468_() % 24000L;
			int dayNum = (int) (level.m_46468_() / 24000L);
			// Full moon is every eighth day counted from time zero, so days 0, 8, 16 qualify;
			// night runs from 13000 to 23000 ticks into the day.
			boolean isFullMoon = (dayNum % 8) == 0;
			boolean isNight = dayTime >= NIGHT_START && dayTime <= NIGHT_END;

			if (isFullMoon && isNight && !inWolfForm) {

				transformToWolf(player, data, level, false);
			} else if (inWolfForm && !voluntaryWolf && (!isFullMoon || !isNight)) {
				revertToHuman(player, data);
			}
		}

		// Re-read after the moon step because transform or revert may have just changed the flag.
		if (!data.m_128471_(NBT_WOLF_FORM))
			return;

		double lastX = data.m_128459_(NBT_LAST_X);
		double lastZ = data.m_128459_(NBT_LAST_Z);
		double dx = player.m_20185_() - lastX;
		double dz = player.m_20189_() - lastZ;
		// Moving means more than 0.01 blocks horizontally from the last stored point, and that
		// point only updates on movement, so drift adds up: 0.005 per tick counts as still on
		// ticks one and two and as moving on tick three.
		boolean moving = (dx * dx + dz * dz) > 0.0001;

		// Size and a state sync are sent only when crossing the 100-tick line in either direction,
		// not every tick.
		boolean wasStill = data.m_128451_(NBT_STILL_TICKS) >= STILL_THRESHOLD_TICKS;
		if (moving) {
			data.m_128405_(NBT_STILL_TICKS, 0);
			data.m_128347_(NBT_LAST_X, player.m_20185_());
			data.m_128347_(NBT_LAST_Z, player.m_20189_());
			if (wasStill) {
				player.m_6210_();
				sendStateSync(player, data);
			}
		} else {
			int stillTicks = data.m_128451_(NBT_STILL_TICKS) + 1;
			data.m_128405_(NBT_STILL_TICKS, stillTicks);
			if (stillTicks >= STILL_THRESHOLD_TICKS && !wasStill) {
				player.m_6210_();
				sendStateSync(player, data);
			}
		}

		// Keyed to the world's game time, so all wolves resync on the same tick once a second.
		if ((player.m_9236_().m_46467_() % SYNC_INTERVAL_TICKS) == 0) {
			sendStateSync(player, data);
			broadcastWolfSpawn(player, data);
			broadcastVariant(player);
			broadcastSize(player);
		}

		// Involuntary forms lose one tick each tick and revert when 1 is left; the return skips
		// buffs for that tick.
		if (!voluntaryWolf) {
			int left = data.m_128451_(NBT_WOLF_TICKS) - 1;
			if (left <= 0) {
				revertToHuman(player, data);
				return;
			}
			data.m_128405_(NBT_WOLF_TICKS, left);
		}

		// Buffs last 120 and 300 ticks but are reapplied every tick, so they never lapse while in
		// wolf form.
		if (origHybrid) {
			applyOriginalHybridBuffs(player);
		} else {
			applyWolfBuffs(player);
		}
	}

	/**
	 * Eye height sent is 0.28 sitting, 0.7225 standing, or 1.62 when human; only the owner
	 * receives it.
	 */
	private static void sendStateSync(ServerPlayer player, CompoundTag data) {
		boolean sitting = data.m_128451_(NBT_STILL_TICKS) >= STILL_THRESHOLD_TICKS;
		boolean inWolf = data.m_128471_(NBT_WOLF_FORM);
		float eye = inWolf ? (sitting ? WOLF_EYE_SITTING : WOLF_EYE_STANDING) : 1.62f;
		CHANNEL.send(
				PacketDistributor.PLAYER.with(() -> player),
				new SyncWolfStatePacket(inWolf,
						data.m_128451_(NBT_STILL_TICKS), eye));
	}

	/**
	 * Speed is horizontal only; the owner also gets the packet, but its client ignores it for its
	 * own UUID.
	 */
	private static void broadcastWolfSpawn(ServerPlayer player, CompoundTag data) {
		boolean sitting = data.m_128451_(NBT_STILL_TICKS) >= STILL_THRESHOLD_TICKS;
		double spd = Math.sqrt(
				player.m_20184_().f_82479_ * player.m_20184_().f_82479_
						+ player.m_20184_().f_82481_ * player.m_20184_().f_82481_);
		SpawnClientWolfPacket pkt = new SpawnClientWolfPacket(
				player.m_20148_(),
				player.m_20185_(), player.m_20186_(), player.m_20189_(),
				player.f_20883_, player.m_6080_(), player.m_146909_(),
				sitting,
				player.m_21223_(), player.m_21233_(),
				(float) spd);

		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pkt);
		CHANNEL.send(
				PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
						player.m_20185_(), player.m_20186_(), player.m_20189_(), 128,
						player.m_9236_().m_46472_())),
				pkt);
	}

	/**
	 * Sent to the owner and to clients within 128 blocks; clients farther away keep the phantom
	 * until their caches are cleared on level load.
	 */
	private static void broadcastWolfRemove(ServerPlayer player) {
		RemoveClientWolfPacket pkt = new RemoveClientWolfPacket(player.m_20148_());
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), pkt);
		CHANNEL.send(
				PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
						player.m_20185_(), player.m_20186_(), player.m_20189_(), 128,
						player.m_9236_().m_46472_())),
				pkt);
	}

	// ── Lock inventory & crafting ─────────────────────────────────────────────

	@SubscribeEvent
	public static void onItemPickup(EntityItemPickupEvent event) {
		// Wolves cannot pick up items: the event is cancelled and denied.
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (player.getPersistentData().m_128471_(NBT_WOLF_FORM)) {
			event.setCanceled(true);
			event.setResult(Event.Result.DENY);
		}
	}

	@SubscribeEvent
	public static void onInventoryOpen(PlayerContainerEvent.Open event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// Opening any container while a wolf immediately calls m_6915_ on the player.
		if (player.getPersistentData().m_128471_(NBT_WOLF_FORM)) {
			player.m_6915_();
		}
	}

	@SubscribeEvent
	public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// A wolf crafting hands a copy of the result to m_36176_ and then empties the crafted
		// stack by setting its count to zero.
		if (player.getPersistentData().m_128471_(NBT_WOLF_FORM)) {
			if (!event.getCrafting().m_41619_()) {
				player.m_36176_(event.getCrafting().m_41777_(), false);
				event.getCrafting().m_41764_(0);
			}
		}
	}

	/**
	 * Wolf attacks replace the normal attack: the event is cancelled, and living targets other
	 * than the player take a fixed 8 damage.
	 */
	@SubscribeEvent
	public static void onPlayerAttack(AttackEntityEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (!player.getPersistentData().m_128471_(NBT_WOLF_FORM))
			return;
		event.setCanceled(true);
		if (event.getTarget() instanceof LivingEntity target && target != player) {
			target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), 8.0f);
			player.m_9236_().m_5594_(null, player.m_20183_(),
					SoundEvents.f_12621_,
					SoundSource.NEUTRAL, 1.0f, 0.8f);
		}
	}

	// ── Transformation helpers ────────────────────────────────────────────────

	private static void transformToWolf(ServerPlayer player, CompoundTag data,
			ServerLevel level, boolean voluntary) {
		// A second transform while already a wolf returns early, so timers and broadcasts are not
		// reset.
		if (data.m_128471_(NBT_WOLF_FORM))
			return;

		// Variant and size are made present before any packet so none carries an empty string.
		getOrAssignVariant(player);
		getOrDefaultSize(player);

		data.m_128379_(NBT_WOLF_FORM, true);
		// Voluntary forms store Integer.MAX_VALUE, but that counter is never read for them because
		// onServerTick only counts down involuntary forms.
		data.m_128405_(NBT_WOLF_TICKS, voluntary ? Integer.MAX_VALUE : WOLF_FORM_DURATION_TICKS);
		data.m_128379_(NBT_VOLUNTARY_WOLF, voluntary);
		// Stillness starts at zero and the anchor point at the current position, so the wolf
		// starts standing.
		data.m_128405_(NBT_STILL_TICKS, 0);
		data.m_128347_(NBT_LAST_X, player.m_20185_());
		data.m_128347_(NBT_LAST_Z, player.m_20189_());

		// Flags are set before m_6210_ and the syncs so the size handler and clients see the new
		// form.
		player.m_6210_();
		sendStateSync(player, data);
		broadcastVariant(player);
		broadcastSize(player);
		broadcastWolfSpawn(player, data);

		level.m_5594_(null, player.m_20183_(),
				SoundEvents.f_12620_, SoundSource.PLAYERS, 2.0f, 0.5f);
		player.m_213846_(Component.m_237113_(voluntary
				? "§dYou embrace the beast within…"
				: "§cThe full moon overwhelms you! The beast takes hold!"));

		if (isOriginalHybrid(player)) {
			applyOriginalHybridBuffs(player);
		} else {
			applyWolfBuffs(player);
		}
	}

	/**
	 * Clears buffs, form flags and counters, resizes, tells the owner it is human with eye height
	 * 1.62, and removes its phantom from clients in range.
	 */
	private static void revertToHuman(ServerPlayer player, CompoundTag data) {
		removeWolfBuffs(player);
		player.f_19789_ = 0.0f;

		data.m_128379_(NBT_WOLF_FORM, false);
		data.m_128379_(NBT_VOLUNTARY_WOLF, false);
		data.m_128405_(NBT_WOLF_TICKS, 0);
		data.m_128405_(NBT_STILL_TICKS, 0);

		// Lycanthropy holders always leave wolf form with the curse armed, so the next full moon
		// transforms them again.
		if (hasAdvancement(player, ADV_LYCANTHROPY)) {
			data.m_128379_(NBT_CURSE_ACTIVE, true);
		}

		player.m_6210_();
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
				new SyncWolfStatePacket(false, 0, 1.62f));
		broadcastWolfRemove(player);

		player.m_213846_(Component.m_237113_("§aThe beast retreats… you are yourself again."));
	}

	/**
	 * Five 120-tick effects at amplifiers 2, 2, 1, 1 and 2, plus a 300-tick effect at amplifier 0,
	 * all with particles hidden.
	 */
	private static void applyWolfBuffs(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 2, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 2, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 1, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 1, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 120, 2, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300, 0, false, false));
	}

	/**
	 * Same effects as the normal set with each amplifier raised by one, plus an extra 300-tick
	 * effect, f_19607_.
	 */
	private static void applyOriginalHybridBuffs(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 3, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 3, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 2, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 120, 2, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 120, 3, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300, 1, false, false));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 300, 0, false, false));
	}

	/**
	 * Removes all seven effect types either buff set can give, whatever their source.
	 */
	private static void removeWolfBuffs(ServerPlayer player) {
		player.m_21195_(MobEffects.f_19596_);
		player.m_21195_(MobEffects.f_19600_);
		player.m_21195_(MobEffects.f_19606_);
		player.m_21195_(MobEffects.f_19605_);
		player.m_21195_(MobEffects.f_19603_);
		player.m_21195_(MobEffects.f_19611_);
		player.m_21195_(MobEffects.f_19607_);
	}

	// ── Advancement helpers ───────────────────────────────────────────────────

	private static boolean hasAdvancement(ServerPlayer player, String advId) {
		if (player.f_8924_ == null)
			return false;
		Advancement adv = player.f_8924_.m_129889_()
				.m_136041_(new ResourceLocation(advId));
		if (adv == null)
			return false;
		AdvancementProgress prog = player.m_8960_().m_135996_(adv);
		return prog.m_8193_();
	}

	/**
	 * Awards every criterion name m_8219_ lists for the player's progress; nothing happens if the
	 * advancement is missing.
	 */
	private static void grantAdvancement(ServerPlayer player, String advId) {
		if (player.f_8924_ == null)
			return;
		Advancement adv = player.f_8924_.m_129889_()
				.m_136041_(new ResourceLocation(advId));
		if (adv == null)
			return;
		AdvancementProgress prog = player.m_8960_().m_135996_(adv);
		for (String criterion : prog.m_8219_()) {
			player.m_8960_().m_135988_(adv, criterion);
		}
	}

	// ── Event: Player Logout ──────────────────────────────────────────────────

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removes the phantom from clients in range if the player left as a wolf.
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		CompoundTag data = player.getPersistentData();
		if (data.m_128471_(NBT_WOLF_FORM)) {
			broadcastWolfRemove(player);
		}

		// Form flags are cleared on every logout, so players always log back in human while
		// keeping curse, variant, size and cooldown.
		data.m_128379_(NBT_WOLF_FORM, false);
		data.m_128379_(NBT_VOLUNTARY_WOLF, false);
	}
}
