/*
 * Shows a kingdom summary to a player: with no argument, the sender's own kingdom; with a name,
 * the matching kingdom. The summary prints name, king, status, enemies, allies and members between
 * two header lines. Fallback text is used when a field is null or a list is empty.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Info {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			// args[0] is the subcommand itself, so a length of one means no kingdom name was
			// given.
			if(args.length == 1) {
				records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
				if(playerRecord.kingdom != null) {
				infomenu(playerRecord.kingdom, player);
				} else {Messages.sendcustommessage(player, Messages.yournotinkingdom, args, null, null);}
			} else if(args.length >= 2) {
				records.kingdomRec kingdomRecord = functions.getKingdomRecord(args[1]);
				if(kingdomRecord != null) {
					infomenu(kingdomRecord, player);
				} else {Messages.sendcustommessage(player, Messages.kingdomnotexistarg1, args, null, null);}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " info &7<kingdom>");}
		}
	}
	
	private void infomenu(records.kingdomRec kingdomRecord, Player player) {
		String members = "";
		String allys = "";
		String enamys = "";
		Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
		// The prefix is placed directly before the name with no separator.
		if(kingdomRecord.prefix != null) {
			Messages.sendnopreMessage(player, "&7Name: " + kingdomRecord.prefix + kingdomRecord.name);
		} else {
		Messages.sendnopreMessage(player, "&7Name: " + kingdomRecord.name);}
		if(kingdomRecord.king == null) {
			Messages.sendnopreMessage(player, "&7king: &cNone!");
		} else {
		Messages.sendnopreMessage(player, "&7king: &6" + kingdomRecord.king);}
		if(kingdomRecord.status != null) {
			Messages.sendnopreMessage(player, "&7Status: &a" + kingdomRecord.status);
		} else {Messages.sendnopreMessage(player, "&7Status: &c-");}
		// Builds a comma-separated list where only the first entry has no leading comma; for
		// enemies A and B the result is green A, then ", " and green B.
		for(String enamy : kingdomRecord.enemys) {
			if(enamys.isEmpty()) {
				enamys = ChatColor.GREEN + enamy;
			} else if(enamy != null) {
				enamys = enamys + ", " + ChatColor.GREEN + enamy;
			}
		}
		// A non-empty string means at least one enemy was appended.
		if(enamys.length() >= 1) {
			Messages.sendnopreMessage(player, "&7Enemys: &a" + enamys);
		} else {Messages.sendnopreMessage(player, "&7Enemys: &cNone!");}
		for(String ally : kingdomRecord.allys) {
			if(allys.isEmpty()) {
				allys = ChatColor.GREEN + ally;
			} else if(ally != null) {
				allys = allys + ", " + ChatColor.GREEN + ally;
			}
		}
		if(allys.length() >= 1) {
			Messages.sendnopreMessage(player, "&7Allys: &a" + allys);
		} else {Messages.sendnopreMessage(player, "&7Allys: &cNone!");}
		// online members are listed in green, offline members in red
		for(records.kingdomMemberRec member : kingdomRecord.members) {
			// A member counts as online when the player looked up by their stored name is among
			// the server's online players; otherwise the name goes in red.
			if(Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(member.player.name))) {
				if(members.isEmpty()) {
					members = ChatColor.GREEN + member.player.name;
				} else if(member.player != null) {
					members = members + ", " + ChatColor.GREEN + member.player.name;
				}
			} else {
				if(members.isEmpty()) {
					members = ChatColor.RED + member.player.name;
				} else if(member.player != null) {
					members = members + ", " + ChatColor.RED + member.player.name;
				}
			}
		}
		// This string is empty only when the kingdom has no members.
		if(members.length() >= 1) {
			Messages.sendnopreMessage(player, "&7Members: &a" + members);
		} else {Messages.sendnopreMessage(player, "&7Members: &cNone!");}
		Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
	}
}
