/*
 * Opens the grimoire and dark grimoire through the client and checks three things. First, the
 * values copied into the menu. Second, the tab and scroll state, read from private screen fields
 * by reflection. Third, pixel colours of the corruption display across the corruption values.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.client.GrimoireScreen;
import net.mcreator.vampire.eventhandlers.GrimoireMenu;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

class GrimoireTest extends HostTest {
    /**
     * Reads a declared field of the screen open now (host.mc.f_91080_), so it works only while
     * that screen is an instance of c.
     */
    private Object field(Class<?> c, String name) throws Exception {
        var f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(host.mc.f_91080_);
    }

    /**
     * Exact ARGB match, alpha included, in the half-open box from x0, y0 up to x1, y1.
     */
    private boolean has(BufferedImage img, int argb, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if (img.getRGB(x, y) == argb) return true;
        return false;
    }

    /**
     * Logs Steve in a second time before the test acts.
     */
    private void relog() { run("login Steve", "logout Steve", "login Steve"); }

    @Test
    void grimoireOpensWithThePlayersValuesAndATabClickResetsTheScroll() throws Exception {
        relog();
        run("grant vampire:twin", "grant vampire:siphoner");
        var v = vars(player("Steve"));
        v.magic_bar = 40;
        v.magic_bar_max = 200;
        v.witch_level = 3;
        v.bound_spell = "phasmatos tribum";
        v.last_cast_spell = "disperse";
        run("give vampire:grimoire", "use");
        // The menu held by the open container screen carries the player values sent when the book
        // was used.
        GrimoireMenu m = (GrimoireMenu) field(AbstractContainerScreen.class, "f_97732_");
        assertInstanceOf(GrimoireScreen.class, host.mc.f_91080_);
        assertEquals(40, m.magicBar);
        assertEquals(200, m.magicBarMax);
        assertEquals(3, m.witchLevel);
        assertTrue(m.isSiphoner && m.isTwin);
        assertFalse(m.isNaturesReject || m.isDoppleganger || m.hasLycanthropy || m.hasSunwho);
        assertEquals("phasmatos tribum", m.boundSpell);
        assertEquals("disperse", m.lastCastSpell);

        // Five notches down give an offset of 60.
        run("scroll -5");
        assertEquals(60, field(GrimoireScreen.class, "scrollOffset"));
        run("click 197 95"); // the active tab again: the scroll stays
        assertEquals(60, field(GrimoireScreen.class, "scrollOffset"));
        // Clicking another tab switches activeTab to 2 and resets the scroll to 0.
        run("click 437 95"); // Utility
        assertEquals(2, field(GrimoireScreen.class, "activeTab"));
        assertEquals(0, field(GrimoireScreen.class, "scrollOffset"));
    }

    @Test
    void darkGrimoireCorruptionBands() {
        relog();
        run("give vampire:dark_grimoire");
        // {corruption, header bar colour at its left edge, colour of the Corruption tab's status}
        int[][] bands = { { 0, 0xFF1A0000, 0xFF55FF55 }, { 2, 0xFFCC2200, 0xFFAAAAAA }, { 3, 0xFFCC2200, 0xFFFFAA00 },
                { 5, 0xFFCC2200, 0xFFFFAA00 }, { 6, 0xFFCC2200, 0xFFFF5555 }, { 7, 0xFFFF6600, 0xFFFF5555 },
                { 8, 0xFFFF6600, 0xFFFF5555 }, { 9, 0xFFFF6600, 0xFFAA0000 }, { 10, 0xFFFF0000, 0xFFAA0000 } };
        for (int[] b : bands) {
            vars(player("Steve")).corruption = b[0];
            // Each value reopens the book, clicks the Corruption tab, scrolls 15 notches, and
            // closes before the next.
            run("use", "click 367 95", "scroll -15");
            BufferedImage img = host.frames(1);
            String c = "corruption " + b[0];
            assertEquals(b[1], img.getRGB(429, 116), c);
            // Values 0 to 9 must show no pixel of that colour in the header box.
            assertEquals(b[0] >= 10, has(img, 0xFFAA0000, 431, 110, 530, 125), c); // "CRITICAL" label
            // Exactly one of the five status colours may appear per value; at 6, for example, only
            // 0xFFFF5555.
            for (int s : new int[] { 0xFF55FF55, 0xFFAAAAAA, 0xFFFFAA00, 0xFFFF5555, 0xFFAA0000 })
                assertEquals(s == b[2], has(img, s, 188, 140, 666, 388), c + " status " + Integer.toHexString(s));
            run("close");
        }
    }

    @Test
    void aWolfFormPlayerOpensNeither() {
        relog();
        // As a hybrid, one transform press and a tick set the wolf-form flag.
        run("grant vampire:vampire_base", "grant vampire:lycanthropy", "grant vampire:hybrid", "key key.vampire.wolf_transform press", "tick");
        assertTrue(player("Steve").getPersistentData().getBoolean("vampire:wolfForm"));
        run("give vampire:grimoire", "use", "give vampire:dark_grimoire", "use");
        // In wolf form neither book opens a screen or logs an opened line.
        assertNull(host.mc.f_91080_);
        assertFalse(said("[screen] opened Grimoire") || said("[screen] opened DarkGrimoire"));
    }
}
