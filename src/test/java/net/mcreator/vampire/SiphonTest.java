/*
 * Drives the siphon key through console lines and checks how much magic moves from a target to the
 * siphoner's magic_bar, and the sickness a siphoner gets when the bar goes above 100. Targets are
 * a mob in the look cone or a nearby player; a player with an empty bar counts only when they hold
 * a magical advancement. A twin's excess goes to a buffer instead of into sickness.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

class SiphonTest extends HostTest {
    /** The effect's amplifier, -1 when absent. */
    static int amp(LivingEntity e, MobEffect m) {
        // Finds the first entry whose effect is the same object as m and takes its amplifier; with
        // no match the empty result turns into -1.
        return e.m_21220_().stream().filter(i -> i.getEffect() == m).mapToInt(i -> i.getAmplifier()).findFirst().orElse(-1);
    }

    private ServerPlayer siphoner(String name) {
        // As in WerewolfTest.fresh, the second login shows no trait roll screen, so the key events
        // reach the server.
        run("login " + name, "logout " + name, "login " + name, "grant vampire:siphoner");
        return player(name);
    }

    @AfterEach
    void release() { run("key key.vampire.siphon up", "tick"); }

    @Test
    void holdingTheKeyDrainsTheMobInTheConeOnly() {
        var v = vars(siphoner("Steve"));
        // Looking 15 puts the zombie in the cone; after 11 ticks there are 10 drains of 2.5, which
        // gives 25.
        run("spawn zombie", "look 15 0", "key key.vampire.siphon down", "tick 11");
        assertEquals(25, v.magic_bar); // held from the first tick's end: 10 drains of 2.5
        // At tick 10 only 9 drains have happened: 22.5 is shown as 22, with 2 of 10 cells filled.
        assertTrue(said("[bar] ⚡ [██░░░░░░░░] 22/100")); // shown at tick 10
        // At 30 the zombie is outside the cone, so the bar stays at 25.
        run("look 30 0", "tick 10");
        assertEquals(25, v.magic_bar);
        run("key key.vampire.siphon up", "tick", "look 15 0", "tick 5");
        assertEquals(25, v.magic_bar);
        // Logs out while the key is held and sends the release while offline; the next assert
        // checks that nothing throws.
        run("key key.vampire.siphon down", "tick", "logout Steve", "tick", "key key.vampire.siphon up", "login Steve", "tick");
        assertFalse(said("Exception"), "a client that has left sends no release");
        double bar = vars(player("Steve")).magic_bar;
        run("tick 5");
        assertEquals(bar, vars(player("Steve")).magic_bar, "the release is sent once the player is back");
    }

    @Test
    void aPlayerGivesAtMostFourATickThenHealth() {
        var v = vars(siphoner("Sam"));
        run("login Alex", "@Alex tp 0 0 3");
        ServerPlayer alex = player("Alex");
        vars(alex).magic_bar = 10;
        // Alex starts with 10 and Sam with 0; after two ticks there has been one drain of 4 (10 to
        // 6), then 4 and a last 2 (6 to 2 to 0), so Sam ends at 10.
        run("key key.vampire.siphon down", "tick 2");
        assertEquals(6, vars(alex).magic_bar);
        assertEquals(4, v.magic_bar);
        run("tick 2");
        assertEquals(0, vars(alex).magic_bar);
        assertEquals(10, v.magic_bar);
        run("tick"); // empty and no magical advancement: no longer a target
        assertEquals(10, v.magic_bar);
        // Once Alex has an empty bar but a magical advancement, the next drain takes 0.5 from
        // m_21223_, which reads 19.5, and adds the same 0.5 to Sam's bar.
        run("@Alex grant vampire:bloodline_knowledge", "tick");
        assertEquals(19.5f, alex.m_21223_());
        assertEquals(10.5, v.magic_bar);
    }

    @Test
    void sicknessTiersByExcessAndClearingUnderCap() {
        ServerPlayer p = siphoner("Sid");
        var v = vars(p);
        // {excess over 100, expected tier}: 10 gives no tier bump, and 11, 26 and 51 reach tiers
        // 1, 2 and 3, so a tier starts just above 10, 25 and 50.
        int[][] excessTier = { { 10, 0 }, { 11, 1 }, { 26, 2 }, { 51, 3 } };
        for (int[] t : excessTier) {
            v.magic_bar = 100 + t[0];
            run("tick 20");
            assertEquals(t[1], amp(p, MobEffects.f_19597_), "excess " + t[0]);
            assertEquals(t[1], amp(p, MobEffects.f_19599_));
            // This effect runs one level behind the tier, so at tier 0 it is absent (-1); the next
            // effect appears only at tier 3.
            assertEquals(t[1] - 1, amp(p, MobEffects.f_19613_));
            assertEquals(t[1] >= 3 ? 0 : -1, amp(p, MobEffects.f_19604_));
        }
        assertTrue(p.m_21223_() < 20);
        // Tier 3 is amplifier 3, which is shown as Lv.4.
        assertTrue(said("Magic Sickness [Lv.4]"));
        v.magic_bar = 100;
        // A bar of exactly 100 is no longer over the cap, and one tick removes every effect.
        run("tick");
        assertEquals(0, p.m_21220_().size());

        // With vampire:twin, 150 gives no sickness; the excess of 50 goes into the twin buffer,
        // which has a limit of 1000.
        run("grant vampire:twin");
        v.magic_bar = 150;
        run("tick 20");
        assertEquals(-1, amp(p, MobEffects.f_19597_));
        assertTrue(said("Twin buffer: 50/1000"));
    }
}
