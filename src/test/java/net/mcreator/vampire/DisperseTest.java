/*
 * Tests the Siphoner's disperse chat command. Above the cap of 100, disperse spends only the
 * excess, breaks nearby blocks and hurts nearby mobs. At or under the cap it costs a flat 30. It
 * is refused below 30 and for players who are not siphoners.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

class DisperseTest extends HostTest {
    /**
     * Logs in twice before granting the advancement, then returns the player.
     */
    private ServerPlayer siphoner() {
        run("login Steve", "logout Steve", "login Steve", "grant vampire:siphoner");
        return player("Steve");
    }

    @Test
    void excessBreaksGlassToItsLimitHurtsTheWaveAndResetsToCap() {
        ServerPlayer p = siphoner();
        var v = vars(p);
        LivingEntity zombie = (LivingEntity) host.spawn(p, "zombie", 3);
        // Four blocks at different offsets; two break, and the one at 5 0 0 is checked to remain
        // the expected block.
        run("setblock -2 1 0 glass_pane", "setblock 2 0 -2 glass", "setblock 3 -1 3 ice", "setblock 5 0 0 glass");
        v.magic_bar = 125; // excess 25: two breaks
        // Twenty ticks at 125 magic apply the effect checked through SiphonTest.amp, which gives
        // -1 when the effect is absent; disperse clears it.
        run("tick 20");
        assertNotEquals(-1, SiphonTest.amp(p, MobEffects.f_19597_));
        run("chat disperse");
        assertTrue(said("DISPERSE — 25 excess magic fired outward!"));
        assertEquals(2, Stream.of(new BlockPos(-2, 1, 0), new BlockPos(2, 0, -2), new BlockPos(3, -1, 3), new BlockPos(5, 0, 0))
                .filter(b -> !host.server.overworld().m_8055_(b).m_60713_(Blocks.AIR)).count());
        assertTrue(host.server.overworld().m_8055_(new BlockPos(5, 0, 0)).m_60713_(Blocks.f_50058_));
        // Spending only the excess leaves exactly 100, not 125 minus a fixed cost.
        assertEquals(100, v.magic_bar);
        assertEquals(-1, SiphonTest.amp(p, MobEffects.f_19597_));
        assertEquals(0, SiphonTest.amp(zombie, MobEffects.f_19619_));
        // The zombie 3 blocks away gets the effect at amplifier 0 and loses 1.75 health.
        assertEquals(20 - 1.75f, zombie.m_21223_(), 0.01);
        assertEquals("disperse", v.last_cast_spell);
    }

    @Test
    void withoutExcessItCosts30AndIsRefusedUnder30OrToNonSiphoners() {
        var v = vars(siphoner());
        run("setblock 1 0 0 glass");
        v.magic_bar = 29;
        run("chat disperse");
        assertTrue(said("Not enough magic to disperse."));
        assertEquals(29, v.magic_bar);
        assertEquals("", v.last_cast_spell, "a refused disperse is not recorded");
        v.magic_bar = 30;
        // At 30 the flat cost empties the bar; capitals and a trailing space are still accepted.
        run("chat DISPERSE ");
        assertEquals(0, v.magic_bar);
        assertTrue(said("a ripple of raw magic spreads outward"));
        assertTrue(host.server.overworld().m_8055_(new BlockPos(1, 0, 0)).m_60713_(Blocks.f_50058_));
        assertEquals("disperse", v.last_cast_spell);

        run("login Alex");
        var a = vars(player("Alex"));
        a.magic_bar = 150;
        // Alex's 150 is over the cap, yet the refusal leaves both the bar and the last cast
        // unchanged.
        run("@Alex chat disperse");
        assertTrue(said("[chat Alex] Disperse is a Siphoner ability."));
        assertEquals(150, a.magic_bar);
        assertEquals("", a.last_cast_spell);
    }
}
