// Stand-in for Minecraft: a source of random numbers.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    int m_188503_(int bound);

    default int nextInt(int bound) { return m_188503_(bound); }

    static RandomSource create() { return new Random()::nextInt; }
}
