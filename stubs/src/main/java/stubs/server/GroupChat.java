// Stand-in for Vault with a permissions plugin behind it: each player's group and each group's prefix and
// suffix, set from the example; a player with no group is in "default", whose prefix and suffix are empty.
package stubs.server;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class GroupChat extends Chat {
	private final Map<String, String> groups = new HashMap<String, String>();
	private final Map<String, String[]> affixes = new HashMap<String, String[]>();

	public void setGroup(String player, String group, String prefix, String suffix) {
		groups.put(player.toLowerCase(), group);
		affixes.put(group, new String[] {prefix, suffix});
	}

	public String getPrimaryGroup(Player player) {
		String group = groups.get(player.getName().toLowerCase());
		return group != null ? group : "default";
	}

	public String getGroupPrefix(World world, String group) {
		String[] affix = affixes.get(group);
		return affix != null ? affix[0] : "";
	}

	public String getGroupSuffix(World world, String group) {
		String[] affix = affixes.get(group);
		return affix != null ? affix[1] : "";
	}
}
