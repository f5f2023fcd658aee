// Stand-in for Minecraft: client options.
package net.minecraft.client;

public class Options {
    public boolean f_92062_; // hideGui
}
