// Stand-in for Bukkit's Team: a prefix shown before its entries' names.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
	private final String name;
	private String prefix = "";
	private final Set<String> entries = new LinkedHashSet<String>();

	Team(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The entry stays in any other team here; Bukkit moves it out of them.
	 */
	public void addEntry(String entry) {
		entries.add(entry);
	}

	public void addPlayer(OfflinePlayer player) {
		entries.add(player.getName());
	}

	public Set<String> getEntries() {
		return entries;
	}
}
