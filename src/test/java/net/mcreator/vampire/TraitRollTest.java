package net.mcreator.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.mcreator.vampire.client.TraitRollScreen;
import net.mcreator.vampire.network.TraitRollResultPacket;
import net.mcreator.vampire.procedures.NaturesRejectSystem;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** The birth trait roll, /roll trait, resetTraitAndReroll and the twin limit. */
class TraitRollTest extends HostTest {
    private static final String OUTCOME = ".*(you are different|restless hunger|borrowed about|strange echo|twin bond was denied|No mark was left).*";

    private long count(String regex) { return out.stream().filter(l -> l.matches(regex)).count(); }

    /** The roll screen's button (the close button sits at the same place), then the roll's frames. */
    private void roll() { run("click 427 350", "frames 330"); }

    /** The player's rolls answer these numbers in turn; the bounds asked are kept. */
    private static List<Integer> rolls(ServerPlayer p, int... answers) {
        List<Integer> bounds = new ArrayList<>();
        p.random = bound -> { bounds.add(bound); return answers[bounds.size() - 1]; };
        return bounds;
    }

    @Test
    void firstLoginRollsOnce() {
        run("login Steve", "close");
        assertInstanceOf(TraitRollScreen.class, host.mc.f_91080_, "Escape does not close it");
        roll();
        assertEquals(1, count("\\[chat\\]" + OUTCOME));
        run("click 427 350");
        assertNull(host.mc.f_91080_);
        TraitRollResultPacket.sendToServer();
        assertEquals(1, count("\\[chat\\]" + OUTCOME), "a roll that is not pending is refused");
        run("hurt 1000", "logout Steve", "login Steve");
        assertEquals(1, count(".*opened TraitRollScreen"), "neither a death nor a relog rolls again");
    }

    @Test
    void rollTraitCommandClearsAndResends() throws Exception {
        run("login Steve", "grant vampire:twin", "tick 5", "/roll trait Steve");
        assertTrue(said("Steve's birth trait cleared. Roll screen sent."));
        assertTrue(said("The Book of Fates reopens"));
        assertFalse(NaturesRejectSystem.isTwin(player("Steve")));
        assertEquals(0, player("Steve").getPersistentData().getInt("vampire:twin_time"));
        assertEquals(2, count(".*opened TraitRollScreen"));
        run("/roll trait Nobody");
        assertTrue(said("Player 'Nobody' not found or not online."));

        run("grant vampire:lycanthropy");
        assertThrows(CommandSyntaxException.class,
                () -> host.commands.execute("roll trait Steve", new CommandSourceStack(host.server, player("Steve"), 0)));
        assertTrue(NaturesRejectSystem.hasLycanthropy(player("Steve")));
        assertEquals(1, host.commands.execute("roll trait Steve", new CommandSourceStack(host.server, player("Steve"), 2)));
        assertFalse(NaturesRejectSystem.hasLycanthropy(player("Steve")));

        run("grant vampire:doppleganger");
        player("Steve").getPersistentData().remove("vampire:birthTraitPending");
        NaturesRejectSystem.resetTraitAndReroll(player("Steve"), null);
        assertFalse(NaturesRejectSystem.isDoppleganger(player("Steve")));
        assertEquals(4, count(".*opened TraitRollScreen"));
        roll();
        assertEquals(1, count("\\[chat\\]" + OUTCOME), "the reset made a roll pending");
    }

    @Test
    void twinLimitCountsOfflineTwinsOnce() {
        // Bob, an established twin, is online and has a save: he counts once, so Alice may be a twin.
        run("login Alice", "login Bob", "@Bob grant vampire:twin", "tick 200", "logout Bob", "login Bob");
        rolls(player("Alice"), 1, 1, 1, 0);
        roll();
        assertTrue(NaturesRejectSystem.isTwin(player("Alice")));
        // Two established twins, Alice offline, Bob's time kept through a death: a third twin roll falls back to an even draw of four.
        run("click 427 350", "tick 200", "@Bob hurt 1000", "logout Alice", "login Carol");
        List<Integer> bounds = rolls(player("Carol"), 1, 1, 1, 0, 2);
        roll();
        assertEquals(List.of(12, 8, 7, 5, 4), bounds);
        assertTrue(said("Two twins already walk this world"));
        assertFalse(NaturesRejectSystem.isTwin(player("Carol")));
        assertTrue(NaturesRejectSystem.isDoppleganger(player("Carol")));
    }
}
