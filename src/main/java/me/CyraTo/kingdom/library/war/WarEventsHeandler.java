package me.CyraTo.kingdom.library.war;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class WarEventsHeandler implements Listener {
	
	// the war that is being drawn up, step by step through the menus of WarFunctions
	public static String attacker;
	public static String defender;
	public static String date;
	public static String time;
	public static boolean allys;
	public static int MinPlayers;
	public static int MaxPlayers;
	
	public WarEventsHeandler(Main main) {
		//register this listener
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onWarMenuClick(InventoryClickEvent event) {
		Inventory inv = event.getInventory();
		// only the seven war menus are handled here
		if(!(inv.equals(WarFunctions.DeclarationOfWar) || inv.equals(WarFunctions.allowAllys) || inv.equals(WarFunctions.Dateofwar)
				|| inv.equals(WarFunctions.timeofwar) || inv.equals(WarFunctions.minPlayers) || inv.equals(WarFunctions.maxPlayers)
				|| inv.equals(WarFunctions.checkinfo))) {
			return;
		}
		// nothing can be taken out of a war menu
		event.setCancelled(true);
		ItemStack item = event.getCurrentItem();
		//empty slot, or a slot of the player's own inventory below the menu
		if(item == null || !item.hasItemMeta() || event.getRawSlot() >= inv.getSize()) {
			return;
		}
		Player player = (Player) event.getWhoClicked();
		// getSlot is used from here on. It matches the raw slot here because clicks outside the
		// menu have already returned.
		int slot = event.getSlot();
		String name = item.getItemMeta().getDisplayName();
		
		if(inv.equals(WarFunctions.DeclarationOfWar)) {
			// the wool carries the kingdom's prefix and name, like the kingdom selector
			for(records.kingdomRec kingdom : functions.kingdomsList) {
				// Colour codes are translated before comparing, so the wool's name must be built
				// the same way.
				if(name.equals(ChatColor.translateAlternateColorCodes('&', kingdom.prefix) + kingdom.name)) {
					defender = kingdom.name;
					// The clicker needs a player record with a kingdom set.
					attacker = functions.getPlayerRecord(player.getUniqueId().toString()).kingdom.name;
					WarFunctions.allowAllys(player);
					return;
				}
			}
		}else if(inv.equals(WarFunctions.allowAllys)) {
			//slots 0 to 3 yes, 5 to 8 no
			if(slot == 4) {
				return;
			}
			allys = slot < 4;
			WarFunctions.Dateofwar(player);
		}else if(inv.equals(WarFunctions.Dateofwar)) {
			// only a free day (green) can be taken
			if(item.getDurability() == 5) {
				date = ChatColor.stripColor(name);
				WarFunctions.timeofwar(player);
			}
		}else if(inv.equals(WarFunctions.timeofwar)) {
			// hours are green, the filler is grey
			if(item.getDurability() == 5) {
				time = ChatColor.stripColor(name);
				// the skull of the next menu shows 5
				MinPlayers = 5;
				WarFunctions.MinPlayers(player);
			}
		}else if(inv.equals(WarFunctions.minPlayers)) {
			if(slot == 8) {
				// The maximum starts at the minimum, and count keeps it from going below it.
				MaxPlayers = MinPlayers;
				WarFunctions.MaxPlayers(player);
			}else {
				// The minimum never goes under 1.
				MinPlayers = count(inv, slot, MinPlayers, 1);
			}
		}else if(inv.equals(WarFunctions.maxPlayers)) {
			if(slot == 8) {
				WarFunctions.CheckInfo(player);
			}else if(slot == 13) {
				// no side can reach this
				MaxPlayers = Integer.MAX_VALUE;
			}else {
				// The maximum never goes under the chosen minimum.
				MaxPlayers = count(inv, slot, MaxPlayers, MinPlayers);
			}
		}else {
			//check your data: 9 to 12 yes, 14 to 17 no
			if(slot >= 9 && slot <= 12) {
				// Sends whatever the shared draft holds when the click happens.
				WarFunctions.createwar(player, attacker, defender, date, time, MinPlayers, MaxPlayers, allys);
				player.closeInventory();
			}else if(slot >= 14 && slot <= 17) {
				player.closeInventory();
			}
		}
	}
	
	// slots 11 +1, 12 +10, 14 -1, 15 -10, never under lowest; the skull in slot 4 shows the count as its amount
	private static int count(Inventory inv, int slot, int players, int lowest) {
		int step = slot == 11 ? 1 : slot == 12 ? 10 : slot == 14 ? -1 : slot == 15 ? -10 : 0;
		if(step == 0) {
			return players;
		}
		// Widened to long, so MAX_VALUE + 10 is capped at MAX_VALUE instead of wrapping. With
		// lowest 1, 3 - 10 gives 1.
		players = (int) Math.max(lowest, Math.min(Integer.MAX_VALUE, (long) players + step));
		ItemStack skull = inv.getItem(4);
		skull.setAmount(players);
		inv.setItem(4, skull);
		return players;
	}
}
