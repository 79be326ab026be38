// Stand-in for a Bukkit server and its console, not the real one: it loads the plug-in named by
// plugin.yml, runs command lines, and hands chat to the listeners.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<Player> online = new LinkedHashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = message -> {
        System.out.println("[console] " + message);
        consoleMessages.add(message);
    };
    private JavaPlugin plugin;

    /** Reads the console's lines until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.runLine(line);
        }
        server.stop();
    }

    /** Loads and enables the plug-in that plugin.yml on the class path names. */
    public static Server start() throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        Map<String, Object> descriptor;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            descriptor = new Yaml().load(in);
        }
        Object declared = descriptor.get("commands");
        if (declared instanceof Map<?, ?> map) {
            for (Object name : map.keySet()) server.commands.put(name.toString().toLowerCase(), new PluginCommand());
        }
        server.plugin = (JavaPlugin) Class.forName((String) descriptor.get("main")).getDeclaredConstructor().newInstance();
        server.plugin.init(server, (String) descriptor.get("name"));
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        plugin.onDisable();
    }

    /** "/cmd ..." as the console, "NAME /cmd ..." as NAME, "NAME words" as NAME's chat, "quit NAME". */
    public void runLine(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" ", 2);
        if (words[0].isEmpty()) return;
        if (words[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
        } else if (words.length < 2) {
            console.sendMessage("Unknown line.");
        } else if (words[0].equals("quit")) {
            online.remove(players.get(words[1].toLowerCase()));
        } else if (words[1].startsWith("/")) {
            dispatchCommand(player(words[0]), words[1].substring(1));
        } else {
            chat(player(words[0]), words[1]);
        }
    }

    /** The player of that name, who comes online when first named. */
    public Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> {
            Player player = new Player(name);
            online.add(player);
            return player;
        });
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void chat(Player player, String message) throws ReflectiveOperationException {
        // This stub fires the event on the caller's thread, while Bukkit fires it off the main
        // thread for chat a player types.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        // Every online player gets the line here; in Bukkit the event's recipient set and format
        // decide this, and this stub has neither.
        for (Player receiver : online) {
            receiver.sendMessage("<" + player.getName() + "> " + message);
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return online.contains(player) ? player : null;
    }

    public Player getPlayer(UUID id) {
        Player player = (Player) getOfflinePlayer(id);
        return online.contains(player) ? player : null;
    }

    /**
     * This gives null for an unknown UUID, while Bukkit's getOfflinePlayer(UUID) returns an object
     * even for a player who never joined.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
