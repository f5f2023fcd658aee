// Stand-in for Minecraft: the font, 6 px a character and 9 px a line; § format codes take no room.
package net.minecraft.client.gui;

public class Font {
    final java.awt.Font plain = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    final java.awt.Font bold = plain.deriveFont(java.awt.Font.BOLD);

    public int m_92895_(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '§') i++;
            else if (!Character.isLowSurrogate(c)) n++;
        }
        return n * 6;
    }
}
