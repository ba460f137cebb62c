/*
 * Marks another kingdom as an enemy of the sender's kingdom, mirroring the ally command but
 * checking the enemy list for an existing entry before setting the relation.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Enemy {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// The lookup runs before the argument check; once enough arguments are given, a sender
			// without a record gets no reply.
			records.playerRec playerRec = functions.getPlayerRecord(player.getUniqueId().toString());
			if(args.length >= 2) {
				if(playerRec != null) {
					if(functions.isPlayerInKingdom(playerRec)) {
						records.kingdomRec kingdom = functions.getKingdomRecord(playerRec.kingdom.name);
						records.kingdomRec targetkingdom = functions.getKingdomRecord(args[1]);
						if(targetkingdom != null) {
							// Same-object comparison: it rejects targeting your own kingdom only
							// when both lookups yield the identical record.
							if(targetkingdom != kingdom) {
								if(kingdom.enemys.contains(targetkingdom.name)) {
									Messages.sendcustommessage(player, Messages.Alreadyallyenemyneutral, args, targetkingdom, player);
								} else {
								// args[0] is the subcommand word and is handed on as the relation
								// to apply.
								functions.setKingdomAllyNeutralEnemy(kingdom, targetkingdom, args[0]);
								Messages.sendcustommessage(player, Messages.setenemy, args, targetkingdom, player);}
							} else {Messages.sendcustommessage(player, Messages.targetiskingdom, args, kingdom, player);}
						} else {Messages.sendcustommessage(player, Messages.kingdomnotexistarg1, args, null, player);}
					} else {Messages.sendcustommessage(player, Messages.yournotinkingdom, args, null, player);}
				}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " enemy &7<kingdom>");}
		}
	}
}
