package me.CyraTo.kingdom.subcommands;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.library.war.WarFunctions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles war create, join and leave, always against the war record keyed by today's date.
 */
public class War {
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is player or not
		if (!(sender instanceof Player)) return;
		
		Player p = (Player) sender;
		
		// player
		records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());
		
		// date
		Date today = new Date();
		// The key is day-month-year with leading zeros, formatted in the server's default time
		// zone, so the day changes at that zone's midnight.
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String date = df.format(today);
		
		// Only exactly two arguments are handled. Other counts and unknown verbs get no reply.
		if (args.length == 2) {
			
			if (args[1].equalsIgnoreCase("create")) {
				// player exists
				if (player != null) {
					
					// player has a kingdom
					if (functions.isPlayerInKingdom(player)) {
						// selectenemy
						WarFunctions.selectenemy(p);
						
					}else{
						Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
					}
				}
			}else if(args[1].equalsIgnoreCase("join")){
				// player exists
				if (player != null) {
					
					// player has a kingdom
					if (functions.isPlayerInKingdom(player)) {
						
						// if kingdom is in war
						if (player.kingdom.war) {
							// war record of today
							records.warRec war = functions.getWarRecord(date);
							
							// war record exists
							if (war != null) {
								
								// kingdom records of attacker and defence
								records.kingdomRec attackerkingdom = functions.getKingdomRecord(war.attacker);
								// The war is found by date alone, not by the player's kingdom.
								records.kingdomRec defencekingdom = functions.getKingdomRecord(war.defence);
								
								// attacker and defence kingdom exists
								if (attackerkingdom != null && defencekingdom != null) {
									
									// if player is ally of attacker or is in attacker
									if (WarFunctions.isPlayerAlly(player, attackerkingdom)||player.kingdom == attackerkingdom) {
										
										// if war has space
										if (war.attackermembers.size() < war.MaxPlayers) {
									
											// if player hasnt joined yet
											if (!war.attackermembers.contains(player.uuid)) {
												WarFunctions.attackersjoinWar(player, p, args, date);
											}else{
												Messages.sendcustommessage(p, Messages.alreadyinwar, args, null, p);
											}
										}else{
											// A side is refused once it holds MaxPlayers entries.
											// With MaxPlayers 5, the sixth join gets this message.
											Messages.sendcustommessage(p, Messages.fullwar, args, null, p);
										}
										
									// is in defence kingdom or is an enemy of the attacker
									}else if(WarFunctions.isPlayerEnemy(player, attackerkingdom)||player.kingdom == defencekingdom){
										// This is reached only when the attacker test fails, so a
										// player who matches both sides always joins the
										// attackers.
										if (war.defencemembers.size() < war.MaxPlayers) {
											if (!war.defencemembers.contains(player.uuid)) {
												WarFunctions.defandersjoinWar(player, p, args, date);
											}else{
												Messages.sendcustommessage(p, Messages.alreadyinwar, args, null, p);
											}
										}else{
											Messages.sendcustommessage(p, Messages.fullwar, args, null, p);
										}
									}else{
										Bukkit.broadcastMessage("war line 67 TODO");
									}
								}
							
							}
							
						}else{
							// Joining requires the kingdom's war flag to be set.
							Messages.sendcustommessage(p, Messages.notinwar, args, null, p);
						}
					}else{
						Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
					}
				}
			}else if(args[1].equalsIgnoreCase("leave")){
				// player exists
				if (player != null) {
					
					// player has a kingdom
					if (functions.isPlayerInKingdom(player)) {
						
						// warrecord
						records.warRec war = functions.getWarRecord(date);
						
						// attacker
						if (war != null && war.attackermembers.contains(player.uuid)) {
							// Leaving checks the attackers before the defenders and does not look
							// at the kingdom's war flag.
							WarFunctions.attackersleaveWar(player, p, args, date);
						}else if(war != null && war.defencemembers.contains(player.uuid)){
							WarFunctions.defandersleaveWar(player, p, args, date);
						}else{
							Messages.sendcustommessage(p, Messages.notinwar, args, null, p);
						}
					}else{
						Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
					}
				}
			}
		}
	}
}
