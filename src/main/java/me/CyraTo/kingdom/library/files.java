/*
 * Keeps, as static fields, the plugin's data folder, its data files and one empty YAML
 * configuration for each of most of those files, all created when the class first loads. It also
 * has helpers that create a missing folder or file.
 */
package me.CyraTo.kingdom.library;

import java.io.File;
import java.io.IOException;

import me.CyraTo.kingdom.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class files {
	/**
	 * This is looked up once at class load from the plugin that provides Main. Every File below is
	 * built from its data folder.
	 */
	private static Plugin plugin = JavaPlugin.getProvidingPlugin(Main.class);

	// FILES, each a .yml in the plugin's data folder
	public static File kingdomDirectory = plugin.getDataFolder();
	public static File kingdomFile = new File(kingdomDirectory, "kingdoms.yml");
	public static File playerFile = new File(kingdomDirectory, "players.yml");
	public static File rankFile = new File(kingdomDirectory, "ranks.yml");
	public static File messagesFile = new File(kingdomDirectory, "messages.yml");
	public static File warFile = new File(kingdomDirectory, "wars.yml");
	/**
	 * license.yml has no FileConfiguration below; RepeatingTask reads it as plain text.
	 */
	public static File premiumLicense = new File(kingdomDirectory, "license.yml");

	// CONFIG, one for each data file
	public static FileConfiguration kingdomConfig = new YamlConfiguration();
	/**
	 * These start empty, and nothing in this class loads them from their files.
	 */
	public static FileConfiguration playerConfig = new YamlConfiguration();
	public static FileConfiguration rankConfig = new YamlConfiguration();
	public static FileConfiguration warConfig = new YamlConfiguration();
	public static FileConfiguration messagesConfig = new YamlConfiguration();

	/**
	 * mkdirs also creates any missing parent folders.
	 */
	public static void makeDirectoryIfNotExist(File directory) {
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	public static void makeFileIfNotExist(File file) {
		if (!file.exists()) {
			try {
				// createNewFile needs the parent folder to exist, so makeDirectoryIfNotExist has
				// to run for kingdomDirectory first. A failure is only printed, and the file stays
				// missing.
				file.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
