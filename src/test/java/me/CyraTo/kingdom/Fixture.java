package me.CyraTo.kingdom;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.BeforeClass;

import stubs.server.Host;
import stubs.server.StubPlayer;

/**
 * One stand-in server with the plugin enabled for the whole test run: functions, Messages, ScoreBoard,
 * files and Spawn keep the plugin in static fields. Each test uses fresh player and kingdom names.
 */
public abstract class Fixture {
	/**
	 * One server and one plugin serve every test class in the run, so any state a test changes is
	 * still there for the tests after it.
	 */
	protected static Host host;
	protected static JavaPlugin plugin;
	protected static File dataFolder;
	private static int names;

	@BeforeClass
	public static void enable() throws Exception {
		// Each test class runs this again, but only the first call builds the server. Later
		// classes reuse it.
		if (host != null) {
			return;
		}
		File root = new File("target/test-server");
		// Clears files from an earlier run so the plugin starts with no data and writes its files
		// anew.
		delete(root);
		// Nothing listens there, so the update check fails at once and the plugin enables as usual
		System.setProperty("kingdom.updateUrl", "http://127.0.0.1:1");
		host = new Host(new File(root, "plugins"));
		host.out = null;
		plugin = host.load(new File("target/classes"));
		host.getPluginManager().enablePlugin(plugin);
		dataFolder = plugin.getDataFolder();
	}

	protected static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** A name no other test has used, such as "North7". */
	protected static String fresh(String base) {
		// The counter is shared by all test classes, so a name never repeats within a run. The
		// first call with "North" gives "North1".
		return base + (++names);
	}

	protected static StubPlayer join(String base, boolean op) {
		return host.join(fresh(base), op);
	}

	/** Runs one line as the example reads it, such as "Alice /k create North". */
	protected static void run(String line) {
		host.line(line);
	}

	/** What the player received since the last call, one line each. */
	protected static String said(StubPlayer player) {
		List<String> received = player.received;
		String text = String.join("\n", received);
		// Cleared, so the next call returns only lines received after this one.
		received.clear();
		return text;
	}

	protected static records.kingdomRec rec(String kingdom) {
		return functions.getKingdomRecord(kingdom);
	}

	protected static records.playerRec rec(StubPlayer p) {
		return functions.getPlayerRecord(p.getUniqueId().toString());
	}

	/** Runs the body with only these kingdoms loaded: the selector and the war menu hold 36 at most. */
	protected static void only(Runnable body, String... kingdoms) {
		List<records.kingdomRec> away = new ArrayList<records.kingdomRec>(functions.kingdomsList);
		away.removeIf(r -> Arrays.asList(kingdoms).contains(r.name));
		// The other kingdoms are out of the list only while the body runs.
		functions.kingdomsList.removeAll(away);
		try {
			body.run();
		} finally {
			// Put back even if the body fails. They are appended after the kept ones, so the list
			// order afterwards differs from before.
			functions.kingdomsList.addAll(away);
		}
	}

	/** Disables the plugin as the server does at a stop and enables it again, config.yml read afresh. */
	protected static void restart() {
		host.getPluginManager().disablePlugin(plugin);
		// Sits between disable and enable, so an edit made to config.yml on disk is what the
		// enable sees.
		plugin.reloadConfig();
		host.getPluginManager().enablePlugin(plugin);
	}
}
