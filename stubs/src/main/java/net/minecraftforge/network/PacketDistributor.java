// Stand-in for Forge: who a server packet goes to; here only the console's client receives packets.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** The one player given. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((player, client) -> player.m_20148_().equals(client.m_20148_()));
    /** Every player in the dimension within r blocks of the point. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((p, client) -> {
        double dx = client.m_20185_() - p.x, dy = client.m_20186_() - p.y, dz = client.m_20189_() - p.z;
        return p.dim.equals(client.m_9236_().m_46472_()) && dx * dx + dy * dy + dz * dz < p.r * p.r;
    });

    private final BiPredicate<T, Player> reaches;

    private PacketDistributor(BiPredicate<T, Player> reaches) { this.reaches = reaches; }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(client -> reaches.test(value, client));
    }

    public static final class TargetPoint {
        final double x, y, z, r;
        final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r = r;
            this.dim = dim;
        }
    }

    public static final class PacketTarget {
        private final Predicate<Player> reaches;

        PacketTarget(Predicate<Player> reaches) { this.reaches = reaches; }

        /** Whether the packet reaches the client whose player this is. */
        public boolean reaches(Player clientPlayer) { return reaches.test(clientPlayer); }
    }
}
