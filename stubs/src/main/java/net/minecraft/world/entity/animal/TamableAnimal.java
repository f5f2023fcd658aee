// Stand-in for Minecraft: an animal that can be told to sit.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    public boolean orderedToSit, inSittingPose;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    /** setOrderedToSit */
    public void m_21837_(boolean sit) { orderedToSit = sit; }

    /** setInSittingPose */
    public void m_21839_(boolean sitting) { inSittingPose = sitting; }
}
