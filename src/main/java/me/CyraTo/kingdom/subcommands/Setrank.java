package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.ScoreBoard;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * setrank takes exactly three arguments: the subcommand, an online player and a rank name.
 */
public class Setrank {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is a player or not
		// this command can't be used by console
		if (!(sender instanceof Player)) return;
		// The rank is looked up before the target, but a missing target is reported first.
		Player p = (Player) sender;
		
		// use normal or wrong
		
		if (args.length == 3) {
			
			// target try
			Player target = Bukkit.getPlayer(args[1]);
			
			// rank try
			records.RanksRec rank = functions.getRankRecord(args[2]);

			
			// target exists
			if (target != null) {
				// rank exists
				if (rank != null) {
					// target record
					records.playerRec targetrecord = functions.getPlayerRecord(target.getUniqueId().toString());
					// The sender's own record. The same-kingdom check below compares kingdom
					// references, not names.
					records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
					
					// target is in a kingdom
					if (functions.isPlayerInKingdom(targetrecord)) {
						// target and sender in same kingdom
						if (targetrecord.kingdom == player.kingdom) {
							// set rank to player
							functions.setRank(target, rank);
							// update scoreboard
							ScoreBoard.scoreboard(target, null);
							// message sender and target
							Messages.sendcustommessage(p, Messages.setrank, args, null, p);
							// Both messages get a null kingdom and the sender as player, so only
							// args can name the target and the rank.
							Messages.sendcustommessage(target, Messages.getrank, args, null, p);
						}else {
							// cannot use command on other kingdoms
							Messages.sendcustommessage(p, Messages.playerotherkingdom, args, null, p);
						}
					}else{
						// player is not in a kingdom
						Messages.sendcustommessage(p, Messages.notinkingdom, args, null, p);
					}
					
				}else {
					// no available rank
					Messages.sendcustommessage(p, Messages.ranknotexist, args, null, p);
				}
			}else {
				// no available player
				Messages.sendcustommessage(p, Messages.cannotfindplayer, args, null, p);
			}
		}else{
			// not use command right
			Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " setrank &7<player> <rank>");
		}
	}
}
