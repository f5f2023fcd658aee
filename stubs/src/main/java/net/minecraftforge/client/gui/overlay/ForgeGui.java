// Stand-in for Forge: the in-game GUI handed to overlays.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
