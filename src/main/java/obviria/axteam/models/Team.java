/*
 * Keeps one team in memory: its name, owner, member UUIDs and a chest inventory they all share.
 * The constructor adds the owner as a member, so a new team starts with one member.
 * getOnlineMembers looks up each UUID through Bukkit and skips anyone not online, keeping join
 * order.
 */
package obviria.axteam.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Team {

    private final String name;
    private final UUID owner;
    /**
     * In join order, each once. The owner is the first member.
     */
    private final Set<UUID> members = new CopyOnWriteArraySet<>();
    private Inventory enderChest;

    public Team(String name, UUID owner) {
        this.name = name;
        this.owner = owner;
        members.add(owner);
    }

    public String getName() {
        return name;
    }

    public UUID getOwner() {
        return owner;
    }

    /**
     * Hands out the live set, not a copy, so changes made through it change the team.
     */
    public Set<UUID> getMembers() {
        return members;
    }

    public void addMember(UUID playerId) {
        members.add(playerId);
    }

    public List<Player> getOnlineMembers() {
        List<Player> online = new ArrayList<>();
        for (UUID uuid : members) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) online.add(player);
        }
        return online;
    }

    /**
     * Made on first use, then the same inventory for every member.
     */
    public Inventory getEnderChest() {
        if (enderChest == null) {
            enderChest = Bukkit.createInventory(null, 27, name + " Ender Chest");
        }
        return enderChest;
    }
}
