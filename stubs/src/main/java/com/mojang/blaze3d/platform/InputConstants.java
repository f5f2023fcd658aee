// Stand-in for Blaze3D: input kinds of key mappings.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
