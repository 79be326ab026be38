/*
 * Redirects ordinary chat into team chat: when a player's toggle in TeamChatManager is on and
 * TeamManager finds their team, the public message is cancelled and resent with the team prefix to
 * the team's online members. Players with the toggle off or without a team chat normally.
 */
package obviria.axteam.listeners;

import obviria.axteam.AxTeam;
import obviria.axteam.managers.TeamChatManager;
import obviria.axteam.managers.TeamManager;
import obviria.axteam.models.Team;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final TeamManager teamManager;
    private final TeamChatManager chatManager;

    public ChatListener(AxTeam plugin) {
        this.teamManager = plugin.getTeamManager();
        this.chatManager = plugin.getTeamChatManager();
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // This event runs off the main thread; both managers' maps are ConcurrentHashMaps.
        if (!chatManager.isChatToggled(player.getUniqueId())) return;

        Team team = teamManager.getTeamOf(player);
        if (team == null) return;

        event.setCancelled(true);
        String formatted = ChatColor.AQUA + "[" + team.getName() + "] " + ChatColor.RESET + player.getName() + ": " + event.getMessage();
        for (Player member : team.getOnlineMembers()) {
            member.sendMessage(formatted);
        }
    }
}
