package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.Dwarfed.cursorCs.CursorCsStandIn;
import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: loads the plug-in by its plugin.yml, keeps the online players
 * and takes console lines (join, quit, as, stop, or a command typed at the console).
 */
public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final CommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        this.console = new CommandSender("CONSOLE", true, Set.of(), out);
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path, creates its main class and enables it. */
    public void load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new Command());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Takes one console line; false once it is "stop". */
    public boolean console(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "":
                break;
            case "stop":
                return false;
            case "join":
                Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
                players.put(words[1].toLowerCase(), new Player(words[1], permissions.remove("op"), permissions, out));
                break;
            case "quit":
                Player player = getPlayer(words[1]);
                if (player != null) {
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1].toLowerCase());
                }
                break;
            case "as":
                Player sender = getPlayer(words[1]);
                if (sender == null) {
                    out.println("No player " + words[1] + " is online.");
                } else {
                    dispatch(sender, Arrays.copyOfRange(words, 2, words.length));
                }
                break;
            default:
                dispatch(console, words);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String[] words) {
        String label = words.length == 0 ? "" : words[0].replaceFirst("^/", "");
        Command command = commands.get(label.toLowerCase());
        // Unlike Bukkit, where a plug-in command with no executor runs the plug-in's own
        // onCommand, a declared command without one answers "Unknown command." here.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        // The boolean result is dropped; when it is false, Bukkit prints the command's usage from
        // plugin.yml.
        command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
    }

    public Player getPlayer(String name) {
        // Exact names only, ignoring case; Bukkit's getPlayer(String) also falls back to an online
        // player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PrintStream getOut() {
        return out;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        // CursorCs offers its API as a service before CursorAdmin, which soft-depends on it, loads.
        server.getServicesManager().register(CursorCsApi.class, new CursorCsStandIn(System.out));
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.console(line)) {
            // each line is handled by console()
        }
        server.stop();
    }
}
