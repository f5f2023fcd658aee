/*
 * Rolls a one-time birth trait for each player and stores it as one of four advancements. On first
 * login the player is flagged as rolled and pending and TraitRollPacket is sent; performRoll then
 * consumes the pending flag and picks at most one trait through chained 1-in-N rolls. The Twin
 * trait is capped by counting players whose twin time has reached a threshold, across online
 * players and saved player files; that time ticks up in persistent data while a player holds the
 * twin advancement. An operator command clears all four traits and reopens the roll, and the clone
 * handler carries the flags and twin time across death.
 */
package net.mcreator.vampire.procedures;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.util.Objects;

import net.mcreator.vampire.network.TraitRollPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vampire", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NaturesRejectSystem {

    /**
     * Set once a roll has been offered, so later logins do not offer another; only
     * resetTraitAndReroll removes it and sets it again.
     */
    private static final String NBT_ROLLED      = "vampire:birthTraitRolled";
    /**
     * Gate for performRoll when it is not a reroll: true from the moment a roll is offered until
     * it is consumed.
     */
    private static final String NBT_PENDING     = "vampire:birthTraitPending";
    /**
     * Ticks counted while the player holds the twin advancement; reset to 0 when a twin is granted
     * or traits are reset.
     */
    private static final String NBT_TWIN_TIME   = "vampire:twin_time";
    /**
     * A twin counts as established once its twin time reaches 200 ticks, about ten seconds at the
     * standard 20 ticks per second, so a newly granted twin does not count toward the cap until
     * then.
     */
    private static final int    TWIN_TIME_THRESHOLD = 200;
    private static final int    MAX_TWINS       = 2;

    // Each trait is a 1-in-N roll, checked in this order
    private static final int CHANCE_NATURES_REJECT  = 12;
    /**
     * Because the rolls are chained, the real odds differ from 1/N: Nature's Reject 1/12,
     * Lycanthropy 11/12 × 1/8 = 11/96, Doppleganger 11/12 × 7/8 × 1/7 = 11/96, Twin 11/12 × 7/8 ×
     * 6/7 × 1/5 = 11/80, and no trait 11/20 (out of 480: 40 + 55 + 55 + 66 + 264).
     */
    private static final int CHANCE_LYCANTHROPY     = 8;
    private static final int CHANCE_DOPPLEGANGER    = 7;
    private static final int CHANCE_TWIN            = 5;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; counting only END adds exactly one per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.level().isClientSide()) return;
        // Only twins accumulate time; other players keep whatever value they hold, which getInt
        // reads as 0 if the key was never set.
        if (!hasAdv(player, "vampire:twin")) return;
        int current = player.getPersistentData().getInt(NBT_TWIN_TIME);
        // Stops just below Integer.MAX_VALUE so the counter cannot wrap to a negative value and
        // fall under the threshold.
        if (current < Integer.MAX_VALUE - 1)
            player.getPersistentData().putInt(NBT_TWIN_TIME, current + 1);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Players already rolled return here, so the roll is offered once per player unless an
        // operator resets it.
        if (player.getPersistentData().getBoolean(NBT_ROLLED)) return;

        // Both flags are written before the packet goes out; performRoll later checks and removes
        // the pending flag.
        player.getPersistentData().putBoolean(NBT_ROLLED,  true);
        player.getPersistentData().putBoolean(NBT_PENDING, true);
        TraitRollPacket.sendTo(player);
    }

    /** A respawn starts with empty persistent data: the roll record and twin time are handed on. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only respawns after death copy these keys.
        if (!event.isWasDeath()) return;
        CompoundTag src = event.getOriginal().getPersistentData();
        CompoundTag dst = event.getEntity().getPersistentData();
        // Each key is copied only if present, so a player who never rolled gets no explicit
        // entries; getBoolean and getInt would read absent keys as false and 0 anyway.
        if (src.contains(NBT_ROLLED))    dst.putBoolean(NBT_ROLLED,  src.getBoolean(NBT_ROLLED));
        if (src.contains(NBT_PENDING))   dst.putBoolean(NBT_PENDING, src.getBoolean(NBT_PENDING));
        if (src.contains(NBT_TWIN_TIME)) dst.putInt(NBT_TWIN_TIME,   src.getInt(NBT_TWIN_TIME));
    }

    /**
     * With isReroll false the call does nothing unless the pending flag is set, and the flag is
     * removed before rolling, so repeating the call cannot roll twice; isReroll true skips the
     * check. Each branch grants at most one trait and returns, so later rolls happen only when
     * earlier ones miss.
     */
    public static void performRoll(ServerPlayer player, boolean isReroll) {
        if (!isReroll && !player.getPersistentData().getBoolean(NBT_PENDING)) return;
        player.getPersistentData().remove(NBT_PENDING);
        // One RandomSource from the player serves every roll in this call and is passed on to the
        // fallback.
        var rng = player.getRandom();

        if (rng.nextInt(CHANCE_NATURES_REJECT) == 0) {
            grantAdv(player, "vampire:natures_reject");
            player.sendSystemMessage(Component.literal("\u00a75\u2726 \u00a7dYou feel it the moment you open your eyes \u2014 you are different."));
            player.sendSystemMessage(Component.literal("\u00a77The world has marked you a \u00a75Nature's Reject\u00a77."));
            player.sendSystemMessage(Component.literal("\u00a78The natural order does not claim you. No single nature can contain you."));
            return;
        }

        if (rng.nextInt(CHANCE_LYCANTHROPY) == 0) {
            grantAdv(player, "vampire:lycanthropy");
            player.sendSystemMessage(Component.literal("\u00a76\u2726 \u00a7eYou feel a restless hunger stir behind your eyes."));
            player.sendSystemMessage(Component.literal("\u00a77The wolf blood is \u00a76dormant\u00a77 inside you \u2014 waiting for the moon."));
            player.sendSystemMessage(Component.literal("\u00a78When the full moon rises, you will not be able to ignore the call."));
            return;
        }

        if (rng.nextInt(CHANCE_DOPPLEGANGER) == 0) {
            grantAdv(player, "vampire:doppleganger");
            player.sendSystemMessage(Component.literal("\u00a7b\u2726 \u00a73Something feels borrowed about your existence."));
            player.sendSystemMessage(Component.literal("\u00a77You are a \u00a7bDoppleganger\u00a77 \u2014 a mimic-soul. Magic flows into you naturally."));
            player.sendSystemMessage(Component.literal("\u00a78Your magic capacity is greater than most, and it restores quickly."));
            return;
        }

        if (rng.nextInt(CHANCE_TWIN) == 0) {
            // Counted before granting; the new twin starts at 0 twin time, so it joins the count
            // only after 200 ticks.
            int establishedTwins = countEstablishedTwins(player.server);
            if (establishedTwins < MAX_TWINS) {
                grantAdv(player, "vampire:twin");
                // Restarts the counter in case earlier twin time was kept, so establishment always
                // begins from zero.
                player.getPersistentData().putInt(NBT_TWIN_TIME, 0);
                player.sendSystemMessage(Component.literal("\u00a7d\u2726 \u00a75There is a strange echo to your heartbeat."));
                player.sendSystemMessage(Component.literal("\u00a77You are a \u00a7dTwin\u00a77 \u2014 your soul resonates with another."));
                player.sendSystemMessage(Component.literal("\u00a78Your magic runs stronger than most and regenerates with unusual ease."));
            } else {
                player.sendSystemMessage(Component.literal("\u00a78Two twins already walk this world. The bond cannot form a third time."));
                // At the cap the player gets a fresh 1-in-4 fallback roll instead of the twin
                // trait.
                grantRandomFallbackTrait(player, rng);
            }
            return;
        }

        // Reached only when all four rolls miss.
        player.sendSystemMessage(Component.literal("\u00a78The grimoire closes. The ink is dry. No mark was left upon you."));
    }

    /**
     * Sums online twins from live data and offline players from saved .dat files, skipping files
     * whose UUID is online so no one is counted twice. Online players need both the advancement
     * and enough twin time; offline files are checked only for twin time under ForgeData.
     */
    private static int countEstablishedTwins(MinecraftServer server) {
        int count = 0;

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (hasAdv(p, "vampire:twin") &&
                    p.getPersistentData().getInt(NBT_TWIN_TIME) >= TWIN_TIME_THRESHOLD) {
                count++;
            }
        }

        try {
            // Any failure while listing, including listFiles returning null and tripping
            // requireNonNull, lands in the outer catch, which returns the online count plus any
            // files read so far.
            File playerDataDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).toFile();
            if (playerDataDir.exists()) {
                for (File file : Objects.requireNonNull(
                        playerDataDir.listFiles((d, n) -> n.endsWith(".dat")))) {
                    // File names are treated as the UUID followed by .dat and compared with
                    // getStringUUID.
                    String uuid = file.getName().replace(".dat", "");

                    // The online list is scanned once per file, so the cost grows with saved files
                    // times online players.
                    boolean online = server.getPlayerList().getPlayers().stream()
                            .anyMatch(p -> p.getStringUUID().equals(uuid));
                    if (online) continue;

                    try {
                        // A file that fails to read or parse is skipped by the inner catch and
                        // counts as zero while the loop continues.
                        CompoundTag data = NbtIo.readCompressed(file);
                        // Persistent data is saved under ForgeData. A missing compound reads as an
                        // empty tag, so getInt returns 0 and the file does not count.
                        CompoundTag persistent = data.getCompound("ForgeData");
                        if (persistent.getInt(NBT_TWIN_TIME) >= TWIN_TIME_THRESHOLD)
                            count++;
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception ignored) {}

        return count;
    }

    private static void grantRandomFallbackTrait(ServerPlayer player,
                                                 RandomSource rng) {
        // Values 0 to 3 map to three traits and one no-trait outcome, each with a 1-in-4 chance.
        int roll = rng.nextInt(4);
        switch (roll) {
            case 0:
                grantAdv(player, "vampire:natures_reject");
                player.sendSystemMessage(Component.literal("\u00a75\u2726 \u00a7dThe twin bond was denied \u2014 but another mark chose you instead."));
                player.sendSystemMessage(Component.literal("\u00a77You are a \u00a75Nature's Reject\u00a77."));
                player.sendSystemMessage(Component.literal("\u00a78The natural order does not claim you. No single nature can contain you."));
                break;
            case 1:
                grantAdv(player, "vampire:lycanthropy");
                player.sendSystemMessage(Component.literal("\u00a76\u2726 \u00a7eThe twin bond was denied \u2014 but the wolf blood found you instead."));
                player.sendSystemMessage(Component.literal("\u00a77\u00a76Lycanthropy\u00a77 stirs in your blood."));
                player.sendSystemMessage(Component.literal("\u00a78When the full moon rises, you will not be able to ignore the call."));
                break;
            case 2:
                grantAdv(player, "vampire:doppleganger");
                player.sendSystemMessage(Component.literal("\u00a7b\u2726 \u00a73The twin bond was denied \u2014 but something else borrowed your soul."));
                player.sendSystemMessage(Component.literal("\u00a77You are a \u00a7bDoppleganger\u00a77 \u2014 a mimic-soul. Magic flows into you naturally."));
                player.sendSystemMessage(Component.literal("\u00a78Your magic capacity is greater than most, and it restores quickly."));
                break;
            // Catches roll 3, the only value left.
            default:
                player.sendSystemMessage(Component.literal("\u00a78The grimoire closes. The ink is dry. No mark was left upon you."));
                break;
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers /roll trait <player>, requiring permission level 2; the argument is a single
        // word matched against online player names.
        event.getDispatcher().register(
                Commands.literal("roll")
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.literal("trait")
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "player");
                                            CommandSourceStack src = ctx.getSource();
                                            ServerPlayer target = src.getServer()
                                                    .getPlayerList().getPlayerByName(name);
                                            // Unknown or offline names fail with result 0; success
                                            // returns 1.
                                            if (target == null) {
                                                src.sendFailure(Component.literal(
                                                        "\u00a7cPlayer '" + name + "' not found or not online."));
                                                return 0;
                                            }
                                            resetTraitAndReroll(target, src);
                                            return 1;
                                        })))
        );
    }

    /**
     * Revokes all four traits and zeroes twin time so the player drops out of the twin count. It
     * then sets both flags so the next non-reroll performRoll proceeds, and sends TraitRollPacket
     * as on first login. src may be null, and then no command feedback is sent.
     */
    public static void resetTraitAndReroll(ServerPlayer player, CommandSourceStack src) {
        revokeAdv(player, "vampire:natures_reject");
        revokeAdv(player, "vampire:lycanthropy");
        revokeAdv(player, "vampire:doppleganger");
        revokeAdv(player, "vampire:twin");
        player.getPersistentData().putInt(NBT_TWIN_TIME, 0);
        player.getPersistentData().remove(NBT_ROLLED);
        player.getPersistentData().remove(NBT_PENDING);

        player.getPersistentData().putBoolean(NBT_ROLLED,  true);
        player.getPersistentData().putBoolean(NBT_PENDING, true);

        // The true argument also broadcasts the feedback to other operators.
        if (src != null)
            src.sendSuccess(() -> Component.literal(
                    "\u00a7a\u2726 " + player.getName().getString()
                            + "'s birth trait cleared. Roll screen sent."), true);

        player.sendSystemMessage(Component.literal(
                "\u00a78The Book of Fates reopens. Your story is being rewritten..."));
        TraitRollPacket.sendTo(player);
    }

    /**
     * Trait state is read only from advancement completion via hasAdv.
     */
    public static boolean isNaturesReject(ServerPlayer p)  { return hasAdv(p, "vampire:natures_reject"); }
    public static boolean isDoppleganger(ServerPlayer p)   { return hasAdv(p, "vampire:doppleganger"); }
    public static boolean isTwin(ServerPlayer p)           { return hasAdv(p, "vampire:twin"); }
    public static boolean hasLycanthropy(ServerPlayer p)   { return hasAdv(p, "vampire:lycanthropy"); }

    /**
     * Returns false when the advancement id is not registered, so a missing advancement reads as
     * no trait rather than throwing.
     */
    public static boolean hasAdv(ServerPlayer player, String id) {
        var adv = player.server.getAdvancements().getAdvancement(new ResourceLocation(id));
        if (adv == null) return false;
        return player.getAdvancements().getOrStartProgress(adv).isDone();
    }

    /**
     * Awards every remaining criterion, which completes the advancement; an unregistered id is
     * silently ignored.
     */
    public static void grantAdv(ServerPlayer player, String id) {
        var adv = player.server.getAdvancements().getAdvancement(new ResourceLocation(id));
        if (adv == null) return;
        var progress = player.getAdvancements().getOrStartProgress(adv);
        for (String c : progress.getRemainingCriteria())
            player.getAdvancements().award(adv, c);
    }

    /**
     * Revokes every completed criterion so hasAdv reads false afterwards; an unregistered id does
     * nothing.
     */
    public static void revokeAdv(ServerPlayer player, String id) {
        var adv = player.server.getAdvancements().getAdvancement(new ResourceLocation(id));
        if (adv == null) return;
        var progress = player.getAdvancements().getOrStartProgress(adv);
        for (String c : progress.getCompletedCriteria())
            player.getAdvancements().revoke(adv, c);
    }
}
