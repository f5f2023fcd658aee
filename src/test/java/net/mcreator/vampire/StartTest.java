/*
 * Checks what the mod registers at load (key mappings, GUI overlays, items and the /roll command),
 * the wand's charge cycle, a common setup with every client class hidden, and that world time
 * survives a restart of the host on the same world folder. Each test gets a fresh host from
 * HostTest, and the restart test replaces it with a second host on the same temporary directory.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.client.SiphonerKeybind;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The mod loads through the host; the wand charges; the world keeps its time. */
class StartTest extends HostTest {

    @Test
    void modLoadsAndWandCharges() {
        // Each key name must be found in KeyMapping.ALL under the key.vampire. prefix.
        for (String k : new String[] { "feed", "siphon", "wolf_transform", "wolf_howl", "wolf_customize" })
            assertNotNull(KeyMapping.ALL.get("key.vampire." + k), k);
        assertTrue(RegisterGuiOverlaysEvent.OVERLAYS.keySet().containsAll(java.util.List.of("magic_bar", "blood_bar")));
        // Gets each item by id and looks its key up again, so the test fails unless the id
        // resolves to an item registered under that same id.
        for (String id : new String[] { "wand", "vampire_blood", "original_blood" })
            assertEquals(new ResourceLocation("vampire", id),
                    ForgeRegistries.ITEMS.getKey(ForgeRegistries.ITEMS.getValue(new ResourceLocation("vampire", id))));

        // use 20 ends the use well before the 60 ticks a full charge takes.
        run("login Steve", "give vampire:wand", "use 20");
        ItemStack wand = player("Steve").m_21120_(InteractionHand.MAIN_HAND);
        assertFalse(wand.m_41783_().contains("WandCharging"), "a release before the full charge clears the flag");
        assertTrue(wand.hasFoil());
        assertEquals("Witch's Wand | Hold right-click to charge", String.join(" | ",
                wand.getTooltipLines(player("Steve"), TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList()));
        ServerPlayer steve = player("Steve");
        // Calling use directly starts a charge that the following ticks carry on.
        wand.use(steve.m_9236_(), steve, InteractionHand.MAIN_HAND);
        // After 59 ticks the WandCharging flag is still set and the player is still using the
        // item; the 60th tick ends both.
        run("tick 59");
        assertTrue(wand.m_41783_().getBoolean("WandCharging") && steve.isUsingItem());
        run("tick");
        assertFalse(steve.isUsingItem(), "a whole charge lasts 60 ticks");
        assertFalse(wand.m_41783_().contains("WandCharging"));
        // The hand still holds the same stack object, so charging replaced nothing.
        assertSame(wand, player("Steve").m_21120_(InteractionHand.MAIN_HAND), "the charge consumes nothing");
        run("/roll trait Nobody");
        assertTrue(said("Player 'Nobody' not found or not online."), "/roll is registered");
    }

    /**
     * A dedicated server has no client classes; the mod's common setup must not reach one. The mod is
     * loaded anew with them hidden (the stand-in serves both sides, so it keeps its own loader).
     */
    @Test
    void aDedicatedServerRunsCommonSetup() throws Exception {
        // The root the mod's own classes are loaded from, found through SiphonerKeybind.
        URL[] roots = { SiphonerKeybind.class.getProtectionDomain().getCodeSource().getLocation() };
        try (URLClassLoader server = new URLClassLoader(roots, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every net.minecraft.client class fails to load, as on a dedicated server.
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                // Classes outside the mod come from the parent loader, so the game's classes are
                // shared with the test.
                if (!name.startsWith("net.mcreator.")) return super.loadClass(name, resolve);
                // Mod classes are defined by this loader itself, so their references to other
                // classes also go through this loadClass; the lock and findLoadedClass stop the
                // same class from being defined twice, which would throw a LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        }) {
            // Runs the reloaded CommonMod.onCommonSetup by reflection; reaching a hidden client
            // class throws out of invoke and fails the test.
            server.loadClass(SiphonerKeybind.CommonMod.class.getName()).getMethod("onCommonSetup", FMLCommonSetupEvent.class)
                    .invoke(null, new FMLCommonSetupEvent());
        }
    }

    @Test
    void worldKeepsItsTimeAcrossARestart() throws Exception {
        // The time is set to 12999 and 21 ticks run; after the restart one counter reads only the
        // 21 ticks run, and the other reads 12999 + 21 = 13020.
        run("time 12999", "tick 21");
        host.stop();
        host = new standin.Host(world);
        assertEquals(21, host.server.overworld().m_46467_());
        assertEquals(13020, host.server.overworld().m_46468_());
    }
}
