// Stand-in for Minecraft: a sound to play; sounds make no noise here.
package net.minecraft.sounds;

public class SoundEvent {
}
