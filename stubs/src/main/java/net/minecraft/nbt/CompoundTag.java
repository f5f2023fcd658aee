// Stand-in for Minecraft: a named, typed NBT map (booleans kept as bytes, as NBT does).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean m_128441_(String key) { return contains(key); }
    public void remove(String key) { tags.remove(key); }
    public void m_128473_(String key) { remove(key); }
    public void put(String key, Tag value) { tags.put(key, value); }

    public void putBoolean(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128379_(String key, boolean value) { putBoolean(key, value); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void m_128405_(String key, int value) { putInt(key, value); }
    public void putLong(String key, long value) { tags.put(key, value); }
    public void m_128350_(String key, float value) { tags.put(key, value); }
    public void putDouble(String key, double value) { tags.put(key, value); }
    public void m_128347_(String key, double value) { putDouble(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }
    public void m_128359_(String key, String value) { putString(key, value); }

    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }
    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public boolean m_128471_(String key) { return getBoolean(key); }
    public int getInt(String key) { return number(key).intValue(); }
    public int m_128451_(String key) { return getInt(key); }
    public long getLong(String key) { return number(key).longValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }
    public double m_128459_(String key) { return getDouble(key); }
    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public String m_128461_(String key) { return getString(key); }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** merge: a copy of every entry of other is put here. */
    public CompoundTag merge(CompoundTag other) { tags.putAll(other.copy().tags); return this; }
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        // Compounds inside lists and all arrays stay shared with the original, while Minecraft's
        // copy duplicates them too.
        tags.forEach((k, v) -> c.tags.put(k, v instanceof CompoundTag t ? t.copy() : v instanceof java.util.List<?> l ? new java.util.ArrayList<>(l) : v));
        return c;
    }

    @Override
    public String toString() {
        // Keys are never quoted here; Minecraft quotes keys holding characters outside its plain
        // set.
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + snbt(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    private static String snbt(Object v) {
        // Always double quotes; Minecraft switches to single quotes when the first quote in the
        // text is a double one.
        if (v instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        String suffix = v instanceof Byte ? "b" : v instanceof Short ? "s" : v instanceof Long ? "L" : v instanceof Float ? "f" : v instanceof Double ? "d" : "";
        if (v instanceof java.util.List<?> l) return l.stream().map(CompoundTag::snbt).collect(Collectors.joining(",", "[", "]"));
        return v + suffix;
    }
}
