package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Two forms: setstatus <status> changes the sender's own kingdom, and setstatus <kingdom> <status>
 * changes any named kingdom.
 */
public class Setstatus {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		if (!(sender instanceof Player)) return;
		Player p = (Player) sender;
		
		
		// setstatus for other kingdom && setstatus for own kingdom.
		
		
		// setstatus for own kingdom
		if (args.length == 2) {
			// player record
			records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
			
			// player is in a kingdom
			if (functions.isPlayerInKingdom(player)) {
				// kingdom record
				records.kingdomRec kingdom = functions.getKingdomRecord(player.kingdom.name);
				
				// status check
				if (args[1].toLowerCase().equals("close")) {
					// The status word is compared lower-cased and stored as exactly "close",
					// "inviteonly" or "open". List shows anything not open or inviteonly as
					// closed.
					kingdom.status = "close";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else if (args[1].toLowerCase().equals("inviteonly")) {
					kingdom.status = "inviteonly";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else if (args[1].toLowerCase().equals("open")) {
					kingdom.status = "open";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else {
					// the message names the word as %arg2%, here the second argument
					Messages.sendcustommessage(p, Messages.statusnotexist, new String[] {args[0], args[1], args[1]}, kingdom, p);
				}
			}else{
				// player not in kingdom
				Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
			}
			
		}else if (args.length >= 3) {

			
			// kingdom
			records.kingdomRec kingdom = functions.getKingdomRecord(args[1]);
			
			// kingdom exists
			if (kingdom != null) {
				// status check
				if (args[2].toLowerCase().equals("close")) {
					kingdom.status = "close";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else if (args[2].toLowerCase().equals("inviteonly")) {
					kingdom.status = "inviteonly";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else if (args[2].toLowerCase().equals("open")) {
					kingdom.status = "open";
					Messages.sendcustommessage(p, Messages.setstatus, args, kingdom, p);
				}else {
					// Here the unknown word already sits at args[2], so args is passed on
					// unchanged.
					Messages.sendcustommessage(p, Messages.statusnotexist, args, kingdom, p);
				}
			}else{
				// kingdom doesnt exists
				Messages.sendcustommessage(p, Messages.kingdomnotexistarg1, args, null, p);
			}
		}else{
			// The usage line shows only the three-argument form, even though the two-argument form
			// also works.
			Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " setstatus &7<kingdom> <status>");
		}
	}
}
