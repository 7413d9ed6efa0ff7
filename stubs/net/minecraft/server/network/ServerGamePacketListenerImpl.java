// Stand-in for Minecraft/Forge: a player's play connection; a cooldown packet reaches the client's player.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_ = new Connection();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(ClientboundCooldownPacket packet) {
        if (Minecraft.m_91087_().f_91074_ == player) player.m_36335_().m_41524_(packet.item(), packet.duration());
    }
}
