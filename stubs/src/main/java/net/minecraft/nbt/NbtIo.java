// Stand-in for Minecraft: reads and writes gzip-compressed binary NBT files.
package net.minecraft.nbt;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return read(in);
        }
    }

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            write(tag, out);
        }
    }

    /** A root compound: type 10, an empty name, then its entries. */
    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (CompoundTag) payload(in, 10);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        payload(out, tag);
    }

    /**
     * No nesting depth limit here; Minecraft refuses tags nested deeper than 512.
     */
    private static Object payload(DataInput in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return a; }
            case 8: return in.readUTF();
            case 9: {
                int t = in.readByte(), n = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(payload(in, t));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.tags.put(key, payload(in, t));
                }
                return c;
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return a; }
            default: throw new IOException("Unknown tag type " + type);
        }
    }

    /**
     * Values of no listed kind, such as a Tag other than CompoundTag, get 0, so writing them
     * throws; Minecraft writes any Tag.
     */
    private static int type(Object v) {
        return v instanceof Byte ? 1 : v instanceof Short ? 2 : v instanceof Integer ? 3 : v instanceof Long ? 4
            : v instanceof Float ? 5 : v instanceof Double ? 6 : v instanceof byte[] ? 7 : v instanceof String ? 8
            : v instanceof List ? 9 : v instanceof CompoundTag ? 10 : v instanceof int[] ? 11 : v instanceof long[] ? 12 : 0;
    }

    private static void payload(DataOutput out, Object v) throws IOException {
        switch (type(v)) {
            case 1 -> out.writeByte((Byte) v);
            case 2 -> out.writeShort((Short) v);
            case 3 -> out.writeInt((Integer) v);
            case 4 -> out.writeLong((Long) v);
            case 5 -> out.writeFloat((Float) v);
            case 6 -> out.writeDouble((Double) v);
            case 7 -> { out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
            case 8 -> out.writeUTF((String) v);
            case 9 -> {
                List<?> list = (List<?>) v;
                out.writeByte(list.isEmpty() ? 0 : type(list.get(0)));
                out.writeInt(list.size());
                for (Object o : list) payload(out, o);
            }
            case 10 -> {
                for (Map.Entry<String, Object> e : ((CompoundTag) v).tags.entrySet()) {
                    out.writeByte(type(e.getValue()));
                    out.writeUTF(e.getKey());
                    payload(out, e.getValue());
                }
                out.writeByte(0);
            }
            case 11 -> { out.writeInt(((int[]) v).length); for (int i : (int[]) v) out.writeInt(i); }
            case 12 -> { out.writeInt(((long[]) v).length); for (long l : (long[]) v) out.writeLong(l); }
            default -> throw new IOException("Not an NBT value: " + v);
        }
    }
}
