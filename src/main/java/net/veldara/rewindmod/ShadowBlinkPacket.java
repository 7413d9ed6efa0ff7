/*
 * Carries no data, since both constructors and toBytes do nothing, so only the message's arrival
 * matters. Handling it queues RewindHandler.activateShadowDimension for the sender on the game
 * thread.
 */
package net.veldara.rewindmod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ShadowBlinkPacket {
    public ShadowBlinkPacket() {
    }

    public ShadowBlinkPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public static void handle(ShadowBlinkPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> RewindHandler.activateShadowDimension(ctx.get().getSender()));
        ctx.get().setPacketHandled(true);
    }
}
