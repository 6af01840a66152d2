package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit server API: static access to the running stand-in server. */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	/** Runs the command line for the sender; one that is no plug-in command is only printed. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != server.main) {
			throw new IllegalStateException("Command dispatched off the main thread: " + commandLine);
		}
		if (server.dispatch(sender, commandLine)) {
			return true;
		}
		server.out.println("[server] ran: " + commandLine);
		return false;
	}

	/** Sends the message to every online player and to the console. */
	public static void broadcastMessage(String message) {
		// Returns nothing, unlike Bukkit's, which gives the count of recipients.
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		server.getConsoleSender().sendMessage(message);
	}
}
