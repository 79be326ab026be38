/*
 * Keeps teams in memory through three maps: teams by lowercased name, each player's lowercased
 * team name, and at most one pending invite per player. Creating and joining add to the player
 * map, invites wait until a join consumes them, and deleting a team clears its members' mappings
 * and every invite naming it.
 */
package obviria.axteam.managers;

import obviria.axteam.models.Team;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class TeamManager {

    private final Map<String, Team> teamsByName = new ConcurrentHashMap<>();
    private final Map<UUID, String> playerTeams = new ConcurrentHashMap<>();
    private final Map<UUID, String> pendingInvites = new ConcurrentHashMap<>();

    public boolean createTeam(Player owner, String name) {
        // Keys are lowercased so "Red" and "red" collide; being in any team blocks creating one.
        if (playerTeams.containsKey(owner.getUniqueId()) || teamsByName.containsKey(name.toLowerCase())) {
            return false;
        }
        Team team = new Team(name, owner.getUniqueId());
        teamsByName.put(name.toLowerCase(), team);
        playerTeams.put(owner.getUniqueId(), name.toLowerCase());
        return true;
    }

    public boolean invitePlayer(Player owner, Player target) {
        Team team = getTeamOf(owner);
        if (team == null || !team.getOwner().equals(owner.getUniqueId())) {
            return false;
        }
        pendingInvites.put(target.getUniqueId(), team.getName().toLowerCase());
        return true;
    }

    public boolean joinTeam(Player player, String teamName) {
        String invite = pendingInvites.get(player.getUniqueId());
        // Joining needs a pending invite whose name matches ignoring case, and no current team.
        if (invite == null || playerTeams.containsKey(player.getUniqueId()) || !invite.equalsIgnoreCase(teamName)) {
            return false;
        }
        Team team = teamsByName.get(teamName.toLowerCase());
        if (team == null) return false;

        team.addMember(player.getUniqueId());
        playerTeams.put(player.getUniqueId(), teamName.toLowerCase());
        pendingInvites.remove(player.getUniqueId());
        return true;
    }

    public Team getTeamOf(Player player) {
        String teamName = playerTeams.get(player.getUniqueId());
        // Null when the player has no team mapping.
        return (teamName == null) ? null : teamsByName.get(teamName);
    }

    public boolean deleteTeam(Player owner) {
        Team team = getTeamOf(owner);
        if (team == null || !team.getOwner().equals(owner.getUniqueId())) return false;

        for (UUID member : team.getMembers()) {
            playerTeams.remove(member);
        }
        teamsByName.remove(team.getName().toLowerCase());
        // Drops invites to the deleted team so they cannot be used to join a later team created
        // with the same name.
        pendingInvites.values().removeIf(team.getName().toLowerCase()::equals);
        return true;
    }
}
