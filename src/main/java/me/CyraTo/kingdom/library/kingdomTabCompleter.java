package me.CyraTo.kingdom.library;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class kingdomTabCompleter implements TabCompleter {

	/**
	 * The first word completes from the command names, the word after setstatus from the statuses.
	 * Elsewhere null, so the server offers player names.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 1) {
			// args[0] is the word being typed, so every name starting with it is offered.
			return matching(functions.commands, args[0]);
		} else if (args.length == 2 && args[0].equalsIgnoreCase("setstatus")) {
			return matching(functions.status, args[1]);
		}
		return null;
	}

	private List<String> matching(List<String> names, String typed) {
		List<String> found = new ArrayList<String>();
		for (String name : names) {
			// The typed text is lowered but the names are not, so only lower-case names can match.
			// A name listed twice is kept once, and the list order is kept.
			if (name.startsWith(typed.toLowerCase()) && !found.contains(name)) {
				found.add(name);
			}
		}
		return found;
	}
}
