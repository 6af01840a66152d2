package org.bukkit.command;

import java.io.PrintStream;

/** Stand-in for the Bukkit server API: one who sends commands; each message to it is printed as "[NAME] message". */
public abstract class CommandSender {

	private final String name;
	private final PrintStream out;

	protected CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public abstract boolean hasPermission(String permission);
}
