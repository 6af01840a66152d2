package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, which is how the plug-in is started here. It loads the plug-in
 * that plugin.yml names, gives it the data folder plugins/NAME/, calls onEnable, then takes typed
 * lines: "join NAME [op]", "NAME TEXT" (chat, or a command when TEXT starts with '/') and
 * "console TEXT". It has no built-in commands. Chat events are called off the main thread, and
 * commands are only dispatched on it, as on a real server.
 */
public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console;
	final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, Object> commands;
	final Thread main = Thread.currentThread();
	private final List<Runnable> tasks = new ArrayList<>();
	final BukkitScheduler scheduler = (plugin, task) -> tasks.add(task);

	public Server(File root, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		console = new ConsoleCommandSender(out);
		Map<String, Object> yml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(root, "plugins/" + yml.get("name")));
		Bukkit.server = this;
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Runs a plug-in command named in plugin.yml; false when there is none of that name. */
	boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (String name : commands.keySet()) {
			// Names only; Bukkit also matches plugin.yml aliases.
			if (name.equalsIgnoreCase(words[0])) {
				// The result of onCommand is ignored; Bukkit shows the usage on false.
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		return false;
	}

	/** Takes one typed line. */
	public void type(String line) {
		String[] parts = line.split(" ", 2);
		String text = parts.length > 1 ? parts[1] : "";
		Player player = players.get(parts[0]);
		if (parts[0].equals("join")) {
			String[] join = text.split(" ");
			players.put(join[0], new Player(join[0], join.length > 1 && join[1].equals("op"), out));
		} else if (parts[0].equals("console")) {
			Bukkit.dispatchCommand(console, text);
		} else if (player == null) {
			out.println("[server] no player is called " + parts[0]);
		} else if (text.startsWith("/")) {
			if (!fire(new PlayerCommandPreprocessEvent(player, text)) && !dispatch(player, text.substring(1))) {
				player.sendMessage("Unknown command. Type \"/help\" for help.");
			}
		} else if (!CompletableFuture.supplyAsync(() -> fire(new AsyncPlayerChatEvent(player, text))).join()) {
			Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
		}
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
	}

	/** Calls the listeners; true when one of them cancelled the event. */
	private boolean fire(PlayerEvent event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.type(line);
		}
	}
}
