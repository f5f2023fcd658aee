// Stand-in for Minecraft: a particle kind with no options.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
