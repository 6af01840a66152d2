/*
 * Turns '&' codes in text into the colour codes Bukkit chat shows.
 */
package me.BrinoBex.AntiCurse;

import org.bukkit.ChatColor;

public class Methods {

	/** Turns & codes into colours. */
	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
