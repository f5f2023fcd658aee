/*
 * Draws a 480×300 reference panel for a GrimoireMenu. It has four tabs, a header built from the
 * menu's magic, level, spell and trait fields, and a scrolling body of fixed spell and ritual text
 * for the chosen tab. On each frame, m_88315_ first has m_7286_ paint the frame, tabs, header and
 * trait badges. It then clips to the content band and calls one tab method, chosen by activeTab.
 * Each tab method threads a running y value (vy) through hdr, row, rrow and trait, which draw a
 * line only when v() finds it inside the clip band, and return the y for the next line. activeTab
 * and scrollOffset are the only mutable state; the click and scroll handlers change them, and
 * m_7856_ must set the panel origin before any draw or click test uses it.
 */
package net.mcreator.vampire.client;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.vampire.eventhandlers.GrimoireMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Holds no game rules of its own. Every figure in the header, and in the personal lines of the
 * Rituals tab, is read from fields of the GrimoireMenu in f_97732_. Spell lists, costs and ritual
 * steps are fixed strings in the tab methods. Layout is in absolute pixels from the panel origin
 * (f_97735_, f_97736_), so editing W, H, PAD, TAB_H or CONTENT_Y shifts every position derived
 * from them.
 */
public class GrimoireScreen extends AbstractContainerScreen<GrimoireMenu> {

    /**
     * Panel size in pixels. m_7856_ centres on it, the frame rectangles and tab hit test span it,
     * and the scrolling column is W - 2 * PAD = 460 px wide.
     */
    private static final int W = 480;
    private static final int H = 300;
    /**
     * Height of the tab strip from the panel top. The click test accepts y in [oy, oy + 22), and
     * the header bar starts at oy + TAB_H + 5 = oy + 27.
     */
    private static final int TAB_H = 22;
    private static final int PAD = 10;
    private static final int HEADER_H = 34;

    /**
     * Offset from the panel top where the scrolling clip begins, just below the header dividers
     * that end at oy + 58. With scrollOffset 0, the first content line starts 4 px lower, at oy +
     * 62.
     */
    private static final int CONTENT_Y = 58;
    /**
     * Vertical step for every text line. v() also uses it as a margin, so a line that starts up to
     * 10 px above the clip top is still drawn and shows only its lower part.
     */
    private static final int LINE_H = 10;

    /**
     * Colours are 32-bit ARGB with alpha in the top byte. Values starting 0xFF are opaque, while
     * C_DIVIDER, C_DIVIDER_LO and C_TRAIT_BG carry partial alpha so they tint what lies under
     * them.
     */
    private static final int C_BG        = 0xFF03000C;
    private static final int C_PANEL     = 0xFF07001A; // dark base
    private static final int C_PANEL2    = 0xFF0B0020; // header strip behind tabs
    private static final int C_BORDER    = 0xFF7B21CC; // violet border
    private static final int C_BORDER_DIM= 0xFF3D0068; // inner dim border
    private static final int C_BORDER_LO = 0xFF220044; // very dim separator

    // Dividers
    private static final int C_DIVIDER      = 0x55AB47FF;
    private static final int C_DIVIDER_LO   = 0x22AB47FF;

    // Tabs — dark active distinct from panel
    private static final int C_TAB_ON  = 0xFF130024; // active tab slightly lighter than panel
    private static final int C_TAB_OFF = 0xFF070010; // inactive tab slightly darker than panel

    private static final int C_BODY    = 0xFFCCCCDD;
    private static final int C_MUTED   = 0xFF7777AA;
    private static final int C_MUTED2  = 0xFF504478;

    private static final int C_GOLD    = 0xFFFFD700;
    private static final int C_GOLD_DIM= 0xFF997700;
    private static final int C_GOLD_LO = 0xFF554400;
    private static final int C_BLOOD   = 0xFFBB0000;

    private static final int C_SPELL    = 0xFFE040FB;
    private static final int C_SPELL_DIM= 0xFFAA66CC;
    private static final int C_PHASM    = 0xFFFF7043;
    private static final int C_PHASM_DIM= 0xFFAA5533;
    private static final int C_UTIL     = 0xFF26C6DA;
    private static final int C_UTIL_DIM = 0xFF1A8899;
    private static final int C_GUIDE    = 0xFF66BB6A;
    private static final int C_GUIDE_DIM= 0xFF447744;
    private static final int C_RITUAL    = 0xFFFF6090;
    private static final int C_RITUAL_DIM= 0xFFAA3355;
    private static final int C_RITUAL_LO = 0xFF550022;

    private static final int C_BAR_FILL = 0xFF9C27B0;
    private static final int C_BAR_BACK = 0xFF1A0030;
    private static final int C_BAR_OVR  = 0xFFCC0000;
    private static final int C_LEVEL    = 0xFFFFD54F;

    private static final int C_TRAIT_BG    = 0xCC080018;
    private static final int C_SIPHONER    = 0xFFCC2222;
    private static final int C_REJECT      = 0xFF228833;
    private static final int C_DOPPLE      = 0xFF22AACC;
    private static final int C_TWIN        = 0xFFDD88EE;
    private static final int C_LYCAN       = 0xFFAA7733;
    private static final int C_SUNWHO      = 0xFF882244;
    private static final int C_ORIGINAL    = 0xFFAA0022;
    private static final int C_ORIGINAL_D  = 0xFF660011;

    private static final int C_STAR        = 0xFFE8D44D; // soft gold
    private static final int C_STAR_DIM    = 0xFF997F00;

    /**
     * Three parallel arrays indexed by tab number: label, active colour and inactive colour. They
     * must stay the same length, because TABS.length alone sets the loop bounds and tab widths.
     * The index chosen here is the same one m_88315_ switches on, which handles cases 0 to 3.
     */
    private static final String[] TABS     = { "✦ Spells", "⚡ Phasmatos", "🕯 Utility", "📖 Rituals" };
    private static final int[]    TAB_COL  = { C_SPELL,    C_PHASM,       C_UTIL,       C_RITUAL };
    private static final int[]    TAB_COL_OFF = { C_SPELL_DIM, C_PHASM_DIM, C_UTIL_DIM, C_RITUAL_DIM };

    // ── Tomb Incantation ─────────────────────────────────────────
    private static final int C_TOMB      = 0xFF9E9E9E; // grey
    private static final int C_TOMB_DIM  = 0xFF555566; // dim variant
    private static final int C_TOMB_GLOW = 0xFF7777BB; // glow accent

    // ── Silentium ibi resonat ───────────────────────────────────
    private static final int C_SILENCE   = 0xFF8844CC; // purple
    private static final int C_SILENCE_D = 0xFF441166; // dim purple
    private static final int C_WARN      = 0xFFFF4444; // warning red

    /**
     * Index into TABS of the tab on show. Only the click handler changes it, and a change also
     * zeroes scrollOffset so the new tab opens at its top.
     */
    private int activeTab    = 0;
    /**
     * Pixels by which the content is shifted upward. m_6050_ keeps it at 0 or above, and m_88315_
     * subtracts it from the content's starting y.
     */
    private int scrollOffset = 0;

    /**
     * Stores W and H in the inherited fields f_97726_ and f_97727_ straight after the super call,
     * before any layout code runs.
     */
    public GrimoireScreen(GrimoireMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = W;
        this.f_97727_ = H;
    }

    @Override
    protected void m_7856_() {
        // Places the origin at half the leftover space on each axis; with f_96543_ = 854 the x
        // origin is (854 - 480) / 2 = 187, and integer division drops an odd pixel. Every
        // rectangle, text position and hit test adds f_97735_ and f_97736_, so these must hold
        // values before the first draw or click.
        this.f_97735_ = (this.f_96543_ - W) / 2;
        this.f_97736_ = (this.f_96544_ - H) / 2;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Hit-tests the tab row as four 120 px strips (480 / 4) from the panel's left edge, TAB_H
        // tall. A click at mx = ox + 250 matches i = 2. A hit on the tab already shown returns
        // true and keeps its scroll position. A click anywhere else falls through to the super
        // handler.
        int tabW = W / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int tx = f_97735_ + i * tabW;
            if (mx >= tx && mx < tx + tabW && my >= f_97736_ && my < f_97736_ + TAB_H) {
                if (activeTab != i) { activeTab = i; scrollOffset = 0; }
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each unit of delta moves the content 12 px, and a positive delta lowers the offset,
        // bringing earlier lines back into view. The cast truncates, so a delta of 0.05 (0.6 px)
        // changes nothing, and a delta of -2 from offset 30 gives 54. The floor of 0 stops the
        // first line from being pushed below its starting place. Returning true consumes every
        // scroll event.
        scrollOffset = Math.max(0, scrollOffset - (int)(delta * 12));
        return true;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        // Paints back to front, each fill covering part of the earlier ones. The order is a full
        // C_BG rectangle, the panel inset by 1, a 2 px violet ring, a 1 px dim ring inside it, the
        // tab strip, and finally the content background that the header and scrolled text sit on.
        int ox = f_97735_, oy = f_97736_;

        g.m_280509_(ox, oy, ox + W, oy + H, C_BG);

        g.m_280509_(ox + 1, oy + 1, ox + W - 1, oy + H - 1, C_PANEL);

        // The four 2 px strips overlap at the corners; they share one colour, so the overlap
        // doesn't show.
        g.m_280509_(ox,         oy,         ox + W, oy + 2,     C_BORDER);
        g.m_280509_(ox,         oy + H - 2, ox + W, oy + H,     C_BORDER);
        g.m_280509_(ox,         oy,         ox + 2, oy + H,     C_BORDER);
        g.m_280509_(ox + W - 2, oy,         ox + W, oy + H,     C_BORDER);

        // Inner dim border
        g.m_280509_(ox + 2, oy + 2,     ox + W - 2, oy + 3,     C_BORDER_DIM);
        g.m_280509_(ox + 2, oy + H - 3, ox + W - 2, oy + H - 2, C_BORDER_DIM);
        g.m_280509_(ox + 2, oy + 2,     ox + 3,     oy + H - 2, C_BORDER_DIM);
        g.m_280509_(ox + W - 3, oy + 2, ox + W - 2, oy + H - 2, C_BORDER_DIM);

        // Header strip behind tabs
        g.m_280509_(ox + 2, oy + 2, ox + W - 2, oy + TAB_H, C_PANEL2);
        g.m_280509_(ox + 2, oy + TAB_H, ox + W - 2, oy + TAB_H + 1, C_BORDER_DIM);

        // Tabs
        int tabW = (W - 4) / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int tx = ox + 2 + i * tabW;
            boolean active = (i == activeTab);
            g.m_280509_(tx, oy + 2, tx + tabW, oy + TAB_H, active ? C_TAB_ON : C_TAB_OFF);
            // Active tab: colored bottom glow
            if (active) {
                int bc = TAB_COL[i];
                // 3px colored glow at bottom of active tab
                g.m_280509_(tx + 1, oy + TAB_H - 3, tx + tabW - 1, oy + TAB_H, bc);
                // Keeps the tab's RGB and sets alpha to 0x66, giving a translucent band one pixel
                // above the 3 px solid glow. For example, C_SPELL 0xFFE040FB becomes 0x66E040FB;
                // the top accent below does the same with alpha 0x33.
                g.m_280509_(tx + 1, oy + TAB_H - 4, tx + tabW - 1, oy + TAB_H - 3, (bc & 0x00FFFFFF) | 0x66000000);
                // Tiny top accent
                g.m_280509_(tx + 1, oy + 2, tx + tabW - 1, oy + 3, (bc & 0x00FFFFFF) | 0x33000000);
            }
            // Separator
            if (i > 0) g.m_280509_(tx, oy + 4, tx + 1, oy + TAB_H - 4, C_BORDER_LO);
            int col = active ? TAB_COL[i] : TAB_COL_OFF[i];
            int tw  = f_96547_.m_92895_(TABS[i]);
            // The active label sits 1 px higher than the inactive ones.
            int ty  = active ? oy + 5 : oy + 6;
            // Centres the label using the width m_92895_ returns. In a 119 px tab, a label
            // measuring 51 starts at tx + (119 - 51) / 2 = tx + 34.
            g.m_280056_(f_96547_, TABS[i], tx + (tabW - tw) / 2, ty, col, false);
        }

        // Content area background (clipping is handled in render)
        g.m_280509_(ox + 2, oy + TAB_H + 1, ox + W - 2, oy + H - 2, C_PANEL);

        // ── Header: magic bar + level ────────────────────────────
        drawHeader(g, ox, oy);

        // ── Birth trait badges ───────────────────────────────────
        drawTraitBadges(g, ox, oy);
    }

    /**
     * Fills the band between the tab strip and CONTENT_Y from the menu's current values. It draws
     * a framed magic bar with its numbers, a level or Siphoner badge at the right, and a second
     * row naming the bound and last cast spells.
     */
    private void drawHeader(GuiGraphics g, int ox, int oy) {
        GrimoireMenu m = this.f_97732_;
        // barY is oy + 27. barW is 480 - 20 - 84 = 376, so the bar frame ends at ox + 387, leaving
        // room for the level badge whose frame starts at ox + 397.
        int barY = oy + TAB_H + 5;
        int barX = ox + PAD;
        int barW = W - PAD * 2 - 84;
        int barH = 8;

        // Magic bar background
        g.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, C_BORDER_DIM);
        g.m_280509_(barX, barY, barX + barW, barY + barH, C_BAR_BACK);

        // Magic bar fill
        double ratio = m.magicBarMax > 0 ? Math.min(1.0, m.magicBar / m.magicBarMax) : 0.0;
        // When magicBarMax is 0 and magicBar is positive, overcap is still true, so the empty bar
        // still gets the red overcap text.
        boolean overcap = m.magicBar > m.magicBarMax;
        int fillCol = overcap ? C_BAR_OVR : C_BAR_FILL;
        int fill = (int)(barW * ratio);
        // A fill of zero skips the fill, shimmer and edge, leaving only the dark background.
        if (fill > 0) {
            g.m_280509_(barX, barY, barX + fill, barY + barH, fillCol);
            // Shimmer top edge
            g.m_280509_(barX, barY, barX + fill, barY + 1, (fillCol & 0x00FFFFFF) | 0x44000000 | 0x44FFFFFF);
            // Bright edge at the end of the fill
            if (fill < barW) {
                g.m_280509_(barX + fill - 1, barY, barX + fill, barY + barH, 0x55FFFFFF);
            }
        }

        // Both numbers pass through (int) for display, so fractional parts are cut off toward
        // zero.
        String magicStr = (int)m.magicBar + " / " + (int)m.magicBarMax;
        if (overcap) magicStr = "⚠ " + (int)m.magicBar + " (+" + (int)(m.magicBar - m.magicBarMax) + " overcap)";
        g.m_280056_(f_96547_, magicStr, barX + 3, barY + 1,
            overcap ? C_BAR_OVR : C_SPELL_DIM, false);
        
        // Level badge — top right
        int lvlX = ox + W - 80;
        // When isSiphoner is set, the badge text replaces the level, so witchLevel isn't shown in
        // the header at all.
        String lvlStr = m.isSiphoner
            ? "✦ Siphoner"
            : "Witch Lv." + m.witchLevel;
        int lvlCol = m.isSiphoner ? C_SIPHONER : C_LEVEL;
        g.m_280509_(lvlX - 3, barY - 1, lvlX + 77, barY + barH + 1, C_BORDER_LO);
        g.m_280509_(lvlX - 2, barY,     lvlX + 76, barY + barH,     0xFF0E0020);
        // Colored left accent
        g.m_280509_(lvlX - 3, barY - 1, lvlX - 2, barY + barH + 1, lvlCol & 0x66FFFFFF);
        g.m_280056_(f_96547_, lvlStr, lvlX, barY + 1, lvlCol, false);

        // Active spell row
        int row2Y = barY + barH + 4;
        if (!m.boundSpell.isEmpty())
            g.m_280056_(f_96547_, "Bound: " + shortName(m.boundSpell),
                barX, row2Y, C_GOLD_DIM, false);
        if (!m.lastCastSpell.isEmpty()) {
            // The last cast name takes the left slot when no spell is bound. Otherwise it starts
            // 230 px right of the bar so both names share one row.
            int lx = m.boundSpell.isEmpty() ? barX : barX + 230;
            g.m_280056_(f_96547_, "Last: " + shortName(m.lastCastSpell),
                lx, row2Y, C_MUTED, false);
        }

        // Header bottom divider
        g.m_280509_(ox + 3, oy + CONTENT_Y - 2, ox + W - 3, oy + CONTENT_Y - 1, C_DIVIDER);
        g.m_280509_(ox + 3, oy + CONTENT_Y - 1, ox + W - 3, oy + CONTENT_Y,     C_DIVIDER_LO);
    }

    /**
     * Collects one badge per set flag, in the fixed order Reject, Twin, Doppel, Lycan, Sunwho, and
     * returns before drawing anything when none is set. Each entry pairs the label with its colour
     * written as a hex string.
     */
    private void drawTraitBadges(GuiGraphics g, int ox, int oy) {
        GrimoireMenu m = this.f_97732_;
        List<String[]> badges = new ArrayList<>();
        // {label, colorHex}
        if (m.isNaturesReject) badges.add(new String[]{"Reject",   Integer.toHexString(C_REJECT)});
        if (m.isTwin)          badges.add(new String[]{"Twin",     Integer.toHexString(C_TWIN)});
        if (m.isDoppleganger)  badges.add(new String[]{"Doppel",   Integer.toHexString(C_DOPPLE)});
        if (m.hasLycanthropy)  badges.add(new String[]{"Lycan",    Integer.toHexString(C_LYCAN)});
        if (m.hasSunwho)       badges.add(new String[]{"Sunwho",   Integer.toHexString(C_SUNWHO)});
        if (badges.isEmpty()) return;
        // Equals barY + barH + 4 + 1 = oy + 40, one pixel below the bound and last spell row of
        // drawHeader.
        int badgeY = oy + TAB_H + 5 + 8 + 4 + 1;
        int bx = ox + W - PAD;
        // Walks the list backward while bx moves left, so the last badge sits at the right edge,
        // ending 3 px short of ox + 470. On screen, left to right follows the order the badges
        // were added. Each badge takes its label width plus 6, plus a 3 px gap.
        for (int i = badges.size() - 1; i >= 0; i--) {
            String label = badges.get(i)[0];
            // Integer.toHexString of an opaque colour gives eight digits, such as "ff228833". That
            // value is above int range, so it is parsed as a long and then narrowed;
            // Integer.parseInt would throw NumberFormatException on it. The OR with 0xFF000000L
            // forces full alpha even if fewer digits come back.
            int col = (int)(Long.parseLong(badges.get(i)[1], 16) | 0xFF000000L);
            int bw = f_96547_.m_92895_(label) + 6;
            bx -= bw + 3;
            // Background, a 1 px left stripe at alpha 0xBB, and a top line whose alpha becomes
            // 0x22 after the AND, all starting at badgeY - 1 and ending at badgeY + 10.
            g.m_280509_(bx - 1, badgeY - 1, bx + bw + 1, badgeY + 10, C_TRAIT_BG);
            g.m_280509_(bx - 1, badgeY - 1, bx, badgeY + 10, (col & 0x00FFFFFF) | 0xBB000000);
            g.m_280509_(bx - 1, badgeY - 1, bx + bw + 1, badgeY, col & 0x22FFFFFF);
            g.m_280056_(f_96547_, label, bx + 3, badgeY, col, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The order is fixed: m_280273_, then the frame and header through m_7286_, then the
        // clipped tab content. Because the clip ends above the header, the scrolled text can't
        // cover it.
        m_280273_(g);
        m_7286_(g, pt, mx, my);

        // Clip content area so nothing bleeds into header
        int clipTop    = f_97736_ + CONTENT_Y;
        int clipBot    = f_97736_ + H - 3;
        int ox         = f_97735_ + PAD;
        // Content starts 4 px under the clip top, moved up by scrollOffset. With scrollOffset 120,
        // the first line lands at clipTop - 116, outside the band, so v() skips it while later
        // lines scroll into view.
        int oy         = clipTop + 4 - scrollOffset;
        int w          = W - PAD * 2;

        // The clip spans x from ox + 3 to ox + 477 and y from oy + 58 to oy + 297, just inside the
        // borders. The m_280618_ call after the switch closes it again.
        g.m_280588_(f_97735_ + 3, clipTop, f_97735_ + W - 3, clipBot);
        // The click handler only sets values 0 to 3, so exactly one branch runs.
        switch (activeTab) {
            case 0 -> drawSpellsTab(g, ox, oy, w, clipTop, clipBot);
            case 1 -> drawPhasmatosTab(g, ox, oy, w, clipTop, clipBot);
            case 2 -> drawUtilityTab(g, ox, oy, w, clipTop, clipBot);
            case 3 -> drawRitualsTab(g, ox, oy, w, clipTop, clipBot);
        }
        g.m_280618_();
        // No label pass — we draw everything ourselves
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Suppress vanilla label rendering entirely
    }

    /**
     * Every tab method gets the same layout arguments. x and w give the column, vy is the top of
     * the next line, and vt and vb are the clip band passed to v(). Each helper returns the y
     * after what it laid out, and vy advances whether or not a line was drawn, so positions don't
     * change with scrolling.
     */
    private void drawSpellsTab(GuiGraphics g, int x, int vy, int w, int vt, int vb) {
        vy = hdr(g,x,vy,w,"STANDARD SPELLS",C_SPELL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"freeze / glacies",     "Slowness V burst in 6 blocks for 4s.",                          "15✦  5s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"pain / tribum",        "Weakness II + Confusion on target for 6s.",                     "18✦  4s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"ignite / incendia",    "Sets target on fire + Poison I.",                               "14✦  4s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"sleep / somnum",       "Blindness + Slowness V on target for 4s.",                      "16✦  6s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"silence",              "AoE — drains magic + blocks casting 20s near you.",             "35✦  30s  8 blocks");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"push / motus",         "Shoves target away telekinetically.",                           "12✦  4s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"pull / pullum",        "Drags target toward you.",                                      "14✦  5s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"shockwave / aeris",    "Flings all nearby entities outward.",                           "22✦  8s  8 blocks");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"shield / manet",       "Resistance II + Absorption II for 10s.",                        "28✦  15s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"bind / exspiravit",    "Roots target — Slowness VI for 6s.",                            "20✦  8s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"root",                 "Slowness V + jump suppression for 5s.",                         "18✦  7s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"corrupt / ad tenebris","Poison II + Weakness III. Lv.3+ has no backlash.",               "30✦  8s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"drain / ad sanguinem", "Steals 4 HP from target and heals caster.",                       "24✦  6s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"blast / ad mortem",    "Heavy magic damage + knockback.",                               "32✦  10s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"heal",                 "Restores 6 HP + brief Regeneration I.",                         "20✦  8s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"repel",                "Short-range burst in all directions.",                          "15✦  5s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"weaken",               "Weakness II + Slowness I for 8s.",                              "14✦  5s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"blind",                "Blindness + Darkness for 5s.",                                  "12✦  5s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"slow",                 "Slowness III for 6s.",                                          "10✦  4s");
        vy = row(g,x,vy,w,vt,vb,C_SPELL,"blink / transire",     "Teleports 12 blocks ahead.  Requires level 3.",                 "35✦  8s");
        // The focus row uses C_GOLD instead of C_SPELL to set it apart from the regular spells;
        // its cost column reads 0.
        vy = row(g,x,vy,w,vt,vb,C_GOLD, "focus",                "Toggle. ON: 0.4/tick regen + triple combos. Side effect: melee Weakness over time.", "0✦");
        vy += 4;
        vy = hdr(g,x,vy,w,"COMBO CASTING",C_GOLD,vt,vb);
        // In these one-line statements the unbraced if guards only the line() call. The vy step
        // after the semicolon runs on every pass, which keeps later lines in place when this one
        // is off screen.
        if(v(vy,vt,vb)) line(g,"Type multiple spells in one message — they all fire.",x,vy,C_BODY); vy+=LINE_H;
        if(v(vy,vt,vb)) line(g,"Lv.1-2: up to 2 at once.  Lv.3+ or Focus: up to 3.",x,vy,C_MUTED); vy+=LINE_H;
        vy += 4;
        vy = hdr(g,x,vy,w,"BINDING",C_GOLD_DIM,vt,vb);
        if(v(vy,vt,vb)) line(g,"Cast a spell then Shift+hold 5s with Grimoire or Wand to bind it.",x,vy,C_BODY); vy+=LINE_H;
        // As the tab's last line, it leaves vy unchanged because nothing follows it.
        if(v(vy,vt,vb)) line(g,"Right-click to instantly cast the bound spell.",x,vy,C_BODY);
    }

    /**
     * Starts with one intro line and a 3 px extra gap, then a flat list of rows in C_PHASM.
     * Nothing here reads the menu.
     */
    private void drawPhasmatosTab(GuiGraphics g, int x, int vy, int w, int vt, int vb) {
        vy = hdr(g,x,vy,w,"PHASMATOS ENHANCED SPELLS",C_PHASM,vt,vb);
        if(v(vy,vt,vb)) line(g,"Type 'phasmatos <spell>' for the enhanced version. Higher cost, far greater power.",x,vy,C_PHASM_DIM); vy+=LINE_H+3;
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos glacies",    "Blizzard — freezes ALL in 8 blocks for 8s.",                      "45✦  15s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos tribum",     "Mass Agony — Wither+Poison to ALL in 8 blocks.",                  "50✦  18s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos incendia",   "Fire Ring — physical flame barrier around target. 15s.",          "55✦  20s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos somnum",     "Deep Slumber — Blindness+Slowness+Levitation to all.",            "40✦  15s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos silence",    "Grand Silence — 20 blocks, 40s.",                                 "60✦  40s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos motus",      "Mass Push — flings all in 12 blocks outward.",                     "40✦  12s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos pullum",     "Gravity Well — pulls all in 14 blocks inward.",                   "42✦  12s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos aeris",      "Tempest — 16 block blast, launches entities skyward.",            "55✦  18s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos manet",      "Iron Ward — max protection + allies shielded.",                   "60✦  25s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos exspiravit", "Mass Bind — chains ALL in 10 blocks.",                            "50✦  18s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos root",       "Vine Prison — deep root + Poison on single target.",               "40✦  20s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos tenebris",   "Plague — spreads from primary target to nearby mobs.",            "58✦  20s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos sanguinem",  "Life Siphon — drains all in 10 blocks, heals caster.",            "55✦  18s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos mortem",     "Death Nova — 20 damage to everything in 14 blocks.",              "70✦  25s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos heal",       "Mending Aura — heals caster + nearby allies.",                    "55✦  20s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos transire",   "Far Blink — 40 blocks. Works at any witch level.",                "60✦  18s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos weaken",     "Sap Strength — max weakness to all in range.",                    "38✦  14s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos slow",       "Time Crawl — near-total immobility to all nearby.",               "40✦  14s");
        vy = row(g,x,vy,w,vt,vb,C_PHASM,"phasmatos blind",      "Mind Sever — Blindness+Darkness+Confusion to all.",               "42✦  15s");
    }

    /**
     * Lays out rows under category headers with no extra gaps between groups. Only the trailing
     * Siphoner block depends on the menu.
     */
    private void drawUtilityTab(GuiGraphics g, int x, int vy, int w, int vt, int vb) {
        vy = hdr(g,x,vy,w,"DOORS & LOCKS",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"aperire / open door",     "Opens nearest door, gate or trapdoor.",              "5✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"claudere / close door",   "Closes nearest open door.",                         "5✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"sera / lock door",        "Magically locks targeted door for 60s.",             "15✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"sera liberum / unlock",   "Removes a sera lock.",                              "8✦");
        vy = hdr(g,x,vy,w,"FIRE & LIGHT",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"accendere / light candle","Lights nearest candle or campfire.",                 "8✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"extinguere / extinguish", "Extinguishes nearest flame.",                        "6✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"lux / summon light",      "Places a torch nearby.",                           "10✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"tenebrae / snuff lights", "Removes all lights within 6 blocks.",              "20✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"ignis vivus / set fire",  "Sets the block in front on fire.",                  "12✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"phasmatos lux",           "Ignites all candles and fires within 12 blocks.",   "30✦");
        vy = hdr(g,x,vy,w,"WEATHER & NATURE",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"pluvia / call rain",      "Calls a thunderstorm.",                             "25✦  60s");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"sol / clear weather",     "Clears to sunshine.",                               "20✦  60s");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"folia",                   "Rustles nearby leaves and grass.",                  "8✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"terra mota / tremor",    "Minor tremor — nausea + knockup nearby.",            "28✦  20s");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"ventus / wind",          "Wind gust pushes entities in look direction.",       "15✦");
        vy = hdr(g,x,vy,w,"BLOCKS",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"movere",                  "Shoves the entity you're looking at.",              "10✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"frangere / shatter",      "Shatters glass or ice in front.",                   "12✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"frigus terra",            "Freezes a water block into ice.",                   "10✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"aqua viva / melt ice",    "Melts ice or snow.",                               "8✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"crescere / grow",         "Grows all crops in a 3×3 around you.",              "18✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"putrescere / wither crops","Withers all crops in a 3×3.",                       "15✦");
        vy = hdr(g,x,vy,w,"CONCEALMENT",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"velum / invisibility",    "Invisibility for 30s.",                             "25✦  30s");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"revelatio / reveal",      "Strips Invisibility from nearby entities.",         "20✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"imago / decoy",           "Fake explosion at a random nearby point.",          "12✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"obscura",                 "Blindness to caster + all nearby for 10s.",         "22✦");
        vy = hdr(g,x,vy,w,"SOUND",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"fragor / bang",           "Loud bang + explosion particles.",                  "8✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"silentium loci",          "Blindness + Confusion to nearby for 10s.",          "18✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"echo",                    "Cave sound in look direction.",                     "5✦");
        vy = hdr(g,x,vy,w,"TRACKING",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"sensum / sense",          "Distance + direction to nearest entity.",           "10✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"oculus / night vision",   "Night Vision for 60s.",                             "12✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"locatio / locate",        "Coordinates of a targeted player.",                 "18✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"vulnera",                 "Lists all nearby entities below half health.",      "8✦");
        vy = hdr(g,x,vy,w,"WARDING",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"signum / ward",           "Invisible trip-wire. Alerts on trigger. 10min.",    "20✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"signum remove",           "Removes your ward.",                               "free");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"circle / salt circle",    "Burns+weakens hostile mobs crossing it. 30s.",      "30✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"circle remove",           "Dispels your circle.",                             "free");
        vy = hdr(g,x,vy,w,"BODY & SPIRIT",C_UTIL,vt,vb);
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"phasmatos vita / stabilise","Full heal on nearest player + clears poison.",       "45✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"somnus / meditate",       "Trance — Blindness + Slowness until expergiscere.",  "10✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"expergiscere / wake",     "Ends somnus immediately.",                          "free");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"memoria",                 "Echoes your last cast spell name.",                 "2✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"sanguis calor",           "Clears Slow/Weakness. Fire Res + Speed for 10s.",   "15✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"nexus / link",            "50% damage shared with nearest player. 20s.",       "40✦");
        vy = row(g,x,vy,w,vt,vb,C_UTIL,"nexus remove",            "Severs your nexus link.",                           "free");
        // Siphoner abilities — only shown to Siphoners
        if (this.f_97732_.isSiphoner) {
            vy += 4;
            vy = hdr(g, x, vy, w, "SIPHONER ABILITIES", C_SIPHONER, vt, vb);
            if (v(vy,vt,vb)) line(g, "You traded your bloodline for the ability to steal magic.", x, vy, C_MUTED); vy += LINE_H;
            vy += 2;
            // These two rows put text instead of a magic cost in the right column; row
            // right-aligns whatever string it receives.
            vy = row(g, x,vy,w,vt,vb,C_SIPHONER, "Hold ` key", "Siphon beam — drains magic from undead, mobs with effects, or witches. No natural regen.", "hold key");
            vy = row(g, x,vy,w,vt,vb,C_SIPHONER, "disperse", "Expels excess magic as a raw wave. Pushes entities, breaks glass, clears magic sickness.", "excess magic");
        }
    }

    /**
     * The longest tab, mostly fixed text. Three parts come from the menu: the next-ascension line
     * from witchLevel, the cap description from magicBarMax, and the list of the player's own
     * traits.
     */
    private void drawRitualsTab(GuiGraphics g, int x, int vy, int w, int vt, int vb) {

        // ── 1. Pact Ritual ────────────────────────────────────────────
        vy = hdr(g, x, vy, w, "BECOMING A WITCH", C_RITUAL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Stand inside the 8-candle circle at night and type pact in chat.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Then eat a Golden Apple. Lightning strikes. You are a witch.", x, vy, C_MUTED);  vy += LINE_H + 4;

        // Build circle — plain text, no box
        vy = hdr(g, x, vy, w, "Build the candle circle", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "8 lit candles in a ring around the spot you will stand:", x, vy, C_BODY);            vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  4 cardinal   — N  S  E  W  — each 2 blocks from centre", x, vy, C_BODY);          vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  4 diagonal   — NE NW SE SW — each 2 blocks from centre", x, vy, C_BODY);          vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Ground type does not matter. All 8 must be lit.", x, vy, C_MUTED);                    vy += LINE_H + 4;

        // Perform
        vy = hdr(g, x, vy, w, "Perform the ritual", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "1.  Stand in the centre block at night.", x, vy, C_BODY);                             vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "2.  Type  pact  in chat. Candles should flicker.", x, vy, C_SPELL, false);            vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "3.  Eat a Golden Apple (regular, not enchanted).", x, vy, C_BODY);                    vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Lightning strikes N S E W. Candles extinguish. You become witch level 1.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Your innate magic cap is rolled randomly (20–2000).", x, vy, C_MUTED);              vy += LINE_H + 8;

        // ── 2. Witch Level Ascension ──────────────────────────────────
        vy = hdr(g, x, vy, w, "WITCH LEVEL ASCENSION ✦ Nether Stars", C_STAR, vt, vb);
        if (v(vy,vt,vb)) line(g, "Raise your witch level beyond 1 using the 8-candle circle and Nether Stars.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Each level gained also increases your magic cap by +3,000.", x, vy, C_BODY);        vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Maximum witch level through this ritual is 10.", x, vy, C_MUTED);                  vy += LINE_H + 4;

        // How to ascend
        vy = hdr(g, x, vy, w, "How to ascend", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "1.  Stand in the centre of the 8-candle circle.", x, vy, C_BODY);                    vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "2.  Have the required Nether Stars anywhere in your inventory.", x, vy, C_BODY);    vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "3.  Type  i call upon a star  in chat.", x, vy, C_STAR, false);                     vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Stars are consumed. Level increases by 1. Candles extinguish.", x, vy, C_MUTED);     vy += LINE_H + 4;

        // Star cost table
        vy = hdr(g, x, vy, w, "Star costs per level-up", C_STAR_DIM, vt, vb);
        // Two columns of five rows: the left column lists odd starting levels and the right
        // column, drawn at x + w / 2 = x + 230, lists even ones. The empty fifth right entry is
        // skipped, so that row shows only "Lv 9 → 10".
        String[] leftCol  = { "Lv 1 → 2  :   1 star", "Lv 3 → 4  :  10 stars", "Lv 5 → 6  :  20 stars", "Lv 7 → 8  :  30 stars", "Lv 9 → 10 :  40 stars" };
        String[] rightCol = { "Lv 2 → 3  :   5 stars", "Lv 4 → 5  :  15 stars", "Lv 6 → 7  :  25 stars", "Lv 8 → 9  :  35 stars", "" };
        for (int i = 0; i < leftCol.length; i++) {
            if (v(vy,vt,vb)) {
                g.m_280056_(f_96547_, leftCol[i], x, vy, C_BODY, false);
                if (!rightCol[i].isEmpty())
                    g.m_280056_(f_96547_, rightCol[i], x + w / 2, vy, C_BODY, false);
            }
            // Advances per row even when the row is hidden, keeping the table in step with v().
            vy += LINE_H;
        }

        // Current level indicator
        GrimoireMenu m = this.f_97732_;
        int wl = m.witchLevel;
        // Admits only witch levels 1 to 9, whatever isSiphoner holds. Level 10 or more takes the
        // pinnacle branch, and 0 or less shows neither line.
        if ((m.isSiphoner || wl >= 1) && wl < 10 && wl >= 1) {
            // costs[wl] is the price of leaving level wl, matching the table above; wl = 3 gives
            // 10 and the line "Your next ascension (Lv 3 → 4) costs 10 Nether Stars." With wl held
            // to 1..9, the index always falls inside the 10-entry array.
            int[] costs = { 0, 1, 5, 10, 15, 20, 25, 30, 35, 40 };
            int nextCost = (wl < costs.length) ? costs[wl] : 40;
            vy += 2;
            // The word stays singular ("Star") only when nextCost is 1, which happens at level 1.
            if (v(vy,vt,vb)) line(g, "Your next ascension (Lv " + wl + " → " + (wl+1) + ") costs " + nextCost + " Nether Star" + (nextCost == 1 ? "" : "s") + ".", x, vy, C_STAR); vy += LINE_H;
        } else if (wl >= 10) {
            vy += 2;
            if (v(vy,vt,vb)) line(g, "You have reached the pinnacle. No star can elevate you further.", x, vy, C_STAR_DIM); vy += LINE_H;
        }

        // ── 3. Cauldron Rituals ───────────────────────────────────────
        vy += 6;
        vy = hdr(g, x, vy, w, "CAULDRON RITUALS", C_RITUAL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Place a lit candle on each of the 4 blocks directly next to the cauldron.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Right-click the cauldron while holding the item.", x, vy, C_MUTED);   vy += LINE_H + 4;

        // rrow prints the item name in C_RITUAL with the short note right-aligned, then the
        // description wrapped beneath.
        vy = rrow(g, x,vy,w,vt,vb, "Blaze Rod",            "Raises witch level by 1. Requires bloodline knowledge. Maximum level is 5.",      "max: 5");
        vy = rrow(g, x,vy,w,vt,vb, "Fermented Spider Eye", "0.5% chance of Nature's Reject. 20% chance of Doppleganger. Otherwise nothing — the cauldron falls still.", "rare");
        vy = rrow(g, x,vy,w,vt,vb, "Spider Eye",           "Siphoner's Pact. Bloodline knowledge burns away. You will never generate magic naturally but can steal it from others.", "irreversible");

        // ── 4. Original Blood ─────────────────────────────────────────
        vy += 6;
        vy = hdr(g, x, vy, w, "THE RITE OF ORIGINAL BLOOD", C_ORIGINAL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Creates one vial of original_blood — drinking it grants vampire:original_vampire.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "This is the most powerful vampire transformation available.", x, vy, C_ORIGINAL_D); vy += LINE_H + 4;

        // Requirements
        vy = hdr(g, x, vy, w, "Requirements", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "  Witch level 3 or above.", x, vy, C_BODY);         vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  15,000 magic — consumed on use.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  A fully charged Ritual Dagger (see below).", x, vy, C_BODY); vy += LINE_H + 4;

        // Ritual Dagger explanation
        vy = hdr(g, x, vy, w, "The Ritual Dagger", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "The dagger must have three souls bound to it before it can be used.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Right-click a player at 4 hearts or below with the dagger to drain their soul.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "The dagger's tooltip shows which souls are bound and which are still missing.", x, vy, C_MUTED); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Soul data is stored on the item — it persists through death, relog and crashes.", x, vy, C_MUTED); vy += LINE_H + 4;

        // Souls required
        vy = hdr(g, x, vy, w, "Souls required (any order)", C_ORIGINAL, vt, vb);
        if (v(vy,vt,vb)) { g.m_280056_(f_96547_, "  ✦ Werewolf soul",   x,       vy, C_LYCAN,    false); g.m_280056_(f_96547_, "— victim must have vampire:lycanthropy",  x + 90, vy, C_MUTED, false); }    vy += LINE_H;
        if (v(vy,vt,vb)) { g.m_280056_(f_96547_, "  ✦ Siphoner soul",   x,       vy, C_SIPHONER, false); g.m_280056_(f_96547_, "— victim must have vampire:siphoner",      x + 90, vy, C_MUTED, false); }    vy += LINE_H;
        if (v(vy,vt,vb)) { g.m_280056_(f_96547_, "  ✦ Vampire soul",    x,       vy, C_BLOOD,    false); g.m_280056_(f_96547_, "— victim must have vampire:vampire_base",     x + 90, vy, C_MUTED, false); }    vy += LINE_H + 4;

        // Perform steps
        vy = hdr(g, x, vy, w, "Performing the rite", C_GOLD, vt, vb);
        if (v(vy,vt,vb)) line(g, "1.  Collect all three souls on the dagger (check tooltip for progress).", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "2.  Make sure you have witch level 3+ and at least 15,000 magic.", x, vy, C_BODY);        vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "3.  Place lit candles on the 4 blocks adjacent to a cauldron.", x, vy, C_BODY);  vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "4.  Right-click the cauldron with the charged dagger.", x, vy, C_BODY);           vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "The cauldron consumes the dagger and your magic. Original blood appears in your hand.", x, vy, C_MUTED); vy += LINE_H + 6;

        // ── Candle Circle Rituals ──────────────────────────────────────
        vy = hdr(g, x, vy, w, "CANDLE CIRCLE RITUALS", C_RITUAL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Same 8-candle ring. Stand in the centre and type the word in chat.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Candles extinguish after every ritual. No time restriction.", x, vy, C_MUTED); vy += LINE_H + 4;

        vy = rrow(g, x,vy,w,vt,vb, "vitalis",     "Full HP restore + Regen III + Absorption II + Fire Resistance for 30s.", "");
        vy = rrow(g, x,vy,w,vt,vb, "calesco",
            "Fills your magic bar completely to its cap.", "");
        vy = rrow(g, x,vy,w,vt,vb, "sensum",      "Night Vision for 5 minutes. All nearby entities get Glowing — visible through walls.", "");
        vy = rrow(g, x,vy,w,vt,vb, "verto",  "Starts the hybrid transformation. Requires both lycanthropy and Nature's Reject. Irreversible.", "irreversible");
        vy = rrow(g, x,vy,w,vt,vb, "purgatio",   "Removes all negative effects including magic sickness, Wither, Poison, Blindness and Slowness.", "");
        vy = rrow(g, x,vy,w,vt,vb, "praesidium",  "Resistance II + Absorption II + Fire Resistance on you and all nearby players for 30s.", "");
        vy += 6;
        // ── Tomb Incantation ─────────────────────────────────────────
        vy = drawTombIncantationEntry(g, x, vy, w, vt, vb);
        vy += 6;
        // ── Silentium ibi resonat ─────────────────────────────────────
        vy = drawSilentiumEntry(g, x, vy, w, vt, vb);
        vy += 6;
        vy = hdr(g, x, vy, w, "YOUR MAGIC", C_SPELL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Every witch gets a randomly rolled magic cap — between 20 and 2000.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Extremes are rare. Most witches land somewhere in the middle.", x, vy, C_BODY);       vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Each star ascension adds +3,000 on top of your base cap.", x, vy, C_BODY);           vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Regen scales with witch level (0.1/tick at lv1 up to 0.7/tick at lv5, higher at lv6+).", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Siphoners generate no magic naturally — they steal it with the ` key.", x, vy, C_BODY); vy += LINE_H + 6;

        // Shown only for a positive cap. The chain picks the first bracket the cap falls under:
        // 900 is under 1100 and reads "common", 1500 is under 1800 and reads "gifted", and 2000
        // passes every test and reads "exceptional".
        if (m.magicBarMax > 0) {
            if (v(vy,vt,vb)) {
                String capDesc = m.magicBarMax < 150   ? "almost nothing"
                    : m.magicBarMax < 400   ? "below average"
                    : m.magicBarMax < 700   ? "modest"
                    : m.magicBarMax < 1100  ? "common"
                    : m.magicBarMax < 1500  ? "strong"
                    : m.magicBarMax < 1800  ? "gifted"
                    : "exceptional";
                line(g, "Your cap: " + (int)m.magicBarMax + " (" + capDesc + ")", x, vy, C_BODY);
            }
            vy += LINE_H;
        }
        vy += 6;

        // ── 5. Birth trait chances ────────────────────────────────────
        vy = hdr(g, x, vy, w, "BIRTH TRAITS", C_LEVEL, vt, vb);
        if (v(vy,vt,vb)) line(g, "Rolled secretly on first login. Only one fires per player.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "No message on failure — you never know if you rolled.", x, vy, C_MUTED); vy += LINE_H + 4;

        vy = trait(g, x,vy,w,vt,vb, C_REJECT, "Nature's Reject   0.5%",
            "Outside the natural order. Enables the Verto transformation into a hybrid.");
        vy = trait(g, x,vy,w,vt,vb, C_LYCAN,  "Lycanthropy   1%",
            "The wolf blood sleeps inside you. The full moon will not let you ignore the call.");
        vy = trait(g, x,vy,w,vt,vb, C_DOPPLE, "Doppleganger   0.67%",
            "Mimic-soul. Magic cap +50 flat on top of your roll. Regenerates at 1.5x speed.");
        vy = trait(g, x,vy,w,vt,vb, C_TWIN,   "Twin   0.83%",
            "Dual soul. Magic cap is roll x2 + 25. Regen 1.5x faster. Siphoner twins can hold 1000 past their cap before magic sickness.");

        // Checks four flags. hasSunwho appears only as a header badge and has no entry in this
        // list or in the trait descriptions above.
        boolean hasAny = m.isNaturesReject || m.hasLycanthropy || m.isDoppleganger || m.isTwin;
        if (hasAny) {
            vy += 4;
            // The divider and heading use the same unbraced-if pattern, so vy moves by 3 and then
            // by LINE_H even when they are off screen.
            if (v(vy,vt,vb)) g.m_280509_(x, vy, x+w, vy+1, C_DIVIDER); vy += 3;
            if (v(vy,vt,vb)) line(g, "Your traits:", x, vy, C_LEVEL); vy += LINE_H;
            // Each set flag adds one line, so this block holds between one and four trait lines
            // under its heading.
            if (m.isNaturesReject) { if (v(vy,vt,vb)) line(g, "  Nature's Reject", x, vy, C_REJECT); vy += LINE_H; }
            if (m.hasLycanthropy)  { if (v(vy,vt,vb)) line(g, "  Lycanthropy",     x, vy, C_LYCAN);  vy += LINE_H; }
            if (m.isDoppleganger)  { if (v(vy,vt,vb)) line(g, "  Doppleganger",    x, vy, C_DOPPLE); vy += LINE_H; }
            if (m.isTwin)          { if (v(vy,vt,vb)) line(g, "  Twin",            x, vy, C_TWIN);   vy += LINE_H; }
        }
    }

    /**
     * Renders the full Sepulchrum Apertum / Tomb Incantation entry.
     * Returns the new vy after drawing.
     */
    private int drawTombIncantationEntry(GuiGraphics g, int x, int vy, int w, int vt, int vb) {
        // ── Header box ───────────────────────────────────────────────
        if (v(vy,vt,vb)) {
            // Header band in C_TOMB_DIM, 2 px wider than the column on each side and one line tall
            // plus a pixel above and below, with a 3 px C_TOMB_GLOW strip at its left edge.
            g.m_280509_(x-2, vy-1, x+w+2, vy+LINE_H+1, C_TOMB_DIM);
            g.m_280509_(x-2, vy-1, x-2+3,  vy+LINE_H+1, C_TOMB_GLOW);
            g.m_280056_(f_96547_, "⚰  SEPULCHRUM APERTUM  ⚰", x+4, vy, C_TOMB_GLOW, false);
            String tag = "300 magic   8 blocks";
            // Right-aligns the tag by subtracting its measured width from the column's right edge,
            // x + w.
            g.m_280056_(f_96547_, tag, x+w-f_96547_.m_92895_(tag), vy, C_MUTED, false);
        }
        // Moves past the header with the same 3 px gap hdr uses, whether or not the header was
        // drawn.
        vy += LINE_H + 3;

        // ── Flavour ──────────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "Speak the words of opening. Nearby sealed tombs answer your call.", x+2, vy, C_TOMB_DIM); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "All TombBlocks within 8 blocks unseal — their collision and lock removed.", x+2, vy, C_BODY); vy += LINE_H + 4;

        // ── Requirements ─────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "Requirements:", x, vy, C_MUTED2); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  Witch lineage (bloodline_knowledge or siphoner advancement)", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  300 magic — drained on cast", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  At least one sealed TombBlock within 8 blocks", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  You must not be silenced", x, vy, C_BODY); vy += LINE_H + 4;

        // ── How to cast ──────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "How to cast:", x, vy, C_MUTED2); vy += LINE_H;
        if (v(vy,vt,vb)) {
            line(g, "1.  Stand within 8 blocks of a sealed tomb.", x, vy, C_BODY);
        }
        vy += LINE_H;
        // Draws the command in three pieces so only the spoken words take the accent colour. Each
        // piece starts where the previous one's measured width ends.
        if (v(vy,vt,vb)) {
            g.m_280056_(f_96547_, "2.  Type  ", x, vy, C_BODY, false);
            int off = f_96547_.m_92895_("2.  Type  ");
            g.m_280056_(f_96547_, "sepulchrum apertum", x+off, vy, C_TOMB_GLOW, false);
            g.m_280056_(f_96547_, "  in chat.", x+off+f_96547_.m_92895_("sepulchrum apertum"), vy, C_BODY, false);
        }
        vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "3.  All sealed tombs within 8 blocks open. 300 magic is consumed.", x, vy, C_BODY); vy += LINE_H + 4;

        // ── Notes ────────────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "No candle circle required. No cooldown. Can be cast anywhere.", x, vy, C_MUTED); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "If no sealed tomb is nearby, the magic is not spent.", x, vy, C_MUTED); vy += LINE_H;
        vy += 2;
        // Closing 1 px rule in the section colour; the returned vy lies 3 px below it.
        if (v(vy,vt,vb)) g.m_280509_(x, vy, x+w, vy+1, C_TOMB_DIM);
        vy += 3;
        return vy;
    }
    private int drawSilentiumEntry(GuiGraphics g, int x, int vy, int w, int vt, int vb) {
        // ── Header box ───────────────────────────────────────────────
        if (v(vy,vt,vb)) {
            // Same header band layout as the tomb entry, in the Silentium colours and with the tag
            // drawn in C_WARN.
            g.m_280509_(x-2, vy-1, x+w+2, vy+LINE_H+1, C_SILENCE_D);
            g.m_280509_(x-2, vy-1, x-2+3,  vy+LINE_H+1, C_SILENCE);
            g.m_280056_(f_96547_, "✦  SILENTIUM IBI RESONAT  ✦", x+4, vy, C_SILENCE, false);
            String tag = "Lv.5+   60% magic   5s channel";
            g.m_280056_(f_96547_, tag, x+w-f_96547_.m_92895_(tag), vy, C_WARN, false);
        }
        vy += LINE_H + 3;

        // ── Flavour ──────────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "Where the silence resonates, no light may protect.", x+2, vy, C_SILENCE_D); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Curses every Daylight Ring within 20 blocks — stripping its protection for 3 minutes.", x+2, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "Heretici (vampire + witch) who cast this will silence their OWN ring alongside their targets.", x+2, vy, C_SILENCE); vy += LINE_H + 4;

        // ── The channel warning ───────────────────────────────────────
        if (v(vy,vt,vb)) { g.m_280509_(x, vy-1, x+w, vy+LINE_H*3+3, 0x22FF2222); g.m_280509_(x, vy-1, x+2, vy+LINE_H*3+3, C_WARN); }
        if (v(vy,vt,vb)) line(g, "  This ritual is slow. Five full seconds of channelling. Do not move — leave the", x, vy, C_WARN); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  circle and the ritual collapses. Items and magic are consumed regardless.", x, vy, C_WARN); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  The cost is not trivial — 60% of your maximum magic, gone.", x, vy, C_WARN); vy += LINE_H + 5;

        // ── Requirements ─────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "Requirements:", x, vy, C_MUTED2); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  Witch level 5 or above", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  60% of your magic_bar_max — spent up front, before the channel begins", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  4 Ender Pearls  +  2 Wither Skeleton Skulls in your inventory", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "  A valid 8-candle circle. You must remain inside it.", x, vy, C_BODY); vy += LINE_H + 4;

        // ── How to cast ──────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "How to cast:", x, vy, C_MUTED2); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "1.  Build the 8-candle circle and stand in the centre.", x, vy, C_BODY); vy += LINE_H;
        // Same three-piece command layout as the tomb entry, measuring each prefix to place the
        // next piece.
        if (v(vy,vt,vb)) {
            g.m_280056_(f_96547_, "2.  Type  ", x, vy, C_BODY, false);
            int off = f_96547_.m_92895_("2.  Type  ");
            g.m_280056_(f_96547_, "silentium ibi resonat", x+off, vy, C_SILENCE, false);
            g.m_280056_(f_96547_, "  in chat.", x+off+f_96547_.m_92895_("silentium ibi resonat"), vy, C_BODY, false);
        }
        vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "3.  Items and magic are consumed immediately. Do not move.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "4.  Hold your position for 5 seconds. A progress bar will appear.", x, vy, C_BODY); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "5.  Visual lightning fires. All rings in range are cursed for 3 minutes.", x, vy, C_BODY); vy += LINE_H + 4;

        // ── Notes ────────────────────────────────────────────────────
        if (v(vy,vt,vb)) line(g, "A suppressed ring cannot be re-enabled during its curse window.", x, vy, C_MUTED); vy += LINE_H;
        if (v(vy,vt,vb)) line(g, "After expiry the curse lifts automatically — no action required.", x, vy, C_MUTED); vy += LINE_H;
        vy += 2;
        if (v(vy,vt,vb)) g.m_280509_(x, vy, x+w, vy+1, C_SILENCE_D);
        vy += 3;
        return vy;
    }

    /**
     * Draws the label with a two-row underline in its own colour. ANDing the alpha with 0x33 and
     * then 0x11 gives alpha 0x33 and 0x11 for an opaque colour, so the second row is fainter. It
     * always consumes LINE_H + 3 = 13 px, visible or not.
     */
    private int hdr(GuiGraphics g, int x, int vy, int w, String label, int col, int vt, int vb) {
        if (v(vy,vt,vb)) {
            // Underline only — no box, cleaner
            g.m_280509_(x, vy + LINE_H - 1, x + w, vy + LINE_H, col & 0x33FFFFFF);
            g.m_280509_(x, vy + LINE_H,     x + w, vy + LINE_H + 1, col & 0x11FFFFFF);
            g.m_280056_(f_96547_, label, x, vy, col, false);
        }
        return vy + LINE_H + 3;
    }

    /**
     * Puts the name at the left and the cost right-aligned at x + w minus its width, then the
     * description wrapped at 72 characters and indented 3 px. Height is 10 px, plus 10 per wrapped
     * line, plus 1: a description that wraps into two lines takes 31 px. Wrapping counts
     * characters, not pixels.
     */
    private int row(GuiGraphics g, int x, int vy, int w, int vt, int vb,
                    int nameCol, String name, String desc, String cost) {
        if (v(vy,vt,vb)) {
            g.m_280056_(f_96547_, name, x, vy, nameCol, false);
            int cw = f_96547_.m_92895_(cost);
            g.m_280056_(f_96547_, cost, x+w-cw, vy, C_MUTED, false);
        }
        vy += LINE_H;
        for (String ln : wrap(desc, 72)) {
            if (v(vy,vt,vb)) g.m_280056_(f_96547_, ln, x+3, vy, C_BODY, false);
            vy += LINE_H;
        }
        return vy + 1;
    }

    /**
     * Same layout as row, but the name is always in C_RITUAL and the gap after it is 2 px instead
     * of 1.
     */
    private int rrow(GuiGraphics g, int x, int vy, int w, int vt, int vb,
                     String item, String desc, String note) {
        if (v(vy,vt,vb)) {
            g.m_280056_(f_96547_, item, x, vy, C_RITUAL, false);
            int nw = f_96547_.m_92895_(note);
            g.m_280056_(f_96547_, note, x+w-nw, vy, C_MUTED, false);
        }
        vy += LINE_H;
        for (String ln : wrap(desc, 72)) {
            if (v(vy,vt,vb)) g.m_280056_(f_96547_, ln, x+3, vy, C_BODY, false);
            vy += LINE_H;
        }
        return vy + 2;
    }

    /**
     * Like row without a right-hand note: the name carries the trait colour, the description wraps
     * at 72 characters, and a 2 px gap follows.
     */
    private int trait(GuiGraphics g, int x, int vy, int w, int vt, int vb,
                      int col, String name, String desc) {
        if (v(vy,vt,vb)) g.m_280056_(f_96547_, name, x, vy, col, false);
        vy += LINE_H;
        for (String ln : wrap(desc, 72)) {
            if (v(vy,vt,vb)) g.m_280056_(f_96547_, ln, x+3, vy, C_BODY, false);
            vy += LINE_H;
        }
        return vy + 2;
    }

    /**
     * A line counts as visible when its top is at or below vt - LINE_H and above vb. With vt = 100
     * and vb = 300, a line at vy = 91 is drawn because its lower part reaches into the band, while
     * vy = 89 and vy = 300 are skipped. Only drawing is skipped; callers keep advancing vy.
     */
    private boolean v(int vy, int vt, int vb) { return vy >= vt - LINE_H && vy < vb; }

    /**
     * Draws text without shadow. The second overload passes the flag through, and every caller
     * shown passes false, so both render the same way.
     */
    private void line(GuiGraphics g, String t, int x, int y, int col) {
        g.m_280056_(f_96547_, t, x, y, col, false);
    }

    private void line(GuiGraphics g, String t, int x, int y, int col, boolean shadow) {
        g.m_280056_(f_96547_, t, x, y, col, shadow);
    }

    /**
     * Maps a spell key to its header label. Keys without a case fall to prefix handling:
     * "phasmatos_glacies" loses its 10-character prefix and becomes "⚡ glacies", "misc_lux" loses
     * 5 and becomes "🕯 lux", and anything else is shown as given.
     */
    private static String shortName(String key) {
        return switch (key) {
            case "freeze"    -> "Glacies";
            case "pain"      -> "Tribum";
            case "ignite"    -> "Incendia";
            case "sleep"     -> "Somnum";
            case "silence"   -> "Silence";
            case "push"      -> "Motus";
            case "pull"      -> "Pullum";
            case "shockwave" -> "Aeris";
            case "shield"    -> "Manet";
            case "bind"      -> "Exspiravit";
            case "root"      -> "Root";
            case "corrupt"   -> "Ad Tenebris";
            case "drain"     -> "Ad Sanguinem";
            case "blast"     -> "Ad Mortem";
            case "heal"      -> "Heal";
            case "repel"     -> "Repel";
            case "weaken"    -> "Weaken";
            case "blind"     -> "Blind";
            case "slow"      -> "Slow";
            case "focus"     -> "Focus";
            case "blink"     -> "Transire";
            case "disperse"  -> "Disperse";
            case "siphon"    -> "Siphon";
            default -> key.startsWith("phasmatos_") ? "⚡ " + key.substring(10)
                     : key.startsWith("misc_")      ? "🕯 " + key.substring(5)
                     : key;
        };
    }

    /**
     * Splits on newlines, then breaks each paragraph at the last space at or before maxChars,
     * removing the leading space from the remainder. With maxChars 72 and a 90-character text
     * whose last space before index 72 is at 68, the result is the first 68 characters followed by
     * the remaining 21.
     */
    private static List<String> wrap(String text, int maxChars) {
        List<String> out = new ArrayList<>();
        for (String para : text.split("\n")) {
            // Empty paragraphs become blank lines. An empty text yields one blank line, because
            // split returns the whole string as its only element; a trailing newline adds nothing,
            // since split drops trailing empty parts.
            if (para.isEmpty()) { out.add(""); continue; }
            String p = para;
            while (p.length() > maxChars) {
                int cut = p.lastIndexOf(' ', maxChars);
                // lastIndexOf gives -1 when no space is in range, and 0 for a space at the very
                // start. Both cases cut at maxChars, splitting the word, so each pass removes text
                // and the loop ends.
                if (cut <= 0) cut = maxChars;
                out.add(p.substring(0, cut));
                p = p.substring(cut).stripLeading();
            }
            // Skips an empty remainder, such as when the text after the last cut was only spaces.
            if (!p.isEmpty()) out.add(p);
        }
        return out;
    }
}
