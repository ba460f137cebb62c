/*
 * Keeps config.yml in the plugin data folder in step with the running plugin version. Construction
 * loads the file and calls createConfig, which creates the file if it is absent, or regenerates it
 * when the stored version differs from the plugin description's version. Regeneration first
 * reloads current values with the bundled config.yml as defaults, then rewrites the whole file
 * from a fixed template that fills each key from those values. User settings survive, and missing
 * keys take defaults. kConfigConfiguration and kConfigFile are the shared state used by
 * writeEntry, writeList, getConfig and saveConfig.
 */
package me.CyraTo.kingdom.updater;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.library.files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHandler {

	/**
	 * Owning plugin, used for the data folder, description version, logger and bundled resource.
	 */
	Main plugin;
	
	/**
	 * Values read from config.yml with the bundled defaults attached. Each reloadConfig replaces
	 * the object, so a reference a caller kept earlier no longer sees later reloads.
	 */
	public FileConfiguration kConfigConfiguration;
	/**
	 * reloadConfig calls exists on this without a null check, so it must be set before
	 * reloadConfig or getConfig runs.
	 */
	public File kConfigFile;
	
	public ConfigHandler(Main plugin) {
		this.plugin = plugin;
		
		files.makeDirectoryIfNotExist(files.kingdomDirectory);
		kConfigFile = new File(plugin.getDataFolder(), "config.yml");
		// Loaded here so getConfig has a configuration before createConfig runs. createConfig may
		// then rewrite and reload it.
		kConfigConfiguration = YamlConfiguration.loadConfiguration(kConfigFile);
		
		createConfig();
	}
	
	public void createConfig() {
		kConfigFile = new File (plugin.getDataFolder(), "config.yml");
		
		// A new empty file holds no values yet, so every template entry is filled from the bundled
		// defaults.
		if (!kConfigFile.exists()) {
			try {
				kConfigFile.createNewFile();
				generateConfig();
				
			} catch (IOException e) {
				// If the file cannot be created, the stack trace is printed and generateConfig is
				// not reached. The configuration loaded in the constructor stays in place.
				e.printStackTrace();
			}
			
		}
		else {
				// Compares the version key from plugin.getConfig() with the description version.
				// For example, a stored 1.2 against a running 1.3 triggers a rewrite that stamps
				// 1.3, so the next start skips this branch.
				if (!plugin.getConfig().getString("version").equals(plugin.getDescription().getVersion())) {
					generateConfig();
					plugin.getLogger().info("Config updated!");
				}
			
		}

	}
	
	public void generateConfig() {
		// Must run before the FileWriter opens, because opening it empties config.yml. The values
		// to keep are read into kConfigConfiguration first and then written back.
		reloadConfig();
		try {
			File configFile = new File (plugin.getDataFolder(), "config.yml");
			// Without the append flag, this constructor truncates the file at once.
			FileWriter writer = new FileWriter(configFile);
			
			writeLine(writer, "#############################################################################");
			writeLine(writer, "# Opperkingdoms configuration file                                          #");
			writeLine(writer, "#                                                                           #");
			writeLine(writer, "#  About editing this file:                                                 #");
			writeLine(writer, "# - DO NOT USE TABS. You MUST use spaces or Bukkit will complain. If        #");
			writeLine(writer, "#   you use an editor like Notepad++, you                                   #");
			writeLine(writer, "#   can configure it to 'replace tabs with spaces.' In Notepad++, this can  #");
			writeLine(writer, "#   be changed in Settings > Preferences > Language Menu.                   #");
			writeLine(writer, "# - Lines starting with # are comments"
					+ "and so they are ignored.              #");
			writeLine(writer, "#                                                                           #");
			writeLine(writer, "#############################################################################");
			writeLine(writer, " ");
			writeLine(writer, "############################################################");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "# |                        Plugin                        | #");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "############################################################");
			writeLine(writer, " ");
			writeLine(writer, "# Name: OpperKingdoms");
			writeLine(writer, "# author: ExampleAuthor");
			writeLine(writer, "# description: Made with love");
			writeLine(writer, "# DON'T EDIT the version it will automatically update");
			// The version comes from the running plugin rather than from the stored value. This is
			// what stops createConfig from regenerating on every start.
			writeLine(writer, "version: "+plugin.getDescription().getVersion());
			writeLine(writer, " ");
			
			writeLine(writer, "############################################################");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "# |                      Permissions                     | #");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "############################################################");
			writeLine(writer, " ");
			writeLine(writer, "# - opperkingdoms.create");
			writeLine(writer, "# -\u00a0opperkingdoms.list");
			writeLine(writer, "# -\u00a0opperkingdoms.info");
			writeLine(writer, "# -\u00a0opperkingdoms.leave");
			writeLine(writer, "# -\u00a0opperkingdoms.kick");
			writeLine(writer, "# -\u00a0opperkingdoms.addrank");
			writeLine(writer, "# -\u00a0opperkingdoms.setrank");
			writeLine(writer, "# -\u00a0opperkingdoms.spawn");
			writeLine(writer, "# -\u00a0opperkingdoms.setspawn");
			writeLine(writer, "# -\u00a0opperkingdoms.setstatus");
			writeLine(writer, "# -\u00a0opperkingdoms.invite");
			writeLine(writer, "# -\u00a0opperkingdoms.selector");
			writeLine(writer, "# -\u00a0opperkingdoms.spy");
			writeLine(writer, "# -\u00a0opperkingdoms.ally");
			writeLine(writer, "# -\u00a0opperkingdoms.neutral");
			writeLine(writer, "# -\u00a0opperkingdoms.enemy");
			writeLine(writer, "# -\u00a0opperkingdoms.set");
			writeLine(writer, "# -\u00a0opperkingdoms.reload");
			writeLine(writer, "# -\u00a0opperkingdoms.help");
			writeLine(writer, "# -\u00a0opperkingdoms.king");
			writeLine(writer, "# -\u00a0opperkingdoms.kingschat");
			writeLine(writer, "# - opperkingdoms.otherspawn");
			writeLine(writer, " ");
			writeLine(writer, "############################################################");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "# |                         Chat                         | #");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "############################################################");
			writeLine(writer, " ");
			writeLine(writer, "#Here can you Enable the join and leave message.");
			// An empty prefix end and suffix leave the value unquoted. Booleans and numbers such
			// as true or 5 are therefore read back with their own type, not as strings.
			writeEntry(writer, "EnableJoinLeave: ", "EnableJoinLeave", "");
			writeLine(writer, " ");
			writeLine(writer, "#false = use another chat plugin.");
			writeLine(writer, "#true = use OpperKingdoms chat system, DON'T USE ANY OTHER CHAT PLUGIN! ");
			writeLine(writer, "#And make sure you have Vault on your server.");
			writeLine(writer, "#Kingdom: %KINGDOM%, %KINGDOM_PREFIX% %RANK%, %RANK_PREFIX%, %PLAYER%, %MESSAGE%");
			writeLine(writer, "#vault support: %PREFIX%, %SUFFIX%");
			writeEntry(writer, "chat-system: ", "chat-system", "");
			writeLine(writer, " ");
			writeLine(writer, "#Prefix before message to send a message in Public chat. And chat format.");
			// The prefix ends and the suffix adds a single quote, making the value a single-quoted
			// YAML string. writeEntry doubles inner quotes to match.
			writeEntry(writer, "public-prefix: '", "public-prefix", "'");
			writeEntry(writer, "public-format: '", "public-format", "'");
			writeLine(writer, " ");
			writeLine(writer, "#Chat format.");
			writeEntry(writer, "kingdom-format: '", "kingdom-format", "'");
			writeLine(writer, " ");
			writeLine(writer, "#Prefix before message to send a message in Roleplay chat. "
					+ " And chat format.");
			writeEntry(writer, "roleplay-prefix: '", "roleplay-prefix", "'");
			writeEntry(writer, "roleplay-format: '", "roleplay-format", "'");
			writeLine(writer, " ");
			writeLine(writer, "#Prefix before message to send a message in Kings chat. And chat format.");
			writeEntry(writer, "kings-prefix: '", "kings-prefix", "'");
			writeEntry(writer, "kings-format: '", "kings-format", "'");
			writeLine(writer, " ");
			writeLine(writer, "#format when you are not in a kingdom");
			writeEntry(writer, "default-format: '", "default-format", "'");
			writeLine(writer, " ");
			writeLine(writer, "############################################################");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "# |                         Game                         | #");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "############################################################");
			writeLine(writer, " ");
			writeLine(writer, "#Default rank if player join kingdom.");
			writeEntry(writer, "defaultrank: '", "defaultrank", "'");
			writeLine(writer, "#Make players in the same kingdom not damage eachother.");
			writeEntry(writer, "friendlyfire: ", "friendlyfire", "");
			writeLine(writer, " ");
			writeLine(writer, "#Cooldown in seconds for teleporting to kingdom spawn.");
			writeEntry(writer, "tp-delay: ", "tp-delay", "");
			writeLine(writer, " ");
			writeLine(writer, "#Manage you own scoreboard. ");
			writeEntry(writer, "Enablescoreboard: ", "Enablescoreboard", "");
			writeEntry(writer, "EnableTabList: ", "EnableTabList", "");
			writeLine(writer, "#If you want spaces between lines. Use amount of spaces that isn't used before or you board will fail. Like I did. ");
			writeLine(writer, "#scoreboard: %KINGDOM_PREFIX%, %KINGDOM%, %RANK_PREFIX%, %RANK%, %PLAYER%, %ONLINE%, %LOCATION%");
			writeLine(writer, "scoreboard:");
			// The two-space indent nests title under scoreboard. The dotted key scoreboard.title
			// addresses that nested value, using the dot path separator.
			writeEntry(writer, "  title: '", "scoreboard.title", "'");
			writeLine(writer, "  board:");
			// Items are written at the indent expected under the board line just above.
			writeList(writer, "scoreboard.board");
			writeLine(writer, " ");
			writeLine(writer, "############################################################");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "# |                        Premium                       | #");
			writeLine(writer, "# }------------------------------------------------------{ #");
			writeLine(writer, "############################################################");
			writeLine(writer, " ");
			writeLine(writer, "#Enable kingdom selector on join.");
			writeEntry(writer, "kingdomselector: ", "kingdomselector", "");
			
			// Closing flushes the written text before the reload rereads it. The reload then makes
			// kConfigConfiguration match the new file.
			writer.close();
			reloadConfig();
			
		} catch (IOException e) {
			// An IOException during writing is only printed, and the final reload is skipped.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each entry becomes a quoted list item. For example, Don't is written as - 'Don''t'. A
	 * missing key gives an empty list from getStringList, so board gets no items.
	 */
	private void writeList(FileWriter writer, String listKey) throws IOException {
		for (String entry : kConfigConfiguration.getStringList(listKey)) {
			// A single quote inside an entry is doubled, as YAML reads it between single quotes.
			writer.write("  - '" + entry.replace("'", "''") + "'\n");
		}
	}
	
	// Writes the current value of the given key between prefix and suffix
	private void writeEntry(FileWriter writer, String prefix, String key, String suffix) throws IOException {
		// A single quote is doubled, as the string entries stand between single quotes. A key with
		// no value and no default makes get return null and toString throws.
		writer.write(prefix + kConfigConfiguration.get(key).toString().replace("'", "''") + suffix + "\n");
	}
	
	/**
	 * Lines passed as a single space are read by YAML as blank lines.
	 */
	private void writeLine(FileWriter writer, String text) throws IOException {
		writer.write(text + "\n");
	}

	public void reloadConfig() {
		// Both branches point at the same path. loadConfiguration on a missing file yields an
		// empty configuration, so only the defaults then answer.
		if (!kConfigFile.exists()) {
			kConfigFile = new File(plugin.getDataFolder(), "config.yml");
		}
		
		kConfigConfiguration = YamlConfiguration.loadConfiguration(kConfigFile);
		
		// Defaults come from config.yml inside the plugin jar. Any key absent from the file falls
		// back to them through get and getStringList.
		InputStream defConfigStream = plugin.getResource("config.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			kConfigConfiguration.setDefaults(defConfig);
		}
	}
	
	/**
	 * Accepts whatever Integer.parseInt accepts. "42", "-7" and "+7" give true; "4.5", "" and
	 * "2147483648" (beyond int range) give false. null also gives false, since parseInt throws
	 * NumberFormatException for it.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		}
		catch (NumberFormatException nfe) {
			return false;
		}
	}
	
	/**
	 * Case is ignored, so "TRUE" and "False" pass. "yes", "1" and null give false.
	 */
	public static boolean isBoolean(String s) {
		return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
	}
	
	public FileConfiguration getConfig() {
		// Reloads only when nothing is held yet. Otherwise it returns the current object, which a
		// later reloadConfig may replace.
		if (kConfigConfiguration == null) {
			reloadConfig();
		}
		return kConfigConfiguration;
	}
	
	public void saveConfig() {
		// With nothing loaded or no file path there is nothing to save, so it returns without
		// writing.
		if (kConfigConfiguration == null || kConfigFile == null) {
			return;
		}
		else {
			try {
				// Bukkit serializes the configuration object itself here, so the file layout
				// follows that object rather than the generateConfig template.
				kConfigConfiguration.save(kConfigFile);
			} catch (IOException e) {
				// The IOException is logged and not rethrown, so callers cannot tell that the save
				// failed.
				plugin.getLogger().severe("Could not save the config file to the disk!");
			}
		}
	}
	
}
