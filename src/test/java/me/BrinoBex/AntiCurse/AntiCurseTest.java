/*
 * Drives the plug-in end to end through a server that takes typed lines, checking what it prints
 * and the files it writes in the data folder. Each test gets a new temp folder and server from
 * start(), with Mod joined as op and Bob as a plain player. type() clears the captured output
 * first, so each assertion sees only its own lines. Tests that edit config.yml call start() again
 * so a new server reads the edited file.
 */
package me.BrinoBex.AntiCurse;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, typed into the stand-in server as a user would. */
class AntiCurseTest {

	/**
	 * What the blocked player sees; test 142 shows the text after the prefix comes from
	 * config.yml.
	 */
	private static final String BLOCKED = "[Bob] [AntiCurse] Please do not swear!\n";
	/**
	 * The kick command from config.yml with %player% filled in; it is no plug-in command, so the
	 * server only prints it.
	 */
	private static final String KICKED = "[server] ran: kick Bob Please do not swear!\n";
	/**
	 * Bob is not op, so every permission check fails for him.
	 */
	private static final String NO_PERMISSION = "[Bob] [AntiCurse] You do not have permission to do that!\n";

	/**
	 * A fresh folder per test, so files written in one test never reach another.
	 */
	@TempDir
	Path dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir.toFile(), new PrintStream(out, true, UTF_8));
		// Players are kept in join order, so broadcasts reach Mod, then Bob, then the console, and
		// the expected strings depend on that.
		type("join Mod op", "join Bob");
	}

	/** Types the lines and returns what the server printed for them, colour codes left out. */
	private String type(String... lines) {
		// Without this reset, type() would also return the output of earlier lines.
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString(UTF_8).replaceAll("\u00a7.", "");
	}

	private Path file(String name) {
		return dir.resolve("plugins/AntiCurse/" + name);
	}

	private void edit(String name, String from, String to) throws IOException {
		// Replaces every match; if from is absent, the file is written back unchanged and nothing
		// fails.
		Files.writeString(file(name), Files.readString(file(name)).replace(from, to));
	}

	@Test
	void startWritesMissingFilesOnly() throws Exception {
		assertTrue(Files.readString(file("badwords.yml")).contains("- heck"));
		edit("config.yml", "Please do not swear!", "Stop it!");
		// The new server finds config.yml present, so it keeps the edit instead of copying it from
		// the jar again.
		start();
		// endsWith skips the notice to Mod that comes first.
		assertTrue(type("Bob heck").endsWith("[Bob] [AntiCurse] Stop it!\n[server] ran: kick Bob Stop it!\n"));
	}

	@Test
	void chatWithBannedWordsIsBlockedOnceAndLogged() throws Exception {
		// "H.e c k" is still caught, and a message holding two banned words gives one notice, one
		// warning and one kick.
		assertEquals("[Mod] [AntiCurse] Bob tried to say: you H.e c k, darn\n" + BLOCKED + KICKED, type("Bob you H.e c k, darn"));
		// Clean chat is broadcast as usual, and Mod, an op, is expected to say a banned word
		// freely.
		assertEquals("[Mod] <Bob> hello there\n[Bob] <Bob> hello there\n[console] <Bob> hello there\n"
				+ "[Mod] <Mod> heck\n[Bob] <Mod> heck\n[console] <Mod> heck\n", type("Bob hello there", "Mod heck"));
		List<String> log = Files.readAllLines(file("swearlog.txt"));
		// Only the blocked message is logged, not the clean ones typed after it.
		assertEquals(1, log.size());
		assertTrue(log.get(0).matches("\\[.+] Bob: you H\\.e c k, darn"), log.get(0));
	}

	@Test
	void commandWithBannedWordDoesNotRun() throws Exception {
		// The command never runs: Mod receives the notice, not a /msg.
		assertEquals("[Mod] [AntiCurse] Bob tried to say: /msg Mod darn\n" + BLOCKED + KICKED, type("Bob /msg Mod darn"));
		assertTrue(Files.readString(file("swearlog.txt")).contains("Bob: /msg Mod darn"));
	}

	@Test
	void switchesInConfigTurnOffNoticeAndCommandAndTurnOnTitle() throws Exception {
		// This sets every "Enable: false" to true; the next edit then turns off only the switch
		// right above Notify-Message, so the two must stay in this order.
		edit("config.yml", "Enable: false", "Enable: true");
		edit("config.yml", "Enable: true\n  Notify-Message", "Enable: false\n  Notify-Message");
		// With "none" as the command, no kick line is expected.
		edit("config.yml", "'kick %player% Please do not swear!'", "none");
		start();
		// The title reaches Bob and no notice reaches Mod.
		assertEquals("[Bob] title: No swearing! | Please watch your language\n" + BLOCKED, type("join Mod op", "Bob heck"));
	}

	@Test
	void versionForPlayersAndConsole() {
		String version = "Server is running Anti-Curse version 1.2.0 by ExampleAuthor\n";
		// The console types commands without the slash.
		assertEquals("[Bob] " + version + "[Bob] Commands: /AntiCurse Help\n[console] " + version
				+ "[console] Commands: /AntiCurse Help\n", type("Bob /anticurse", "console anticurse"));
	}

	@Test
	void helpListsEverySubCommand() {
		String help = type("Bob /anticurse help");
		for (String command : List.of("Help", "Info", "add <Word>", "remove <Word>", "ClearChat", "Reload")) {
			assertTrue(help.contains("[Bob] /AntiCurse " + command + " - "), command);
		}
	}

	@Test
	void infoShowsTextsAndWords() {
		// The console holds every permission, so info works there but not for Bob.
		String info = type("console anticurse info");
		assertTrue(info.contains("[console] Prefix: [AntiCurse]\n"));
		assertTrue(info.contains("[console] Swear Message: [AntiCurse] Please do not swear!\n"));
		// The notify message is shown raw, with its placeholders unfilled.
		assertTrue(info.contains("[console] Notify Message: %prefix% %player% tried to say: %message%\n"));
		assertTrue(info.contains("[console] Words: heck, darn, crap\n"));
		assertEquals(NO_PERMISSION, type("Bob /anticurse info"));
	}

	@Test
	void addBansWordAndRejectsWrongUse() throws Exception {
		assertEquals("[Mod] [AntiCurse] Added Gosh to the banned words.\n", type("Mod /anticurse add Gosh"));
		// The word is stored in lower case, though the reply echoes it as typed.
		assertTrue(Files.readString(file("badwords.yml")).contains("- gosh"));
		// The new word is blocked at once, without a reload.
		assertTrue(type("Bob gosh").endsWith(BLOCKED + KICKED));
		assertEquals("[Mod] [AntiCurse] Incorrect Usage! /AntiCurse add <Curse Word>\n"
				+ "[Mod] [AntiCurse] Incorrect Usage! Please add one word at a time!\n"
				+ "[Mod] [AntiCurse] The word 'Heck' is already added to the list of banned words!\n" + NO_PERMISSION,
				type("Mod /anticurse add", "Mod /anticurse add a b", "Mod /anticurse add Heck", "Bob /anticurse add x"));
	}

	@Test
	void removeUnbansWordAndRejectsWrongUse() throws Exception {
		assertEquals("[Mod] [AntiCurse] Removed heck from the banned words.\n", type("Mod /anticurse remove heck"));
		assertFalse(Files.readString(file("badwords.yml")).contains("heck"));
		// Once removed, heck passes as plain chat.
		assertTrue(type("Bob heck").startsWith("[Mod] <Bob> heck\n"));
		assertEquals("[Mod] [AntiCurse] Incorrect Usage! /AntiCurse remove <Curse Word>\n"
				+ "[Mod] [AntiCurse] Incorrect Usage! Please remove one word at a time!\n"
				+ "[Mod] [AntiCurse] The word 'gosh' is not in the list of banned words!\n" + NO_PERMISSION,
				type("Mod /anticurse remove", "Mod /anticurse remove a b", "Mod /anticurse remove gosh", "Bob /anticurse remove x"));
	}

	@Test
	void clearChatSendsBlankLinesToAllThenTheMessages() {
		// "cc" is taken as ClearChat.
		String cleared = type("Mod /anticurse cc");
		// 250 rounds of blank lines, each sent to Mod, Bob and the console, then the broadcast,
		// then the reply to Mod alone.
		assertEquals("[Mod] \n[Bob] \n[console] \n".repeat(250)
				+ "[Mod] The chat was cleared by Mod (Mod).\n[Bob] The chat was cleared by Mod (Mod).\n"
				+ "[console] The chat was cleared by Mod (Mod).\n[Mod] [AntiCurse] You cleared the chat.\n", cleared);
		assertEquals("[Mod] [AntiCurse] Incorrect Usage! /AntiCurse ClearChat\n" + NO_PERMISSION,
				type("Mod /anticurse cc x", "Bob /anticurse clearchat"));
	}

	@Test
	void reloadReadsEditedFiles() throws Exception {
		type("Mod /anticurse reload");
		edit("config.yml", "The config has been reloaded.", "Reloaded again.");
		edit("badwords.yml", "heck", "gosh");
		// Mod's reload replies with the message it has just re-read, proving config.yml was loaded
		// again.
		assertEquals(NO_PERMISSION + "[Mod] [AntiCurse] Reloaded again.\n", type("Bob /anticurse reload", "Mod /anticurse reload"));
		assertTrue(type("Bob gosh").endsWith(BLOCKED + KICKED));
		// heck was replaced in badwords.yml, so after the reload it is no longer banned.
		assertTrue(type("Bob heck").startsWith("[Mod] <Bob> heck\n"));
	}
}
