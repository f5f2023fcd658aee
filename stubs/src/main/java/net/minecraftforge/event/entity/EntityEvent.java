// Stand-in for Forge: events about an entity.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    /** Posted when an entity's size is worked out; listeners may change the new size and eye height. */
    public static class Size extends EntityEvent {
        private EntityDimensions newSize;
        private float newEyeHeight;

        public Size(Entity entity, EntityDimensions oldSize, float oldEyeHeight) {
            super(entity);
            this.newSize = oldSize;
            this.newEyeHeight = oldEyeHeight;
        }

        public EntityDimensions getNewSize() { return newSize; }
        public float getNewEyeHeight() { return newEyeHeight; }

        /** With updateEyeHeight the eye sits at 85% of the new height, the default for an entity. */
        public void setNewSize(EntityDimensions size, boolean updateEyeHeight) {
            this.newSize = size;
            if (updateEyeHeight) this.newEyeHeight = size.height * 0.85F;
        }

        public void setNewEyeHeight(float eyeHeight) { this.newEyeHeight = eyeHeight; }
    }
}
