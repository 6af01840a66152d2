package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit server API: an online player. An op holds every permission, any other player none. */
public class Player extends CommandSender {

	private final boolean op;

	public Player(String name, boolean op, PrintStream out) {
		super(name, out);
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public String getPlayerListName() {
		return getName();
	}

	public String getDisplayName() {
		return getName();
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		// Printed here; Bukkit shows it on screen.
		sendMessage("title: " + title + " | " + subtitle);
	}
}
