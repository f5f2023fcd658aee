// Stand-in for Minecraft: a particle to show; particles draw nothing here.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
