// Stand-in for Minecraft: a thing in a level, with position, motion, rotation, size, name, data and capabilities.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public class Entity implements ICapabilityProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 motion = new Vec3(0, 0, 0);
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Component customName;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilityProviders = new LinkedHashMap<>();
    public boolean f_19864_, f_19794_;
    /**
     * onGround starts true here, where a Minecraft entity starts with it false.
     */
    public boolean onGround = true, noGravity, invisible, removed;
    public float f_19789_;
    public int f_19797_;

    /**
     * Forge gathers capabilities inside the Entity constructor; this stub attaches none until
     * gatherCapabilities is called, so getCapability gives empty before that.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.dimensions;
        this.eyeHeight = standingEyeHeight(dimensions);
    }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    /** One game tick. */
    public void tick() { f_19797_++; }

    public void discard() { removed = true; level.removeEntity(this); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }
    public float getEyeHeight() { return eyeHeight; }
    public EntityDimensions getDimensions() { return dimensions; }

    /** The look direction: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB m_20191_() {
        double h = dimensions.width / 2;
        return new AABB(x - h, y, z - h, x + h, y + dimensions.height, z + h);
    }

    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { motion = new Vec3(motion.f_82479_ + x, motion.f_82480_ + y, motion.f_82481_ + z); }
    public boolean m_20096_() { return onGround; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    /**
     * Without a custom name this gives the bare type name as literal text, where Minecraft gives
     * the type's translated description.
     */
    public Component getName() { return customName != null ? customName : Component.literal(type.name); }

    protected float standingEyeHeight(EntityDimensions dims) { return dims.height * 0.85f; }

    /** refreshDimensions: the type's size, then whatever EntityEvent.Size listeners make of it. */
    public void m_6210_() {
        EntityEvent.Size event = new EntityEvent.Size(this, dimensions, eyeHeight);
        event.setNewSize(type.dimensions, false);
        event.setNewEyeHeight(standingEyeHeight(type.dimensions));
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Posts AttachCapabilitiesEvent and keeps what the listeners attached. */
    public void gatherCapabilities() {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilityProviders.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : capabilityProviders.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.orElse(null) != null) return found;
        }
        return LazyOptional.empty();
    }

    @SuppressWarnings({"rawtypes"})
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilityProviders.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable s) tag.put(key.toString(), s.serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void deserializeCaps(CompoundTag tag) {
        capabilityProviders.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable s && tag.contains(key.toString())) s.deserializeNBT(tag.getCompound(key.toString()));
        });
    }
}
