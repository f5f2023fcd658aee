// Stand-in for Minecraft: a named attribute with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    final double defaultValue;

    public Attribute(double defaultValue) { this.defaultValue = defaultValue; }
}
