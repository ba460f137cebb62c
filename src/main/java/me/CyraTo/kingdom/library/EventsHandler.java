/*
 * Connects Bukkit player events to the kingdom records that functions keeps, and registers itself
 * with the server when it is constructed. Joins and quits update the online counter, set join and
 * leave messages when EnableJoinLeave is on, and redraw every online player's scoreboard. A nether
 * star with DURABILITY level 10 and a fixed display name acts as the kingdom selector: it is
 * handed out on join, right-clicking it opens functions.createselector, dropping it or clicking
 * while holding it is blocked, and choosing an entry in functions.inv places the player in that
 * kingdom and removes the star. Hits between members of the same kingdom are cancelled, and
 * premium servers respawn kingdom members at their kingdom's spawn.
 */
package me.CyraTo.kingdom.library;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.records.records;
import me.CyraTo.kingdom.subcommands.Spawn;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EventsHandler implements Listener {

	/**
	 * Set once in the constructor and read by the handlers for config switches.
	 */
	private Main plugin; 
	public EventsHandler(Main main) {
		/*
		 * Register the instance of this class to listen and execute events
		 */
		main.getServer().getPluginManager().registerEvents(this, main);
		/*
		 * Keep a reference to the main plugin class
		 */
		plugin = main;
	}
	//When player joins the server
	@EventHandler
	public void onJoinEvent(PlayerJoinEvent event) {
		// The selector stack is built before any checks so the later inventory tests can compare
		// against an identical stack.
		Player player = event.getPlayer();
		/*
		 * Creating an Itemstack for the nether star
		 */
		ItemStack i = new ItemStack(Material.NETHER_STAR);
		/*
		 * Creating the Itemmeta for the nether star
		 */
		ItemMeta im = i.getItemMeta();
		/*
		 * Set the display name of the itemstack to Kingdom Selector
		 */
		im.setDisplayName(String.format("%s-=(%sKingdom Selector%s)=-", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY));
		/*
		 * Sets the itemmeta on the itemstack
		 */
		i.setItemMeta(im);
		/*
		 * Adds unsafe enchantment to the itemstack
		 */
		i.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
		/*
		 * Look up the player's record by unique id
		 */
		records.playerRec player_record = functions.getPlayerRecord(player.getUniqueId().toString());
		/*
		 * Create the player if it doesn't exist yet
		 */
		if(!(functions.playerAlreadyCreated(player))) {
			// player_record was read before this call, so on a first join it stays null for the
			// rest of the handler: the join message takes the last branch and the selector top-up
			// below is skipped.
			functions.createPlayer(player);
		}

		// Check if player record exists
		if(player_record != null) {
			// Each branch produces the same onJoinserver message; only the in-kingdom branch
			// passes the kingdom to Messages.convert, so the others render without kingdom
			// details.
			if(!functions.isPlayerInKingdom(player_record)){ // Player exists, but is not in a kingdom
				if(plugin.getConfig().getBoolean("EnableJoinLeave")) {
					String join = ChatColor.translateAlternateColorCodes('&', Messages.convert(player, Messages.onJoinserver, null, null, player));
					event.setJoinMessage(join);
				}
			} else {
//				Player profile exists. Player is also in kingdom
				if(plugin.getConfig().getBoolean("EnableJoinLeave")) {
					String join = ChatColor.translateAlternateColorCodes('&', Messages.convert(player, Messages.onJoinserver, null, player_record.kingdom, player));
					event.setJoinMessage(join);
				}
			}
		} else {
			if(plugin.getConfig().getBoolean("EnableJoinLeave")) {
				String join = ChatColor.translateAlternateColorCodes('&', Messages.convert(player, Messages.onJoinserver, null, null, player));
				event.setJoinMessage(join);
			}
		}

		// Premium and the kingdomselector config must both be on. A first join overwrites hotbar
		// slot 4 with the star; a returning player without a kingdom gets one only if no stack
		// equal to it is found, into slot 4 when that slot is empty, otherwise into the first free
		// slot via addItem.
		if(functions.Premium) {
			if(plugin.getConfig().getBoolean("kingdomselector")) {
				if(!(player.hasPlayedBefore())) {
					player.getInventory().setItem(4, i);
				}
				if(player_record != null) {
					if(!(functions.isPlayerInKingdom(player_record))) {
						if(!(player.getInventory().contains(i))) {
							if(!(player.getInventory().getItem(4) == null)) {
								player.getInventory().addItem(i);
							} else {
								player.getInventory().setItem(4, i);
							}
						}
					}
				}
			}
		}
		// onlineplayers is raised here and lowered on quit; each scoreboard is redrawn with no
		// territory name.
		functions.onlineplayers++;
		for(Player online : Bukkit.getOnlinePlayers() ) {
			ScoreBoard.scoreboard(online, null);
		}
	}

	@EventHandler
	public void onQuitEvent(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
		// A player with no kingdom gets the plain leave message; a member gets it with the kingdom
		// passed in.
		if(!(functions.isPlayerInKingdom(playerRecord))) {
			if(plugin.getConfig().getBoolean("EnableJoinLeave")) {
				String leave = ChatColor.translateAlternateColorCodes('&', Messages.convert(player, Messages.onLeaveserver, null, null, player));
				event.setQuitMessage(leave);
			}
		} else {
			if(plugin.getConfig().getBoolean("EnableJoinLeave")) {
				String quit = ChatColor.translateAlternateColorCodes('&', Messages.convert(player, Messages.onLeaveserver, null, playerRecord.kingdom, player));
				event.setQuitMessage(quit);
			}
		}
		// After the decrement the count is pushed to every remaining player's scoreboard.
		functions.onlineplayers--;
		for(Player online : Bukkit.getOnlinePlayers() ) {
			ScoreBoard.scoreboard(online, null);
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
//		Show the kingdom whose land the player is standing on in the sidebar
		if(e.getFrom().getBlockX() != e.getTo().getBlockX() + 1 || e.getFrom().getBlockZ() != e.getTo().getBlockZ() + 1) {
			// The block under the player's feet is mapped to a kingdom name by
			// functions.getposition; when no kingdom record matches, the sidebar is drawn without
			// a territory.
			String inkingdom = functions.getposition(player.getLocation().getBlock().getRelative(BlockFace.DOWN)) ;
			records.kingdomRec kr = functions.getKingdomRecord(inkingdom);
			if(kr != null) {
				ScoreBoard.scoreboard(player, kr.name);
			} else {
				ScoreBoard.scoreboard(player, null);
			}
		}
		// A listed name is removed and the cancel message sent once the player changes block X or
		// Z; height changes and head turns do not count.
		if(Spawn.notMoving.contains(player.getName())) {
			if(e.getFrom().getBlockX() != e.getTo().getBlockX() || e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {
				Spawn.notMoving.remove(player.getName());
				Messages.sendcustommessage(player, Messages.cancelteleport, null, null, null);
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Left clicks and physical actions return here, so only right clicks can open the
		// selector.
		if(!(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR)) {
			return; // event is not right click
		}
		// The selector is recognised by all of type, enchantment level 10, item meta and the exact
		// coloured display name; the drop, click and kingdom-menu handlers repeat the same four
		// tests.
		ItemStack item = player.getItemInHand();
		if(item != null) {
			if(item.getType() == Material.NETHER_STAR) {
				if(item.getEnchantmentLevel(Enchantment.DURABILITY) == 10) {
					if(item.hasItemMeta()) {
						ItemMeta itemMeta = item.getItemMeta();
						String displayName = String.format("%s-=(%sKingdom Selector%s)=-", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY);
						if(itemMeta.getDisplayName().equals(displayName)) {
							records.playerRec player_record = functions.getPlayerRecord(player.getUniqueId().toString());
							// Members who still hold a selector lose every stack exactly equal to
							// the held one and are told they already have a kingdom.
							if(!(functions.isPlayerInKingdom(player_record))) {
								functions.createselector(player);
							} else {
								player.getInventory().remove(item);
								Messages.sendcustommessage(player, Messages.youralreadyinkingdom, null, null, player);
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onItemDrop(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
		// The tests run on a copy; only cancelling the event changes what happens to the dropped
		// item.
		ItemStack item = event.getItemDrop().getItemStack().clone();
		if(item != null) {
			if(item.getType() == Material.NETHER_STAR) {
				if(item.getEnchantmentLevel(Enchantment.DURABILITY) == 10) {
					if(item.hasItemMeta()) {
						ItemMeta itemMeta = item.getItemMeta();
						String displayName = String.format("%s-=(%sKingdom Selector%s)=-", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY);
						if(itemMeta.getDisplayName().equals(displayName)) {
							// Cancelling puts the selector back where it was dropped from, the
							// held slot or any slot of an open inventory screen.
							event.setCancelled(true);
							Messages.sendMessage(player, "&cYou can't drop the Kingdom Selector.");
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void trytomove(InventoryClickEvent event) {
		// Clicks on empty slots or meta-less items return first; otherwise the click is denied
		// whenever the held item is the selector, whichever slot was clicked.
		HumanEntity player = event.getWhoClicked();
//		if inventory slot is empty, then return
		if(event.getCurrentItem() == null) {
			return;
		} else if(event.getCurrentItem().getItemMeta() == null) {
			return;
		}
		ItemStack item = player.getItemInHand();
		if(item != null) {
			if(item.getType() == Material.NETHER_STAR) {
				if(item.getEnchantmentLevel(Enchantment.DURABILITY) == 10) {
					if(item.hasItemMeta()) {
						ItemMeta itemMeta = item.getItemMeta();
						String displayName = String.format("%s-=(%sKingdom Selector%s)=-", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY);
						if(itemMeta.getDisplayName().equals(displayName)) {
							// DENY stops the click from taking effect, the same outcome
							// setCancelled gives.
							event.setResult(Event.Result.DENY);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void oninventoryClick(InventoryClickEvent event) {
		HumanEntity player = event.getWhoClicked();
		records.playerRec player_record = functions.getPlayerRecord(player.getUniqueId().toString());
//		if clicked inventory is not kingdom list
		if(!(event.getInventory().equals(functions.inv))) {
			return;
		} else {
//			kingdomsList holds all kingdoms
			for(int a = 0 ; a < functions.kingdomsList.size() ; a++) {
				records.kingdomRec kingdom = functions.kingdomsList.get(a);
//				if inventory slot is empty, then return
				if(event.getCurrentItem() == null) {
					return;
				} else if(event.getCurrentItem().getItemMeta() == null) {
					return;
				}
				// The name is built the same way as the menu icon, for example prefix "&c" and
				// name "North" become "§cNorth", which must equal the clicked item's display name
				// exactly.
				String kdname = ChatColor.translateAlternateColorCodes('&', kingdom.prefix) + kingdom.name;
				if(kdname.equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
					ItemStack item = player.getItemInHand();
//					set player in kingdom.
					functions.setPlayerInKingdom(kingdom, player_record);
					Messages.sendcustommessage(Bukkit.getPlayer(player.getName()), Messages.joinkingdom, null, kingdom, Bukkit.getPlayer(player.getName()));
					for(records.kingdomMemberRec pl: kingdom.members) {
						Player target = Bukkit.getPlayer(pl.player.name);
						if(target != null && target.isOnline()) {
							if(target != player) {
								Messages.sendcustommessage(target, Messages.joinyourkingdom, null, kingdom, Bukkit.getPlayer(player.getName()));
							}
						}
					}
					// Scoreboards are redrawn for everyone so kingdom totals reflect the new
					// member.
					for(Player online : Bukkit.getOnlinePlayers() ) {
						ScoreBoard.scoreboard(online, null);
					}
					// The held star is removed only if it still passes the selector tests.
					if(item != null) {
						if(item.getType() == Material.NETHER_STAR) {
							if(item.getEnchantmentLevel(Enchantment.DURABILITY) == 10) {
								if(item.hasItemMeta()) {
									ItemMeta itemMeta = item.getItemMeta();
									String displayName = String.format("%s-=(%sKingdom Selector%s)=-", ChatColor.GRAY, ChatColor.RED, ChatColor.GRAY);
									if(itemMeta.getDisplayName().equals(displayName)) {
										player.getInventory().remove(item);
									}
								}
							}
						}
					}
					// Closing the menu and cancelling the click keeps the chosen icon from being
					// taken out of the selector inventory.
					player.closeInventory();
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void playerHitPlayerEvent(EntityDamageByEntityEvent event) {
		// When friendlyfire is true, damage is cancelled between players of the same kingdom;
		// non-player damagers such as projectiles never reach the checks.
		if(plugin.getConfig().getBoolean("friendlyfire")) {
			Entity attacker = event.getDamager();
			Entity def = event.getEntity();
			if(attacker instanceof Player && def instanceof Player) {
				Player atacplayer = (Player) attacker;
				Player defplayer = (Player) def;
				records.playerRec attacker_record = functions.getPlayerRecord(atacplayer.getUniqueId().toString());
				records.playerRec defRecord = functions.getPlayerRecord(defplayer.getUniqueId().toString());
				if(functions.isPlayerInKingdom(attacker_record) && functions.isPlayerInKingdom(defRecord)) {
					// Kingdoms are compared by reference, so both records must point at the same
					// kingdom object.
					if(attacker_record.kingdom == defRecord.kingdom) {
						event.setCancelled(true);
						Messages.sendcustommessage(atacplayer, Messages.friendlyfire, null, attacker_record.kingdom, atacplayer);
					}
				}
			}
		}
	}

	@EventHandler
	public void DeathPlayerEvent(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		records.playerRec player_record = functions.getPlayerRecord(player.getUniqueId().toString());
		if(functions.Premium) {
			if(player_record != null) {
				if(functions.isPlayerInKingdom(player_record)) {
					event.setRespawnLocation(player_record.kingdom.spawn);
				}
			}
		}
	}
}
