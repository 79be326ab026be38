/*
 * Handles /team: it rejects non-player senders, then dispatches on the first argument to a handler
 * that checks argument count, calls TeamManager and reports success or failure to the player. Both
 * managers are read from the plugin once at construction and are the same objects ChatListener
 * uses, so toggles and memberships changed here are seen there. Missing or unknown subcommands
 * show the help list, and onCommand always returns true so Bukkit never prints its usage line.
 */
package obviria.axteam.commands;

import obviria.axteam.AxTeam;
import obviria.axteam.managers.TeamChatManager;
import obviria.axteam.managers.TeamManager;
import obviria.axteam.models.Team;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamCommand implements CommandExecutor {

    private final TeamManager teamManager;
    private final TeamChatManager chatManager;

    public TeamCommand(AxTeam plugin) {
        this.teamManager = plugin.getTeamManager();
        this.chatManager = plugin.getTeamChatManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern variable binds the player; console and command-block senders get an error
        // instead.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use team commands.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, e.g. "CREATE" matches create; arguments
        // beyond those a handler reads are ignored.
        switch (args[0].toLowerCase()) {
            case "create" -> handleCreate(player, args);
            case "invite" -> handleInvite(player, args);
            case "join" -> handleJoin(player, args);
            case "echest", "enderchest" -> handleEnderChest(player);
            case "info" -> handleInfo(player);
            case "disable" -> handleDisable(player);
            case "chat" -> handleChat(player, args);
            default -> sendHelp(player);
        }

        return true;
    }

    private void sendHelp(Player player) {
        player.sendMessage(ChatColor.GOLD + "AxTeam Commands:");
        player.sendMessage(ChatColor.YELLOW + "/team create <name> - Create a new team");
        player.sendMessage(ChatColor.YELLOW + "/team invite <player> - Invite player (owner only)");
        player.sendMessage(ChatColor.YELLOW + "/team join <name> - Join team (must be invited)");
        player.sendMessage(ChatColor.YELLOW + "/team echest - Open team ender chest");
        player.sendMessage(ChatColor.YELLOW + "/team info - Show team members");
        player.sendMessage(ChatColor.YELLOW + "/team disable - Delete your team");
        player.sendMessage(ChatColor.YELLOW + "/team chat <msg> or toggle - Team-only chat");
    }

    private void handleCreate(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /team create <name>");
            return;
        }
        String name = args[1];
        // False covers two cases: the player is already in any team (not only as owner), or the
        // name clashes ignoring case, e.g. "Red" against an existing "red".
        boolean success = teamManager.createTeam(player, name);
        player.sendMessage(success
                ? ChatColor.GREEN + "Team '" + name + "' created!"
                : ChatColor.RED + "You already own a team or name is taken.");
    }

    private void handleInvite(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /team invite <player>");
            return;
        }
        // Bukkit.getPlayer only looks among online players, so offline names report not found.
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Player not found.");
            return;
        }
        // A new invite replaces the target's earlier pending invite; false means the sender has no
        // team or does not own it.
        boolean success = teamManager.invitePlayer(player, target);
        player.sendMessage(success
                ? ChatColor.GREEN + "Invited " + target.getName() + " to your team."
                : ChatColor.RED + "You must be the team owner.");
    }

    private void handleJoin(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /team join <teamname>");
            return;
        }
        String name = args[1];
        // The name is matched ignoring case; the success message echoes the name as typed, not the
        // stored capitalization.
        boolean success = teamManager.joinTeam(player, name);
        player.sendMessage(success
                ? ChatColor.GREEN + "Joined team '" + name + "'!"
                : ChatColor.RED + "No invite found or team doesn't exist.");
    }

    private void handleEnderChest(Player player) {
        Team team = teamManager.getTeamOf(player);
        if (team == null) {
            player.sendMessage(ChatColor.RED + "You are not in a team.");
            return;
        }
        // Opens the Inventory held by the team rather than the player's own ender chest.
        player.openInventory(team.getEnderChest());
    }

    private void handleInfo(Player player) {
        Team team = teamManager.getTeamOf(player);
        if (team == null) {
            player.sendMessage(ChatColor.RED + "You are not in a team.");
            return;
        }

        player.sendMessage(ChatColor.AQUA + "Team: " + team.getName());
        // getOfflinePlayer resolves UUIDs of offline members too; getName can be null for players
        // the server has never seen.
        player.sendMessage(ChatColor.YELLOW + "Owner: " + Bukkit.getOfflinePlayer(team.getOwner()).getName());
        player.sendMessage(ChatColor.GREEN + "Members:");
        for (UUID uuid : team.getMembers()) {
            player.sendMessage(" - " + Bukkit.getOfflinePlayer(uuid).getName());
        }
    }

    private void handleDisable(Player player) {
        // Only the owner can delete; members then lose their team mapping in TeamManager.
        boolean success = teamManager.deleteTeam(player);
        player.sendMessage(success
                ? ChatColor.RED + "Your team has been deleted."
                : ChatColor.RED + "You are not the team owner.");
    }

    private void handleChat(Player player, String[] args) {
        Team team = teamManager.getTeamOf(player);
        if (team == null) {
            player.sendMessage(ChatColor.RED + "You are not in a team.");
            return;
        }

        // "/team chat" alone flips the lasting toggle that ChatListener reads; any further words
        // are sent once as a team message without changing the toggle.
        if (args.length == 1) {
            chatManager.toggleChat(player.getUniqueId());
            player.sendMessage(ChatColor.YELLOW + "Team chat " + (chatManager.isChatToggled(player.getUniqueId()) ? "enabled." : "disabled."));
            return;
        }

        // Rejoins the words after "chat", e.g. ["chat","hi","all"] becomes "hi all".
        String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        String formatted = ChatColor.AQUA + "[" + team.getName() + "] " + ChatColor.RESET + player.getName() + ": " + message;

        for (Player member : team.getOnlineMembers()) {
            member.sendMessage(formatted);
        }
    }
}
