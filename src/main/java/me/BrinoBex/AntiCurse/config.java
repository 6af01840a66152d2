package me.BrinoBex.AntiCurse;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * config.yml in the plug-in's data folder, written from the jar when it is missing. reload()
 * reads it again, and with it the plug-in's own getConfig(), which is the same file.
 */
public class config extends YamlConfiguration {

	private static config instance;
	private final File file;

	public config() {
		this("config.yml");
		// This is set only after this(...) has read the file, so the reload done while
		// constructing skips reloadConfig(); later reload() calls do it.
		instance = this;
	}

	config(String name) {
		file = new File(AntiCurse.instance.getDataFolder(), name);
		// Only a missing file is copied from the jar, so a user's edits outlive restarts.
		if (!file.exists()) {
			AntiCurse.instance.saveResource(name, false);
		}
		reload();
	}

	public static config getConfig() {
		return instance;
	}

	public void reload() {
		try {
			load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// config.yml is also the plug-in's own getConfig(); badwords.yml has no such twin.
		if (this == instance) {
			AntiCurse.instance.reloadConfig();
		}
	}

	public void save() {
		try {
			save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
