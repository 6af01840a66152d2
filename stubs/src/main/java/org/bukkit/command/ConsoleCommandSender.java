package org.bukkit.command;

import java.io.PrintStream;

/** Stand-in for the Bukkit server API: the console, which holds every permission. */
public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender(PrintStream out) {
		super("console", out);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
