// Stand-in for Minecraft: the advancements read from data/<ns>/advancements/*.json on the classpath.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json");
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL root : Collections.list(loader.getResources("data"))) {
                List<String> names = new ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream().forEach(e -> names.add(e.getName()));
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.forEach(p -> names.add("data/" + dir.relativize(p).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    Matcher m = FILE.matcher(name);
                    if (m.matches()) load(new ResourceLocation(m.group(1), m.group(2)), loader.getResource(name));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read advancements", e);
        }
    }

    private void load(ResourceLocation id, URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
            // Only the criteria names are kept; Minecraft also reads parent, display, rewards and
            // requirements, and it logs and skips a malformed file instead of failing the whole
            // load.
            advancements.put(id, new Advancement(id, new ArrayList<>(criteria.keySet())));
        }
    }

    /** getAdvancement: null when no file has that id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Advancement getAdvancement(ResourceLocation id) { return m_136041_(id); }
}
