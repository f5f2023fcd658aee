// Stand-in for Minecraft: a packet buffer over its own growable byte array, written then read in order.
package net.minecraft.network;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex, readerIndex;

    private ByteBuffer out(int n) {
        if (writerIndex + n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + n));
        ByteBuffer b = ByteBuffer.wrap(bytes, writerIndex, n);
        writerIndex += n;
        return b;
    }

    private ByteBuffer in(int n) {
        if (readerIndex + n > writerIndex)
            throw new IndexOutOfBoundsException("Reading " + n + " bytes at " + readerIndex + " of " + writerIndex);
        ByteBuffer b = ByteBuffer.wrap(bytes, readerIndex, n);
        readerIndex += n;
        return b;
    }

    public FriendlyByteBuf writeBoolean(boolean v) { out(1).put((byte) (v ? 1 : 0)); return this; }
    public boolean readBoolean() { return in(1).get() != 0; }
    public FriendlyByteBuf writeInt(int v) { out(4).putInt(v); return this; }
    public int readInt() { return in(4).getInt(); }
    public FriendlyByteBuf writeFloat(float v) { out(4).putFloat(v); return this; }
    public float readFloat() { return in(4).getFloat(); }
    public FriendlyByteBuf writeDouble(double v) { out(8).putDouble(v); return this; }
    public double readDouble() { return in(8).getDouble(); }

    public FriendlyByteBuf m_130077_(UUID id) { out(16).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { ByteBuffer b = in(16); return new UUID(b.getLong(), b.getLong()); }

    private void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { out(1).put((byte) ((v & 0x7F) | 0x80)); v >>>= 7; }
        out(1).put((byte) v);
    }

    private int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            byte b = in(1).get();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    // UTF-8 with a VarInt byte length; maxLength counts characters, as the callers pass them.
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // Only the character count is checked; Minecraft also rejects a string whose UTF-8 bytes
        // exceed its limit for that length.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        out(utf.length).put(utf);
        return this;
    }

    public String m_130136_(int maxLength) {
        int n = readVarInt();
        if (n > maxLength * 3 || n < 0) throw new IllegalStateException("String too big (" + n + " bytes, max " + maxLength * 3 + ")");
        byte[] utf = new byte[n];
        in(n).get(utf);
        String s = new String(utf, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            NbtIo.write(tag, new DataOutputStream(b));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out(b.size()).put(b.toByteArray());
        return this;
    }

    public CompoundTag readNbt() {
        // Minecraft caps a tag's size with an NbtAccounter; this stub takes whatever NbtIo.read
        // consumes, with no limit, then moves readerIndex past it.
        ByteArrayInputStream s = new ByteArrayInputStream(bytes, readerIndex, writerIndex - readerIndex);
        try {
            CompoundTag tag = NbtIo.read(new DataInputStream(s));
            readerIndex = writerIndex - s.available();
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
