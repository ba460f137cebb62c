package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * setspawn alone sets the sender's own kingdom spawn, and setspawn <kingdom> sets the spawn of any
 * named kingdom.
 */
public class Setspawn {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		if (!(sender instanceof Player)) return;
		Player p = (Player) sender;
		
		// setspawn for players own kingdom
		if (args.length == 1) {
			// player record
			records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
			
			// player exists
			if (player != null) {
				// player is in kingdom
				if (functions.isPlayerInKingdom(player)) {
					
					// The spawn is taken from the sender p, so it is wherever the sender stands.
					functions.setKingdomspawn(player.kingdom, p);
					Messages.sendcustommessage(p, Messages.setspawnkingdom, args, player.kingdom, p);
					
				}else{
					// player is not in a kingdom
					Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
				}
			}
		}else if (args.length >= 2) {
			// kingdom record
			records.kingdomRec kingdom = functions.getKingdomRecord(args[1]);
			
			// kingdom exists
			if (kingdom != null) {
				
				// This form checks neither membership nor permission before changing another
				// kingdom's spawn.
				functions.setKingdomspawn(kingdom, p);
				Messages.sendcustommessage(p, Messages.setspawnkingdom, args, kingdom, p);
			}else {
				// no kingdom available
				Messages.sendcustommessage(p, Messages.kingdomnotexistarg1, args, null, p);
			}
		}else{
			// command use wrong
			Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " setspawn &7<kingdom>");
		}
	}
}
