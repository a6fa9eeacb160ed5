package org.bukkit;

/**
 * Stand-in for Bukkit's chat colours: each prints as the section sign and the colour's code.
 */
public enum ChatColor {
    RED('c'), YELLOW('e'), AQUA('b'), GRAY('7'), GREEN('a'), GOLD('6');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
