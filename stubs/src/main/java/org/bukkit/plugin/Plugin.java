// Stand-in for Bukkit's Plugin: what the server and other classes see of a loaded plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();

	PluginDescriptionFile getDescription();

	File getDataFolder();

	FileConfiguration getConfig();

	InputStream getResource(String filename);

	Logger getLogger();

	Server getServer();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}
