/*
 * Sends a player's UUID and an end time. toBytes writes the UUID then the long, and the buffer
 * constructor reads them back in that same order. Handling queues
 * ClientOverlayHandler.updateShadowCooldown with both values on the game thread and marks the
 * packet handled.
 */
package net.veldara.rewindmod;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ShadowCooldownPacket {
    private final UUID playerUUID;
    private final long endTime;

    public ShadowCooldownPacket(UUID playerUUID, long endTime) {
        this.playerUUID = playerUUID;
        this.endTime = endTime;
    }

    public ShadowCooldownPacket(FriendlyByteBuf buf) {
        this.playerUUID = buf.m_130259_();
        this.endTime = buf.readLong();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.writeLong(endTime);
    }

    public static void handle(ShadowCooldownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientOverlayHandler.updateShadowCooldown(msg.playerUUID, msg.endTime));
        ctx.get().setPacketHandled(true);
    }
}
