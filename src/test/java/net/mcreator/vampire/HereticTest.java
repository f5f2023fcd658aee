/*
 * Grants sets of advancements to fresh players and compares HereticSystem's class checks and
 * multipliers with expected strings. It then checks that login notices are sent only once. Last,
 * it checks over ticks that a bloodline witch's magic bar is held at zero.
 */
package net.mcreator.vampire;

import static net.mcreator.vampire.procedures.HereticSystem.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

/** HereticSystem and its public calls: classes, multipliers, login notices, the witch's bar. */
class HereticTest extends HostTest {

    /** heretic, unusual, witch, ancestral, reduced corruption, corruption and dark drain multipliers. */
    private static String classes(ServerPlayer p) {
        // Seven results joined by spaces, in the order the expected strings in
        // classRulesAndMultipliers use.
        return isHeretic(p) + " " + isUnusualHeretic(p) + " " + isVampireBloodlineWitch(p) + " " + canUseAncestral(p) + " "
                + hasReducedCorruption(p) + " " + getCorruptionMultiplier(p) + " " + getDarkDrainMultiplier(p);
    }

    @Test
    void classRulesAndMultipliers() {
        // Without vampire_base no class applies. vampire_base with siphoner is a heretic at 0.5,
        // with or without bloodline_knowledge. With bloodline_knowledge and natures_reject it is
        // unusual at 0.75, and adding siphoner makes it both at 0.5.
        String[][] cases = {
            { "", "false false false true false 1.0 1.0" },
            { "siphoner bloodline_knowledge natures_reject", "false false false true false 1.0 1.0" },
            { "vampire_base", "false false false true false 1.0 1.0" },
            { "vampire_base siphoner", "true false false false true 0.5 0.5" },
            { "vampire_base bloodline_knowledge natures_reject", "false true false true true 0.75 0.75" },
            { "vampire_base bloodline_knowledge", "false false true false false 1.0 1.0" },
            { "vampire_base bloodline_knowledge siphoner", "true false false false true 0.5 0.5" },
            { "vampire_base bloodline_knowledge natures_reject siphoner", "true true false false true 0.5 0.5" },
        };
        for (int i = 0; i < cases.length; i++) {
            run("login P" + i);
            // The empty set splits into one empty string, which the isEmpty check skips.
            for (String adv : cases[i][0].split(" "))
                if (!adv.isEmpty()) run("@P" + i + " grant vampire:" + adv);
            assertEquals(cases[i][1], classes(player("P" + i)), cases[i][0]);
        }
    }

    /**
     * Counts output lines containing the text, so repeats of a message show.
     */
    private long count(String text) { return out.stream().filter(l -> l.contains(text)).count(); }

    @Test
    void loginNoticesOnceAndTheWitchBarHeldEmpty() {
        run("login Steve", "login Tri", "login Witch");
        for (String adv : new String[] { "vampire_base", "bloodline_knowledge", "natures_reject", "siphoner" })
            run("@Tri grant vampire:" + adv);
        run("@Witch grant vampire:vampire_base", "@Witch grant vampire:bloodline_knowledge");
        assertFalse(said("You are a Heretic"));
        // Two logout and login rounds follow the grants, and each notice is counted once, with
        // none before the first relog.
        for (int i = 0; i < 2; i++) run("logout Tri", "logout Witch", "login Tri", "login Witch");
        assertEquals(1, count("[chat Tri] ✦ You are a Heretic. ✧"));
        assertEquals(1, count("[chat Tri] ✦ You are an Unusual Heretic. ✧"));
        assertEquals(1, count("[chat Witch] ✦ Your vampire nature suppresses your witch bloodline. ✧"));
        // Tri also holds bloodline_knowledge, yet gets no suppression line, since siphoner and
        // natures_reject change the class.
        assertFalse(said("[chat Tri] ✦ Your vampire nature"));

        var v = vars(player("Witch"));
        v.magic_bar = 40;
        // The witch's 40 magic reads 0 after 16 ticks, but its message comes only on the 17th.
        run("tick 16");
        assertEquals(0.0, v.magic_bar);
        assertFalse(said("The magic dies in you"));
        run("tick");
        assertTrue(said("[chat Witch] You are neither truly witch nor truly vampire."));
        // Tri's bar stays at 40 after a tick.
        vars(player("Tri")).magic_bar = 40;
        run("tick");
        assertEquals(40.0, vars(player("Tri")).magic_bar);
    }
}
