// Stand-in for Minecraft/Forge: a translatable text, read through the loaded lang files.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.FormattedCharSequence;

/**
 * The real Component is an interface; here a class holding a key and arguments, formatted through
 * the static LANG map.
 */
public class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) { this.key = key; this.args = args; }

    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }

    public String getString() { return LANG.containsKey(key) ? String.format(LANG.get(key), args) : key; }

    public FormattedCharSequence m_7532_() { return new FormattedCharSequence(getString()); }
}
