/*
 * Bootstraps the plugin: on enable it stores itself in a static field, builds one TeamManager and
 * one TeamChatManager, then hands them to the /team executor and the chat listener, which read
 * them in their constructors, so the managers must exist before registration.
 */
package obviria.axteam;

import obviria.axteam.commands.TeamCommand;
import obviria.axteam.listeners.ChatListener;
import obviria.axteam.managers.TeamChatManager;
import obviria.axteam.managers.TeamManager;

import org.bukkit.plugin.java.JavaPlugin;

public class AxTeam extends JavaPlugin {

    private static AxTeam instance;

    private TeamManager teamManager;
    private TeamChatManager teamChatManager;

    @Override
    public void onEnable() {
        instance = this;
        this.teamManager = new TeamManager();
        this.teamChatManager = new TeamChatManager();

        // getCommand returns null, and this line throws, if no "team" command is declared for this
        // plugin.
        getCommand("team").setExecutor(new TeamCommand(this));
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);

        getLogger().info("AxTeam enabled successfully!");
    }

    @Override
    public void onDisable() {
        getLogger().info("AxTeam disabled.");
    }

    public static AxTeam getInstance() {
        return instance;
    }

    public TeamManager getTeamManager() {
        return teamManager;
    }

    public TeamChatManager getTeamChatManager() {
        return teamChatManager;
    }
}
