// Stand-in for Minecraft: the particle kinds the mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(), f_123771_ = new SimpleParticleType(),
        f_123784_ = new SimpleParticleType(), f_123789_ = new SimpleParticleType(), f_123799_ = new SimpleParticleType(),
        f_123813_ = new SimpleParticleType();
}
