/*
 * Holds one position record: a dimension location, x, y and z coordinates, and yaw and pitch
 * angles, all final and set once by the constructor.
 */
package net.veldara.rewindmod;

import net.minecraft.resources.ResourceLocation;

public class PlayerState {
    public final ResourceLocation dimension;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;

    public PlayerState(ResourceLocation dimension, double x, double y, double z, float yaw, float pitch) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
