// Stand-in for Bukkit's CommandSender: whoever sends a command and receives replies.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String name);
}
