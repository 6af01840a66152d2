package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit server API: the server runs each task on its main thread after the typed line. */
public interface BukkitScheduler {

	void runTask(Plugin plugin, Runnable task);
}
