/*
 * Draws a four-tab, scrollable reference screen for dark magic on top of DarkGrimoireMenu, whose
 * corruption, magicBar, magicBarMax, magicType and isSiphoner values feed a live header and the
 * corruption tab's status line. m_7856_ centres the fixed 480×300 panel, and m_6375_ and m_6050_
 * update activeTab and scrollOffset. m_88315_ then draws the frame and header via m_7286_,
 * brackets the tab body between m_280588_ and m_280618_, and dispatches on activeTab. Each tab
 * painter threads a running y through hdr, row, tier and line, which advance y whether or not
 * anything was drawn, so scrolling only shifts the starting y.
 */
package net.mcreator.vampire.client;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.vampire.eventhandlers.DarkGrimoireMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen state is just the selected tab and the scroll distance; all text is fixed except the
 * values read from the menu.
 */
public class DarkGrimoireScreen extends AbstractContainerScreen<DarkGrimoireMenu> {

    private static final int W   = 480;
    private static final int H   = 300;
    private static final int TAB_H    = 20;
    private static final int PAD      = 8;
    private static final int HEADER_H = 28;
    /**
     * The tab body starts this far below the panel top: 20 + 28 + 2 = 50, just under the header
     * divider drawn at offset 49.
     */
    private static final int CONTENT_Y = TAB_H + HEADER_H + 2;
    /**
     * Every helper advances y by this step per text line, so layout height is a whole number of
     * these plus small gaps.
     */
    private static final int LINE_H   = 10;

    // Colour palette
    private static final int C_BG          = 0xFF080005; // near black
    private static final int C_PANEL       = 0xFF0D0008; // panel surface
    private static final int C_BORDER      = 0xFF8B0000; // dark red border
    private static final int C_BORDER_DIM  = 0xFF4A0000; // dim border
    private static final int C_DIVIDER     = 0x44FF2222; // blood-red faint divider
    private static final int C_TAB_ON      = 0xFF1A0008; // active tab
    private static final int C_TAB_OFF     = 0xFF0A0004; // inactive tab
    private static final int C_BODY        = 0xFFCCBBBB; // body text
    private static final int C_MUTED       = 0xFF886677; // muted text
    private static final int C_DARK        = 0xFFCC2222; // bright dark red
    private static final int C_DARK_DIM    = 0xFF882222; // dim dark red
    private static final int C_CORRUPT     = 0xFFFF6600; // corruption orange
    private static final int C_CORRUPT_DIM = 0xFFAA4400;
    private static final int C_WARN        = 0xFFFFDD00; // yellow warning
    private static final int C_RITUAL      = 0xFFFF6090;
    private static final int C_RITUAL_DIM  = 0xFFAA3355;
    private static final int C_INFO        = 0xFF22BBCC; // info cyan
    private static final int C_BAR_FILL    = 0xFF9C27B0; // purple magic bar
    private static final int C_BAR_BACK    = 0xFF260040;
    private static final int C_CORRUPT_BAR = 0xFF8B0000; // matches border colour
    private static final int C_CORRUPT_BAR_FILL = 0xFFCC2200;

    /**
     * The array length sets the tab width (480 / 4 = 120) and must match the four-entry colour
     * arrays in m_7286_ and the four cases in m_88315_.
     */
    private static final String[] TABS = {
        "☠ Spells",
        "⚠ Corruption",
        "🕯 Ritual",
        "📖 Guide"
    };

    /**
     * Index into TABS and the colour arrays, and only ever set by the tab hit-test, so it stays in
     * 0..3.
     */
    private int activeTab = 0;
    /**
     * Pixels the tab body is shifted upward; reset to 0 whenever a different tab is chosen.
     */
    private int scrollOffset = 0;

    /**
     * Assigns the fixed W and H to the inherited fields so the superclass works with the same
     * panel size this class draws.
     */
    public DarkGrimoireScreen(DarkGrimoireMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = W;
        this.f_97727_ = H;
    }

    @Override
    protected void m_7856_() {
        // Centres the panel; for example with f_96543_ = 854 the left edge is (854 − 480) / 2 =
        // 187, and a negative result is possible if the value is under 480.
        this.f_97735_ = (this.f_96543_ - W) / 2;
        this.f_97736_ = (this.f_96544_ - H) / 2;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Hit-test against the tab strip: tab i covers x in [left + 120·i, left + 120·(i+1)) and
        // the top 20 pixels, e.g. tab 2 spans left+240 to left+359.
        int tabW = W / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int tx = f_97735_ + i * tabW;
            if (mouseX >= tx && mouseX < tx + tabW && mouseY >= f_97736_ && mouseY < f_97736_ + TAB_H) {
                // Re-clicking the current tab keeps the scroll position, and any hit on a tab
                // still consumes the click.
                if (activeTab != i) { activeTab = i; scrollOffset = 0; }
                return true;
            }
        }
        // Clicks outside the tab strip are passed to the superclass unchanged.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each unit of delta moves 12 pixels; a delta of 1.0 reduces the offset by 12, and
        // Math.max stops it from going below 0.
        scrollOffset = Math.max(0, scrollOffset - (int)(delta * 12.0));
        return true;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int ox = f_97735_, oy = f_97736_;

        // Background
        g.m_280509_(ox, oy, ox + W, oy + H, C_BG);

        // Outer border
        g.m_280509_(ox,         oy,         ox + W,     oy + 1,     C_BORDER);
        g.m_280509_(ox,         oy + H - 1, ox + W,     oy + H,     C_BORDER);
        g.m_280509_(ox,         oy,         ox + 1,     oy + H,     C_BORDER);
        g.m_280509_(ox + W - 1, oy,         ox + W,     oy + H,     C_BORDER);

        // Tab bar
        g.m_280509_(ox, oy, ox + W, oy + TAB_H, C_PANEL);
        g.m_280509_(ox, oy + TAB_H, ox + W, oy + TAB_H + 1, C_BORDER);

        // Same 120-pixel width as the hit-test in m_6375_, so drawn tabs and clickable areas line
        // up.
        int tabW = W / TABS.length;
        // Indexed by tab position, so entry i must correspond to TABS[i].
        int[] activeColors   = { C_DARK, C_CORRUPT, C_RITUAL, C_INFO };
        int[] inactiveColors = { C_DARK_DIM, C_CORRUPT_DIM, C_RITUAL_DIM, C_MUTED };

        for (int i = 0; i < TABS.length; i++) {
            int tx = ox + i * tabW;
            boolean active = (i == activeTab);
            g.m_280509_(tx, oy, tx + tabW, oy + TAB_H, active ? C_TAB_ON : C_TAB_OFF);
            // Every tab after the first gets a one-pixel separator at its left edge, inset 2
            // pixels top and bottom.
            if (i > 0) g.m_280509_(tx, oy + 2, tx + 1, oy + TAB_H - 2, C_BORDER_DIM);
            // Only the active tab gets a 2-pixel accent strip along its bottom in that tab's
            // colour.
            if (active) g.m_280509_(tx + 1, oy + TAB_H - 2, tx + tabW - 1, oy + TAB_H, activeColors[i]);
            int col = active ? activeColors[i] : inactiveColors[i];
            int textW = f_96547_.m_92895_(TABS[i]);
            // Centres the label in its tab: with textW = 60 it starts at tx + (120 − 60) / 2 = tx
            // + 30.
            g.m_280056_(f_96547_, TABS[i], tx + (tabW - textW) / 2, oy + 6, col, false);
        }

        // Content area
        g.m_280509_(ox + 1, oy + TAB_H + 1, ox + W - 1, oy + H - 1, C_PANEL);

        // Header (magic type + bars)
        drawHeader(g, ox, oy);
    }

    /**
     * Draws two side-by-side 230-pixel bars, the cycle badge, an optional Siphoner tag and the
     * divider between header and tab body, all from the menu's current values.
     */
    private void drawHeader(GuiGraphics g, int ox, int oy) {
        DarkGrimoireMenu menu = this.f_97732_;
        // Header row starts 4 pixels below the tab strip, i.e. at panel offset 24.
        int y = oy + TAB_H + 4;

        // LEFT: Magic bar
        int barX = ox + PAD, barW = 230, barH = 6;
        g.m_280509_(barX, y, barX + barW, y + barH, C_BAR_BACK);
        // A non-positive maximum yields an empty bar instead of a division; the ratio is capped at
        // 1, so magicBar = 50 and magicBarMax = 200 give 0.25.
        double magicBarRatio = menu.magicBarMax > 0 ? Math.min(1.0, menu.magicBar / menu.magicBarMax) : 0.0;
        // Truncated toward zero, so 230 × 0.25 = 57.5 fills 57 pixels, and a fill of 0 skips the
        // draw.
        int fill = (int)(barW * magicBarRatio);
        if (fill > 0) g.m_280509_(barX, y, barX + fill, y + barH, C_BAR_FILL);
        g.m_280056_(f_96547_, "Magic: " + (int) menu.magicBar + "/" + (int) menu.magicBarMax,
                barX + 2, y + 1, C_DARK_DIM, false);

        // RIGHT: Corruption bar
        int cbX = barX + barW + 4, cbW = barW;
        g.m_280509_(cbX, y, cbX + cbW, y + barH, 0xFF1A0000);
        // Corruption is scaled against 12 and capped at a full bar; corruption 9 gives 0.75, so
        // cfill = (int) 172.5 = 172.
        double corrRatio = Math.min(1.0, menu.corruption / 12.0);
        int cfill = (int)(cbW * corrRatio);
        // Fill colour thresholds here are 10 and 7: corruption 9 uses C_CORRUPT, 10 or more uses
        // pure red, 6 or less uses C_CORRUPT_BAR_FILL.
        int corruptCol = menu.corruption >= 10 ? 0xFFFF0000
                       : menu.corruption >= 7  ? C_CORRUPT
                       : C_CORRUPT_BAR_FILL;
        if (cfill > 0) g.m_280509_(cbX, y, cbX + cfill, y + barH, corruptCol);
        // Label follows the same 10 and 7 cut-offs as the fill colour, so corruption 9 reads
        // "Heavy 9/12".
        String corruptLabel = menu.corruption >= 10 ? "§4CRITICAL " + menu.corruption + "/12"
                            : menu.corruption >= 7  ? "Heavy " + menu.corruption + "/12"
                            : "Corruption: " + menu.corruption + "/12";
        g.m_280056_(f_96547_, corruptLabel, cbX + 2, y + 1, C_CORRUPT, false);

        // Magic type badge
        String cycleStr = switch (menu.magicType) {
            case 1  -> "§d[Ancestral Cycle]";
            case 2  -> "§4[DARK CYCLE ACTIVE]";
            default -> "§7[Traditional Cycle]";
        };
        g.m_280056_(f_96547_, cycleStr, barX, y + barH + 4,
                menu.magicType == 2 ? C_DARK : C_MUTED, false);

        // Siphoner badge
        if (menu.isSiphoner) {
            g.m_280056_(f_96547_, "Siphoner", barX + barW + 4, y + barH + 4, C_DARK, false);
        }

        // Divider
        g.m_280509_(ox + 1, oy + CONTENT_Y - 1, ox + W - 1, oy + CONTENT_Y, C_DIVIDER);
    }

    /**
     * Drawing order matters: m_280273_ first, then frame and header via m_7286_, then the tab
     * body, so the body is painted over the panel fill.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        this.m_280273_(g);
        this.m_7286_(g, partial, mx, my);

        // Visible body band is panel offsets 50 to 298; helpers compare their y against these
        // bounds to decide whether to draw.
        int viewTop    = f_97736_ + CONTENT_Y;
        int viewBottom = f_97736_ + H - 2;
        int ox = f_97735_ + PAD;
        // Content starts 4 pixels inside the band and moves up by scrollOffset, so scrolling 24
        // pixels puts the first header at viewTop − 20.
        int oy = viewTop + 4 - scrollOffset;
        int w  = W - PAD * 2;

        // The rectangle passed here is the inner panel width from viewTop to viewBottom and is
        // paired with the m_280618_ call after the switch.
        g.m_280588_(f_97735_ + 1, viewTop, f_97735_ + W - 1, viewBottom);

        // No default branch; activeTab values outside 0..3 cannot arise through m_6375_.
        switch (activeTab) {
            case 0 -> drawSpellsTab(g, ox, oy, w, viewTop, viewBottom);
            case 1 -> drawCorruptionTab(g, ox, oy, w, viewTop, viewBottom);
            case 2 -> drawRitualTab(g, ox, oy, w, viewTop, viewBottom);
            case 3 -> drawGuideTab(g, ox, oy, w, viewTop, viewBottom);
        }

        g.m_280618_();
    }

    /**
     * Overridden with an empty body, so nothing the superclass would draw in this call runs.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    // =========================================================================
    // SPELLS TAB
    // =========================================================================
    private void drawSpellsTab(GuiGraphics g, int x, int y, int w, int vt, int vb) {
        // Each tab painter reassigns y from the helper return values, so every block is positioned
        // below the one before it.
        y = hdr(g, x, y, w, "DARK MAGIC SPELLS", C_DARK, vt, vb);
        // Plain lines are drawn only when v passes but y still advances, keeping later blocks at
        // the same offsets when this one is off-screen.
        if (v(y, vt, vb)) line(g, "Requires: cycle dark. Each spell costs magic AND adds corruption.", x, y, C_MUTED);
        y += LINE_H + 3;

        // Each row takes a name, a description wrapped at 72 characters and a cost string
        // right-aligned on the name line.
        y = row(g, x, y, w, vt, vb, C_DARK,
            "travus cor / travus",
            "Necrotic force tears at a target's heart. 18+ magic damage + Wither II.",
            "55✦  +3 corrupt  15s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "obscura anima / obscura",
            "Darkens a target's soul — Weakness III, Slowness II, Blindness, Confusion for 30s.",
            "40✦  +2 corrupt  20s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "nekos daemons / nekos",
            "Demon bond — grants Strength IV + Speed III but halves damage resistance.",
            "40✦  +2 corrupt  30s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "infernum",
            "Soul fire erupts in a ring — ignores Fire Resistance. AoE + burn.",
            "30✦  +2 corrupt  12s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "tenebris laqueus / tenebris",
            "Inescapable dark chain. Slowness 127 + jump suppression for 25s.",
            "30✦  +2 corrupt  18s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "sanguis consumo / consumo",
            "Drains blood magic from a target — 12+ damage, 50% returned as healing.",
            "30✦  +2 corrupt  10s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "mors lenta / mors",
            "Cursed Wither that strengthens with your corruption level. Cannot be removed.",
            "30✦  +2 corrupt  15s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "damnatio",
            "Marks target with damnation — deals dark burst damage immediately.",
            "30✦  +2 corrupt  20s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "excaeco omnes / excaeco",
            "Mass darkness — Blindness + Confusion + Darkness to ALL in 16 blocks.",
            "40✦  +2 corrupt  25s");
        y = row(g, x, y, w, vt, vb, C_DARK,
            "umbra servus / umbra",
            "Shadow slave — buffs a nearby mob (Strength II, Speed, Resistance) to fight for you.",
            "40✦  +3 corrupt  35s");
        y = row(g, x, y, w, vt, vb, C_CORRUPT,
            "cor tenebris / cor",
            "Heart of darkness. Devastating AoE dark nova — 22+ damage in 14 blocks.",
            "70✦  +5 corrupt  45s");
        // Coloured C_WARN rather than C_DARK so it stands apart from the damage spells above.
        y = row(g, x, y, w, vt, vb, C_WARN,
            "absolvo",
            "Burns ALL corruption outward as a shockwave — clears sickness but collapses you.",
            "40✦  clears corrupt  60s");
    }

    // =========================================================================
    // CORRUPTION TAB
    // =========================================================================
    private void drawCorruptionTab(GuiGraphics g, int x, int y, int w, int vt, int vb) {
        // Corruption tab: static explanation blocks followed by a status line computed from the
        // menu's live value.
        y = hdr(g, x, y, w, "CORRUPTION SYSTEM", C_CORRUPT, vt, vb);
        if (v(y, vt, vb)) line(g, "Every dark spell adds corruption. It decays very slowly on its own.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Passive health drain also ticks while Dark cycle is active.", x, y, C_MUTED);
        y += LINE_H + 4;

        y = hdr(g, x, y, w, "CORRUPTION TIERS", C_CORRUPT, vt, vb);
        // Tier rows have no right-aligned cost column and add a 2-pixel gap instead of 1.
        y = tier(g, x, y, w, vt, vb, C_MUTED,      "0-2  Minor",
            "Dark wisps leak off you. No mechanical penalty beyond passive health drain.");
        y = tier(g, x, y, w, vt, vb, C_CORRUPT_DIM,"3-5  Moderate",
            "Weakness I added. Wisps intensify. Health drain continues.");
        y = tier(g, x, y, w, vt, vb, C_CORRUPT,    "6-8  Heavy",
            "Weakness I + Confusion. Damage from magic every second. Warning message appears.");
        y = tier(g, x, y, w, vt, vb, C_DARK,       "9+   Critical",
            "Wither added on top. Magic deals 1 HP/sec. You WILL die if you do not cleanse.");
        y += 4;

        y = hdr(g, x, y, w, "CLEANSING METHODS", C_WARN, vt, vb);
        y = row(g, x, y, w, vt, vb, C_WARN,
            "absolvo",
            "Releases all corruption as a shockwave. Powerful release but leaves you weakened briefly.",
            "cast in chat");
        y = row(g, x, y, w, vt, vb, C_INFO,
            "Siphon self (Siphoner only)",
            "Look straight DOWN while on dark cycle. Corruption slowly siphons out of you — 1 per second.",
            "look down");
        y = row(g, x, y, w, vt, vb, C_MUTED,
            "Natural decay",
            "Corruption reduces by 1 every 5 minutes passively. Not fast enough to keep up with heavy casting.",
            "slow");
        y += 4;

        y = hdr(g, x, y, w, "SPIRIT ANGER", C_RITUAL, vt, vb);
        if (v(y, vt, vb)) line(g, "Every dark spell angers the spirits:", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • Ancestral magic locked for 60 seconds after any dark cast.", x, y, C_MUTED);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • 40% chance 1-2 spirits abandon you permanently.", x, y, C_MUTED);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • If all spirits leave, Ancestral is unavailable until re-channeled.", x, y, C_DARK);
        y += LINE_H;
        y += 6;

        // Show current corruption status
        DarkGrimoireMenu m = this.f_97732_;
        if (v(y, vt, vb)) {
            // Status buckets here are 0, 1–2, 3–5, 6–8 and 9 or more, which differ from the 7 and
            // 10 cut-offs used in the header bar.
            String status = m.corruption == 0 ? "§aNone — you are clean."
                : m.corruption <= 2 ? "§7Minor (" + m.corruption + "/12)"
                : m.corruption <= 5 ? "§6Moderate (" + m.corruption + "/12)"
                : m.corruption <= 8 ? "§cHeavy (" + m.corruption + "/12) — cast absolvo!"
                : "§4§lCRITICAL (" + m.corruption + "/12) — cast absolvo NOW!";
            line(g, "Your corruption: " + status, x, y, C_BODY);
        }
    }

    // =========================================================================
    // RITUAL/SWITCH TAB
    // =========================================================================
    private void drawRitualTab(GuiGraphics g, int x, int y, int w, int vt, int vb) {
        // Ritual tab consists only of fixed header and line pairs, so its height never changes.
        y = hdr(g, x, y, w, "SWITCHING TO DARK MAGIC", C_DARK, vt, vb);
        if (v(y, vt, vb)) line(g, "You must first be a witch (bloodline_knowledge or siphoner).", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Type in chat:  cycle dark", x, y, C_DARK);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "You switch immediately. Ancestral is locked for 60s.", x, y, C_MUTED);
        y += LINE_H + 6;

        y = hdr(g, x, y, w, "SWITCHING CYCLES", C_INFO, vt, vb);
        if (v(y, vt, vb)) line(g, "cycle traditional  — basic magic, no penalties.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "cycle ancestral    — spirit-powered (requires spirits).", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "cycle dark         — powerful but drains health + corrupts.", x, y, C_BODY);
        y += LINE_H + 6;

        y = hdr(g, x, y, w, "OPENING THIS GRIMOIRE", C_RITUAL, vt, vb);
        if (v(y, vt, vb)) line(g, "Right-click the Dark Grimoire item (vampire:dark_grimoire).", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "No ritual required — the grimoire holds the knowledge.", x, y, C_MUTED);
        y += LINE_H + 6;

        y = hdr(g, x, y, w, "DARK CYCLE HEALTH DRAIN", C_DARK, vt, vb);
        if (v(y, vt, vb)) line(g, "While Dark cycle is active: 0.5 HP drained every 3 seconds.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Switch to Traditional or Ancestral to stop the drain.", x, y, C_MUTED);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "This is on top of corruption effects — do not ignore it.", x, y, C_DARK);
        y += LINE_H;
    }

    // =========================================================================
    // GUIDE TAB
    // =========================================================================
    private void drawGuideTab(GuiGraphics g, int x, int y, int w, int vt, int vb) {
        // Guide tab is the longest fixed content and relies most on scrolling to be read in full.
        y = hdr(g, x, y, w, "DARK MAGIC GUIDE", C_INFO, vt, vb);
        if (v(y, vt, vb)) line(g, "Dark magic is the most powerful magic type in the three-cycle system.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "It is also the most dangerous to use. Every spell has a cost.", x, y, C_MUTED);
        y += LINE_H + 4;

        y = hdr(g, x, y, w, "POWER SCALING", C_CORRUPT, vt, vb);
        if (v(y, vt, vb)) line(g, "Unlike Ancestral, dark magic does not require spirits.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Instead your corruption level adds bonus damage and range.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Higher corruption = stronger spells but closer to death.", x, y, C_MUTED);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Mors Lenta's Wither tier scales directly with corruption.", x, y, C_MUTED);
        y += LINE_H + 4;

        y = hdr(g, x, y, w, "SIPHONER SYNERGY", C_INFO, vt, vb);
        if (v(y, vt, vb)) line(g, "Siphoners have a unique advantage with dark magic:", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • Look straight DOWN to siphon dark energy out of yourself.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • Removes 1 corruption per second — faster than natural decay.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "  • Allows sustained dark casting that non-siphoners cannot achieve.", x, y, C_MUTED);
        y += LINE_H + 4;

        y = hdr(g, x, y, w, "SPELL STRATEGY", C_DARK, vt, vb);
        if (v(y, vt, vb)) line(g, "Cor Tenebris (+5 corrupt) should be your last resort, not opener.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Keep a mental track of corruption — cast Absolvo before level 9.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Nekos Daemons gives massive combat power but removes resistance.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Tenebris Laqueus is your safest opener — lock first, then attack.", x, y, C_MUTED);
        y += LINE_H + 4;

        y = hdr(g, x, y, w, "CYCLE INTERACTION", C_RITUAL, vt, vb);
        if (v(y, vt, vb)) line(g, "Casting any dark spell locks Ancestral for 60 seconds.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Spirits may abandon you — up to 2 per dark spell cast.", x, y, C_BODY);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "Traditional spells still work while on dark cycle.", x, y, C_MUTED);
        y += LINE_H;
        if (v(y, vt, vb)) line(g, "You cannot use Ancestral spells while Dark cycle is active.", x, y, C_MUTED);
    }

    // =========================================================================
    // Rendering helpers
    // =========================================================================
    private int hdr(GuiGraphics g, int x, int y, int w, String label, int col, int vt, int vb) {
        // Header draws a one-pixel underline at y + 9 whose colour keeps the low 24 bits and ANDs
        // the top byte with 0x33, e.g. 0xFFFF6600 becomes 0x33FF6600; it returns y + 12 in every
        // case.
        if (v(y, vt, vb)) {
            g.m_280509_(x, y + LINE_H - 1, x + w, y + LINE_H, col & 0x33FFFFFF);
            g.m_280056_(f_96547_, label, x, y, col, false);
        }
        return y + LINE_H + 2;
    }

    /**
     * Consumes one line for the name, one per wrapped description line and one extra pixel, so a
     * two-line description advances y by 31.
     */
    private int row(GuiGraphics g, int x, int y, int w, int vt, int vb,
                    int nameCol, String name, String desc, String cost) {
        if (v(y, vt, vb)) {
            g.m_280056_(f_96547_, name, x, y, nameCol, false);
            int cw = f_96547_.m_92895_(cost);
            // Right-aligns the cost so its last character ends at x + w, using the measured width
            // of the string.
            g.m_280056_(f_96547_, cost, x + w - cw, y, C_MUTED, false);
        }
        y += LINE_H;
        // Each wrapped line is checked against the visible band separately, so a row can be partly
        // drawn at the edges.
        for (String ln : wrap(desc, 72)) {
            if (v(y, vt, vb)) g.m_280056_(f_96547_, ln, x + 3, y, C_BODY, false);
            y += LINE_H;
        }
        return y + 1;
    }

    /**
     * Same layout as row without the cost column, and it ends with a 2-pixel gap.
     */
    private int tier(GuiGraphics g, int x, int y, int w, int vt, int vb,
                     int col, String name, String desc) {
        if (v(y, vt, vb)) g.m_280056_(f_96547_, name, x, y, col, false);
        y += LINE_H;
        for (String ln : wrap(desc, 72)) {
            if (v(y, vt, vb)) g.m_280056_(f_96547_, ln, x + 3, y, C_BODY, false);
            y += LINE_H;
        }
        return y + 2;
    }

    // True when a line at y is inside (or just above) the visible scroll area
    private boolean v(int y, int vt, int vb) { return y >= vt - LINE_H && y < vb; }

    /**
     * Draws unconditionally; callers do the visibility check with v first.
     */
    private void line(GuiGraphics g, String t, int x, int y, int col) {
        g.m_280056_(f_96547_, t, x, y, col, false);
    }

    /**
     * Breaks text into lines of at most maxChars characters, counted by characters rather than
     * rendered width, and keeps explicit newlines as breaks.
     */
    private static List<String> wrap(String text, int maxChars) {
        List<String> out = new ArrayList<>();
        for (String para : text.split("\n")) {
            // Blank paragraphs are kept as empty lines so spacing from consecutive newlines
            // survives.
            if (para.isEmpty()) { out.add(""); continue; }
            String p = para;
            while (p.length() > maxChars) {
                // lastIndexOf with a start index finds the last space at or before position
                // maxChars; for a 100-character string with its last such space at 68, the first
                // line is 68 characters.
                int cut = p.lastIndexOf(' ', maxChars);
                // No usable space (not found, or only at index 0) forces a hard cut at exactly
                // maxChars, which may split a word.
                if (cut <= 0) cut = maxChars;
                out.add(p.substring(0, cut));
                // Leading spaces on the remainder are removed so continuation lines do not start
                // with the space that was cut at.
                p = p.substring(cut).stripLeading();
            }
            // Keeps the final short piece; after the loop it is at most maxChars long.
            if (!p.isEmpty()) out.add(p);
        }
        return out;
    }
}
