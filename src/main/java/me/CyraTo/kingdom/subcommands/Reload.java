package me.CyraTo.kingdom.subcommands;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.ScoreBoard;
import me.CyraTo.kingdom.library.functions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload {
	/**
	 * Only players trigger the reload, and console gets no reply. save runs before clearlist and
	 * load, so it writes from the lists as they were before they are emptied and read back.
	 */
	public void onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// is a player or not
		// this command can only be used as a player
		if (sender instanceof Player) {
			
			//messages
			Messages.broadcastMessage("&7Reloading Opperkingdoms, Please wait..");
			//save
			functions.save();
			//clear list
			functions.clearlist();
			//load
			functions.load();
			
			// update scoreboard for every online player
			for (Player p : Bukkit.getOnlinePlayers()) {
				// Every online scoreboard is rebuilt because the reloaded records may differ from
				// the old ones.
				ScoreBoard.scoreboard(p, null);	
			}
			// finished reloaded
			Messages.broadcastMessage("&7Reload complete.");
			return;
		}
	}
}
