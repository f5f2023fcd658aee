package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Job 1 and 2: the mod loads through the host; the wand charges; the world keeps its time. */
class StartTest extends HostTest {

    @Test
    void modLoadsAndWandCharges() {
        for (String k : new String[] { "feed", "siphon", "wolf_transform", "wolf_howl", "wolf_customize" })
            assertNotNull(KeyMapping.ALL.get("key.vampire." + k), k);
        assertTrue(RegisterGuiOverlaysEvent.OVERLAYS.keySet().containsAll(java.util.List.of("magic_bar", "blood_bar")));
        for (String id : new String[] { "wand", "vampire_blood", "original_blood" })
            assertEquals(new ResourceLocation("vampire", id),
                    ForgeRegistries.ITEMS.getKey(ForgeRegistries.ITEMS.getValue(new ResourceLocation("vampire", id))));

        run("login Steve", "give vampire:wand", "use 20");
        ItemStack wand = player("Steve").m_21120_(InteractionHand.MAIN_HAND);
        assertTrue(wand.m_41783_().getBoolean("WandCharging"));
        assertTrue(wand.hasFoil());
        assertEquals("Witch's Wand | Hold right-click to charge", String.join(" | ",
                wand.getTooltipLines(player("Steve"), TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList()));
        long t = player("Steve").m_9236_().m_46467_();
        run("use");
        assertEquals(60, player("Steve").m_9236_().m_46467_() - t, "a whole charge lasts 60 ticks");
        assertFalse(wand.m_41783_().contains("WandCharging"));
        assertSame(wand, player("Steve").m_21120_(InteractionHand.MAIN_HAND), "the charge consumes nothing");
        run("/roll trait Nobody");
        assertTrue(said("Player 'Nobody' not found or not online."), "/roll is registered");
    }

    @Test
    void worldKeepsItsTimeAcrossARestart() throws Exception {
        run("time 12999", "tick 21");
        host.stop();
        host = new standin.Host(world);
        assertEquals(21, host.server.overworld().m_46467_());
        assertEquals(13020, host.server.overworld().m_46468_());
    }
}
