/*
 * Draws a magic bar in the bottom-right corner of the HUD for the local player, reading current
 * and maximum magic, witch level and magic type from the player's capability on every render call.
 * The overlay is registered above all others during the mod-bus overlay registration event. Panel
 * width comes from measured text widths, so it grows with the number of digits. Fill colour
 * depends on the fill ratio and the magic type, and an empty bar switches to a grey look with a
 * placeholder instead of numbers.
 */
package net.mcreator.vampire.client;

import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Magic bar HUD — anchored to the bottom-right corner of the screen.
 *
 *  Layout (left to right within the pill):
 *    [✦Level] [▓▓▓▓▓▓░░░] [142/200]
 */
@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MagicHudOverlay {

    // ── Bar dimensions ────────────────────────────────────────────────────
    private static final int BAR_W      = 52;
    private static final int BAR_H      = 4;

    // ── Anchor: bottom-right ──────────────────────────────────────────────
    private static final int RIGHT      = 3;    // px from right screen edge
    private static final int BOTTOM     = 24;   // px from bottom (hotbar is ~22px tall + 2px gap)

    // ── Colours ───────────────────────────────────────────────────────────
    private static final int C_BG        = 0x99_060010;
    private static final int C_BORDER    = 0x66_440077;
    private static final int C_LEVEL     = 0xFF_ccbb44;
    private static final int C_TRAD      = 0xFF_ccccdd;   private static final int C_TRAD_LOW  = 0xFF_666677;
    private static final int C_ANCS      = 0xFF_aa44ee;   private static final int C_ANCS_LOW  = 0xFF_551177;
    private static final int C_DARK      = 0xFF_bb1111;   private static final int C_DARK_LOW  = 0xFF_550000;
    private static final int C_HIGH      = 0xFF_ffd700;
    private static final int C_SIL       = 0xFF_2a2a2a;
    private static final int C_TEXT      = 0xFF_ccaaff;
    private static final int C_TEXT_DIM  = 0xFF_664499;

    /**
     * Method reference so `render` can be handed to the registration event as an overlay.
     */
    public static final IGuiOverlay MAGIC_BAR = MagicHudOverlay::render;

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // Registered above all other overlays, so the panel is drawn over anything else in the
        // same corner.
        event.registerAboveAll("magic_bar", MAGIC_BAR);
    }

    private static void render(ForgeGui gui, GuiGraphics g, float partialTick, int sw, int sh) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn without a local player, or when the checked options flag is true.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        VampireModVariables.PlayerVariables vars =
                mc.f_91074_.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                         .orElse(null);
        // If the capability is absent, `orElse(null)` yields null and the bar is hidden rather
        // than drawn with defaults.
        if (vars == null) return;

        double max = vars.magic_bar_max;
        // Also guards the division at the ratio step; a maximum of zero or below hides the bar
        // entirely.
        if (max <= 0) return;

        // Negative magic is clamped to 0, and the level shown is at least 1, so a witch_level of 0
        // still displays as ✦1.
        double cur  = Math.max(0, vars.magic_bar);
        int    level = Math.max(1, (int) vars.witch_level);
        int    type  = (int) vars.magic_type;
        boolean sil  = cur <= 0 && max > 0;
        // Ratio can exceed 1 when current magic is above the maximum; the fill width is clamped
        // separately below.
        double  ratio = cur / max;

        String lvlLabel = "✦" + level;
        String curStr   = String.valueOf((int) cur);
        String maxStr   = "/" + (int) max;
        int fontH       = 9; // font line height

        int lvlW  = mc.f_91062_.m_92895_(lvlLabel);
        // Measured as one string, so "142/200" gives the full width of the number block even
        // though it is drawn in two colours.
        int numW  = mc.f_91062_.m_92895_(curStr + maxStr);
        int pad   = 2;
        int panelW = lvlW + pad + BAR_W + pad + numW;
        // max(4 + 2, 9) = 9, so the font height sets the panel height and the bar sits inside it.
        int panelH = Math.max(BAR_H + 2, fontH);   // tall enough for text

        // Anchored to bottom-right
        int ox = sw - panelW - RIGHT;
        // Example: a screen height of 240 gives oy = 240 - 24 - 9 = 207.
        int oy = sh - BOTTOM - panelH;

        int midY = oy + (panelH - fontH) / 2;     // text vertically centred
        // With panelH 9 and BAR_H 4, barY = oy + 2 while text starts at oy.
        int barY = oy + (panelH - BAR_H) / 2;     // bar vertically centred

        // Background pill
        g.m_280509_(ox - 2, oy - 1, ox + panelW + 2, oy + panelH + 1, C_BG);
        // Top and bottom one-pixel border rows sit just outside the panel, over the edges of the
        // background.
        g.m_280509_(ox - 2, oy - 1, ox + panelW + 2, oy,             C_BORDER);
        g.m_280509_(ox - 2, oy + panelH, ox + panelW + 2, oy + panelH + 1, C_BORDER);

        // Level
        g.m_280056_(mc.f_91062_, lvlLabel, ox, midY, C_LEVEL, false);

        // Bar track
        int bx = ox + lvlW + pad;
        // Dark track drawn first so the unfilled part of the bar shows it.
        g.m_280509_(bx, barY, bx + BAR_W, barY + BAR_H, 0xFF_0a001a);

        if (sil) {
            g.m_280509_(bx, barY, bx + BAR_W, barY + BAR_H, C_SIL);
        } else {
            // Example: ratio 0.5 gives 26 of 52 pixels, ratio 1.2 gives 52; below 1/52 the fill is
            // 0 and only the track shows.
            int fill = (int)(BAR_W * Math.min(1.0, ratio));
            if (fill > 0) {
                int col;
                // Above 85% every type turns gold; below 30% the dim colour of the type is used;
                // types other than 1 and 2 use the traditional colours.
                if (ratio > 0.85) col = C_HIGH;
                else if (ratio < 0.30) col = switch (type) {
                    case 1 -> C_ANCS_LOW; case 2 -> C_DARK_LOW; default -> C_TRAD_LOW;
                };
                else col = switch (type) {
                    case 1 -> C_ANCS; case 2 -> C_DARK; default -> C_TRAD;
                };
                g.m_280509_(bx, barY, bx + fill, barY + BAR_H, col);
                // A one-pixel translucent highlight is drawn over the last filled column, but only
                // when the bar is not full.
                if (fill < BAR_W) g.m_280509_(bx + fill - 1, barY, bx + fill, barY + BAR_H, 0x88_ffffff);
            }
        }

        // Bar border
        g.m_280509_(bx, barY,             bx + BAR_W, barY + 1,       C_BORDER);
        g.m_280509_(bx, barY + BAR_H - 1, bx + BAR_W, barY + BAR_H,   C_BORDER);
        g.m_280509_(bx, barY,             bx + 1,     barY + BAR_H,    C_BORDER);
        g.m_280509_(bx + BAR_W - 1, barY, bx + BAR_W, barY + BAR_H,   C_BORDER);

        // Numbers
        int tx = bx + BAR_W + pad;
        if (sil) {
            // The placeholder replaces the numbers, but the panel width was still measured from
            // the number text.
            g.m_280056_(mc.f_91062_, "××", tx, midY, 0xFF_444444, false);
        } else {
            g.m_280056_(mc.f_91062_, curStr, tx, midY, C_TEXT, false);
            // The maximum part starts at the width of the current value, so the two colours join
            // seamlessly.
            g.m_280056_(mc.f_91062_, maxStr, tx + mc.f_91062_.m_92895_(curStr), midY, C_TEXT_DIM, false);
        }
    }
}
