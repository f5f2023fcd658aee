/*
 * Uses hybrid players to exercise the transform key K and the howl key J. It checks which form
 * survives logout and how the client draws a wolf, which the host reports as [render] lines. Most
 * assertions count those lines or read flags from persistent data.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** The hybrid's keys (K, J), the form at logout and the wolf phantom drawn on the client. */
class HybridTest extends HostTest {
    /**
     * Console lines that press the transform and howl keys once each.
     */
    private static final String K = "key key.vampire.wolf_transform press", J = "key key.vampire.wolf_howl press";

    /** Logs in twice (the second login shows no trait roll screen), then grants the advancements. */
    private void fresh(String name, String... advs) {
        run("login " + name, "logout " + name, "login " + name);
        for (String a : advs) run("@" + name + " grant " + a);
    }

    private void hybrid(String name) { fresh(name, "vampire:vampire_base", "vampire:lycanthropy", "vampire:hybrid"); }

    private CompoundTag data(String name) { return player(name).getPersistentData(); }

    /**
     * getBoolean returns false for a missing key, so a player never transformed reads as human.
     */
    private boolean wolf(String name) { return data(name).getBoolean("vampire:wolfForm"); }

    private long count(String text) { return out.stream().filter(l -> l.contains(text)).count(); }

    /**
     * Turns to the yaw first, so each zombie is spawned dist blocks from Howl along a different
     * heading.
     */
    private LivingEntity spawnAt(float yaw, double dist) {
        run("look " + yaw + " 0");
        return (LivingEntity) host.spawn(player("Howl"), "zombie", dist);
    }

    @Test
    void kTogglesTheFormOfHybridsOnlyAndTheMoonLeavesThemBe() {
        fresh("Half", "vampire:vampire_base", "vampire:lycanthropy");
        run(K);
        // Without the hybrid advancement, K changes nothing.
        assertFalse(wolf("Half"), "not a hybrid");
        run("grant vampire:hybrid", K);
        assertTrue(wolf("Half") && data("Half").getBoolean("vampire:voluntaryWolf"));
        assertTrue(said("You embrace the beast within"));
        // Voluntary wolf form gives speed 3; with original_vampire, speed 4 plus fire resistance.
        assertTrue(player("Half").m_21220_().toString().contains("speed 3"));
        // 11001 ticks pass and the form holds.
        run("tick 11001");
        assertTrue(wolf("Half"), "a chosen form has no countdown and no morning");
        run(K);
        assertFalse(wolf("Half"));
        assertTrue(said("The beast retreats") && data("Half").getBoolean("vampire:curseActive"));
        // A hybrid in human form stays human at time 12999, the time that changes Bob below.
        run("time 12999", "tick");
        assertFalse(wolf("Half"), "the full moon does not force a hybrid");
        run("grant vampire:original_vampire", K);
        String buffs = player("Half").m_21220_().toString();
        assertTrue(buffs.contains("speed 4") && buffs.contains("fire_resistance 1"), buffs);
    }

    @Test
    void theHowlKnocksBackTheConeAheadThenCoolsDown() {
        hybrid("Howl");
        // Ahead and 40 degrees off at 3 blocks, ahead at 7, and 60 and 180 degrees off at 3.
        LivingEntity ahead = spawnAt(0, 3), edge = spawnAt(40, 3), far = spawnAt(0, 7), side = spawnAt(60, 3), behind = spawnAt(180, 3);
        run("look 0 0", J);
        assertFalse(said("terrifying howl"), "no howl in human form");
        run(K, J);
        assertTrue(said("You let out a terrifying howl!"));
        // A hit costs 4 health and pushes along the facing: 1.8 on z, 0.4 up, none on x.
        assertEquals(16f, ahead.m_21223_());
        assertEquals(16f, edge.m_21223_(), "40 degrees off is inside the cone");
        Vec3 v = ahead.m_20184_();
        assertEquals(0, v.f_82479_, 1e-6);
        assertEquals(0.4, v.f_82480_, 1e-6);
        assertEquals(1.8, v.f_82481_, 1e-6);
        // Too far, too wide or behind: full health and zero velocity.
        for (LivingEntity e : new LivingEntity[] { far, side, behind }) {
            assertEquals(20f, e.m_21223_());
            assertEquals(0, e.m_20184_().m_82553_(), 1e-9);
        }
        // The cooldown shows 10s just after a howl and 0s after 199 more ticks, so the shown
        // seconds round down.
        run(J);
        assertTrue(said("Howl cooling down… (10s)"));
        run("tick 199", J);
        assertTrue(said("Howl cooling down… (0s)"));
        // The last cooldown tick passes in human form, and the next howl in wolf form lands.
        run(K, "tick", K, J);
        assertEquals(2, count("You let out a terrifying howl!"), "the cooldown runs out in human form too");
    }

    @Test
    void logoutClearsTheForm() {
        hybrid("Out");
        run(K, "tick");
        assertTrue(wolf("Out"));
        run("logout Out", "login Out", "tick", "frames 1");
        assertFalse(wolf("Out") || data("Out").getBoolean("vampire:voluntaryWolf"));
        // After relog both flags are cleared, the size is back to 0.6x1.8, and the frame has no
        // [render] line.
        assertEquals("0.6x1.8", player("Out").getDimensions().toString());
        assertFalse(said("[render]"));
    }

    @Test
    void thePhantomIsDrawnInsteadOfThePlayerWithTheChosenTextureAndScale() {
        hybrid("Fur");
        // Variant and size are edited in saved data while offline, so they load at login.
        run("logout Fur", "data Fur ForgeData/vampire:wolfVariant silverwolf", "data Fur ForgeData/vampire:wolfSize small", "login Fur",
                "frames 1");
        assertFalse(said("[render]"), "a human is drawn as a player");
        run(K, "tick", "frames 1");
        // silverwolf comes from the vampire namespace and small scales by 0.5; plain wolf uses the
        // minecraft texture, large is 1.35, and medium below is 0.75.
        assertTrue(said("[render] vampire:textures/entity/wolf/silverwolf.png x0.5"));
        run(K, "tick", "frames 1");
        // Exactly one [render] line in total after turning back.
        assertEquals(1, count("[render]"), "back to a player");
        run("logout Fur", "data Fur ForgeData/vampire:wolfVariant wolf", "data Fur ForgeData/vampire:wolfSize large", "login Fur", K,
                "tick", "frames 1");
        assertTrue(said("[render] minecraft:textures/entity/wolf/wolf.png x1.35"));
        // Another player changed by the moon is drawn as its own wolf on this client, until it dies.
        run("login Bob", "logout Bob", "data Bob ForgeData/vampire:wolfVariant blackwolfred", "data Bob ForgeData/vampire:wolfSize medium",
                "login Bob", "@Bob tp 5 0 0", "@Bob grant vampire:lycanthropy", "@Bob spawn zombie", "@Bob attack", "time 12999", "tick 21",
                "frames 1");
        assertTrue(said("[render] vampire:textures/entity/wolf/blackwolfred.png x0.75"));
        long drawn = count("[render]");
        run("@Bob hurt 1000", "frames 1");
        // drawn + 1 means only Fur's wolf is drawn in the next frame, not Bob's.
        assertEquals(drawn + 1, count("[render]"), "Bob is drawn as a player again");
    }
}
