/*
 * Handles the add-rank subcommand: a player gives a rank name in args[1] and a color in args[2],
 * and a new rank is created unless one with that name already exists.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Addrank {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length >= 3) {
				// Only checks that an ampersand appears somewhere, so "&c" and "x&" both pass
				// while "red" is rejected.
				if(args[2].contains("&")) {
					if(functions.getRankRecord(args[1]) == null) {
						functions.createRank(args[1], args[2]);
						Messages.sendcustommessage(player, Messages.addrankkingdom, args, null, null);
					} else {Messages.sendcustommessage(player, Messages.rankalreadyexist, args, null, player);}
				} else {Messages.sendMessage(player, "&7Specify a colorcode in your third argument.");}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " &7<rank> <colorcode>");}
		}
	}
}
