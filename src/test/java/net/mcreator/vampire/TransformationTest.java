/*
 * Drives vampire blood and original blood through item use, and checks the player variables and
 * chat that VampireDeathHandler and the blood systems produce. Drinking vampire blood stores the
 * game time in blood_consumed_time; a death within 24000 ticks of that time is cancelled and puts
 * the player into limbo, and holding the feed key next to a mob completes the change into a
 * vampire. A player who is already a vampire gets blood from the same drink instead.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.procedures.HereticSystem;
import net.mcreator.vampire.procedures.VampireDeathHandler;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.registries.ForgeRegistries;

/** Vampire blood, limbo and its feed, original blood. */
class TransformationTest extends HostTest {

    /**
     * The registry id of the main-hand item, which turns into minecraft:bowl once a drink
     * finishes.
     */
    private static String held(ServerPlayer p) {
        return ForgeRegistries.ITEMS.getKey(p.m_21120_(InteractionHand.MAIN_HAND).getItem()).toString();
    }

    /**
     * The string form of the m_21220_ collection; tests search it for an effect name, its level
     * and its duration.
     */
    private static String fx(ServerPlayer p) { return p.m_21220_().toString(); }

    @Test
    void drinkDieInLimboFeedBecomeVampire() {
        // The second login opens no roll screen, so the feed key reaches the server.
        run("login Steve", "logout Steve", "login Steve", "give vampire:vampire_blood", "use");
        ServerPlayer steve = player("Steve");
        assertEquals("minecraft:bowl", held(steve));
        assertEquals(32.0, vars(steve).blood_consumed_time);
        assertTrue(said("The blood feels... wrong"));

        // The death is cancelled: no death message, the same player object, and in_limbo set with
        // the timer cleared to 0.
        run("hurt 100");
        assertFalse(said("Steve died"));
        assertSame(steve, player("Steve"));
        assertTrue(steve.m_21223_() > 0);
        assertTrue(vars(steve).in_limbo);
        assertEquals(0.0, vars(steve).blood_consumed_time);
        assertTrue(said("You are between life and death"));

        out.clear();
        // A drink during limbo is refused with the limbo message on the bar, and the timer stays
        // 0.
        run("give vampire:vampire_blood", "use");
        assertEquals("minecraft:bowl", held(steve));
        assertTrue(said("[bar] ☠ You are between life and death"));
        assertTrue(vars(steve).in_limbo);
        assertEquals(0.0, vars(steve).blood_consumed_time);
        // The limbo effects are renewed each tick.
        for (String e : new String[] { "weakness", "slowness", "blindness", "nausea", "mining_fatigue" })
            assertTrue(fx(steve).contains(e + " 1 (40 ticks)"), e);

        // With the feed key held, 10 ticks are not enough; the 11th completes the change, giving
        // blood 50 of max 100 and m_21223_ 10, and clears the limbo effects.
        run("spawn zombie", "key key.vampire.feed down", "tick 10");
        assertFalse(said("THE TRANSFORMATION IS COMPLETE"));
        run("tick 1", "key key.vampire.feed up");
        assertTrue(said("THE TRANSFORMATION IS COMPLETE"));
        assertTrue(HereticSystem.hasAdv(steve, "vampire:vampire_base"));
        assertFalse(vars(steve).in_limbo);
        assertEquals(50.0, vars(steve).blood);
        assertEquals(100.0, vars(steve).max_blood);
        assertEquals(10.0, steve.m_21223_());
        assertFalse(fx(steve).contains("blindness"));
    }

    @Test
    void bloodActiveForOneDayOnly() {
        run("login Steve");
        ServerPlayer steve = player("Steve");
        var v = vars(steve);
        // A fresh player's timer is 0, which isBloodActive counts as cleared.
        assertFalse(VampireDeathHandler.isBloodActive(steve, v));
        run("give vampire:vampire_blood", "use");
        long drunk = (long) v.blood_consumed_time;
        // Drinking again while active is refused with the time left, and keeps the timer.
        out.clear();
        // The second drink ends 32 ticks after the first, at 64, so 24000 - 32 = 23968 remain.
        run("give vampire:vampire_blood", "use");
        assertTrue(said("The blood already courses through you. (23968 ticks remaining)"));
        assertEquals(drunk, (long) v.blood_consumed_time);

        // 23967 more ticks put the game time at 24031, which is 23999 after the drink, still under
        // 24000; one more tick reaches 24000 and the blood is no longer active.
        run("tick " + (23999 - 32));
        assertEquals(23999, steve.serverLevel().getGameTime() - drunk);
        assertTrue(VampireDeathHandler.isBloodActive(steve, v));
        run("tick 1");
        assertFalse(VampireDeathHandler.isBloodActive(steve, v));

        // Once the day is over, the blood can be drunk again and a new day starts.
        out.clear();
        // Once it has expired, a new drink stores the current game time.
        run("give vampire:vampire_blood", "use");
        assertTrue(said("The blood feels... wrong"));
        assertEquals(steve.serverLevel().getGameTime(), (long) v.blood_consumed_time);
    }

    @Test
    void deathHandlerRefusesVampiresLimboAndInactiveBlood() {
        // Each player fails a different guard: Vamp holds vampire_base, Limbo is already in limbo,
        // and Plain's timer is 0. A timer of 1 at game time 5 would still count as active, so the
        // timer alone would not stop the others.
        run("login Steve", "login Vamp", "login Limbo", "login Plain", "tick 5", "@Vamp grant vampire:vampire_base");
        vars(player("Vamp")).blood_consumed_time = 1;
        vars(player("Limbo")).blood_consumed_time = 1;
        vars(player("Limbo")).in_limbo = true;
        for (String name : new String[] { "Vamp", "Limbo", "Plain" }) {
            ServerPlayer before = player(name);
            run("@" + name + " hurt 100");
            assertTrue(said(name + " died"), name);
            // The player dies for real, so a respawn replaces the player object and m_21223_ is
            // back at 20.
            assertNotSame(before, player(name));
            assertEquals(20.0, player(name).m_21223_());
        }
        assertFalse(said("between life and death"));
    }

    @Test
    void originalBloodMakesAVampireWhoseDrinkAddsBlood() {
        // Original blood grants vampire_base and original_vampire in one use, with no limbo.
        run("login Steve", "give vampire:original_blood", "use");
        ServerPlayer steve = player("Steve");
        assertTrue(HereticSystem.hasAdv(steve, "vampire:vampire_base"));
        assertTrue(HereticSystem.hasAdv(steve, "vampire:original_vampire"));
        assertTrue(said("You are now a Vampire"));

        // For a vampire the drink adds blood and never starts the timer; from 85 only 15 fits
        // under max_blood 100, and the message reports the 15.
        vars(steve).blood = 85;
        run("give vampire:vampire_blood", "use");
        assertEquals("minecraft:bowl", held(steve));
        assertEquals(100.0, vars(steve).blood);
        assertTrue(said("+15 blood (100/100)"));
        assertEquals(0.0, vars(steve).blood_consumed_time);
        // From 50 the message shows +20 and 69, while the bar holds 69.95.
        vars(steve).blood = 50;
        run("give vampire:vampire_blood", "use");
        assertEquals(69.95, vars(steve).blood, 1e-9);
        assertTrue(said("+20 blood (69/100)"));
    }
}
