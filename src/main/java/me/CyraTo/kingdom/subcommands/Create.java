/*
 * Creates a kingdom named by args[1], passing the sending player to the creation helper, and
 * refuses when a kingdom of that name is already found.
 */
package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Create {
	
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			if(args.length >= 2) {
				records.kingdomRec kingdomRecord = functions.getKingdomRecord(args[1]);
				// A null lookup means the name is free; any existing record blocks creation.
				if(kingdomRecord == null) {
					functions.createKingdom(args[1], player);
					Messages.sendcustommessage(player, Messages.createKingdom, args, null, null);
				} else {Messages.sendcustommessage(player, Messages.kingdomallreadyexist, args, null, null);}
			} else {Messages.sendMessage(player, "&7Use &8/" + cmd.getName() + " create &7<kingdom>");}
		}
	}
}
