/*
 * Tests the werewolf curse by logging players in and out, killing mobs, setting the time and
 * ticking, then reading the vampire: keys in each player's persistent data. A vampire's login may
 * grant lycanthropy; a kill while cursed wakes the curse; and on a full-moon night the curse
 * forces wolf form until morning or until the form's tick counter runs out. Tests also cover
 * sitting when still, the actions a wolf may not take, its bite, and which keys a death keeps.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.procedures.HereticSystem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/** The werewolf curse of WerewolfSystem, driven through the host. */
class WerewolfTest extends HostTest {
    /** Logs in twice (the second login shows no trait roll screen), then grants the advancements. */
    private void fresh(String name, String... advs) {
        run("login " + name, "logout " + name, "login " + name);
        for (String a : advs) run("@" + name + " grant " + a);
    }

    private CompoundTag data(String name) { return player(name).getPersistentData(); }

    /**
     * The flag that marks wolf form.
     */
    private boolean wolf(String name) { return data(name).getBoolean("vampire:wolfForm"); }

    /**
     * Counts printed lines that contain the text, by plain substring.
     */
    private long count(String text) { return out.stream().filter(l -> l.contains(text)).count(); }

    /**
     * A zombie is spawned at the player and attacked, which the tests use as one kill.
     */
    private void kill(String name) { run("@" + name + " spawn zombie", "@" + name + " attack"); }

    /** A lycanthrope made a wolf by the full moon of day 0. */
    private void forcedWolf(String name) {
        fresh(name, "vampire:lycanthropy");
        kill(name);
        // 12999 plus one tick reaches 13000 on day 0, a full-moon night.
        run("time 12999", "tick");
        assertTrue(wolf(name));
    }

    @Test
    void lycanthropyRollsOneLoginIn20ForVampiresOnly() {
        fresh("Vamp", "vampire:vampire_base");
        fresh("Orig", "vampire:vampire_base", "vampire:original_vampire");
        fresh("Human");
        int vamp = 0, others = 0;
        // 400 relogs per player; with one chance in 20 the expected count for Vamp is 20, and the
        // 5 to 45 range allows for chance.
        for (int i = 0; i < 400; i++) {
            for (String n : List.of("Vamp", "Orig", "Human")) run("logout " + n, "login " + n);
            if (HereticSystem.hasAdv(player("Vamp"), "vampire:lycanthropy")) {
                vamp++;
                // Revoking the grant lets every following login roll again.
                run("@Vamp revoke vampire:lycanthropy");
            }
            if (HereticSystem.hasAdv(player("Orig"), "vampire:lycanthropy") || HereticSystem.hasAdv(player("Human"), "vampire:lycanthropy"))
                others++;
        }
        assertTrue(vamp >= 5 && vamp <= 45, "granted " + vamp + " times in 400 logins");
        // Orig, who also holds original_vampire, and Human are never granted it.
        assertEquals(0, others);
        assertEquals(vamp, count("[chat] A strange chill runs through your veins"));
    }

    @Test
    void aKillWakesTheCurseAndTellsItOncePerLogin() {
        fresh("Kai", "vampire:vampire_base");
        kill("Kai");
        // Without lycanthropy a kill writes no curse key at all.
        assertFalse(data("Kai").contains("vampire:curseActive"), "no lycanthropy, no curse");
        run("@Kai grant vampire:lycanthropy", "logout Kai", "login Kai");
        // The relog after the grant picks one of four variants and the normal size.
        assertTrue(List.of("wolf", "brownwolf", "blackwolf", "silverwolf").contains(data("Kai").getString("vampire:wolfVariant")));
        assertEquals("normal", data("Kai").getString("vampire:wolfSize"));
        kill("Kai");
        // Two kills in one login give one message; after a relog the next kill gives it again,
        // while curseActive stays set.
        kill("Kai");
        assertTrue(data("Kai").getBoolean("vampire:curseActive"));
        assertEquals(1, count("the curse awakens"));
        run("logout Kai", "login Kai");
        assertTrue(data("Kai").getBoolean("vampire:curseActive"), "the curse is saved");
        kill("Kai");
        assertEquals(2, count("the curse awakens"));
    }

    @Test
    void fullMoonForcesTheFormOnDays0Mod8FromDusk13000ToMorning23000() {
        fresh("Calm", "vampire:lycanthropy");
        fresh("Moon", "vampire:lycanthropy");
        kill("Moon");
        // One tick from 12998 reaches 12999, which is not yet night; the next reaches 13000 and
        // forces the form.
        run("time 12998", "tick");
        assertFalse(wolf("Moon"), "12999 is no night");
        run("tick");
        assertTrue(wolf("Moon"));
        // Calm has lycanthropy but no kill, so the moon does nothing.
        assertFalse(wolf("Calm"), "no kill, no change");
        assertTrue(said("The full moon overwhelms you!"));
        // A wolf is 0.6 by 0.85 with its eye at 0.85 × 0.85 = 0.7225; the form ends back at 0.6 by
        // 1.8 with no effects left.
        assertEquals("0.6x0.85", player("Moon").getDimensions().toString());
        assertEquals(0.7225f, player("Moon").getEyeHeight(), 1e-4);
        String buffs = player("Moon").m_21220_().toString();
        for (String e : List.of("speed 3", "strength 3", "resistance 2", "regeneration 2", "jump_boost 3", "night_vision 1"))
            assertTrue(buffs.contains(e), buffs);
        // 23000 still counts as night; the tick to 23001 ends the form.
        run("time 22999", "tick");
        assertTrue(wolf("Moon"), "23000 is still night");
        run("tick");
        assertFalse(wolf("Moon"), "morning returns the player");
        assertTrue(said("The beast retreats"));
        assertEquals("0.6x1.8", player("Moon").getDimensions().toString());
        assertEquals("[]", player("Moon").m_21220_().toString());
        // Day 8 is 0 mod 8, a full moon; day 4 is not, so the form ends at once, and the extra
        // tick checks that it stays ended.
        run("time " + (8 * 24000 + 12999), "tick");
        assertTrue(wolf("Moon"), "day 8 is a full moon");
        run("time " + (4 * 24000 + 13000), "tick");
        assertFalse(wolf("Moon"), "day 4 is not: the form ends");
        run("tick");
        assertFalse(wolf("Moon"));
    }

    @Test
    void theForcedFormEndsAfter11000TicksEvenAtNight() {
        forcedWolf("Tim");
        // The tick that forces the form leaves 10999 of the 11000 ticks.
        assertEquals(10999, data("Tim").getInt("vampire:wolfFormTicks"));
        // The time is set back to 13000 so it stays night; after 5000 + 5998 = 10998 ticks the
        // counter reads 1, and the next tick ends the form through the counter alone.
        run("tick 5000", "time 13000", "tick 5998");
        assertTrue(wolf("Tim"));
        assertEquals(1, data("Tim").getInt("vampire:wolfFormTicks"));
        run("tick");
        assertFalse(wolf("Tim"));
        assertTrue(said("The beast retreats"));
    }

    @Test
    void theWolfSitsAfter100StillTicksOnServerAndClient() {
        forcedWolf("Sit");
        // The forcing tick and 98 more make 99 still ticks, so the wolf is still standing; the
        // 100th sits it at 0.6 by 0.8 with its eye at 0.28, on the server and on the client player
        // alike.
        run("tick 98");
        assertEquals("0.6x0.85", player("Sit").getDimensions().toString());
        run("tick");
        assertEquals("0.6x0.8", player("Sit").getDimensions().toString());
        assertEquals(0.28f, player("Sit").getEyeHeight(), 1e-4);
        assertEquals(0.28f, host.mc.f_91074_.getEyeHeight(), 1e-4);
        // A move resets stillTicks to 0 and the wolf stands again.
        run("tp 0.2 0 0", "tick");
        assertEquals("0.6x0.85", player("Sit").getDimensions().toString());
        assertEquals(0.7225f, host.mc.f_91074_.getEyeHeight(), 1e-4);
        assertEquals(0, data("Sit").getInt("vampire:stillTicks"));
    }

    @Test
    void theWolfCannotPickUpCraftOpenContainersAndBitesFor8() {
        fresh("Lock", "vampire:lycanthropy");
        // As a human, pickup, crafting and the grimoire all work, and the grimoire screen opens
        // once.
        run("pickup minecraft:bowl", "craft minecraft:bowl", "give vampire:grimoire", "use", "close");
        assertTrue(said("Lock picked up minecraft:bowl"));
        assertTrue(said("[server] Lock crafted minecraft:bowl") && !said("dropped"));
        assertEquals(1, count("[screen] opened GrimoireScreen"));
        kill("Lock");
        run("time 12999", "tick");
        assertTrue(wolf("Lock"));
        // As a wolf, pickup is refused, the crafted bowl is dropped, and using the grimoire opens
        // no new screen.
        run("pickup minecraft:bowl", "craft minecraft:bowl", "use");
        assertTrue(said("Lock cannot pick up minecraft:bowl"));
        assertTrue(said("Lock crafted minecraft:bowl, dropped x1"));
        assertEquals(1, count("[screen] opened GrimoireScreen"));
        assertFalse(said("Exception"), "the menu is closed, not the event cancelled");
        // A zombie spawned 3 away is attacked; a bite of 8 takes it to 12.
        LivingEntity z = (LivingEntity) host.spawn(player("Lock"), "zombie", 3);
        run("attack 20");
        assertEquals(12f, z.m_21223_());
    }

    @Test
    void deathKeepsTheCurseLookAndCooldownButNotTheForm() {
        forcedWolf("Dee");
        // After a howl and a death, the curse, the kill flag, the look and the 200-tick howl
        // cooldown are kept, and each of the four form keys is removed.
        run("key key.vampire.wolf_howl press", "hurt 1000");
        assertTrue(said("Dee died"));
        CompoundTag d = data("Dee");
        assertTrue(d.getBoolean("vampire:curseActive") && d.getBoolean("vampire:killTriggered"));
        assertEquals("normal", d.getString("vampire:wolfSize"));
        assertFalse(d.getString("vampire:wolfVariant").isEmpty());
        assertEquals(200, d.getInt("vampire:howlCooldown"));
        for (String k : List.of("vampire:wolfForm", "vampire:wolfFormTicks", "vampire:voluntaryWolf", "vampire:stillTicks"))
            assertFalse(d.contains(k), k);
    }
}
