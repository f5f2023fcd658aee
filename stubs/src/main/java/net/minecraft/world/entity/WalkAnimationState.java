// Stand-in for Minecraft: the speed and position of an entity's walk animation.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    /** update: eases the speed toward the target and advances the position. */
    public void m_267566_(float target, float damping) {
        speed += (Math.min(target, 1.0f) - speed) * damping;
        position += speed;
    }
}
