// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration kept in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	protected Map<String, Object> parse(String contents) {
		// Bad YAML and a top level that is not a map surface as unchecked exceptions here. Bukkit
		// throws InvalidConfigurationException for both.
		Object loaded = new Yaml().load(contents);
		if (loaded != null && !(loaded instanceof Map)) {
			throw new IllegalArgumentException("Top level is not a map.");
		}
		return sections((Map<?, ?>) loaded);
	}

	/** Section keys are text, as in Bukkit: a key 0 is read as "0". */
	private static Map<String, Object> sections(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				Object value = entry.getValue();
				section.put(String.valueOf(entry.getKey()), value instanceof Map ? sections((Map<?, ?>) value) : value);
			}
		}
		return section;
	}

	@Override
	protected String dump(Map<String, Object> values) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		String text = new Yaml(options).dump(values);
		return text.equals("{}\n") ? "" : text;
	}

	/** An empty configuration when the file is missing or unreadable. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (Exception ex) {
			if (file.exists()) {
				ex.printStackTrace();
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(stream);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return config;
	}
}
