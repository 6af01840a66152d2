/*
 * Blocks chat messages and commands that contain a banned word, unless the sender has the bypass
 * permission. Both event handlers read the main config and the banned-word list on every event and
 * normalise the text the same way. On the first listed word found, each handler alerts staff,
 * queues the configured console command, cancels the event, warns the player and appends a line to
 * the plugin's swear log. ExecuteCommand and NotifyStaff are the shared helpers behind the first
 * two steps.
 */
package me.BrinoBex.AntiCurse.Listeners;

import com.connorlinfoot.titleapi.TitleAPI;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.BrinoBex.AntiCurse.AntiCurse;
import me.BrinoBex.AntiCurse.Methods;
import me.BrinoBex.AntiCurse.badw;
import me.BrinoBex.AntiCurse.config;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class AntiCurseListener implements Listener {

	/**
	 * Gives the scheduler an owning plugin and supplies the swear-log file used by both handlers.
	 */
	public AntiCurse plugin;

	public AntiCurseListener(AntiCurse plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String playername = e.getPlayer().getName();
		String message = e.getMessage();
		Date time = Calendar.getInstance().getTime();
		FileConfiguration cg = config.getConfig();
		FileConfiguration bw = badw.getConfig();
		String header = cg.getString("TitleAPI.Title.Header");
		String footer = cg.getString("TitleAPI.Title.Footer");
		int fadeIn = cg.getInt("TitleAPI.Title.FadeIn");
		int stay = cg.getInt("TitleAPI.Title.Stay");
		int fadeOut = cg.getInt("TitleAPI.Title.FadeOut");
		// Lowercase, strip symbols and whitespace so spaced-out or punctuated words still match
		String curseMessage = e.getMessage().toLowerCase().replaceAll("[^a-zA-Z0-9 ]", "").replaceAll("\\s+", "");
		// Entries are matched against lowercased text, so an entry with uppercase letters never
		// matches. Spaces and symbols in an entry can't match either.
		List<String> blockedWordsList = bw.getStringList("Banned-Words");

		if (p.hasPermission("AntiCurse.Bypass")) {
			return;
		}

		for (String blockedWords : blockedWordsList) {

			// Matching finds a substring of the joined text, so words can match across spaces. For
			// example, "B a-d!" becomes "bad" and matches the entry "bad".
			if (curseMessage.contains(blockedWords)) {

				NotifyStaff(p, message);

				ExecuteCommand(p);

				e.setCancelled(true);

				// The chat warning is sent either way. The title is only added on top when it is
				// enabled.
				if (cg.getBoolean("TitleAPI.Enable")) {
					TitleAPI.sendFullTitle(p, fadeIn, stay, fadeOut, header, footer);
					p.sendMessage(Methods.color(cg.getString("Message")
							.replace("%prefix%", cg.getString("Prefix"))));
				} else {

					p.sendMessage(Methods.color(cg.getString("Message")
							.replace("%prefix%", cg.getString("Prefix"))));
				}

				try {

					// Opens in append mode, so earlier entries are kept. Closing the
					// BufferedWriter also closes the FileWriter.
					FileWriter fw = new FileWriter(plugin.swearlog, true);
					BufferedWriter bw2 = new BufferedWriter(fw);
					// Replacing the section sign with '&' stores colour codes as readable text.
					// The timestamp is printed with Date.toString().
					bw2.write("[" + time + "] " + playername + ": " + message.replaceAll("§", "&"));

					bw2.newLine();
					fw.flush();
					bw2.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Stops after the first hit, so a message with several banned words gives one
				// alert, one command and one log line.
				break;
			}

		}
	}

	@EventHandler
	public void onCommandChat(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		String playername = e.getPlayer().getName();
		String message = e.getMessage();
		Date time = Calendar.getInstance().getTime();
		FileConfiguration cg = config.getConfig();
		FileConfiguration bw = badw.getConfig();
		String header = cg.getString("TitleAPI.Title.Header");
		String footer = cg.getString("TitleAPI.Title.Footer");
		int fadeIn = cg.getInt("TitleAPI.Title.FadeIn");
		int stay = cg.getInt("TitleAPI.Title.Stay");
		int fadeOut = cg.getInt("TitleAPI.Title.FadeOut");
		// Lowercase, strip symbols and whitespace so spaced-out or punctuated words still match
		String curseMessage = e.getMessage().toLowerCase().replaceAll("[^a-zA-Z0-9 ]", "").replaceAll("\\s+", "");
		List<String> blockedWordsList = bw.getStringList("Banned-Words");

		if (p.hasPermission("AntiCurse.Bypass")) {
			return;
		}

		for (String blockedWords : blockedWordsList) {

			if (curseMessage.contains(blockedWords)) {

				NotifyStaff(p, message);

				ExecuteCommand(p);

				e.setCancelled(true);

				if (cg.getBoolean("TitleAPI.Enable")) {
					TitleAPI.sendFullTitle(p, fadeIn, stay, fadeOut, header, footer);
					p.sendMessage(Methods.color(cg.getString("Message")
							.replace("%prefix%", cg.getString("Prefix"))));
				} else {

					p.sendMessage(Methods.color(cg.getString("Message")
							.replace("%prefix%", cg.getString("Prefix"))));
				}

				try {

					FileWriter fw = new FileWriter(plugin.swearlog, true);
					BufferedWriter bw2 = new BufferedWriter(fw);
					bw2.write("[" + time + "] " + playername + ": " + message.replaceAll("§", "&"));
					bw2.newLine();
					fw.flush();
					bw2.close();

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			}

		}
	}

	public void ExecuteCommand(Player p) {
		FileConfiguration cg = config.getConfig();
		if (cg.getBoolean("Command.Enable")) {
			String command = cg.getString("Command.Command").replace("%player%", p.getName());
			// An empty value or "none" (any case) turns the command off, even when Command.Enable
			// is true.
			if (!command.equals("") && !command.equalsIgnoreCase("none")) {
				// Runs as console, so the configured command works whatever permissions the
				// cursing player has, and on the main thread, as chat events come off it.
				Bukkit.getScheduler().runTask(plugin, () -> Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), command));
			}
		}
	}

	public void NotifyStaff(Player p, String message) {
		FileConfiguration cg = config.getConfig();
		if (cg.getBoolean("Notify-Staff.Enable")) {
			for (Player staff : Bukkit.getOnlinePlayers()) {

				if (staff.hasPermission("AntiCurse.Notify")) {
					// %message% is filled with the original, unnormalised message, colour codes
					// included.
					staff.sendMessage(Methods.color(cg.getString("Notify-Staff.Notify-Message")
							.replace("%player%", p.getName()).replace("%message%", message)
							.replace("%prefix%", cg.getString("Prefix"))));
				}
			}
		}
	}

}
