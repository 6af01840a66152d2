/*
 * Runs a chat filter plugin on a Bukkit server and serves the /AntiCurse command. On enable it
 * registers a separate listener with this plugin and constructs the config and badw objects that
 * every handler here then fetches through their static getConfig methods. Banned words live in
 * badw under "Banned-Words" and are stored lowercase, so lookups lowercase their input first. The
 * command's add and remove branches edit that list, save it and reload it, and the next message
 * checked sees the change.
 */
package me.BrinoBex.AntiCurse;

import java.io.File;
import java.util.List;

import me.BrinoBex.AntiCurse.Listeners.AntiCurseListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It registers AntiCurseListener as the chat and command filter, and handles
 * /AntiCurse. Its own onPlayerChat and onCommandChat are an older form of that filter, left
 * unregistered.
 */
public class AntiCurse extends JavaPlugin implements Listener {

	/**
	 * Set during onEnable, after the listener is registered, so it is null until the plugin has
	 * been enabled.
	 */
	public static Plugin instance;
	/**
	 * Creating a File object does not create the file on disk; it only points at swearlog.txt
	 * inside the plugin's data folder.
	 */
	public File swearlog;

	@Override
	public void onEnable() {
		// The listener receives this plugin directly, so it does not depend on the static instance
		// assigned on the next line.
		Bukkit.getServer().getPluginManager().registerEvents(new AntiCurseListener(this), this);
		instance = this;
		new config();
		new badw();
		// Assigned last, so anything reading swearlog during the earlier steps of onEnable sees
		// null.
		swearlog = new File(getDataFolder(), "swearlog.txt");
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// Ops and holders of anticurse.bypass skip the whole check below.
		Player p = e.getPlayer();

		config cg = config.getConfig();
		badw bw = badw.getConfig();

		if (!p.isOp() && !p.hasPermission("anticurse.bypass")) {
			// The message is lowercased and split on single spaces, and each token must equal a
			// listed word exactly. For example, "That is BAD!" yields "bad!", which does not match
			// "bad". Matching does not stop at the first hit, so two banned words in one message
			// produce two warnings and two notifications.
			for (String word : e.getMessage().toLowerCase().split(" ")) {

				if (bw.getStringList("Banned-Words").contains(word)) {
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Message").replace("%prefix%", cg.getString("Prefix"))));
					// This early return also skips the console command below, so that command only
					// runs when staff notification is enabled.
					if (!cg.getBoolean("Notify-Staff.Enable")) {
						return;
					}

					for (Player all : Bukkit.getOnlinePlayers()) {
						if (all.hasPermission("AntiCurse.Notify")) {
							// The notice uses the player's account name for %player% and the raw,
							// un-lowercased message text for %message%.
							all.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Notify-Staff.Notify-Message").replace("%player%", p.getName()).replace("%message%", e.getMessage()).replace("%prefix%", getConfig().getString("Prefix"))));
						}
					}

					if (!cg.getBoolean("Command.Enable")) {
						return;
					}

					ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
					// %player% is filled from the player list name here, unlike the account name
					// used in the staff notice.
					String command = cg.getString("Command.Command").replace("%player%", p.getPlayerListName());
					// Chat events fire off the main server thread, so the command is handed to the
					// scheduler, which runs it on the main thread on a later tick.
					Bukkit.getScheduler().runTask(this, () -> Bukkit.dispatchCommand(console, command));
				}
			}
		}
	}

	@EventHandler
	public void onCommandChat(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();

		config cg = config.getConfig();
		badw bw = badw.getConfig();

		if (!p.isOp() && !p.hasPermission("anticurse.bypass")) {
			// Uses the same token matching as chat. The full command line, including its leading
			// slash and command name, is split, so the first token is never a bare word.
			for (String word : e.getMessage().toLowerCase().split(" ")) {

				if (bw.getStringList("Banned-Words").contains(word)) {
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Message").replace("%prefix%", cg.getString("Prefix"))));
					e.setCancelled(true);

					if (!cg.getBoolean("Notify-Staff.Enable")) {
						return;
					}

					for (Player all : Bukkit.getOnlinePlayers()) {
						if (all.hasPermission("AntiCurse.Notify")) {
							all.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Notify-Staff.Notify-Message").replace("%player%", p.getName()).replace("%message%", e.getMessage()).replace("%prefix%", getConfig().getString("Prefix"))));
						}
					}

					if (!cg.getBoolean("Command.Enable")) {
						return;
					}

					ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
					String command = cg.getString("Command.Command").replace("%player%", p.getPlayerListName());
					// Command preprocessing runs on the main thread, so the console command is
					// dispatched directly, without scheduling.
					Bukkit.dispatchCommand(console, command);
				}
			}
		}
	}

	/**
	 * The method always returns true, so Bukkit never prints the usage text from the plugin
	 * description. Unknown subcommands, and every player-only branch when the sender is the
	 * console, end with no reply.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
		config cg = config.getConfig();
		badw bw = badw.getConfig();

		// Built before the command name is checked, so both the "NoPermission" and "Prefix" keys
		// are read on every call.
		String NoPerm = cg.getString("NoPermission").replace("%prefix%", cg.getString("Prefix"));
		if (cmd.getName().equalsIgnoreCase("AntiCurse")) {

			if (args.length == 0) {
				sender.sendMessage(ChatColor.YELLOW + "Server is running" + ChatColor.LIGHT_PURPLE + " Anti-Curse " + ChatColor.YELLOW + "version 1.2.0 by" + ChatColor.LIGHT_PURPLE + " ExampleAuthor");
				sender.sendMessage(ChatColor.YELLOW + "Commands: " + ChatColor.LIGHT_PURPLE + "/AntiCurse Help");
				return true;
			}

			// Help matches only when it is the sole argument. "help me" falls through every branch
			// and gets no reply.
			if ((args[0].equalsIgnoreCase("Help")) && (args.length == 1)) {
				sender.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "--------------------" + ChatColor.YELLOW + "[ " + ChatColor.LIGHT_PURPLE + "AntiCurse Help Menu" + ChatColor.YELLOW + " ]" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "--------------------");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse Help" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Shows the Anti-Curse Help Menu!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse Info" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Shows the Anti-Curse Info Menu!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse add <Word>" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Blacklists a word so people cant type it in chat!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse remove <Word>" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Deletes a word in your Anti-Curse Config!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse ClearChat" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Clears the chat!");
				sender.sendMessage(ChatColor.LIGHT_PURPLE + "/AntiCurse Reload" + ChatColor.YELLOW + " - " + ChatColor.GRAY + "Reloads your config!");
				sender.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "-----------------------------------------------------------");
				return true;
			}

			if (args[0].equalsIgnoreCase("info")) {
				if (!sender.hasPermission("anticurse.info")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
					return true;
				}
				// List.toString gives "[bad, worse]", and stripping the brackets leaves "bad,
				// worse".
				String wordlist = bw.getStringList("Banned-Words").toString().replace("[", "").replace("]", "");
				sender.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "---------------" + ChatColor.YELLOW + "[ " + ChatColor.LIGHT_PURPLE + "AntiCurse Info" + ChatColor.YELLOW + " ]" + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------");
				sender.sendMessage(" ");
				sender.sendMessage(ChatColor.GRAY + "Prefix: " + ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix")));

				sender.sendMessage("");
				sender.sendMessage(ChatColor.GRAY + "Swear Message: " + ChatColor.translateAlternateColorCodes('&', cg.getString("Message").replace("%prefix%", cg.getString("Prefix"))));

				sender.sendMessage("");
				// Shown with its placeholders unfilled, so staff see the raw template.
				sender.sendMessage(ChatColor.GRAY + "Notify Message: " + ChatColor.translateAlternateColorCodes('&', ChatColor.RED + cg.getString("Notify-Staff.Notify-Message")));

				sender.sendMessage("");
				sender.sendMessage(ChatColor.GRAY + "Words: " + ChatColor.RED + wordlist);

				sender.sendMessage(" ");
				// There is no return after the info output; execution continues, none of the later
				// branches match "info", and the method reaches its final return.
				sender.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "--------------------------------------------");
			}

			if (sender instanceof Player) {
				Player p = (Player) sender;
				// Add needs exactly two arguments: one argument gets a usage hint, and three or
				// more are rejected.
				if (args[0].equalsIgnoreCase("add")) {
					if (!sender.hasPermission("anticurse.add")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						return true;
					}
					if (args.length == 1) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Incorrect Usage! " + ChatColor.GRAY + "/AntiCurse add <Curse Word>"));
						return true;
					}
					if (args.length >= 3) {
						if (!p.hasPermission("anticurse.add")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Incorrect Usage! " + ChatColor.GRAY + "Please add one word at a time!"));
						}
						return true;
					}

					// The check uses the lowercased word, so "Bad" counts as already present when
					// "bad" is listed.
					if (bw.getStringList("Banned-Words").contains(args[1].toLowerCase())) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " The word " + ChatColor.LIGHT_PURPLE + "'" + args[1] + "'" + ChatColor.RED + " is already added to the list of banned words!"));
						return true;
					}
					List<String> list = bw.getStringList("Banned-Words");
					list.add(args[1].toLowerCase());
					// The edited list is written back and saved before reload, so the reload reads
					// the new contents rather than the old ones.
					bw.set("Banned-Words", list);
					bw.save();
					bw.reload();

					// The confirmation echoes the word as typed, not the lowercased form that was
					// stored.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("AddedWord").replace("%word%", args[1]).replace("%prefix%", cg.getString("Prefix"))));
				}
				if (args[0].equalsIgnoreCase("remove")) {
					if (!sender.hasPermission("anticurse.remove")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						return true;
					}
					if (args.length == 1) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Incorrect Usage! " + ChatColor.GRAY + "/AntiCurse remove <Curse Word>"));
						return true;
					}
					if (args.length >= 3) {
						if (!p.hasPermission("anticurse.remove")) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " Incorrect Usage! " + ChatColor.GRAY + "Please remove one word at a time!"));
						}
						return true;
					}

					if (!bw.getStringList("Banned-Words").contains(args[1].toLowerCase())) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Prefix") + ChatColor.RED + " The word " + ChatColor.LIGHT_PURPLE + "'" + args[1] + "'" + ChatColor.RED + " is not in the list of banned words!"));
						return true;
					}
					List<String> list = bw.getStringList("Banned-Words");
					// Removes a single occurrence of the lowercased word.
					list.remove(args[1].toLowerCase());
					bw.set("Banned-Words", list);
					bw.save();
					bw.reload();
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("RemovedWord").replace("%word%", args[1]).replace("%prefix%", cg.getString("Prefix"))));
				}

				// "cc" is accepted as a short alias. Any extra argument is rejected, and the reply
				// depends on the sender's permission.
				if ((args[0].equalsIgnoreCase("ClearChat")) || (args[0].equalsIgnoreCase("cc"))) {
					if (args.length >= 2) {
						if (!p.hasPermission("anticurse.clearchat")) {
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						} else {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix") + ChatColor.RED + " Incorrect Usage! " + ChatColor.GRAY + "/AntiCurse ClearChat"));
						}
						return true;
					}
					if (!p.hasPermission("anticurse.clearchat")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						return true;
					}
					// Push old messages out of view with blank lines
					for (int k = 0; k < 250; k++) {
						Bukkit.broadcastMessage("");
					}
					// Each configured line is broadcast separately. %player% is filled with the
					// account name and %displayname% with the display name.
					for (String line : cg.getStringList("Clear-Chat.BroadcastMessage")) {
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', line.replace("%player%", p.getName()).replace("%displayname%", p.getDisplayName())));
					}

					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cg.getString("Clear-Chat.Message").replace("%prefix%", cg.getString("Prefix"))));
					return true;
				}

				if (args[0].equalsIgnoreCase("reload")) {
					// Both files are reloaded before the permission check below, so they are
					// refreshed for any player who runs this subcommand.
					cg.reload();
					bw.reload();
					if (!p.hasPermission("anticurse.reload")) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', NoPerm));
						return true;
					}
					// Reads the reply through the plugin's own getConfig, not through cg.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Reload").replace("%prefix%", getConfig().getString("Prefix"))));
					return true;
				}
			}
		}
		return true;
	}
}
