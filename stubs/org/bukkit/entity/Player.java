// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {
    private final String name;
    /**
     * The id is random per object here, while Bukkit keeps one UUID per player.
     */
    private final UUID id = UUID.randomUUID();
    private final List<String> messages = new ArrayList<>();
    private Inventory opened;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    /**
     * This returns nothing, unlike Bukkit's openInventory, which returns an InventoryView.
     */
    public void openInventory(Inventory inventory) {
        System.out.println("[" + name + "] opened " + inventory);
        opened = inventory;
    }

    /** What this player has received so far. */
    public List<String> getMessages() {
        return messages;
    }

    public Inventory getOpenedInventory() {
        return opened;
    }
}
