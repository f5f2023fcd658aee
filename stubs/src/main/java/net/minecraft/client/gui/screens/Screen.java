// Stand-in for Minecraft: a GUI screen with its size, font and buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<Button> widgets = new ArrayList<>();

    /**
     * The title is dropped; Minecraft's Screen keeps it.
     */
    protected Screen(Component title) {}

    /** Called by Minecraft when the screen opens. */
    public void init(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = Minecraft.m_91087_().f_91062_;
        widgets.clear();
        m_7856_();
    }

    /** resize: the window changed size, so init runs again. */
    public void m_6574_(Minecraft minecraft, int width, int height) { init(width, height); }

    protected void m_7856_() {}

    protected Button m_142416_(Button button) {
        widgets.add(button);
        return button;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button b : widgets) b.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * One flat fill in every case; Minecraft fills a gradient in a level and a dirt texture with
     * none.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button b : widgets) if (b.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }

    public boolean m_7043_() { return true; }

    public boolean m_6913_() { return true; }
}
