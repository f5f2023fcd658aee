// Stand-in for Minecraft: the client with its player, level, screen, options and font; draws a frame into an image.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /**
     * A fixed size; in Minecraft the window size comes from the window and can change.
     */
    public static final int WIDTH = 854, HEIGHT = 480;
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final ForgeGui gui = new ForgeGui();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    /**
     * Unlike Minecraft, the old screen is never told it was removed, and a null screen with no
     * level opens no title screen; the change is printed instead.
     */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (screen != null) {
            screen.init(WIDTH, HEIGHT);
            net.minecraft.server.MinecraftServer.out.accept("[screen] opened " + screen.getClass().getSimpleName());
        } else if (old != null) net.minecraft.server.MinecraftServer.out.accept("[screen] closed");
    }

    // Renderer parts handed to EntityRendererProvider.Context: this stand-in renders with none of them.
    public Object m_91290_() { return null; }
    public Object m_91291_() { return null; }
    public Object m_91289_() { return null; }
    public Object m_91098_() { return null; }
    public Object m_167973_() { return null; }

    /** One frame: the open screen, or else the level's players, the hand and the HUD overlays. */
    public BufferedImage frame(int mouseX, int mouseY, float partialTick) {
        GuiGraphics g = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        else if (f_91073_ != null) {
            for (Player p : f_91073_.m_6907_())
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, new PoseStack(), g.m_280091_(), 15728880, partialTick));
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
            for (IGuiOverlay o : RegisterGuiOverlaysEvent.OVERLAYS.values()) o.render(gui, g, partialTick, WIDTH, HEIGHT);
        }
        return g.image();
    }
}
