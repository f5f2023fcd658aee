// Stand-in for Minecraft: a kind of entity, with its size and a factory.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_NAME = new HashMap<>();

    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6f, 1.8f);
    public static final EntityType<Wolf> f_20499_ = new EntityType<>("wolf", Wolf::new, 0.6f, 0.85f);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6f, 1.95f);
    public static final EntityType<Husk> HUSK = new EntityType<>("husk", Husk::new, 0.6f, 1.95f);
    public static final EntityType<Drowned> DROWNED = new EntityType<>("drowned", Drowned::new, 0.6f, 1.95f);
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", Skeleton::new, 0.6f, 1.99f);
    public static final EntityType<Stray> STRAY = new EntityType<>("stray", Stray::new, 0.6f, 1.99f);
    public static final EntityType<Phantom> PHANTOM = new EntityType<>("phantom", Phantom::new, 0.9f, 0.5f);

    public final String name;
    public final EntityDimensions dimensions;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.dimensions = EntityDimensions.m_20395_(width, height);
        BY_NAME.put(name, this);
    }

    /** The type of that name (zombie, wolf, ...), or null. */
    public static EntityType<?> byName(String name) { return BY_NAME.get(name); }

    /**
     * PLAYER has a null factory, so this throws NullPointerException for it, where Minecraft's
     * create gives null.
     */
    public T create(Level level) { return factory.apply(this, level); }
}
