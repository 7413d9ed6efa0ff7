// Stand-in for Minecraft/Forge: the player on the server; in single player also the client's local player.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * Only moves the player between entity lists and sets position and rotation; the real teleport
     * also sends the client packets.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_9236_().entities.remove(this);
        this.level = level;
        level.entities.add(this);
        m_6021_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public void setGameMode(GameType mode) {
        if (!MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(this, mode))) gameMode = mode;
    }

    public void logout() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this));
        remove();
        if (Minecraft.m_91087_().f_91074_ == this) Minecraft.m_91087_().disconnect();
    }
}
