// The stand-in host's console: loads the mod and lets a person play it with one command a line on standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ConsoleHost {
    /** Starts on the world folder given as argument, or by -Dstandin.world, or run/world. */
    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : System.getProperty("standin.world", "run/world")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && run(host, line.trim()); ) ;
        host.stop();
    }

    /** Runs one console line; false at quit. */
    public static boolean run(Host h, String line) {
        String who = null;
        if (line.startsWith("@") && line.contains(" ")) {
            who = line.substring(1, line.indexOf(' '));
            line = line.substring(line.indexOf(' ') + 1).trim();
        }
        String[] w = line.split(" +");
        try {
            // A slash line runs the command as the acting player, not as the server, which is what
            // the vanilla dedicated-server console runs commands as.
            if (line.startsWith("/")) h.command(h.player(who), line.substring(1));
            else switch (w[0]) {
                case "" -> {}
                case "quit" -> { return false; }
                case "login" -> h.login(w[1]);
                case "logout" -> h.logout(w[1]);
                case "tick" -> h.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "time" -> h.time(Long.parseLong(w[1]));
                case "key" -> h.key(w[1], w[2]);
                case "setblock" -> h.setblock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w[4]);
                case "data" -> h.data(w[1], w[2], line.split(" +", 4)[3]);
                case "click" -> h.click(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                case "scroll" -> h.scroll(Double.parseDouble(w[1]));
                case "frames" -> h.frames(Integer.parseInt(w[1]));
                case "close" -> h.close();
                case "shot" -> h.shot(w[1]);
                default -> player(h, h.player(who), w, line);
            }
        } catch (Exception e) {
            MinecraftServer.out.accept("[server] " + (e instanceof IllegalArgumentException ? e.getMessage() : e.toString()));
        }
        return true;
    }

    private static void player(Host h, ServerPlayer p, String[] w, String line) {
        switch (w[0]) {
            case "xp" -> p.f_36078_ = Integer.parseInt(w[1]);
            case "tp" -> h.tp(p, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "look" -> h.look(p, Float.parseFloat(w[1]), Float.parseFloat(w[2]));
            case "give" -> h.give(p, w[1]);
            case "use" -> h.use(p, w.length > 1 ? Integer.parseInt(w[1]) : -1);
            case "spawn" -> h.spawn(p, w[1], w.length > 2 ? Double.parseDouble(w[2]) : 3);
            case "attack" -> h.attack(p, w.length > 1 ? Float.parseFloat(w[1]) : 20);
            case "hurt" -> h.hurt(p, Float.parseFloat(w[1]));
            case "pickup" -> h.pickup(p, w[1]);
            case "craft" -> h.craft(p, w[1]);
            case "chat" -> h.chat(p, line.substring(4).trim());
            case "grant" -> h.grant(p, w[1]);
            case "revoke" -> h.revoke(p, w[1]);
            case "state" -> MinecraftServer.out.accept(h.state(p));
            default -> throw new IllegalArgumentException("Unknown command " + w[0]);
        }
    }
}
