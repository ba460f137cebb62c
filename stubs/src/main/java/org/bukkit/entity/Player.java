// Stand-in for Bukkit's Player: the members of an online player that the plugin calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	String getDisplayName();

	void sendTitle(String title, String subtitle);

	PermissionAttachment addAttachment(Plugin plugin);

	void setScoreboard(Scoreboard scoreboard);

	Scoreboard getScoreboard();
}
