// Stand-in for Minecraft/Forge: text as it is drawn.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
