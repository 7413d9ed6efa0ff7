// Stand-in for Minecraft/Forge: the font the HUD draws with; no behaviour.
package net.minecraft.client.gui;

public class Font {
}
