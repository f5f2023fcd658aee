/*
 * A modal screen steps through three states: INTRO shows the trait descriptions and a roll button,
 * ROLLING animates a slowing cycle of trait names, and REVEAL tells the player to read chat and
 * offers a close button. The names cycled during the roll are cosmetic; when the roll ends, a
 * single TraitRollResultPacket is sent to the server and nothing here decides a trait. All
 * animation counters advance once per render call, not per game tick, so timings are counted in
 * frames. The draw methods store the current button rectangle in fields, and the click handler
 * hit-tests against whatever the last frame drew.
 */
package net.mcreator.vampire.client;

import net.mcreator.vampire.network.TraitRollResultPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TraitRollScreen extends Screen {

    // ── Layout ────────────────────────────────────────────────────────────
    private static final int W = 400;
    private static final int H = 260;

    // ── Colours ───────────────────────────────────────────────────────────
    private static final int C_PARCHMENT      = 0xFF_f2e8c8;
    private static final int C_PARCHMENT_DARK = 0xFF_d4c48a;
    private static final int C_PARCHMENT_EDGE = 0xFF_8b6914;
    private static final int C_INK            = 0xFF_1a0a00;
    private static final int C_INK_FADED      = 0xFF_4a3010;
    private static final int C_INK_LIGHT      = 0xFF_6b4820;
    private static final int C_BLOOD_INK      = 0xFF_8b0000;
    private static final int C_GOLD_INK       = 0xFF_8b6914;
    private static final int C_DIVIDER        = 0xAA_8b6914;
    private static final int C_SHADOW         = 0x44_000000;

    private static final int C_REJECT  = 0xFF_6b0000;
    private static final int C_LYCAN   = 0xFF_4a3800;
    private static final int C_DOPPLE  = 0xFF_003b5c;
    private static final int C_TWIN    = 0xFF_4b0060;

    // ── State ─────────────────────────────────────────────────────────────
    private enum State { INTRO, ROLLING, REVEAL }
    /**
     * Advances only forward: a click moves INTRO to ROLLING, and the end of the roll moves ROLLING
     * to REVEAL.
     */
    private State state = State.INTRO;
    private int tickCount = 0;

    // Roll animation
    private int rollTick   = 0;
    private int revealTick = 0;
    /**
     * Counted in render calls, so the real-time length of the roll depends on frame rate.
     */
    private static final int ROLL_DURATION = 300;
    private static final int DELAY_START   = 10;  // starts fast
    private static final int DELAY_END     = 60;  // ends very slow
    /**
     * Frames between name changes; recomputed every rolling frame from the progress.
     */
    private int cycleDelay = DELAY_START;
    private int cycleTimer = 0;
    private int cycleIdx   = 0;

    // 12 names cycled through during the roll animation
    private static final String[] ROLL_NAMES = {
            "Nature's Reject", "Lycanthropy", "Doppleganger", "Twin",
            "Nature's Reject", "Twin", "Lycanthropy", "Doppleganger",
            "Twin", "Doppleganger", "Nature's Reject", "Lycanthropy"
    };
    /**
     * Parallel to ROLL_NAMES: the same index gives a name and its colour.
     */
    private static final int[] ROLL_COLS = {
            C_REJECT,  C_LYCAN,  C_DOPPLE, C_TWIN,
            C_REJECT,  C_TWIN,   C_LYCAN,  C_DOPPLE,
            C_TWIN,    C_DOPPLE, C_REJECT,  C_LYCAN
    };

    // Buttons
    private int btnX, btnY, btnW, btnH;

    public TraitRollScreen() {
        super(Component.m_237113_("Birth Trait"));
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        tickCount++;
        int ox = (f_96543_ - W) / 2;
        int oy = (f_96544_ - H) / 2;

        // Parchment is drawn first so each state's content is layered on top of it.
        drawParchment(g, ox, oy);

        switch (state) {
            case INTRO   -> drawIntro(g, ox, oy, mx, my);
            case ROLLING -> drawRolling(g, ox, oy);
            case REVEAL  -> drawReveal(g, ox, oy, mx, my);
        }
    }

    // ── Parchment ─────────────────────────────────────────────────────────
    private void drawParchment(GuiGraphics g, int ox, int oy) {
        // Drop shadow
        g.m_280509_(ox + 6, oy + 6, ox + W + 6, oy + H + 6, C_SHADOW);

        // Body
        g.m_280509_(ox, oy, ox + W, oy + H, C_PARCHMENT);

        // Edge shading
        g.m_280509_(ox, oy, ox + W, oy + 8, C_PARCHMENT_DARK);
        g.m_280509_(ox, oy + H - 8, ox + W, oy + H, C_PARCHMENT_DARK);
        g.m_280509_(ox, oy, ox + 8, oy + H, C_PARCHMENT_DARK);
        g.m_280509_(ox + W - 8, oy, ox + W, oy + H, C_PARCHMENT_DARK);

        // Double border
        g.m_280509_(ox, oy, ox + W, oy + 1, C_PARCHMENT_EDGE);
        g.m_280509_(ox, oy + H - 1, ox + W, oy + H, C_PARCHMENT_EDGE);
        g.m_280509_(ox, oy, ox + 1, oy + H, C_PARCHMENT_EDGE);
        g.m_280509_(ox + W - 1, oy, ox + W, oy + H, C_PARCHMENT_EDGE);
        g.m_280509_(ox + 6, oy + 6, ox + W - 6, oy + 7, 0x33_000000);
        g.m_280509_(ox + 6, oy + H - 7, ox + W - 6, oy + H - 6, 0x33_000000);
        g.m_280509_(ox + 6, oy + 6, ox + 7, oy + H - 6, 0x33_000000);
        g.m_280509_(ox + W - 7, oy + 6, ox + W - 6, oy + H - 6, 0x33_000000);

        // Corner marks
        int cs = 5;
        // 5x5 squares inset 3 px in each corner.
        g.m_280509_(ox + 3, oy + 3, ox + 3 + cs, oy + 3 + cs, C_PARCHMENT_EDGE);
        g.m_280509_(ox + W - 3 - cs, oy + 3, ox + W - 3, oy + 3 + cs, C_PARCHMENT_EDGE);
        g.m_280509_(ox + 3, oy + H - 3 - cs, ox + 3 + cs, oy + H - 3, C_PARCHMENT_EDGE);
        g.m_280509_(ox + W - 3 - cs, oy + H - 3 - cs, ox + W - 3, oy + H - 3, C_PARCHMENT_EDGE);

        // Centre fold
        g.m_280509_(ox + W / 2 - 1, oy + 10, ox + W / 2, oy + H - 10, 0x11_000000);
    }

    // ── INTRO ─────────────────────────────────────────────────────────────
    private void drawIntro(GuiGraphics g, int ox, int oy, int mx, int my) {
        int cx = ox + W / 2;
        // curY is a running cursor advanced after each line.
        int curY = oy + 22;

        drawCentred(g, "✦ The Book of Fates ✦", cx, curY, C_BLOOD_INK, true);
        curY += 12;
        drawDivider(g, ox, curY); curY += 11;

        drawCentred(g, "Your birth carries a secret.", cx, curY, C_INK_FADED, false); curY += 12;
        drawCentred(g, "The old magic rolled the dice before you drew breath.", cx, curY, C_INK_FADED, false);
        curY += 13;

        drawDivider(g, ox, curY); curY += 12;

        // Four trait descriptions
        int ly = curY;
        // Reject
        drawLeft(g, "§ Nature's Reject", ox + 30, ly, C_REJECT);
        drawLeft(g, "Outside the natural order. No single nature", ox + 40, ly + 11, C_INK_LIGHT);
        drawLeft(g, "can contain you. The rarest of births.", ox + 40, ly + 21, C_INK_LIGHT);
        // Each trait block takes 36 px: a title, then two lines at +11 and +21, indented 10 px
        // further.
        ly += 36;
        // Lycan
        drawLeft(g, "§ Lycanthropy", ox + 30, ly, C_LYCAN);
        drawLeft(g, "The wolf blood sleeps inside you.", ox + 40, ly + 11, C_INK_LIGHT);
        drawLeft(g, "The full moon will not let you ignore the call.", ox + 40, ly + 21, C_INK_LIGHT);
        ly += 36;
        // Doppleganger
        drawLeft(g, "§ Doppleganger", ox + 30, ly, C_DOPPLE);
        drawLeft(g, "A mimic-soul. Magic is natural to you.", ox + 40, ly + 11, C_INK_LIGHT);
        drawLeft(g, "Greater capacity. Restores at 1.5x speed.", ox + 40, ly + 21, C_INK_LIGHT);
        ly += 36;
        // Twin
        drawLeft(g, "§ Twin", ox + 30, ly, C_TWIN);
        drawLeft(g, "Born as one of a pair. Your soul resonates", ox + 40, ly + 11, C_INK_LIGHT);
        drawLeft(g, "with another. Magic cap doubled, regen 1.5x.", ox + 40, ly + 21, C_INK_LIGHT);

        // The footer is anchored from the bottom (oy + 210), so it does not depend on the height
        // of the blocks above.
        curY = oy + H - 50;
        drawDivider(g, ox, curY); curY += 8;

        drawCentred(g, "Most are born with nothing. It is a mercy.", cx, curY, C_INK_FADED, false); curY += 14;

        boolean hover = isHover(mx, my, cx - 70, curY, 140, 18);
        drawButton(g, cx - 70, curY, 140, 18, "✦ Roll Your Fate ✦", hover, C_BLOOD_INK);
        // Stored so the click handler tests the same rectangle that was just drawn.
        btnX = cx - 70; btnY = curY; btnW = 140; btnH = 18;
    }

    // ── ROLLING ───────────────────────────────────────────────────────────
    private void drawRolling(GuiGraphics g, int ox, int oy) {
        rollTick++;
        int cx = ox + W / 2;
        int curY = oy + 22;

        drawCentred(g, "✦ The Book of Fates ✦", cx, curY, C_BLOOD_INK, true);
        curY += 12;
        drawDivider(g, ox, curY); curY += 12;

        float progress = (float) rollTick / ROLL_DURATION;
        // Quadratic curve: starts at DELAY_START, reaches DELAY_END at the end
        cycleDelay = DELAY_START + (int)(progress * progress * (DELAY_END - DELAY_START));
        cycleTimer++;
        if (cycleTimer >= cycleDelay) {
            cycleTimer = 0;
            // Wraps after the twelfth entry back to the first.
            cycleIdx = (cycleIdx + 1) % ROLL_NAMES.length;
        }

        // Suspense message — changes as it slows
        String suspenseMsg;
        // The message changes at 25%, 55% and 80% of the roll.
        if (progress < 0.25f)       suspenseMsg = "The fates are consulting...";
        else if (progress < 0.55f)  suspenseMsg = "The ink begins to settle...";
        else if (progress < 0.80f)  suspenseMsg = "Almost...";
        else                         suspenseMsg = "...";

        drawCentred(g, suspenseMsg, cx, curY + 6, C_INK_FADED, false);

        // Cycling result — with slight glow pulse near the end
        int nameCol = ROLL_COLS[cycleIdx % ROLL_COLS.length];
        if (progress > 0.80f) {
            // Pulse between its colour and white near the end
            if ((rollTick / 8) % 2 == 0) nameCol = blendColour(nameCol, 0xFF_FFFFFF, 0.2f);
        }
        String name = ROLL_NAMES[cycleIdx % ROLL_NAMES.length];

        // Draw name large-ish using scale
        float scale = 1.8f + progress * 0.3f; // grows slightly as it slows
        int nameW = (int)(f_96547_.m_92895_(name) * scale);
        // Translation and scale are applied only between the paired calls around the text draw, so
        // drawing after it is unscaled.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(cx - nameW / 2.0, curY + 54, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280056_(f_96547_, name, 0, 0, nameCol, false);
        g.m_280168_().m_85849_();

        // Rune decoration
        String runes = (cycleTimer * 4 / Math.max(1, cycleDelay)) == 0 ? "✦     ✦     ✦" :
                (cycleTimer * 4 / Math.max(1, cycleDelay)) == 1 ? "  ✦     ✦  " :
                        (cycleTimer * 4 / Math.max(1, cycleDelay)) == 2 ? "    ✦    " : "         ";
        drawCentred(g, runes, cx, curY + 116, C_GOLD_INK, false);

        // Subtle progress bar at bottom — just a thin line
        int bx = ox + 30, bw = W - 60, by = oy + H - 20;
        g.m_280509_(bx, by, bx + bw, by + 3, C_SHADOW);
        int filled = (int)(bw * progress);
        if (filled > 0) {
            g.m_280509_(bx, by, bx + filled, by + 3, C_GOLD_INK);
        }

        // Fire server packet when done
        if (rollTick >= ROLL_DURATION) {
            state = State.REVEAL;
            revealTick = 0;
            TraitRollResultPacket.sendToServer();
        }
    }

    // ── REVEAL ────────────────────────────────────────────────────────────
    private void drawReveal(GuiGraphics g, int ox, int oy, int mx, int my) {
        revealTick++;
        int cx = ox + W / 2;
        int curY = oy + 22;

        drawCentred(g, "✦ The Book of Fates ✦", cx, curY, C_BLOOD_INK, true);
        curY += 12;
        drawDivider(g, ox, curY); curY += 21;

        // The first 30 reveal frames show only a waiting line.
        if (revealTick < 30) {
            // Brief pause before reveal text
            drawCentred(g, "The ink settles...", cx, oy + 100, C_INK_FADED, false);
            btnW = 0; // no button is drawn yet, so no click may hit the roll button's old place
            return;
        }

        drawCentred(g, "The fates have spoken.", cx, curY, C_INK, false); curY += 13;
        drawCentred(g, "Your birth trait has been written.", cx, curY, C_INK_FADED, false); curY += 14;

        drawDivider(g, ox, curY); curY += 18;
        drawCentred(g, "Check your chat for the result.", cx, curY, C_INK_LIGHT, false); curY += 13;
        drawCentred(g, "The grimoire has recorded your nature.", cx, curY, C_INK_LIGHT, false); curY += 17;

        drawDivider(g, ox, curY); curY += 15;
        drawCentred(g, "This page cannot be re-read.", cx, curY, C_INK_FADED, false); curY += 13;
        drawCentred(g, "What is written is written.", cx, curY, C_INK_FADED, false); curY += 13;
        drawCentred(g, "Unless fate is rewritten by command.", cx, curY, C_INK_FADED, false);

        // Close button area anchored from the bottom at oy + 218.
        curY = oy + H - 42;
        drawDivider(g, ox, curY); curY += 14;

        boolean hover = isHover(mx, my, cx - 60, curY, 120, 18);
        drawButton(g, cx - 60, curY, 120, 18, "Close the Grimoire", hover, C_INK);
        btnX = cx - 60; btnY = curY; btnW = 120; btnH = 18;
    }

    // ── Input ─────────────────────────────────────────────────────────────
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only button 0 is handled; other buttons fall through as unhandled.
        if (button != 0) return false;
        if (isHover((int) mx, (int) my, btnX, btnY, btnW, btnH)) {
            switch (state) {
                // Resets every roll counter so the animation starts from its fastest speed and
                // first name.
                case INTRO   -> { state = State.ROLLING; rollTick = 0; cycleIdx = 0; cycleDelay = DELAY_START; cycleTimer = 0; }
                case REVEAL  -> this.m_7379_();
            }
            return true;
        }
        return false;
    }

    // ── Helpers ───────────────────────────────────────────────────────────
    private void drawCentred(GuiGraphics g, String text, int cx, int y, int col, boolean bold) {
        // The §l bold code is part of the measured string, so centring accounts for the wider bold
        // glyphs.
        String t = bold ? "§l" + text : text;
        int w = f_96547_.m_92895_(t);
        g.m_280056_(f_96547_, t, cx - w / 2, y, col, false);
    }

    private void drawLeft(GuiGraphics g, String text, int x, int y, int col) {
        g.m_280056_(f_96547_, text, x, y, col, false);
    }

    private void drawDivider(GuiGraphics g, int ox, int y) {
        // The line is inset 16 px on both sides; a parchment square then masks its centre and a
        // smaller edge-coloured square forms a mark.
        g.m_280509_(ox + 16, y, ox + W - 16, y + 1, C_DIVIDER);
        int cx = ox + W / 2;
        g.m_280509_(cx - 3, y - 2, cx + 3, y + 3, C_PARCHMENT);
        g.m_280509_(cx - 2, y - 1, cx + 2, y + 2, C_PARCHMENT_EDGE);
    }

    private void drawButton(GuiGraphics g, int x, int y, int w, int h, String label, boolean hover, int textCol) {
        // Hovering swaps in the darker fill and the blood-red edge.
        int bg   = hover ? C_PARCHMENT_DARK : C_PARCHMENT;
        int edge = hover ? C_BLOOD_INK : C_PARCHMENT_EDGE;
        g.m_280509_(x, y, x + w, y + h, bg);
        g.m_280509_(x, y, x + w, y + 1, edge);
        g.m_280509_(x, y + h - 1, x + w, y + h, edge);
        g.m_280509_(x, y, x + 1, y + h, edge);
        g.m_280509_(x + w - 1, y, x + w, y + h, edge);
        int lw = f_96547_.m_92895_(label);
        // Label is vertically offset for 8 px glyphs; for example, h = 18 gives y + 5.
        g.m_280056_(f_96547_, label, x + (w - lw) / 2, y + (h - 8) / 2, textCol, false);
    }

    private boolean isHover(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds; a width of 0 can never match, which is how the reveal pause blocks
        // clicks.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /** Blend two ARGB colours — t=0 returns a, t=1 returns b */
    private static int blendColour(int a, int b, float t) {
        // Alpha is always forced to 0xFF. Example: 0xFF4b0060 toward white at t = 0.2 gives r = 75
        // + 180 × 0.2 = 111, g = 51, and b = 96 + 159 × 0.2 = 127.8, truncated to 127.
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return 0xFF_000000
                | ((int)(ar + (br - ar) * t) << 16)
                | ((int)(ag + (bg - ag) * t) << 8)
                |  (int)(ab + (bb - ab) * t);
    }
}
