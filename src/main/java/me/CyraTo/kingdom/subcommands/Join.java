/*
 * Adds the sender to the kingdom named in args[1] according to its status. An "open" kingdom
 * admits anyone, accepting a pending invite if there is one or adding the player directly
 * otherwise. An "inviteonly" kingdom admits only invited players. After a join, online members
 * other than the joiner are told, the joiner is told, and every online player's scoreboard is
 * redrawn.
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

public class Join {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
			if(args.length >= 2) {
				records.kingdomRec kingdomRecord = functions.getKingdomRecord(args[1]);
				if(kingdomRecord != null) {
					if(playerRecord != null) {
						if(!functions.isPlayerInKingdom(playerRecord)) {
							if(kingdomRecord.status.equals("open")) {
								// Invited players go through invite acceptance even in an open
								// kingdom, so their pending invite is handled the same way as in
								// the invite-only path.
								if(functions.isPlayerInvited(kingdomRecord, playerRecord)) {
									functions.inviteAccept(kingdomRecord, playerRecord);
									if(kingdomRecord.members != null) {
										for(records.kingdomMemberRec member : kingdomRecord.members) {
											Player target = Bukkit.getPlayer(member.player.name);
											if(target != null) {
												if(target.isOnline()) {
													// Skips the joining player, who receives only the
													// joinkingdom message sent after this loop.
													if(target != player) {
														Messages.sendcustommessage(target, Messages.joinyourkingdom, args, kingdomRecord, player);
													}
												}
											}
										}
									}
								} else {
									functions.setPlayerInKingdom(kingdomRecord, playerRecord);
									if(kingdomRecord.members != null) {
										for(records.kingdomMemberRec member : kingdomRecord.members) {
											Player target = Bukkit.getPlayer(member.player.name);
											if(target != null) {
												if(target.isOnline()) {
													if(target != player) {
														Messages.sendcustommessage(target, Messages.joinyourkingdom, args, kingdomRecord, player);
													}
												}
											}
										}
									}
								}
								// Sent for both open-kingdom outcomes, after the other members are
								// notified.
								Messages.sendcustommessage(player, Messages.joinkingdom, args, kingdomRecord, null);
							} else if(kingdomRecord.status.equals("inviteonly")) {
								if(functions.isPlayerInvited(kingdomRecord, playerRecord)) {
									functions.inviteAccept(kingdomRecord, playerRecord);
									Messages.sendcustommessage(player, Messages.joinkingdom, args, kingdomRecord, null);
										if(kingdomRecord.members != null) {
											for(records.kingdomMemberRec member : kingdomRecord.members) {
												Player target = Bukkit.getPlayer(member.player.name);
												if(target != null) {
													if(target.isOnline()) {
														if(target != player) {
															Messages.sendcustommessage(target, Messages.joinyourkingdom, args, kingdomRecord, player);
														}
													}
												}
											}
										}
								} else {Messages.sendcustommessage(player, Messages.kingdomstatus, args, kingdomRecord, null);}
							} else {Messages.sendcustommessage(player, Messages.kingdomstatus, args, kingdomRecord, null);}
						} else {Messages.sendcustommessage(player, Messages.youralreadyinkingdom, args, kingdomRecord, null);}
					}
				} else {Messages.sendcustommessage(player, Messages.kingdomnotexistarg1, args, null, null);}
				// Runs whenever a name was given, even when the kingdom is missing or the join was
				// refused, so every online scoreboard is rebuilt on each attempt.
				for(Player online : Bukkit.getOnlinePlayers()) {
					ScoreBoard.scoreboard(online, null);
				}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " join &7<kingdom>");}
		}
	}
}
