package org.bukkit.plugin;

import java.io.File;

/** Stand-in for the Bukkit server API: a loaded plug-in. */
public interface Plugin {

	File getDataFolder();

	void reloadConfig();

	void saveResource(String name, boolean replace);
}
