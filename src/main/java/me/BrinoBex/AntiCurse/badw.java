package me.BrinoBex.AntiCurse;

/** badwords.yml in the plug-in's data folder, kept the same way as config.yml. */
public class badw extends config {

	private static badw instance;

	public badw() {
		super("badwords.yml");
		// getConfig() gives the last badw made, and null until one is made.
		instance = this;
	}

	public static badw getConfig() {
		return instance;
	}
}
