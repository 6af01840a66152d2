package com.connorlinfoot.titleapi;

import org.bukkit.entity.Player;

/** Stand-in for TitleAPI, another plug-in: hands the title on to the player. */
public class TitleAPI {

	public static void sendFullTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}
