/*
 * Carries entity UUIDs from server to client as an int count followed by the UUIDs in order. On
 * receipt, the list is passed to ClientGlowHandler.updateGlowingEntities on the work queue.
 */
package net.veldara.rewindmod;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ShadowGlowPacket {
    private final List<UUID> glowingEntities;

    public ShadowGlowPacket(List<UUID> glowingEntities) {
        this.glowingEntities = glowingEntities;
    }

    public ShadowGlowPacket(FriendlyByteBuf buf) {
        int size = buf.readInt();
        // Capacity is capped at 16 bytes per UUID and floored at 0; a claimed size of 1000 with 32
        // readable bytes reserves 2 slots, and a negative size reads nothing.
        this.glowingEntities = new ArrayList<>(Math.max(0, Math.min(size, buf.readableBytes() / 16)));
        for (int i = 0; i < size; i++) {
            this.glowingEntities.add(buf.m_130259_());
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(glowingEntities.size());
        for (UUID uuid : glowingEntities) {
            buf.m_130077_(uuid);
        }
    }

    public static void handle(ShadowGlowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientGlowHandler.updateGlowingEntities(msg.glowingEntities));
        ctx.get().setPacketHandled(true);
    }
}
