// Stand-in for Bukkit's JavaPlugin: a plugin loaded from a jar, with its data folder, config.yml and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private URLClassLoader classLoader;
	private FileConfiguration config;
	private Logger logger;
	private boolean enabled;

	/** Called once by the server that loads the plugin, before it is enabled. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, URLClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.classLoader = classLoader;
		final String name = description.getName();
		logger = Logger.getLogger("plugin." + name);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				// Only the raw message is printed, with no level and no parameter formatting,
				// while Bukkit's plugin logger passes records on to the server log.
				Bukkit.getServer().getConsoleSender().sendMessage("[" + name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected File getFile() {
		return file;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only sets the flag, and is public; Bukkit's protected setEnabled also calls onEnable or
	 * onDisable when the state changes.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** The data folder's config.yml, with the jar's config.yml as defaults; read on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	/** A file of the plugin's jar, or null. */
	public InputStream getResource(String filename) {
		try {
			URL url = classLoader.findResource(filename);
			if (url == null) {
				return null;
			}
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	public PluginCommand getCommand(String name) {
		PluginCommand command = server.getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** The loaded plugin whose classes share the given class's loader. */
	public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
		for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
			if (plugin.getClass().getClassLoader() == clazz.getClassLoader()) {
				return (JavaPlugin) plugin;
			}
		}
		throw new IllegalArgumentException(clazz + " is not provided by a loaded plugin");
	}
}
