/*
 * Announces to the server who disabled the plugin and that config files may now be edited, then
 * calls the disable helper; only player senders reach this.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Disable {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Messages.broadcastMessage("&4&lPlugin has been disabled by &8&l" + sender.getName() + "&4&l.");
			Messages.broadcastMessage("&4&lYou can now edit the config files.");
			Messages.broadcastMessage("&4&lReload for starting the plugin.");
			functions.disableplugin();
		}
	}
}
