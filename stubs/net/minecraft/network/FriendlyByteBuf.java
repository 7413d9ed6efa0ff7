// Stand-in for Minecraft/Forge: a packet's bytes, held by netty's ByteBuf.
package net.minecraft.network;

import java.util.UUID;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a netty buffer instead of extending ByteBuf as the real class does.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readInt() { return source.readInt(); }
    public long readLong() { return source.readLong(); }
    public void writeInt(int value) { source.writeInt(value); }
    public void writeLong(long value) { source.writeLong(value); }
    public int readableBytes() { return source.readableBytes(); }

    public void m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
    }

    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}
