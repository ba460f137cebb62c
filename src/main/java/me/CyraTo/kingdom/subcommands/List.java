/*
 * Shows the invoking player every kingdom in the shared records list, one per line between
 * matching header and footer lines, under a legend of the three status colours; a console sender
 * gets no output.
 */
package me.CyraTo.kingdom.subcommands;

import java.util.ArrayList;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class List {
	// Kingdom list
	static ArrayList<records.kingdomRec> kingdomsList = records.kingdomsList;
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (!(sender instanceof Player)) return;
			Player p = (Player) sender;
			
			// kingdoms
			Messages.sendnopreMessage(p, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
			Messages.sendnopreMessage(p, "&a        OPEN&6 INVITEONLY &cCLOSE");
			
			// Status open shows green and inviteonly gold; every other value, close included,
			// falls through to red.
			for (records.kingdomRec kingdom : kingdomsList) {
				if (kingdom.status.equals("open")) {
					Messages.sendnopreMessage(p, "&c&l>> &a" + kingdom.name);
				}else if (kingdom.status.equals("inviteonly")) {
					Messages.sendnopreMessage(p, "&c&l>> &6" + kingdom.name);
				}else {
					Messages.sendnopreMessage(p, "&c&l>> &c" + kingdom.name);
				}
			}
			
			Messages.sendnopreMessage(p, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
	}
}
