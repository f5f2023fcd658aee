// Stand-in for Minecraft: the game renderer; this stand-in has no item-in-hand renderer.
package net.minecraft.client.renderer;

public class GameRenderer {
    public final Object f_109055_ = null;
}
