package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class MagicHudTest extends HostTest {
    /** Pixels of exactly this colour in the HUD's bottom-right corner. */
    private int count(BufferedImage img, int argb) {
        int n = 0;
        for (int x = 700; x < 854; x++) for (int y = 430; y < 470; y++) if (img.getRGB(x, y) == argb) n++;
        return n;
    }

    @Test
    void hiddenAtMax0EmptyAt0AndColouredByBand() {
        run("login Steve", "logout Steve", "login Steve");
        var v = vars(host.mc.f_91074_);
        BufferedImage img = host.frames(1);
        assertEquals(154 * 40, count(img, 0xFF000000));

        v.magic_bar_max = 200;
        img = host.frames(1);
        assertEquals(100, count(img, 0xFF2A2A2A)); // the grey track, under the border
        assertTrue(count(img, 0xFF444444) > 0); // "××"
        assertEquals(0, count(img, 0xFFCCAAFF)); // no numbers

        // {magic, type, colour}: over 85% gold whatever the type, under 30% the type's dim colour
        int[][] bands = { { 180, 2, 0xFFFFD700 }, { 170, 1, 0xFFAA44EE }, { 60, 2, 0xFFBB1111 }, { 100, 0, 0xFFCCCCDD },
                { 58, 0, 0xFF666677 }, { 58, 1, 0xFF551177 }, { 20, 2, 0xFF550000 }, { 400, 0, 0xFFFFD700 } };
        for (int[] b : bands) {
            v.magic_bar = b[0];
            v.magic_type = b[1];
            int fill = Math.min(52, 52 * b[0] / 200);
            assertEquals(fill == 52 ? 100 : 2 * (fill - 2), count(host.frames(1), b[2]), b[0] + " type " + b[1]);
        }
    }
}
