package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit server API: a player's command, typed with its leading slash, before it runs. */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
