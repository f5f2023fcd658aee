// Stand-in for Minecraft: a level with its time, entities and blocks (air unless set).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("dimension"), new ResourceLocation("overworld"));

    public final boolean f_46443_;
    private long gameTime, dayTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    /** Stacks players have dropped. */
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public boolean isClientSide() { return f_46443_; }
    /**
     * Any level reports the overworld here, while in Minecraft each level reports its own
     * dimension.
     */
    public ResourceKey<Level> m_46472_() { return OVERWORLD; }
    public DamageSources m_269111_() { return damageSources; }

    public long m_46467_() { return gameTime; }
    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public long m_46468_() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /** One game tick: the clocks advance, then every entity ticks. */
    public void tick() {
        gameTime++;
        // Day time advances on every tick here, while Minecraft advances it only while the
        // daylight-cycle game rule is on.
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) if (entities.contains(e)) e.tick();
    }

    public boolean addFreshEntity(Entity entity) { return !entities.contains(entity) && entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Player> players() { return m_6907_(); }

    public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** getEntity by id */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntities: those whose box meets the box, but the one excluded. */
    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6443_(Entity.class, box, e -> e != except);
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public void setBlock(BlockPos pos, BlockState state) {
        if (state.m_60713_(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    /** destroyBlock: the block becomes air; true if there was one. */
    public boolean m_46961_(BlockPos pos, boolean drop) { return blocks.remove(pos) != null; }

    /** playSound: there is nothing to hear. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
