package net.mcreator.vampire;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.mcreator.vampire.network.VampireModVariables;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.ConsoleHost;
import standin.Host;

/** Test base: a fresh stand-in host on its own world, with the console's output kept in {@link #out}. */
public abstract class HostTest {
    @TempDir
    protected Path world;
    protected Host host;
    protected final List<String> out = new ArrayList<>();

    @BeforeEach
    void startHost() throws Exception {
        MinecraftServer.out = out::add;
        host = new Host(world);
    }

    /** Runs console lines, as typed at the console. */
    protected void run(String... lines) {
        for (String line : lines) ConsoleHost.run(host, line);
    }

    /** True when a line printed since the start contains the text. */
    protected boolean said(String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    protected ServerPlayer player(String name) {
        return host.server.getPlayerList().getPlayerByName(name);
    }

    protected static VampireModVariables.PlayerVariables vars(net.minecraft.world.entity.Entity e) {
        return e.getCapability(VampireModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }
}
