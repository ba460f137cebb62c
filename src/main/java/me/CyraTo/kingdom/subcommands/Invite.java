/*
 * Lets a kingdom member invite an online player by name to their kingdom. The invite is recorded
 * only if the target has a record, belongs to no kingdom and holds no pending invite from this
 * kingdom. Then both the sender and the target receive a message.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Invite {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
			// Requires exactly one argument after the subcommand; extra words show the usage line.
			if(args.length == 2) {
				// Bukkit.getPlayer resolves only online players, so offline names fall through to
				// the cannot-find message.
				Player target = Bukkit.getPlayer(args[1]);
				if(playerRecord != null) {
					if(functions.isPlayerInKingdom(playerRecord)) {
						records.kingdomRec kingdomRecord = functions.getKingdomRecord(playerRecord.kingdom.name);
						if(target != null) {
							if(kingdomRecord != null) {
								records.playerRec targetRec = functions.getPlayerRecord(target.getUniqueId().toString());
								// When the target has no record, the command ends silently.
								if(targetRec != null) {
									if(!functions.isPlayerInKingdom(targetRec)) {
										if(!functions.isPlayerInvited(kingdomRecord, targetRec)) {
											functions.inviteplayer(kingdomRecord, targetRec);
											Messages.sendcustommessage(player, Messages.sendinvite, args, kingdomRecord, null);
											Messages.sendcustommessage(target, Messages.receiveinvite, args, kingdomRecord, null);
										} else {Messages.sendcustommessage(player, Messages.alreadyinvited, args, kingdomRecord, null);}
									} else {Messages.sendcustommessage(player, Messages.alreadyinkingdom, args, kingdomRecord, null);}
								}
							}
						} else {Messages.sendcustommessage(player, Messages.cannotfindplayer, args, null, null);}
					} else {Messages.sendcustommessage(player, Messages.yournotinkingdom, args, null, null);}
				}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " invite &7<player>");}
		}
	}
}
