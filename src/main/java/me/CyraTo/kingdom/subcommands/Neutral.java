package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets the sender's kingdom neutral towards the kingdom named in args[1], but only if they were
 * allies or enemies before.
 */
public class Neutral {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		if (!(sender instanceof Player)) return;
		// A sender without a player record gets no reply at all.
		Player p = (Player) sender;
		// player record
		records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
		
		
		// check if uses 2 arguments or more
		if (args.length >= 2) {
			// player exists
			if (player != null) {
				// player is in kingdom
				if (functions.isPlayerInKingdom(player)) {
					// kingdom record
					records.kingdomRec kingdom = functions.getKingdomRecord(player.kingdom.name);
					// args[0] is passed on below as the relation word. The own-kingdom check
					// compares references, so it holds only while getKingdomRecord returns the
					// same record object for the same name.
					records.kingdomRec targetkingdom = functions.getKingdomRecord(args[1]);
					
					// targetkingdom exists
					if (targetkingdom != null) {
						// targetkingdom isnt the player's own kingdom
						if (targetkingdom != kingdom) {
							
							// kingdoms have been set to ally or enemy before
							if (kingdom.enemys.contains(targetkingdom.name) || kingdom.allys.contains(targetkingdom.name)) {
								// set neutral in kingdom and targetkingdom
								functions.setKingdomAllyNeutralEnemy(kingdom, targetkingdom, args[0]);
								// sends " has been set to neutral "
								Messages.sendcustommessage(p, Messages.setneutral, args, targetkingdom, p);
							}else{
								// kingdoms already are neutral
								Messages.sendcustommessage(p, Messages.Alreadyallyenemyneutral, args, targetkingdom, p);
							}
						}else{
							// target is the player's own kingdom
							Messages.sendcustommessage(p, Messages.targetiskingdom, args, kingdom, p);
						}
					}else{
						// no available kingdom in args[1]
						Messages.sendcustommessage(p, Messages.kingdomnotexistarg1, args, null, p);
					}
					
				}else{
					// player not in kingdom
					Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
				}
			}
		}else{
			// no 2 arguments
			Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " neuntral &7<kingdom>");
		}
	}
}
