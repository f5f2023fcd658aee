// Stand-in for Minecraft: chat text, literal or translated through assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Component {
    private static final Map<String, Map<String, String>> LANGS = new HashMap<>();
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) { return new Component(text, false); }
    public static Component m_237113_(String text) { return literal(text); }
    public static Component m_237115_(String key) { return new Component(key, true); }

    /** The text as shown; an unknown key shows as itself. */
    public String getString() {
        if (!translate) return text;
        // A key names its namespace as one of its parts (item.vampire.wand, key.categories.vampire).
        for (String ns : ("minecraft." + text).split("\\.")) {
            String value = lang(ns).get(text);
            if (value != null) return value;
        }
        return text;
    }

    private static synchronized Map<String, String> lang(String ns) {
        return LANGS.computeIfAbsent(ns, n -> {
            Map<String, String> map = new HashMap<>();
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + n + "/lang/en_us.json")) {
                if (in != null)
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                        map.put(e.getKey(), e.getValue().getAsString());
            } catch (Exception e) {
                throw new IllegalStateException("Bad language file for " + n, e);
            }
            return map;
        });
    }
}
