// Stand-in for Minecraft: GUI drawing into an 854 x 480 image, with pose transform and scissor.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

public class GuiGraphics {
    private static final int[] FORMAT = { 0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF };
    private final BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_ARGB);
    private final Graphics2D g2 = image.createGraphics();
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissor = new ArrayDeque<>();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    public GuiGraphics() {
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public BufferedImage image() { return image; }

    public PoseStack m_280168_() { return pose; }

    public MultiBufferSource.BufferSource m_280091_() { return buffers; }

    private Graphics2D paint(int argb) {
        g2.setTransform(new AffineTransform());
        g2.setClip(scissor.peek());
        Matrix4f m = pose.m_85850_().m_252922_();
        // Only the 2D part of the pose is used; Minecraft also keeps z, which can put later draws
        // beneath earlier ones.
        g2.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g2.setColor(new Color(argb, true));
        return g2;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        paint(color).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) text(font, text, x + 1, y + 1, color, true);
        text(font, text, x, y, color, false);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    private void text(Font font, String s, int x, int y, int color, boolean shadow) {
        int col = color;
        boolean bold = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '§') {
                if (++i >= s.length()) break;
                char code = Character.toLowerCase(s.charAt(i));
                int k = "0123456789abcdef".indexOf(code);
                if (k >= 0 || code == 'r') { col = k >= 0 ? color & 0xFF000000 | FORMAT[k] : color; bold = false; }
                else if (code == 'l') bold = true;
                continue;
            }
            if (Character.isLowSurrogate(c)) continue;
            Graphics2D g = paint(shadow ? col & 0xFF000000 | (col & 0xFCFCFC) >> 2 : col);
            g.setFont(bold ? font.bold : font.plain);
            g.drawString(new String(Character.toChars(s.codePointAt(i))), x, y + 7);
            // Every glyph advances 6 px, bold too; in Minecraft widths vary by glyph and bold adds
            // one.
            x += 6;
        }
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissor.push(scissor.isEmpty() ? r : r.intersection(scissor.peek()));
    }

    public void m_280618_() { scissor.pop(); }
}
