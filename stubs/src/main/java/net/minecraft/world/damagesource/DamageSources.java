// Stand-in for Minecraft: makes a level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** magic */
    public DamageSource m_269425_() { return new DamageSource("magic", null); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player); }
}
