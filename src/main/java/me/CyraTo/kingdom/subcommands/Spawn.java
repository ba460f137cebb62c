package me.CyraTo.kingdom.subcommands;

import java.util.ArrayList;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Teleports players to their kingdom spawn after a delay, or at once to another kingdom's spawn
 * with permission.
 */
public class Spawn {
		
		// get this plugin
		private static Plugin plugin = JavaPlugin.getProvidingPlugin(Spawn.class);
		
		// players that not moved for spawn command
		public static ArrayList<String> notMoving = new ArrayList<String>();

		public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
			if (!(sender instanceof Player)) return;
				Player p = (Player) sender;
				// tp-delay is read in seconds and multiplied by 20 ticks: a value of 5 waits 100
				// ticks. A missing key reads as 0, so there is no wait.
				int delay = plugin.getConfig().getInt("tp-delay");
				if (args.length == 1) {
					// player record
					records.playerRec player = functions.getPlayerRecord(p.getUniqueId().toString());

					// player in kingdom
					if (functions.isPlayerInKingdom(player)) {
						
						// check for player remove if is in list
						if (notMoving.contains(p.getName())) {
							// Removing the name first keeps only one entry per name in notMoving.
							notMoving.remove(p.getName());
						}
						
						// kingdom record
						records.kingdomRec kingdom = functions.getKingdomRecord(player.kingdom.name);
						
						// add to list
						notMoving.add(p.getName());
						
						// message
						Messages.sendcustommessage(p, Messages.startteleport, args, kingdom, p);
						
						// wait for teleport
						Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
							// The teleport happens only if the name is still in notMoving when the
							// delay ends. Removing the name from notMoving elsewhere cancels it.
							public void run() {
								// check if player moved while being in list
								if (notMoving.contains(p.getName())) {
									
									// remove player from list
									notMoving.remove(p.getName());
									
									// teleport
									p.teleport(kingdom.spawn);
									
									// send message
									Messages.sendcustommessage(p, Messages.endteleport, args, kingdom, p);
								}
							}
						}, delay*20);
						
					}else{
						Messages.sendcustommessage(p, Messages.yournotinkingdom, args, null, p);
					}
				}else if (args.length >= 2) {
					
					// check permission
					if (p.hasPermission("opperkingdoms.otherspawn")) {
						// get kingdom
						records.kingdomRec kingdom = functions.getKingdomRecord(args[1]);
						
						// The other-kingdom form skips the delay and notMoving entirely.
						if (kingdom != null) {
							
							// teleport
							p.teleport(kingdom.spawn);
							// send message
							Messages.sendcustommessage(p, Messages.endteleport, args, kingdom, p);
							
						}else {
							Messages.sendcustommessage(p, Messages.kingdomnotexistarg1, args, null, p);
						}
						
						
					}else {
						Messages.sendcustommessage(p, Messages.noperms, args, null, p);
					}
					
				}else {
					Messages.sendMessage(p, "&7Use &8/" + cmd.getName() + " spawn &7<kingdom>");
				}
		}
}
