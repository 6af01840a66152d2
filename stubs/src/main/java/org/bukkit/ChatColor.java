package org.bukkit;

/** Stand-in for the Bukkit server API: the colour and format codes that the plug-in uses. */
public enum ChatColor {
	YELLOW('e'), LIGHT_PURPLE('d'), AQUA('b'), GRAY('7'), RED('c'), STRIKETHROUGH('m');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns alt followed by a colour or format code character into that code. */
	public static String translateAlternateColorCodes(char alt, String text) {
		// Case kept; Bukkit lower-cases it.
		return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
