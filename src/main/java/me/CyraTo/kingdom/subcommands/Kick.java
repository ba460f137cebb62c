/*
 * Removes a named player from whatever kingdom they belong to, whether or not they are online,
 * then redraws every online player's scoreboard.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.ScoreBoard;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Kick {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length >= 2) {
				// Looks the target up by name, which also covers players who are not currently
				// online.
				@SuppressWarnings("deprecation")
				OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
				if(target != null) {
					records.playerRec targetRecord = functions.getPlayerRecord(target.getUniqueId().toString());
					if(functions.isPlayerInKingdom(targetRecord)) {
						// Both messages are sent before removal, while targetRecord.kingdom still
						// holds the kingdom they mention.
						Messages.sendcustommessage(player, Messages.kickplayerkingdom, args, targetRecord.kingdom, null);
						if(target.isOnline()) {
							// The online Player object is needed to deliver a chat message, which
							// the OfflinePlayer handle cannot receive.
							Player onlinetarget = Bukkit.getPlayer(target.getName());
							Messages.sendcustommessage(onlinetarget, Messages.getkicked, args, targetRecord.kingdom, null);
						}
						functions.removePlayerFromKingdom(targetRecord.kingdom, targetRecord);
						for(Player online : Bukkit.getOnlinePlayers()) {
							ScoreBoard.scoreboard(online, null);
						}
					} else {Messages.sendcustommessage(player, Messages.notinkingdom, args, null, null);}
				} else {Messages.sendcustommessage(player, Messages.cannotfindplayer, args, null, null);}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " kick &7<player>");}
		}
	}
}
