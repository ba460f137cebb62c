/*
 * Tests the plugin's start, restart, reload and disable paths, its update and licence checks, and
 * the rewrite of config.yml. The file helpers read and write files in the plugin's data folder as
 * UTF-8, and restart reuses the fixture's disable, config reload and enable sequence. restartWith
 * writes config.yml before that sequence, so the enable reads the new text. The server and data
 * folder are shared by every test class, so each test that changes config.yml, a system property
 * or license.yml puts it back in a finally block.
 */
package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.server.StubPlayer;
import stubs.server.WebStandIn;

public class LifecycleTest extends Fixture {
	/**
	 * The header comment that a written config.yml is expected to carry.
	 */
	static final String HEAD = "# Opperkingdoms configuration file";

	static File file(String name) {
		return new File(dataFolder, name);
	}

	static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String name, String text) throws Exception {
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(file(name));
	}

	/** The console lines a restart prints. */
	static String restartLog() {
		// Counting the console lines first lets the result hold only the lines printed by this
		// restart.
		int n = host.consoleLog.size();
		restart();
		return String.join("\n", host.consoleLog.subList(n, host.consoleLog.size()));
	}

	/** Writes config.yml, restarts as a server start that reads it afresh, gives the file back. */
	static YamlConfiguration restartWith(String config) throws Exception {
		write("config.yml", config);
		restart();
		return yml("config.yml");
	}

	static void restore(String config) throws Exception {
		write("config.yml", config);
		restart();
	}

	@Test
	public void enableWritesTheConfigAndFilesAndAnswers() throws Exception {
		String config = read("config.yml");
		assertTrue(config.startsWith("####") && config.contains(HEAD) && config.contains("version: 1.0.0"));
		// the bundled values, key for key and in order
		YamlConfiguration disk = yml("config.yml");
		// The disk copy loses its version key before the comparison, so the bundled resource must
		// match every other key, in the same order.
		disk.set("version", null);
		YamlConfiguration bundled = new YamlConfiguration();
		bundled.load(plugin.getResource("config.yml"));
		assertEquals(bundled.saveToString(), disk.saveToString());
		for (String f : new String[] {"kingdoms.yml", "players.yml", "ranks.yml", "license.yml"}) {
			assertTrue(f, file(f).isFile());
		}
		StubPlayer alice = join("Alice", false);
		run(alice.getName() + " /k");
		assertTrue(said(alice).contains("author@example.com | v1.0.0"));
		run(alice.getName() + " /kingdom");
		assertTrue(said(alice).contains("For help type: /k help"));

		// a player already online when the plugin is enabled gets a record
		host.getPluginManager().disablePlugin(plugin);
		StubPlayer early = join("Early", false);
		host.getPluginManager().enablePlugin(plugin);
		assertEquals(early.getName(), rec(early).name);

		// another version: the set value is kept, the version and the comments come back
		try {
			// The comment lines are stripped and an older version with a changed delay is written;
			// the enable keeps tp-delay 7 but writes back the current version and the header.
			YamlConfiguration now = restartWith(config.replaceAll("(?m)^#.*\n", "")
					.replace("version: 1.0.0", "version: 0.9").replace("tp-delay: 3", "tp-delay: 7"));
			assertEquals(7, now.getInt("tp-delay"));
			assertEquals("1.0.0", now.getString("version"));
			assertTrue(read("config.yml").contains(HEAD));
		} finally {
			restore(config);
		}
	}

	@Test
	public void kingdomsPlayersAndRanksSurviveARestart() {
		StubPlayer alice = join("Alice", true), bob = join("Bob", true), carol = join("Carol", false);
		String a = fresh("North"), b = fresh("South"), c = fresh("East"), lord = fresh("Lord");
		String al = alice.getName() + " /k ";
		for (String k : new String[] {a, b, c}) {
			run(al + "create " + k);
		}
		run(al + "set " + alice.getName() + " " + a);
		run(al + "set " + bob.getName() + " " + a);
		run(al + "invite " + carol.getName());
		run(al + "ally " + b);
		run(al + "enemy " + c);
		run("move " + alice.getName() + " 10.5 64 -19.5");
		run(al + "setspawn");
		run(al + "setstatus inviteonly");
		run(al + "addrank " + lord + " &b");
		// The node is added straight to the record, with no command, so only the save at restart
		// can carry it to disk.
		functions.getRankRecord(lord).permissions.add("opperkingdoms.king");
		run(al + "setrank " + bob.getName() + " " + lord);
		run(bob.getName() + " /k spy");
		functions.getKingdomRecord(a).prefix = "&c";
		// carol is set into the second kingdom while still invited to the first, and that invite
		// survives the restart.
		run(al + "set " + carol.getName() + " " + b);

		restart();
		records.kingdomRec north = functions.getKingdomRecord(a);
		assertEquals("&c", north.prefix);
		assertEquals("inviteonly", north.status);
		// The king comes from bob's rank, which holds opperkingdoms.king.
		assertEquals(bob.getName(), north.king);
		assertEquals(Arrays.asList(b), north.allys);
		assertEquals(Arrays.asList(c), north.enemys);
		assertEquals(2, north.members.size());
		assertEquals(alice.getName(), north.members.get(0).player.name);
		assertEquals(bob.getName(), north.members.get(1).player.name);
		assertEquals(carol.getName(), north.invites.get(0).player.name);
		// The spawn was set at 10.5 64 -19.5, which is stored as block 10 64 -20.
		assertEquals("world 10 64 -20", north.spawn.getWorld().getName() + " " + north.spawn.getBlockX() + " "
				+ north.spawn.getBlockY() + " " + north.spawn.getBlockZ());
		assertEquals(b, rec(carol).kingdom.name);
		assertEquals(north, rec(bob).kingdom);
		assertEquals(lord, rec(bob).rank);
		assertEquals("Member", rec(alice).rank);
		assertTrue(rec(bob).spy);
		assertFalse(rec(alice).spy);
		assertEquals("&b", functions.getRankRecord(lord).color);
		// A rank made by addrank starts with example.example, and the node added by hand follows
		// it.
		assertEquals(Arrays.asList("example.example", "opperkingdoms.king"), functions.getRankRecord(lord).permissions);
		run(alice.getName() + " /k info " + a);
		assertTrue(said(alice).contains("king: " + bob.getName()));
	}

	@Test
	public void updateCheckTellsTheConsoleOnlyOfANewerRelease() throws Exception {
		File dir = new File("target/w-life-updates");
		dir.mkdirs();
		File newer = new File(dir, "OpperKingdoms v9.9.jar");
		newer.createNewFile();
		HttpServer web = WebStandIn.start(0, dir);
		try {
			System.setProperty("kingdom.updateUrl", "http://127.0.0.1:" + web.getAddress().getPort());
			assertTrue(restartLog().contains("[OpperKingdoms] Stable version: OpperKingdoms v9.9 is out! You running version: 1.0.0\n"
					+ "[OpperKingdoms] Download update here: https://dev.bukkit.org/projects/opperkingdoms"));
			newer.delete();
			new File(dir, "OpperKingdoms v1.0.jar").createNewFile();
			new File(dir, "OpperKingdoms v0.9.jar").createNewFile();
			// With only equal or older releases listed, the restart prints nothing under the
			// plugin's tag.
			assertFalse(restartLog().contains("[OpperKingdoms] "));
			assertTrue(plugin.isEnabled());
			web.stop(0);
			// With the server stopped the check fails quietly, and the plugin still enables.
			assertFalse(restartLog().contains("[OpperKingdoms] "));
			assertTrue(plugin.isEnabled());
		} finally {
			web.stop(0);
			// This puts back the fixture's unreachable address, so later restarts fail the check
			// at once.
			System.setProperty("kingdom.updateUrl", "http://127.0.0.1:1");
			delete(dir);
		}
	}

	@Test
	public void premiumStaysOffWithoutAnAcceptedKey() throws Exception {
		HttpServer web = WebStandIn.start(0, new File("target"));
		StubPlayer op = join("Lic", true);
		try {
			System.setProperty("kingdom.licenseUrl", "http://127.0.0.1:" + web.getAddress().getPort() + "/license");
			// Both keys are refused, so Premium stays off and war create answers nothing at all.
			for (String key : new String[] {"", "NOT-A-KEY"}) {
				write("license.yml", key);
				run(op.getName() + " /k reload");
				said(op);
				assertFalse(functions.Premium);
				run(op.getName() + " /k war create");
				assertEquals("", said(op));
			}
			// no selector item on a first join
			assertNull(join("Lic", false).getInventory().getItem(4));
		} finally {
			write("license.yml", "");
			System.clearProperty("kingdom.licenseUrl");
			web.stop(0);
		}
	}

	@Test
	public void reloadSavesReadsTheFilesAndRedrawsBoards() throws Exception {
		StubPlayer op = join("Rel", true), other = join("Rel", false);
		String made = fresh("Made"), edited = fresh("Edited");
		run(op.getName() + " /k create " + made);
		// a kingdom added to kingdoms.yml by hand, after the ones the plugin holds
		YamlConfiguration y = yml("kingdoms.yml");
		// The next index after the kingdoms the plugin holds, so the hand-added entry doesn't take
		// the place of any of them.
		String at = "kingdom." + functions.kingdomsList.size() + ".";
		y.set(at + "name", edited);
		y.set(at + "prefix", "&a");
		y.set(at + "status", "close");
		y.set(at + "selectorblockcolor", "RED");
		y.set(at + "locationblock", "wool:14");
		y.set(at + "spawn.world", "world");
		y.save(file("kingdoms.yml"));
		// Clearing both boards shows that the reload draws them anew.
		op.setScoreboard(null);
		other.setScoreboard(null);

		run(op.getName() + " /k rl");
		// A player who isn't an op is told as well, so the reload notice goes to everyone online.
		assertTrue(said(other).endsWith("Reload complete."));
		assertNotNull(functions.getKingdomRecord(made));
		run(op.getName() + " /k info " + edited);
		assertTrue(said(op).contains("Status: close"));
		assertTrue(host.board(other.getName()).contains("1 Location: Wilderness"));
		assertTrue(host.board(op.getName()).contains("3 Player: " + op.getName()));
	}

	@Test
	public void disableIsForOpsAndSavesFirst() throws Exception {
		StubPlayer op = join("Dis", true), user = join("Dis", false);
		run(user.getName() + " /k disable");
		assertTrue(said(user).endsWith("You dont have permission to use this command."));
		assertTrue(plugin.isEnabled());
		String k = fresh("Kept");
		run(op.getName() + " /k create " + k);
		try {
			run(op.getName() + " /k disable");
			assertFalse(plugin.isEnabled());
			assertTrue(said(user).contains("Plugin has been disabled by " + op.getName() + "."));
			// The new kingdom is in kingdoms.yml right after the disable, so the disable wrote the
			// file.
			assertTrue(read("kingdoms.yml").contains("name: " + k));
		} finally {
			// Enabling again keeps the plugin running for the tests that follow, even when an
			// assertion fails.
			host.getPluginManager().enablePlugin(plugin);
		}
		assertNotNull(functions.getKingdomRecord(k));
	}

	@Test
	public void configRewriteKeepsSetValuesAndFillsMissingKeys() throws Exception {
		String config = read("config.yml");
		try {
			// another version, one key gone, values of every kind changed
			YamlConfiguration now = restartWith(config.replace("version: 1.0.0", "version: 0.1")
					.replaceAll("(?m)^friendlyfire: .*\n", "")
					.replace("kingdomselector: true", "kingdomselector: false")
					.replace("tp-delay: 3", "tp-delay: 12")
					.replace("defaultrank: 'Member'", "defaultrank: 'Serf $1 \\'")
					.replace("title: '&c&lKingdoms'", "title: '&bKing''s Realm'")
					.replace("'&7Player: %PLAYER%'", "'&7Who''s: %PLAYER%'")
					.replaceAll("(?m)^  - '&7(Rank|Online).*\n", ""));
			assertEquals("1.0.0", now.getString("version"));
			// The missing key is filled back with its bundled value.
			assertEquals(true, now.get("friendlyfire"));
			assertEquals(false, now.get("kingdomselector"));
			assertEquals(12, now.getInt("tp-delay"));
			// The dollar sign and backslash come back exactly as they were written.
			assertEquals("Serf $1 \\", now.getString("defaultrank"));
			// a quote in a value is written doubled, so the file loads again
			assertEquals("&bKing's Realm", now.getString("scoreboard.title"));
			assertEquals("&7Who's: %PLAYER%", now.getStringList("scoreboard.board").get(1));
			// The board list keeps the length left in the written file.
			assertEquals(3, now.getStringList("scoreboard.board").size());

		} finally {
			restore(config);
		}
	}
}
