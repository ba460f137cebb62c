/*
 * Lets a player who has a record toggle kingdom spy through functions.switchKingdomspy, passing
 * both the record and the online player. The console and players without a record get no reply.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spy {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		if (!(sender instanceof Player)) return;
		Player p = (Player) sender;
		// player record
		records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
		
		// player exists
		if (player != null) {
			functions.switchKingdomspy(player, p);
		}
	}
}
