// Stand-in for Minecraft: an entity's value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) { baseValue = attribute.defaultValue; }

    /** setBaseValue */
    public void m_22100_(double value) { baseValue = value; }

    public double getValue() { return baseValue; }
}
