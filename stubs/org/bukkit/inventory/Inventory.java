// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

public class Inventory {
    private final int size;
    private final String title;

    public Inventory(int size, String title) {
        this.size = size;
        this.title = title;
    }

    @Override
    public String toString() {
        return "'" + title + "' (" + size + " slots)";
    }
}
