// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
    RED('c'), GOLD('6'), YELLOW('e'), GREEN('a'), AQUA('b'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
