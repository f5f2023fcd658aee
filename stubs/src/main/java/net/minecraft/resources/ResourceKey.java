// Stand-in for Minecraft: the key of an entry in a registry, e.g. a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
}
