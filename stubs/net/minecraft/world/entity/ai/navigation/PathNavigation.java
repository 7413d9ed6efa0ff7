// Stand-in for Minecraft/Forge: where a mob was last told to walk, and how fast.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public double x, y, z, speed = -1;

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.x = x; this.y = y; this.z = z; this.speed = speed;
        return true;
    }
}
