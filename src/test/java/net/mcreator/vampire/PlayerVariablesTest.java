/*
 * Reads the same PlayerVariables fields from the server player and from the client player
 * host.mc.f_91074_ at each stage. Which step lost a value then shows directly: saving, reading
 * edited saves, the death copy or the sync.
 */
package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The player's variables are saved, read from edited saves, copied on death and synced to the client. */
class PlayerVariablesTest extends HostTest {

    @Test
    void keptAcrossLogoutAndDeathAndSynced() {
        // The edits go under ForgeCaps/vampire:player_variables, where the capability's fields are
        // saved.
        run("login Steve", "logout Steve",
                "data Steve ForgeCaps/vampire:player_variables/magic_bar_max 200",
                "data Steve ForgeCaps/vampire:player_variables/magic_bar 142.5",
                "login Steve");
        assertEquals(200, vars(player("Steve")).magic_bar_max);
        assertEquals(142.5, vars(player("Steve")).magic_bar);
        assertEquals(200, vars(host.mc.f_91074_).magic_bar_max, "sent to the client at login");

        vars(player("Steve")).blood = 37;
        run("logout Steve", "login Steve");
        assertEquals(37, vars(player("Steve")).blood);

        var old = player("Steve");
        run("hurt 100");
        // After hurt 100 the respawned player is a new object, so the equal values below came
        // through the death copy.
        assertNotSame(old, player("Steve"));
        assertEquals(37, vars(player("Steve")).blood, "copied on death");
        assertEquals(142.5, vars(player("Steve")).magic_bar);
        assertEquals(37, vars(host.mc.f_91074_).blood, "sent to the client at respawn");
    }
}
