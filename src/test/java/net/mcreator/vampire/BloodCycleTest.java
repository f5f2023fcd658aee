/*
 * Drives vampires with console lines through HostTest and reads their variables straight from the
 * capability, so each assertion sees what the server tick left behind. Ticks, experience changes
 * and holds of the feed key are timed to land on or just before each step.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.procedures.BloodSystem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** The blood cycle, feeding and BloodSystem's public calls: drain, level, cap, bands, hunger, feeding. */
class BloodCycleTest extends HostTest {

    /**
     * The active effects as text; the assertions match effect names, amplifiers and remaining
     * ticks inside it.
     */
    private static String fx(ServerPlayer p) { return p.m_21220_().toString(); }

    @Test
    void drainLevelCapHungerAndPublicCalls() {
        run("login Steve", "grant vampire:vampire_base");
        ServerPlayer steve = player("Steve");
        var v = vars(steve);
        v.blood = 100;
        steve.m_36324_().m_38705_(5);
        run("tick 19");
        assertEquals(100.0, v.blood);
        assertEquals(20, steve.m_36324_().getFoodLevel());
        // Food is back to 20 by tick 19 while blood has not moved; the 20th tick takes the first
        // 0.05, and each later 20 ticks another 0.05, so 40 ticks leave 99.9.
        run("tick 1");
        assertEquals(99.95, v.blood, 1e-9);
        run("tick 20");
        assertEquals(99.9, v.blood, 1e-9);

        // "xp 95" gives level 3 with cap 205; dropping to "xp 0" afterwards keeps the stored
        // level.
        run("xp 95", "tick");
        assertEquals(3.0, v.vampire_level);
        assertEquals(205.0, v.max_blood);
        assertTrue(said("Vampire level increased! Level 3. Max blood is now 205."));
        run("xp 0", "tick");
        assertEquals(3.0, v.vampire_level);
        run("xp 400", "tick");
        assertEquals(10.0, v.vampire_level);
        assertEquals(700.0, v.max_blood);
        // A lower stored level shrinks the cap, and the blood with it.
        v.blood = 300;
        v.vampire_level = 0;
        run("xp 0", "tick");
        assertEquals(100.0, v.max_blood);
        assertEquals(100.0, v.blood);

        BloodSystem.drainBlood(steve, 30);
        assertEquals(70.0, v.blood);
        // addBlood stops at the cap, so 70 + 50 gives 100; drainBlood stops at 0, so draining 500
        // leaves 0.
        BloodSystem.addBlood(steve, 50);
        assertEquals(100.0, v.blood);
        assertFalse(BloodSystem.isBloodless(steve));
        BloodSystem.drainBlood(steve, 500);
        assertEquals(0.0, v.blood);
        assertTrue(BloodSystem.isBloodless(steve));
        assertEquals(100.0, BloodSystem.getMaxBloodForLevel(-1));
        assertEquals(205.0, BloodSystem.getMaxBloodForLevel(3));
        // Level -1 gives the same 100 as level 0, and level 11 the same 700 as level 10.
        assertEquals(700.0, BloodSystem.getMaxBloodForLevel(11));
    }

    @Test
    void bloodBandsAndTheirEffects() {
        String[] names = { "Dry", "Low", "Edge", "Half", "High" };
        // Values sit on each side of the edges at 20 and 50: 0 gives hunger and weakness, 19.9
        // weakness only, exactly 20 or 50 nothing, and 50.1 saturation.
        double[] blood = { 0, 19.9, 20, 50, 50.1 };
        for (int i = 0; i < names.length; i++) {
            run("login " + names[i], "@" + names[i] + " grant vampire:vampire_base");
            vars(player(names[i])).blood = blood[i];
        }
        run("tick");
        assertTrue(fx(player("Dry")).contains("hunger 2"));
        assertTrue(fx(player("Dry")).contains("weakness 1"));
        assertEquals("[weakness 1 (40 ticks)]", fx(player("Low")));
        assertEquals("[]", fx(player("Edge")));
        assertEquals("[]", fx(player("Half")));
        assertEquals("[saturation 1 (40 ticks)]", fx(player("High")));
        // The bloodless message first appears on the 40th tick; the low-blood message follows 20
        // ticks later.
        run("tick 38");
        assertFalse(said("You are bloodless"));
        run("tick");
        assertTrue(said("[bar] 🩸 You are bloodless. You must feed."));
        assertFalse(said("Blood running low"));
        run("tick 20");
        assertTrue(said("[bar Low] 🩸 Blood running low"));
    }

    @Test
    void feedingBitesEachTenTicksUpToTheCapAndNotPlayers() {
        // Alex stands 2 blocks away, and 11 ticks of feeding leave both Steve's blood and Alex's
        // health unchanged.
        run("login Steve", "logout Steve", "login Steve", "grant vampire:vampire_base", "login Alex", "@Alex tp 0 0 2");
        ServerPlayer steve = player("Steve");
        var v = vars(steve);
        v.blood = 50;
        run("key key.vampire.feed down", "tick 11", "key key.vampire.feed up", "tick");
        assertEquals(50.0, v.blood);
        assertEquals(20.0, player("Alex").m_21223_());

        run("@Alex tp 0 0 -5");
        var zombie = (LivingEntity) host.spawn(steve, "zombie", 3);
        run("key key.vampire.feed down", "tick 11");
        // The first bite adds 15 blood and takes 1.5 health, and the bar shows 64.95 as 64.
        assertEquals(64.95, v.blood, 1e-9);
        assertEquals(18.5, zombie.m_21223_());
        assertTrue(said("[bar] 🩸 +15 blood (64/100)"));
        // Bites come every 10 ticks: nothing after 9 more, then +15 on the tenth.
        run("tick 9");
        assertEquals(64.95, v.blood, 1e-9);
        run("tick");
        assertEquals(79.95, v.blood, 1e-9);
        // From 95 a bite adds only the 5 left to the cap of 100, and the message reports +5.
        v.blood = 95;
        run("tick 10");
        assertEquals(100.0, v.blood);
        assertTrue(said("[bar] 🩸 +5 blood (100/100)"));
        run("tick 10", "key key.vampire.feed up");
        assertEquals(100.0, v.blood);
        // Three bites landed (20 - 3 × 1.5 = 15.5), and none at full blood.
        assertEquals(15.5, zombie.m_21223_());
        // The key goes up while Steve is offline; he returns with 50 blood, and 11 more ticks take
        // no health from the zombie.
        run("key key.vampire.feed down", "tick", "logout Steve", "tick", "key key.vampire.feed up", "login Steve");
        vars(player("Steve")).blood = 50;
        run("tick 11");
        assertFalse(said("Exception"), "a client that has left sends no release");
        assertEquals(15.5, zombie.m_21223_(), "the release is sent once the player is back");
    }
}
