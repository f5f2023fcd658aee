// Stand-in for Minecraft: a living entity that may have AI.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public boolean noAi;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /** setNoAi */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
}
