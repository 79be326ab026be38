/*
 * Runs the plug-in end to end against the stub server, which each test starts afresh. Lines such
 * as "alice /team create Red" run a command as alice, and "alice hi" is her chat. A player comes
 * online when first named, so many tests name a player with a harmless command before inviting
 * them. Records from the AxTeam logger collect in log, and the helpers read back what each player
 * received, with colour codes removed.
 */
package obviria.axteam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AxTeamTest {

    private final List<String> log = new ArrayList<>();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // This must come before the server starts so the enable message is caught. The filter
        // returns add's result, true, so records still print. setFilter replaces the last test's
        // filter, so each list sees only its own server.
        Logger.getLogger("AxTeam").setFilter(record -> log.add(record.getMessage()));
        server = Server.start();
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) server.runLine(line);
    }

    /** alice owns Red, and bob has joined it. */
    private void team() throws Exception {
        // bob is named before the invite because only an online player can be invited.
        run("alice /team create Red", "bob /team info", "alice /team invite bob", "bob /team join Red");
    }

    /** What the player has received, without colour codes. */
    private List<String> got(String name) {
        // The pattern drops the section sign and the one character after it, so "§cOnly" becomes
        // "Only".
        return server.player(name).getMessages().stream().map(m -> m.replaceAll("\u00a7.", "")).toList();
    }

    private String last(String name) {
        List<String> messages = got(name);
        return messages.get(messages.size() - 1);
    }

    /** Runs a command as the player and returns what that player received from it. */
    private List<String> as(String name, String command) throws Exception {
        // Clearing works because getMessages hands out the player's own list, so only this
        // command's replies remain.
        server.player(name).getMessages().clear();
        server.runLine(name + " " + command);
        return got(name);
    }

    @Test
    void enablesWithCommandAndListenerThenDisables() throws Exception {
        // This is checked before any command runs, so only the enable message is there yet.
        assertEquals(List.of("AxTeam enabled successfully!"), log);
        // bob's reply shows the command is registered. The last line passes through the chat
        // listener, and the test only needs it not to throw.
        run("bob /team info", "alice /team create Red", "alice /team chat", "alice hi");
        assertEquals(List.of("You are not in a team."), got("bob"));
        server.stop();
        assertEquals(List.of("AxTeam enabled successfully!", "AxTeam disabled."), log);
    }

    @Test
    void noOrUnknownWordGivesHelp() throws Exception {
        List<String> help = as("alice", "/team");
        assertEquals(8, help.size());
        assertEquals("AxTeam Commands:", help.get(0));
        assertEquals(help, as("alice", "/team dance"));
    }

    @Test
    void consoleIsRefused() throws Exception {
        run("/team create Red");
        // Console messages are not stripped, so the colour code stays in the expected text.
        assertEquals(List.of("\u00a7cOnly players can use team commands."), server.getConsoleMessages());
    }

    @Test
    void createsTeam() throws Exception {
        assertEquals(List.of("Team 'Red' created!"), as("alice", "/team create Red"));
        assertEquals("Team: Red", as("alice", "/team info").get(0));
    }

    @Test
    void invitesPlayer() throws Exception {
        run("alice /team create Red", "bob /team info");
        // The name is typed as BOB but found case-insensitively, and the reply uses the found
        // player's name.
        assertEquals(List.of("Invited bob to your team."), as("alice", "/team invite BOB"));
    }

    @Test
    void joinsAfterInvite() throws Exception {
        team();
        assertEquals("Joined team 'Red'!", last("bob"));
        assertEquals("Team: Red", as("bob", "/team info").get(0));
        run("carol /team create Blue", "carol /team invite bob");
        // bob is already in Red, so joining Blue is refused with the same text as a missing
        // invite.
        assertEquals(List.of("No invite found or team doesn't exist."), as("bob", "/team join Blue"));
    }

    @Test
    void membersShareOneEnderChest() throws Exception {
        team();
        run("alice /team echest", "bob /team enderchest");
        assertNotNull(server.player("alice").getOpenedInventory());
        // Both players must get the very same inventory object, though each uses a different
        // command word.
        assertSame(server.player("alice").getOpenedInventory(), server.player("bob").getOpenedInventory());
        assertEquals(List.of("You are not in a team."), as("carol", "/team echest"));
    }

    @Test
    void infoListsOwnerAndMembersOnlineOrNot() throws Exception {
        team();
        run("quit bob");
        // bob has quit yet is still listed, so info reads every member, not just online ones.
        assertEquals(List.of("Team: Red", "Owner: alice", "Members:", " - alice", " - bob"), as("alice", "/team info"));
    }

    @Test
    void ownerDeletesTeam() throws Exception {
        team();
        run("carol /team info", "alice /team invite carol");
        assertEquals(List.of("Your team has been deleted."), as("alice", "/team disable"));
        assertEquals(List.of("You are not in a team."), as("bob", "/team info"));
        // The name Red is free again, and carol's invite to the deleted team does not carry over
        // to the new one.
        assertEquals(List.of("Team 'Red' created!"), as("alice", "/team create Red"));
        assertEquals(List.of("No invite found or team doesn't exist."), as("carol", "/team join Red"));
    }

    @Test
    void chatTogglesOnAndOff() throws Exception {
        team();
        assertEquals(List.of("Team chat enabled."), as("bob", "/team chat"));
        assertEquals(List.of("Team chat disabled."), as("bob", "/team chat"));
        assertEquals(List.of("You are not in a team."), as("carol", "/team chat"));
    }

    @Test
    void teamMessageReachesOnlineMembersOnly() throws Exception {
        run("dave /team info", "carol /team info");
        team();
        run("alice /team invite carol", "carol /team join Red", "quit carol");
        assertEquals(List.of("[Red] alice: hi all"), as("alice", "/team chat hi all"));
        assertEquals("[Red] alice: hi all", last("bob"));
        // carol has quit, so the message does not reach her. Her earlier messages stay readable
        // because quitting only takes her off the online set.
        assertFalse(got("carol").contains("[Red] alice: hi all"));
        // dave was online but outside the team, so he received only his own info reply.
        assertEquals(List.of("You are not in a team."), got("dave"));
    }

    @Test
    void toggledChatGoesToTeamOnly() throws Exception {
        run("carol /team info");
        team();
        run("bob /team chat", "bob hello");
        // With team chat toggled on, bob's plain chat goes to the team in team format.
        assertEquals("[Red] bob: hello", last("alice"));
        assertEquals(List.of("You are not in a team."), got("carol"));
        run("bob /team chat", "bob bye");
        assertEquals("<bob> bye", last("carol"));
        run("alice /team chat", "alice /team disable", "alice again");
        // alice toggled chat on and then deleted her team, so her next line is public chat again.
        assertEquals("<alice> again", last("carol"));
    }

    @Test
    void missingArgumentGivesUsage() throws Exception {
        assertEquals(List.of("Usage: /team create <name>"), as("alice", "/team create"));
        assertEquals(List.of("Usage: /team invite <player>"), as("alice", "/team invite"));
        assertEquals(List.of("Usage: /team join <teamname>"), as("alice", "/team join"));
    }

    @Test
    void takenNameOrSecondTeamIsRefused() throws Exception {
        run("alice /team create Red");
        // The name check ignores case, so RED clashes with Red.
        assertEquals(List.of("You already own a team or name is taken."), as("bob", "/team create RED"));
        assertEquals(List.of("You already own a team or name is taken."), as("alice", "/team create Blue"));
    }

    @Test
    void offlinePlayerCannotBeInvited() throws Exception {
        run("alice /team create Red", "bob /team info", "quit bob");
        assertEquals(List.of("Player not found."), as("alice", "/team invite bob"));
    }

    @Test
    void onlyOwnerInvitesAndDeletes() throws Exception {
        team();
        run("carol /team info");
        assertEquals(List.of("You must be the team owner."), as("bob", "/team invite carol"));
        assertEquals(List.of("You must be the team owner."), as("carol", "/team invite bob"));
        assertEquals(List.of("You are not the team owner."), as("bob", "/team disable"));
        assertEquals("Team: Red", as("alice", "/team info").get(0));
    }

    @Test
    void joiningNeedsInviteForThatTeam() throws Exception {
        run("alice /team create Red", "carol /team create Blue", "bob /team info");
        String refused = "No invite found or team doesn't exist.";
        assertEquals(List.of(refused), as("bob", "/team join Red"));
        run("alice /team invite bob", "carol /team invite bob");
        // Both invites came in, yet Red is refused, so the test expects the later invite, to Blue,
        // to replace the earlier one.
        assertEquals(List.of(refused), as("bob", "/team join Red"));
        // Team names match ignoring case, and the reply echoes the name as typed, "blue" rather
        // than "Blue".
        assertEquals(List.of("Joined team 'blue'!"), as("bob", "/team join blue"));
    }
}
