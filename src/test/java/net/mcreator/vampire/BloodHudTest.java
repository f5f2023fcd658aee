package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The blood HUD shows what BloodHudPacket last sent, only for a vampire. */
class BloodHudTest extends HostTest {

    /** True when some pixel of the w x h box at x, y has the colour. */
    private static boolean has(BufferedImage img, int x, int y, int w, int h, int rgb) {
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if ((img.getRGB(i, j) & 0xFFFFFF) == rgb) return true;
        return false;
    }

    @Test
    void shownForVampireBloodlessAtZeroHiddenOtherwise() {
        run("login Steve", "logout Steve", "login Steve", "xp 60", "grant vampire:vampire_base");
        vars(player("Steve")).blood = 100.5;
        run("tick 4");
        // "✧2" [bar] "100/165": 12 + 2 + 52 + 2 + 42 px wide, 3 px from the right, its text row 46 px from the bottom.
        BufferedImage img = host.frames(1);
        int bx = 854 - 3 - 110 + 14, y = 480 - 46;
        assertEquals(0xbb1111, img.getRGB(bx, y + 3) & 0xFFFFFF);
        assertEquals(0xbb1111, img.getRGB(bx + 30, y + 3) & 0xFFFFFF, "100.5 of 165 fills 31 of 52 px");
        assertEquals(0x0a0000, img.getRGB(bx + 31, y + 3) & 0xFFFFFF);
        assertTrue(has(img, bx - 14, y, 12, 9, 0xccbb44), "level");
        assertTrue(has(img, bx + 54, y, 18, 9, 0xff8888), "blood");
        assertTrue(has(img, bx + 72, y, 24, 9, 0x884444), "max");

        vars(player("Steve")).blood = 0;
        run("tick 4");
        img = host.frames(1);
        bx = 854 - 3 - 98 + 14;
        assertEquals(0x2a2a2a, img.getRGB(bx, y + 3) & 0xFFFFFF, "bloodless: a grey track");
        assertEquals(0x2a2a2a, img.getRGB(bx + 51, y + 3) & 0xFFFFFF);
        assertTrue(has(img, bx + 54, y, 30, 9, 0x444444), "grey numbers");
        assertFalse(has(img, bx + 54, y, 30, 9, 0xff8888));

        run("revoke vampire:vampire_base", "tick 40");
        img = host.frames(1);
        for (int i = 600; i < 854; i++)
            for (int j = 400; j < 446; j++)
                assertEquals(0, img.getRGB(i, j) & 0xFFFFFF, "hidden at " + i + "," + j);
    }
}
