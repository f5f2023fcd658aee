// Stand-in for Minecraft: a clickable button with a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    private Button(Builder b) {
        message = b.message;
        onPress = b.onPress;
        x = b.x; y = b.y; width = b.width; height = b.height;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    private boolean over(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        // Plain filled boxes take the place of Minecraft's button texture.
        g.m_280509_(x, y, x + width, y + height, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, over(mx, my) ? 0xFF8080A0 : 0xFF6F6F6F);
        g.m_280137_(Minecraft.m_91087_().f_91062_, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public boolean m_6375_(double mx, double my, int button) {
        // No active or visible check and no click sound, unlike Minecraft's widgets.
        if (button != 0 || !over(mx, my)) return false;
        onPress.onPress(this);
        return true;
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public Button m_253136_() { return new Button(this); }
    }
}
