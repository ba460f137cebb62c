// Stand-in for Bukkit's PluginDescriptionFile: the name, version, main class and commands of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final Map<String, Object> commands = new LinkedHashMap<String, Object>();

	public PluginDescriptionFile(InputStream stream) {
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(stream);
		name = yaml.getString("name");
		version = yaml.getString("version");
		main = yaml.getString("main");
		if (name == null || version == null || main == null) {
			// Bukkit throws the checked InvalidDescriptionException for a missing field; this stub
			// throws IllegalArgumentException.
			throw new IllegalArgumentException("plugin.yml needs name, version and main");
		}
		Object listed = yaml.get("commands");
		if (listed instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) listed).entrySet()) {
				commands.put(entry.getKey().toString(), entry.getValue());
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Object> getCommands() {
		return commands;
	}
}
