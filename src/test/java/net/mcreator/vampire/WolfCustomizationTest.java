/*
 * Drives the werewolf customization screen through the host's scripted commands and checks what
 * Save writes into the server player's persistent data. That data holds fur and eye colour merged
 * into one variant, the size, and eye settings copied from the client player's data. Later
 * unchanged Saves must keep that variant, and a packet naming an unknown size must change nothing.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.vampire.client.screen.WerewolfCustomizationScreen;
import net.mcreator.vampire.procedures.WerewolfSystem;
import net.minecraft.nbt.CompoundTag;

class WolfCustomizationTest extends HostTest {
    @Test
    void saveStoresResolvedVariantSizeAndEyesAndDropsAnUnknownSize() {
        run("login Steve", "logout Steve", "login Steve");
        CompoundTag client = host.mc.f_91074_.getPersistentData();
        // These are client-side eye settings that Save has to copy to the server player, as the
        // eye checks after Save show.
        client.putBoolean("vampire:eyeActive", true);
        client.putInt("vampire:eyeVariant", 2);
        client.putInt("vampire:eyeSize", 3);
        // The tick lets the key press be handled before the screen is checked.
        run("key key.vampire.wolf_customize press", "tick");
        assertInstanceOf(WerewolfCustomizationScreen.class, host.mc.f_91080_);
        // ▶ once on fur (Brown), once on size (Medium), twice on eyes (Green), then Save
        run("click 370 160", "click 370 186", "click 370 212", "click 370 212", "click 380 350");
        assertNull(host.mc.f_91080_);
        CompoundTag data = player("Steve").getPersistentData();
        // Brown fur and Green eyes are stored together as one variant string.
        assertEquals("brownwolfgreen", data.getString("vampire:wolfVariant"));
        assertEquals("medium", data.getString("vampire:wolfSize"));
        assertTrue(data.getBoolean("vampire:eyeActive"));
        assertEquals(2, data.getInt("vampire:eyeVariant"));
        assertEquals(3, data.getInt("vampire:eyeSize"));
        // Reopened after the server's resync, and after a relog of a vampire lycanthrope (whose login
        // resends the variant), Save unchanged keeps fur and eyes.
        run("tick 30", "key key.vampire.wolf_customize press", "tick", "click 380 350");
        assertEquals("brownwolfgreen", data.getString("vampire:wolfVariant"));
        run("grant vampire:vampire_base", "grant vampire:lycanthropy", "logout Steve", "login Steve", "key key.vampire.wolf_customize press", "tick", "click 380 350");
        // The player is read again after the relog rather than through the earlier reference.
        data = player("Steve").getPersistentData();
        assertEquals("brownwolfgreen", data.getString("vampire:wolfVariant"));

        // The packet is sent straight to the server with a size it does not know, and the checks
        // below show the fur is not applied either.
        WerewolfSystem.CHANNEL.sendToServer(new WerewolfSystem.WolfSettingPacket("blackwolf", "huge"));
        assertEquals("brownwolfgreen", data.getString("vampire:wolfVariant"));
        assertEquals("medium", data.getString("vampire:wolfSize"));
    }
}
