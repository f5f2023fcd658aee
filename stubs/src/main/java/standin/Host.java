// The stand-in host: loads the mod as FML does and runs one server and one client, so a person can play it from a console.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Host {
    private static boolean loaded;
    public final MinecraftServer server;
    public final Minecraft mc = new Minecraft();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private int mouseX, mouseY;

    /** Loads the mods once per JVM, then starts a server on the world folder. */
    public Host(Path worldDir) throws Exception {
        loadMods();
        server = new MinecraftServer(worldDir);
        ServerLifecycleHooks.setServer(server);
        ServerPlayer.onDeath = this::respawn;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        if (levelDat().exists()) {
            CompoundTag t = NbtIo.readCompressed(levelDat());
            level().setGameTime(t.getLong("Time"));
            level().setDayTime(t.getLong("DayTime"));
        }
    }

    /** As FML: each mods.toml names mods; their code root is scanned, @Mod classes built, subscribers registered. */
    static synchronized void loadMods() throws Exception {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (URL toml : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            Set<String> ids = new HashSet<>();
            try (InputStream in = toml.openStream()) {
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(toml)) classes.add(Class.forName(name, false, cl));
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value())) c.getConstructor().newInstance();
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Subscribers are registered whatever sides their annotation lists, since one JVM
                // plays both server and client; FML skips subscribers not meant for the running
                // side.
                if (sub != null && (sub.modid().isEmpty() || ids.contains(sub.modid())))
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Common and client setup are both posted, in this fixed order, after every mod is built;
        // FML posts client setup only on a physical client.
        for (Event e : new Event[] { new FMLCommonSetupEvent(), new FMLClientSetupEvent(), new RegisterKeyMappingsEvent(), new RegisterGuiOverlaysEvent() })
            modBus.post(e);
    }

    private static List<String> classNames(URL toml) throws Exception {
        List<String> files;
        if (toml.getProtocol().equals("jar"))
            files = ((JarURLConnection) toml.openConnection()).getJarFile().stream().map(e -> e.getName()).collect(Collectors.toList());
        else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
            }
        }
        return files.stream().filter(n -> n.endsWith(".class") && !n.contains("-")).map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                .collect(Collectors.toList());
    }

    static void say(String text) { MinecraftServer.out.accept("[server] " + text); }

    public static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    private File file(UUID id) { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(id + ".dat").toFile(); }

    private File levelDat() { return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolveSibling("level.dat").toFile(); }
    private ServerLevel level() { return server.overworld(); }

    private List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }

    /** The player acting: the named one, or the console's own when name is null. */
    public ServerPlayer player(String name) {
        ServerPlayer p = name != null ? server.getPlayerList().getPlayerByName(name)
                : mc.f_91074_ == null ? null : players().stream().filter(s -> s.m_20148_().equals(mc.f_91074_.m_20148_())).findFirst().orElse(null);
        if (p == null) throw new IllegalArgumentException((name == null ? "Nobody" : name) + " is not online");
        return p;
    }

    private ServerPlayer newPlayer(UUID id, String name) {
        ServerPlayer p = new ServerPlayer(server, level(), id, name);
        p.gatherCapabilities();
        return p;
    }

    public ServerPlayer login(String name) throws Exception {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        ServerPlayer p = newPlayer(uuid(name), name);
        if (file(p.m_20148_()).exists()) {
            CompoundTag t = NbtIo.readCompressed(file(p.m_20148_()));
            p.getPersistentData().merge(t.getCompound("ForgeData"));
            p.deserializeCaps(t.getCompound("ForgeCaps"));
            p.m_6034_(t.getDouble("X"), t.getDouble("Y"), t.getDouble("Z"));
            if (t.contains("Health")) p.m_21153_((float) t.getDouble("Health"));
            p.m_36324_().m_38705_(t.contains("Food") ? t.getInt("Food") : 20);
            p.f_36078_ = t.getInt("XpLevel");
            for (String s : t.getString("Advancements").split(",")) {
                Advancement a = s.isEmpty() ? null : server.getAdvancements().getAdvancement(new ResourceLocation(s.substring(0, s.lastIndexOf('/'))));
                if (a != null) p.getAdvancements().award(a, s.substring(s.lastIndexOf('/') + 1));
            }
        }
        players().add(p);
        level().addFreshEntity(p);
        if (mc.f_91074_ == null) {
            ServerPlayer.console = p.m_20148_();
            mc.f_91073_ = new ClientLevel();
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(mc.f_91073_));
            newLocalPlayer(p);
        }
        sync();
        say(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    private void newLocalPlayer(ServerPlayer p) {
        if (mc.f_91074_ != null) mc.f_91073_.removeEntity(mc.f_91074_);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, p.m_20148_(), p.getName().getString());
        mc.f_91074_.gatherCapabilities();
        mc.f_91073_.addFreshEntity(mc.f_91074_);
    }

    public void logout(String name) throws Exception {
        ServerPlayer p = player(name);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        save(p);
        players().remove(p);
        level().removeEntity(p);
        say(name + " left the game");
        if (p.m_20148_().equals(ServerPlayer.console)) {
            mc.m_91152_(null);
            mc.f_91074_ = null;
            mc.f_91073_ = null;
            ServerPlayer.console = null;
        }
        sync();
    }

    public void save(ServerPlayer p) throws Exception {
        // Only these fields are saved, with advancements as id/criterion pairs joined into one
        // string; the game writes the whole player entity to this file and keeps advancements in a
        // separate JSON file.
        CompoundTag t = new CompoundTag();
        t.put("ForgeData", p.getPersistentData().copy());
        t.put("ForgeCaps", p.serializeCaps());
        t.putDouble("X", p.m_20185_());
        t.putDouble("Y", p.m_20186_());
        t.putDouble("Z", p.m_20189_());
        t.putDouble("Health", p.m_21223_());
        t.putInt("Food", p.m_36324_().getFoodLevel());
        t.putInt("XpLevel", p.f_36078_);
        List<String> done = new ArrayList<>();
        for (Map.Entry<Advancement, AdvancementProgress> e : p.getAdvancements().progress.entrySet())
            for (String c : e.getValue().getCompletedCriteria()) done.add(e.getKey().id + "/" + c);
        t.putString("Advancements", String.join(",", done));
        file(p.m_20148_()).getParentFile().mkdirs();
        NbtIo.writeCompressed(t, file(p.m_20148_()));
    }

    /** The server stops: everyone logs out and is saved, and the level's time goes to level.dat. */
    public void stop() throws Exception {
        for (ServerPlayer p : new ArrayList<>(players())) logout(p.getName().getString());
        // This level.dat keeps only Time and DayTime at its root, while the game's file nests
        // them, with much more, under a Data compound.
        CompoundTag t = new CompoundTag();
        t.putLong("Time", level().m_46467_());
        t.putLong("DayTime", level().m_46468_());
        levelDat().getParentFile().mkdirs();
        NbtIo.writeCompressed(t, levelDat());
    }

    /** A death respawns at once: a new player takes the old one's place after PlayerEvent.Clone, then PlayerRespawnEvent. */
    private void respawn(ServerPlayer old) {
        // In the game the new player comes only when the client asks to respawn from the death
        // screen.
        say(old.getName().getString() + " died");
        ServerPlayer p = newPlayer(old.m_20148_(), old.getName().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, true));
        players().set(players().indexOf(old), p);
        level().addFreshEntity(p);
        if (p.m_20148_().equals(ServerPlayer.console)) newLocalPlayer(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p));
    }

    /** The client's players follow the server's: the console's own, and a copy of every other one online. */
    private void sync() {
        ClientLevel cl = mc.f_91073_;
        if (cl == null) return;
        for (Player c : cl.m_6907_())
            if (players().stream().noneMatch(p -> p.m_20148_().equals(c.m_20148_()))) cl.removeEntity(c);
        for (ServerPlayer p : players()) {
            Player c = cl.m_6907_().stream().filter(x -> x.m_20148_().equals(p.m_20148_())).findFirst().orElse(null);
            if (c == null) cl.addFreshEntity(c = new AbstractClientPlayer(cl, p.m_20148_(), p.getName().getString()) {});
            c.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
            c.m_20334_(p.m_20184_().f_82479_, p.m_20184_().f_82480_, p.m_20184_().f_82481_);
            c.m_146922_(p.m_146908_());
            c.m_146926_(p.m_146909_());
            c.f_20883_ = p.f_20883_;
            c.f_20885_ = p.f_20885_;
            c.f_36078_ = p.f_36078_;
        }
        cl.setDayTime(level().m_46468_());
    }

    /** Game ticks: the server level (time, players framed by PlayerTickEvent, other entities), then the client. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level().tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (mc.f_91073_ != null) mc.f_91073_.tick();
            // Client players are copied straight from the server here, where the game sends
            // changes over the network.
            sync();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public void time(long t) {
        level().setDayTime(t);
        sync();
    }

    public void tp(ServerPlayer p, double x, double y, double z) {
        p.m_6034_(x, y, z);
        sync();
    }

    public void look(ServerPlayer p, float yaw, float pitch) {
        p.m_146922_(yaw);
        p.m_146926_(pitch);
        p.f_20883_ = p.f_20885_ = yaw;
        sync();
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    public void give(ServerPlayer p, String id) { p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(id))); }

    /** Right-click: the item's use, then the game ticks while it is held, n ticks at most (n < 0: until the use ends). */
    public void use(ServerPlayer p, int n) {
        ItemStack held = p.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) throw new IllegalArgumentException("Nothing in hand");
        p.setItemInHand(InteractionHand.MAIN_HAND, held.use(p.m_9236_(), p, InteractionHand.MAIN_HAND).getObject());
        for (int i = 0; p.isUsingItem() && (n < 0 || i < n); i++) tick(1);
        if (p.isUsingItem()) p.releaseUsingItem();
    }

    public Entity spawn(ServerPlayer p, String mob, double dist) {
        EntityType<?> type = EntityType.byName(mob);
        if (type == null) throw new IllegalArgumentException("Unknown mob " + mob);
        Entity e = type.create(level());
        double yaw = Math.toRadians(p.m_146908_());
        e.m_6034_(p.m_20185_() - Math.sin(yaw) * dist, p.m_20186_(), p.m_20189_() + Math.cos(yaw) * dist);
        e.m_146922_(p.m_146908_() + 180);
        level().addFreshEntity(e);
        say("Summoned " + mob + " #" + e.m_19879_());
        return e;
    }

    /** The living entity whose box the look ray meets first, within range. */
    LivingEntity crosshair(Player p, double range) {
        // The look ray is sampled every 0.05 blocks and no block stops it, whereas the game
        // intersects the ray with each box and cuts it short at the first block hit.
        Vec3 eye = p.m_146892_(), dir = p.m_20154_();
        List<Entity> near = level().m_45933_(p, p.m_20191_().m_82400_(range + 2));
        for (double d = 0; d <= range; d += 0.05) {
            Vec3 at = eye.m_82549_(dir.m_82490_(d));
            for (Entity e : near) {
                AABB b = e.m_20191_();
                if (e instanceof LivingEntity l && at.f_82479_ >= b.minX && at.f_82479_ <= b.maxX && at.f_82480_ >= b.minY
                        && at.f_82480_ <= b.maxY && at.f_82481_ >= b.minZ && at.f_82481_ <= b.maxZ) return l;
            }
        }
        return null;
    }

    public void attack(ServerPlayer p, float damage) {
        LivingEntity target = crosshair(p, 4);
        if (target == null) throw new IllegalArgumentException("Nothing at the crosshair");
        // The damage is the number given, not worked out from the player's attributes, weapon and
        // attack cooldown as in the game.
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, target)))
            target.m_6469_(p.m_269291_().m_269075_(p), damage);
        say(target.getName().getString() + " #" + target.m_19879_() + " health " + target.m_21223_() + (target.removed ? " (dead)" : ""));
    }

    public void hurt(ServerPlayer p, float amount) { p.m_6469_(p.m_269291_().m_269425_(), amount); }

    public void pickup(ServerPlayer p, String id) {
        ItemStack stack = new ItemStack(item(id));
        EntityItemPickupEvent e = new EntityItemPickupEvent(p, stack);
        boolean refused = MinecraftForge.EVENT_BUS.post(e) || e.getResult() == Event.Result.DENY;
        // The stack can only go into an empty main hand, while the game adds a picked-up stack to
        // the inventory.
        if (!refused && p.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        say(p.getName().getString() + (refused ? " cannot pick up " : " picked up ") + id);
    }

    public void craft(ServerPlayer p, String id) {
        ItemStack stack = new ItemStack(item(id));
        List<ItemStack> drops = p.m_9236_().drops;
        int dropped = drops.size();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, stack));
        // The crafted stack likewise goes only into an empty main hand, not into the inventory as
        // in the game.
        if (!stack.m_41619_() && p.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        say(p.getName().getString() + " crafted " + id + (drops.size() > dropped ? ", dropped x" + drops.get(dropped).getCount() : ""));
    }

    /** A key mapping goes down, up, or both (press); mappings hear no key while a screen is open. */
    public void key(String name, String action) {
        KeyMapping k = KeyMapping.ALL.get(name);
        if (k == null) throw new IllegalArgumentException("Unknown key " + name);
        for (String a : action.equals("press") ? new String[] { "down", "up" } : new String[] { action }) {
            boolean down = a.equals("down");
            if (!down || mc.f_91080_ == null) k.setDown(down);
            MinecraftForge.EVENT_BUS.post(new InputEvent.Key(k.key, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0));
        }
    }

    public void chat(ServerPlayer p, String text) {
        if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(p, text)))
            MinecraftServer.out.accept("[chat] <" + p.getName().getString() + "> " + text);
    }

    /** A command run by the player as an operator; a parse failure is told to the player. */
    public int command(ServerPlayer p, String command) {
        try {
            // Every command runs at permission level 4, while the game uses the player's own
            // operator level.
            return commands.execute(command, new CommandSourceStack(server, p, 4));
        } catch (CommandSyntaxException e) {
            p.m_213846_(Component.literal(e.getMessage()));
            return 0;
        }
    }

    private Advancement advancement(String id) {
        Advancement a = server.getAdvancements().getAdvancement(new ResourceLocation(id));
        if (a == null) throw new IllegalArgumentException("Unknown advancement " + id);
        return a;
    }

    public void grant(ServerPlayer p, String id) {
        Advancement a = advancement(id);
        for (String c : p.getAdvancements().getOrStartProgress(a).getRemainingCriteria()) p.getAdvancements().award(a, c);
    }

    public void revoke(ServerPlayer p, String id) {
        Advancement a = advancement(id);
        for (String c : p.getAdvancements().getOrStartProgress(a).getCompletedCriteria()) p.getAdvancements().revoke(a, c);
    }

    public void setblock(int x, int y, int z, String name) {
        Block b = Stream.of(Blocks.AIR, Blocks.f_50058_, Blocks.f_50185_, Blocks.f_50126_).filter(k -> k.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown block " + name));
        level().setBlock(new BlockPos(x, y, z), b.defaultBlockState());
    }

    /** Sets PATH (compounds split by /) in an offline player's saved data; the value's form gives its type. */
    public void data(String name, String path, String value) throws Exception {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is online");
        File f = file(uuid(name));
        if (!f.exists()) throw new IllegalArgumentException("No saved data for " + name);
        CompoundTag root = NbtIo.readCompressed(f), t = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!t.contains(keys[i])) t.put(keys[i], new CompoundTag());
            t = t.getCompound(keys[i]);
        }
        String k = keys[keys.length - 1];
        if (value.matches("true|false")) t.putBoolean(k, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d+")) t.putInt(k, Integer.parseInt(value));
        else if (value.matches("-?\\d*\\.\\d+")) t.putDouble(k, Double.parseDouble(value));
        else t.putString(k, value);
        NbtIo.writeCompressed(root, f);
    }

    /** The open screen, drawn once more first: input goes to what was last seen. */
    private Screen screen() {
        if (mc.f_91080_ == null) throw new IllegalArgumentException("No screen is open");
        frames(1);
        return mc.f_91080_;
    }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        screen().m_6375_(x, y, 0);
    }

    public void scroll(double delta) { screen().m_6050_(mouseX, mouseY, delta); }

    /** Escape: the screen closes unless it refuses. */
    public void close() {
        if (screen().m_6913_()) mc.f_91080_.m_7379_();
        else MinecraftServer.out.accept("[screen] " + mc.f_91080_.getClass().getSimpleName() + " stays open");
    }

    public java.awt.image.BufferedImage frames(int n) {
        java.awt.image.BufferedImage image = null;
        for (int i = 0; i < n; i++) image = mc.frame(mouseX, mouseY, 1f);
        return image;
    }

    public void shot(String file) throws Exception { ImageIO.write(frames(1), "png", new File(file)); }

    public String state(ServerPlayer p) {
        ItemStack held = p.m_21120_(InteractionHand.MAIN_HAND);
        StringBuilder s = new StringBuilder(p.getName().getString()).append(": health ").append(p.m_21223_()).append('/').append(p.m_21233_())
                .append(", food ").append(p.m_36324_().getFoodLevel()).append(", xp ").append(p.f_36078_)
                .append(String.format(", pos %.2f %.2f %.2f, yaw %.1f pitch %.1f", p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_()))
                .append(", size ").append(p.getDimensions()).append(" eyes ").append(p.getEyeHeight())
                .append("\neffects: ").append(p.m_21220_().stream().map(Object::toString).collect(Collectors.joining(", ")))
                .append("\nheld: ");
        if (held.m_41619_()) s.append("nothing");
        else s.append(ForgeRegistries.ITEMS.getKey(held.getItem())).append(" x").append(held.getCount())
                .append(held.hasFoil() ? " (glint)" : "").append(held.m_41783_() != null ? " " + held.m_41783_() : "").append(" tooltip: ")
                .append(held.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).collect(Collectors.joining(" | ")));
        s.append("\nForgeCaps ").append(p.serializeCaps()).append("\nForgeData ").append(p.getPersistentData()).append("\nadvancements: ")
                .append(p.getAdvancements().progress.entrySet().stream().filter(e -> e.getValue().isDone()).map(e -> e.getKey().id.toString())
                        .collect(Collectors.joining(", ")));
        return s.toString().replaceAll("§.", "");
    }
}
