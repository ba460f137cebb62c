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
 * Puts an online player into a kingdom. An existing invite is accepted; otherwise the player is
 * forced in.
 */
public class Set {
	//	/kingdoms Set <player> <kingdom>
	//	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		// this command can't be used by console
		if (!(sender instanceof Player)) return;
		
		Player p = (Player) sender;
		
		// args[1] is the target player and args[2] the kingdom, and any further arguments are
		// ignored. Bukkit.getPlayer finds only online players, so an offline target gets the
		// cannot-find message.
		if (args.length >= 3) {

			// target try
			Player targetplayer = Bukkit.getPlayer(args[1]);
			
			// player exists
			if (targetplayer != null) {
				// target playerrecord
				records.playerRec player = functions.getPlayerRecord(targetplayer.getUniqueId().toString());
				
				// kingdom try
				records.kingdomRec kingdom = functions.getKingdomRecord(args[2]);
				
				// kingdom exists
				if (kingdom != null) {
					
					// target record check
					if (player != null) {
						// player is in am kingdom
						// if he isnt
						if (!functions.isPlayerInKingdom(player)) {
							
							// search for invite player
							if (functions.isPlayerInvited(kingdom, player)) {
								// An open invite goes through inviteAccept instead of
								// setPlayerInKingdom.
								functions.inviteAccept(kingdom, player);
								Messages.sendcustommessage(p, Messages.setinkingdom, args, kingdom, targetplayer);
								
								// message joinyourkingdom
								if (kingdom.members != null) {
									// Members are looked up by name, so only online members get
									// the join notice. The target is skipped by reference
									// comparison.
									for (records.kingdomMemberRec member : kingdom.members) {
										Player pp = Bukkit.getPlayer(member.player.name);
										if (pp != null&&pp.isOnline()&&pp != targetplayer) {
											Messages.sendcustommessage(pp, Messages.joinyourkingdom, args, kingdom, targetplayer);
										}
									}
								}
							}else{
								// no invite. so force join player to a kingdom
								functions.setPlayerInKingdom(kingdom, player);
								// The sender gets the same confirmation on both paths, with the
								// target as the named player.
								Messages.sendcustommessage(p, Messages.setinkingdom, args, kingdom, targetplayer);
								
								// message joinyourkingdom
								if (kingdom.members != null) {
									for (records.kingdomMemberRec member : kingdom.members) {
										Player pp = Bukkit.getPlayer(member.player.name);
										if (pp != null&&pp.isOnline()&&pp != targetplayer) {
											Messages.sendcustommessage(pp, Messages.joinyourkingdom, args, kingdom, targetplayer);
										}
									}
								}
							}
							
							// scoreboard
							for (Player pls : Bukkit.getOnlinePlayers()) {
								// Every online scoreboard is refreshed because the kingdom's
								// membership changed.
								ScoreBoard.scoreboard(pls, null);	
							}
							
							// The target is told last, with the sender passed as the player in the
							// message.
							Messages.sendcustommessage(targetplayer, Messages.joinkingdom, args, kingdom, p);
						}else {
							// if player already in kingdom
							Messages.sendcustommessage(p, Messages.alreadyinkingdom, args, kingdom, p);
						}
					}
					
				}else {
					// doesnt exist
					Messages.sendcustommessage(p, Messages.kingdomnotexistarg2, args, null, p);
				}
				
			}else{
				// if can't find player
				Messages.sendcustommessage(p, Messages.cannotfindplayer, args, null, p);
			}
			
		}else {
			Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " set &7<player> <kingdom>");
		}
	}
}
