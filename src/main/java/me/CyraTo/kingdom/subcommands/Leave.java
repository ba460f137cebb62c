/*
 * Takes the sender out of their kingdom. The sender and every other online member get a leave
 * message, then the membership is removed and all online scoreboards are redrawn.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.ScoreBoard;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Leave {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length >= 1) {
				records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
				if(playerRecord != null) {
					if(functions.isPlayerInKingdom(playerRecord)) {
						Messages.sendcustommessage(player, Messages.leftkingdom, args, playerRecord.kingdom, player);
						if(playerRecord.kingdom.members != null) {
							for(records.kingdomMemberRec member : playerRecord.kingdom.members) {
								Player target = Bukkit.getPlayer(member.player.name);
								// Bukkit.getPlayer returns null for offline members, so only
								// online members are told.
								if(target != null) {
									// Skips the leaving player, who already received the
									// leftkingdom message.
									if(target != player) {
										Messages.sendcustommessage(target, Messages.leftyourkingdom, args, playerRecord.kingdom, player);
									}
								}
							}
						}
						// Removal comes after the notifications so the member list still holds
						// everyone who should be told.
						functions.removePlayerFromKingdom(playerRecord.kingdom, playerRecord);
						for(Player online : Bukkit.getOnlinePlayers()) {
							ScoreBoard.scoreboard(online, null);
						}
					} else {Messages.sendcustommessage(player, Messages.yournotinkingdom, args, playerRecord.kingdom, player);}
				}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " leave");}
		}
	}
}
