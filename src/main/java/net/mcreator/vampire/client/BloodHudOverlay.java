/*
 * Draws a one-line blood panel in the bottom-right corner from the values in
 * BloodHudPacket.client. The panel width is measured from the level and number strings on every
 * frame. As the numbers get wider the panel grows leftward, while its right edge stays RIGHT
 * pixels from the screen edge. It is registered on the mod bus above every other overlay.
 */
package net.mcreator.vampire.client;

import net.mcreator.vampire.network.BloodHudPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood bar HUD, drawn while the last BloodHudPacket says the player is a vampire. Bottom-right,
 * right above the magic bar's pill: [✧Level] [▓▓▓▓░░░] [50/100]
 */
@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BloodHudOverlay {

    /**
     * The bar is 52 by 4 pixels. BAR_W also scales the fill, so at half blood 26 pixels are
     * coloured.
     */
    private static final int BAR_W  = 52;
    private static final int BAR_H  = 4;
    private static final int RIGHT  = 3;
    // The magic bar's pill reaches 34 px up from the bottom edge; this one ends 2 px above it.
    private static final int BOTTOM = 37;

    /**
     * Colours are packed ARGB ints in the form the draw calls take.
     */
    private static final int C_BG     = 0x99_100000;
    private static final int C_BORDER = 0x66_770000;
    private static final int C_LEVEL  = 0xFF_ccbb44;
    private static final int C_BLOOD  = 0xFF_bb1111;
    private static final int C_LOW    = 0xFF_550000;
    private static final int C_SIL    = 0xFF_2a2a2a;
    private static final int C_TEXT   = 0xFF_ff8888;
    private static final int C_DIM    = 0xFF_884444;

    public static final IGuiOverlay BLOOD_BAR = BloodHudOverlay::render;

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("blood_bar", BLOOD_BAR);
    }

    private static void render(ForgeGui gui, GuiGraphics g, float partialTick, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        BloodHudPacket hud = BloodHudPacket.client;
        // Draws nothing when f_91074_ is null, when the f_92062_ flag is set, or when the last
        // packet says the player is not a vampire. The default client packet has isVampire false,
        // so nothing shows before the first packet arrives.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || !hud.isVampire) return;

        String lvlLabel = "✧" + (int) hud.vampireLevel;
        String curStr   = String.valueOf((int) hud.blood);
        String maxStr   = "/" + (int) hud.maxBlood;
        int lvlW = mc.f_91062_.m_92895_(lvlLabel);
        int numW = mc.f_91062_.m_92895_(curStr + maxStr);
        // Layout from left to right is label, 2 px gap, bar, 2 px gap, numbers. Example: lvlW 12
        // and numW 30 give panelW 98. On a 427 by 240 screen, ox is 427 - 98 - 3 = 326 and oy is
        // 240 - 37 - 9 = 194, so the bar starts at 340 and the numbers at 394.
        int panelW = lvlW + 2 + BAR_W + 2 + numW;
        int ox = sw - panelW - RIGHT, oy = sh - BOTTOM - 9;
        int bx = ox + lvlW + 2, barY = oy + 2, tx = bx + BAR_W + 2;

        // The background reaches 2 px past the panel on each side and one row above and below the
        // text. The next two calls paint its top and bottom rows in the border colour.
        g.m_280509_(ox - 2, oy - 1, ox + panelW + 2, oy + 10, C_BG);
        g.m_280509_(ox - 2, oy - 1, ox + panelW + 2, oy, C_BORDER);
        g.m_280509_(ox - 2, oy + 9, ox + panelW + 2, oy + 10, C_BORDER);
        g.m_280056_(mc.f_91062_, lvlLabel, ox, oy, C_LEVEL, false);

        // Bloodless: a grey track and grey numbers. Otherwise red, dark below 20% as BloodSystem's low band.
        double ratio = hud.maxBlood > 0 ? Math.min(1.0, hud.blood / hud.maxBlood) : 0;
        // ratio is capped at 1 when blood exceeds max and is 0 when max is 0 or less, so the fill
        // never runs past the track. Example: 15 of 100 gives ratio 0.15 and a 7 px fill in C_LOW;
        // 50 of 100 gives 26 px in C_BLOOD.
        g.m_280509_(bx, barY, bx + BAR_W, barY + BAR_H, hud.bloodless ? C_SIL : 0xFF_0a0000);
        int fill = hud.bloodless ? 0 : (int) (BAR_W * ratio);
        if (fill > 0) g.m_280509_(bx, barY, bx + fill, barY + BAR_H, ratio < 0.20 ? C_LOW : C_BLOOD);
        // The border lines are drawn after the fill, so the fill shows only in the middle two rows
        // of the 4 px bar.
        g.m_280509_(bx, barY, bx + BAR_W, barY + 1, C_BORDER);
        g.m_280509_(bx, barY + BAR_H - 1, bx + BAR_W, barY + BAR_H, C_BORDER);

        g.m_280056_(mc.f_91062_, curStr, tx, oy, hud.bloodless ? 0xFF_444444 : C_TEXT, false);
        // The max part starts where the measured width of the current value ends, so the two
        // strings read as one number in two colours.
        g.m_280056_(mc.f_91062_, maxStr, tx + mc.f_91062_.m_92895_(curStr), oy, hud.bloodless ? 0xFF_444444 : C_DIM, false);
    }
}
