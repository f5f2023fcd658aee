// Stand-in for Minecraft: a key binding with its held state and pending clicks.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    /** Registered mappings by name (RegisterKeyMappingsEvent fills it). */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    public final String name;
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public KeyMapping(String name, int key, String category) { this(name, InputConstants.Type.KEYSYM, key, category); }

    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The key goes down (one click) or up. */
    public void setDown(boolean down) {
        if (down) clicks++;
        this.down = down;
    }
}
