// Stand-in for Minecraft: an entity's width and height.
package net.minecraft.world.entity;

/**
 * No fixed flag here, unlike Minecraft's class.
 */
public class EntityDimensions {
    public final float width, height;

    private EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    @Override
    public String toString() { return width + "x" + height; }
}
