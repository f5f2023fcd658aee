// Stand-in for Forge: where the running server is found.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in only: the host sets the server when it starts and null when it stops. */
    public static void setServer(MinecraftServer server) { currentServer = server; }
}
