/*
 * Builds the chest menus that walk a player through setting up a kingdom war, and runs the timed
 * steps that prepare and start a stored war. Each menu builder creates a fresh Bukkit inventory,
 * keeps it in a static field and opens it for the player, so every field holds only the most
 * recently built menu. createwar appends a war record to functions.warList, and later lookups find
 * it through functions.getWarRecord using a "dd-MM-yyyy" date string. CanWarPrepare and
 * CanWarStart compare that date and the record's "HH:mm" time against a moment 30 or 10 minutes
 * ahead, then flag kingdoms as at war or teleport members to their spawns. The join and leave
 * methods edit a war's member lists, and CheckInfo and MaxPlayers read pending choices from static
 * fields of WarEventsHeandler.
 */
package me.CyraTo.kingdom.library.war;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Wool;

public class WarFunctions {
	
	/**
	 * The menu fields are shared by all players and are reassigned on every call to their builder,
	 * so a second player opening the same menu replaces the reference held here.
	 */
	public static Inventory DeclarationOfWar;
	public static Inventory allowAllys;
	public static Inventory Dateofwar;
	public static Inventory timeofwar;
	public static Inventory minPlayers;
	public static Inventory maxPlayers;
	public static Inventory checkinfo;

	
	/**
	 * Fills the enemy selector with one dyed wool block per kingdom other than the player's own,
	 * named with the kingdom's colour-translated prefix and name.
	 */
	public static void selectenemy(Player player){
		// The selector holds at most 36 cells. Past that the warning is sent and no menu opens.
		if(selectorsize() == 0){
			Messages.sendMessage(player, "To many kingdoms. (max = 36)");
			return;
		}
		// The size comes from the count of all kingdoms, including the player's own, so with 10
		// kingdoms the menu gets 18 slots but shows 9 blocks.
		DeclarationOfWar = Bukkit.getServer().createInventory(null, selectorsize(), ChatColor.RED + "Declaration of war");
		// The player's record is read without a null check, so this path expects the player to
		// have a record and a kingdom.
		records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
		if(!functions.kingdomsList.isEmpty()){
			for (int i = 0; i < functions.kingdomsList.size(); i++) {
				records.kingdomRec kingdom = functions.kingdomsList.get(i);
				// Each list entry is compared with the player's kingdom record through equals, and
				// that match is the only one skipped.
				if(!playerRecord.kingdom.equals(kingdom)){
					// DyeColor.valueOf needs the stored colour to be the exact name of an enum
					// constant, and any other string throws IllegalArgumentException.
					ItemStack item = createitem(DyeColor.valueOf(kingdom.selectorblockcolor), ChatColor.translateAlternateColorCodes('&',kingdom.prefix) + kingdom.name);
					DeclarationOfWar.addItem(item);
				}
			}
			player.openInventory(DeclarationOfWar);
		}else{
			// selectorsize returns 9 for an empty list, so an inventory is still created here, but
			// none is opened and the player's current view is closed instead.
			player.closeInventory();
		}
	}
	
	//creator
		public static ItemStack createitem(DyeColor dc,String name){
			// Makes one wool block of the given dye colour and sets only its display name, with no
			// lore.
			ItemStack item = new Wool(dc).toItemStack(1);
			ItemMeta meta = item.getItemMeta();
			 
			meta.setDisplayName(name);
			
			item.setItemMeta(meta);
			return item;
		}
	    
		/**
		 * Rounds the kingdom count up to the next multiple of nine and caps it at 36, since Bukkit
		 * chest inventories need sizes in whole rows of nine. For example, 0 gives 9 and 19 gives
		 * 27. Any count above 36 returns 0, and selectenemy treats that as the signal to refuse.
		 */
		public static int selectorsize(){
			if (functions.kingdomsList.size() <= 9){
				return 9;
			}else if(functions.kingdomsList.size() <= 18){
				return 18;
			}else if(functions.kingdomsList.size() <= 27){
				return 27;
			}else if(functions.kingdomsList.size() <= 36){
				return 36;
			}else {
				return 0;
			}
		}
		
		
		/**
		 * Builds a one-row yes/no choice with four "Yes" panes in slots 0 to 3, a blank black
		 * divider in slot 4 and four "No" panes in slots 5 to 8. This makes each answer a wide
		 * target.
		 */
		public static void allowAllys(Player player){
			allowAllys = Bukkit.getServer().createInventory(null, 9, ChatColor.RED + "Allow allys");
			
			ItemStack yes = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
			ItemMeta yesm = yes.getItemMeta();
			yesm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Yes");
			yes.setItemMeta(yesm);
			
			ItemStack no = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
			ItemMeta nom = no.getItemMeta();
			nom.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "No");
			no.setItemMeta(nom);
			
			ItemStack black = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
			ItemMeta blackm = black.getItemMeta();
			// A single space as the display name leaves the divider with a name that shows nothing
			// when hovered.
			blackm.setDisplayName(" ");
			black.setItemMeta(blackm);
			
			allowAllys.setItem(0, yes);
			allowAllys.setItem(1, yes);
			allowAllys.setItem(2, yes);
			allowAllys.setItem(3, yes);
			allowAllys.setItem(4, black);
			allowAllys.setItem(5, no);
			allowAllys.setItem(6, no);
			allowAllys.setItem(7, no);
			allowAllys.setItem(8, no);
			
			player.openInventory(allowAllys);
		}
		
		/**
		 * Shows every day of the current month as a coloured pane in order: days with a stored war
		 * show attacker versus defender, later days are "Free" and earlier ones are "Passed".
		 */
		public static void Dateofwar(Player player){
			Dateofwar = Bukkit.getServer().createInventory(null, 36, ChatColor.RED + "Date of War");
			
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			Date today = new Date();
			// nextday starts as the current moment, and setDate later changes only its day, so it
			// keeps the current month, year and time of day.
			Date nextday = new Date();
			
			
			
			// The month length comes from the current month (28 to 31), so the loop makes exactly
			// one cell per calendar day.
			int daysInMonth = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
			// loop through first day of month to last day of month and use the date.
			
			for ( int i = 0; i <  daysInMonth ; i++ ){
			    // getFirstDateOfMonth always gives day 1, so this sets nextday to day 1 + i. For
			    // example, i = 0 gives the 1st and i = 29 gives the 30th.
			    nextday.setDate( getFirstDateOfMonth( today ).getDate() + i );
			    String day = df.format(nextday);
			    // The lookup key is the formatted "dd-MM-yyyy" string, so a war shows as taken
			    // only if it was stored with that same date format.
			    records.warRec warRecord = functions.getWarRecord(day);
		
			    //Exists = red
			    if(warRecord != null){
			    	ItemStack item = createdayitem(14, ChatColor.RED + "" + ChatColor.BOLD + day, ChatColor.GREEN + "" + warRecord.attacker + ChatColor.GRAY + ChatColor.BOLD + " VS " + ChatColor.RED + warRecord.defence);
						Dateofwar.addItem(item);
			    }else {
			    	//check for days has passed
			    	if (nextday.after(today)){
			    		//free = green
			    		ItemStack item = createdayitem(5, ChatColor.GREEN + "" + ChatColor.BOLD + day, ChatColor.GREEN + "" + ChatColor.BOLD + "Free");
						Dateofwar.addItem(item);
			    	}else{
			    		//passed = orange
			    		ItemStack item = createdayitem(1, ChatColor.GOLD + "" + ChatColor.BOLD + day, ChatColor.GOLD + "" + ChatColor.BOLD + "Passed");
						Dateofwar.addItem(item);
			    	}
			    }
			    
			}
			//fill the remaining slots
			for(int i = 0 ; i < (36-daysInMonth) ; i++){
				ItemStack item = createdayitem(7, Integer.toString(i), Integer.toString(i));
				Dateofwar.addItem(item);
			}
			player.openInventory(Dateofwar);
		}
		
		/**
		 * Makes one stained glass pane whose data value selects its colour, with a display name
		 * and one line of lore. The other menus also use it for their numbered filler panes.
		 */
		public static ItemStack createdayitem(int dc, String name, String loretext){
			ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) dc);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			java.util.List<String> lore = new ArrayList<String>();
			lore.add(loretext);
			meta.setLore(lore);
			
			item.setItemMeta(meta);
			return item;
			
		}
		
		/**
		 * Lists every hour of the day as a "Free" pane labelled "HH:mm" in a 27-slot menu, and
		 * always marks each hour free without looking up stored wars.
		 */
		public static void timeofwar(Player player){
			timeofwar = Bukkit.getServer().createInventory(null, 27, ChatColor.RED + "Time");
			
			DateFormat df = new SimpleDateFormat("HH:mm");
			Date today = new Date();
			Date nexthour = new Date();
			
			
			
			// The maximum of HOUR_OF_DAY is 23, so the inclusive loop below runs for i = 0 to 23
			// and makes 24 panes.
			int hourinday = Calendar.getInstance().getActualMaximum(Calendar.HOUR_OF_DAY);
			// loop through every hour of the day
			nexthour.setHours( getFirsthourOfDay( today ).getHours() );
			for ( int i = 0; i <=  hourinday ; i++ ){
			    // getFirsthourOfDay gives midnight, so the hour becomes i and the minutes become
			    // 0. For example, i = 14 formats as "14:00".
			    nexthour.setHours( getFirsthourOfDay( today ).getHours() + i);
			    nexthour.setMinutes(getFirsthourOfDay( today ).getMinutes());
			    String hour = df.format(nexthour);
			    	
			    	ItemStack item = createdayitem(5, ChatColor.GREEN + "" + ChatColor.BOLD + hour, ChatColor.GREEN + "" + ChatColor.BOLD + "Free");
						timeofwar.addItem(item);
			    
			}
			//fill the remaining slots
			for(int i = 0 ; i < (27-(hourinday+1)) ; i++){
				ItemStack item = createdayitem(7, Integer.toString(i), Integer.toString(i));
				timeofwar.addItem(item);
			}
			player.openInventory(timeofwar);
		}
		
		//creator
				public static ItemStack createtimeitem(int dc,String name){
					ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) dc);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(name);
					
					item.setItemMeta(meta);
					return item;
				}
		
				/**
				 * Builds an 18-slot counter menu: +1 and +10 at slots 11 and 12, -1 and -10 at
				 * slots 14 and 15, "Check" at slot 8, and the player's own head at slot 4.
				 */
				public static void MinPlayers(Player player){
					minPlayers = Bukkit.getServer().createInventory(null, 18, ChatColor.RED + "Minimum Players on 1 side.");
					
					ItemStack plus1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta plus1m = plus1.getItemMeta();
					plus1m.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "+1");
					plus1.setItemMeta(plus1m);
					
					ItemStack plus10 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta plus10m = plus10.getItemMeta();
					plus10m.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "+10");
					plus10.setItemMeta(plus10m);
					
					ItemStack min1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
					ItemMeta min1m = min1.getItemMeta();
					min1m.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "-1");
					min1.setItemMeta(min1m);
					ItemStack min10 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
					ItemMeta min10m = min10.getItemMeta();
					min10m.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "-10");
					min10.setItemMeta(min10m);
					
					ItemStack check = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta checkm = check.getItemMeta();
					checkm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Check");
					check.setItemMeta(checkm);
					
					// The head stack is always built with an amount of 5 here, whereas MaxPlayers
					// sizes its head from WarEventsHeandler.MinPlayers.
					ItemStack skull = new ItemStack(Material.SKULL_ITEM, 5, (short) SkullType.PLAYER.ordinal());
					SkullMeta meta = (SkullMeta) skull.getItemMeta();
				    meta.setOwner(player.getName());
				    meta.setDisplayName(player.getName());
					skull.setItemMeta(meta);
					
					
					//fill all slots before placing the buttons
					for(int i = 0 ; i <= 17 ; i++){
						ItemStack item = createdayitem(7, Integer.toString(i), Integer.toString(i));
						minPlayers.addItem(item);
					}
					minPlayers.setItem(11, plus1);
					minPlayers.setItem(12, plus10);
					minPlayers.setItem(4, skull);
					minPlayers.setItem(8, check);
					minPlayers.setItem(14, min1);
					minPlayers.setItem(15, min10);
					player.openInventory(minPlayers);
				}
				
				/**
				 * Uses the same counter layout as MinPlayers and adds a "No limit" pane in the
				 * centre slot 13.
				 */
				public static void MaxPlayers(Player player){
					maxPlayers = Bukkit.getServer().createInventory(null, 18, ChatColor.RED + "Maximum Players on 1 side.");
					
					ItemStack plus1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta plus1m = plus1.getItemMeta();
					plus1m.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "+1");
					plus1.setItemMeta(plus1m);
					
					ItemStack plus10 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta plus10m = plus10.getItemMeta();
					plus10m.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "+10");
					plus10.setItemMeta(plus10m);
					
					ItemStack min1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
					ItemMeta min1m = min1.getItemMeta();
					min1m.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "-1");
					min1.setItemMeta(min1m);
					ItemStack min10 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
					ItemMeta min10m = min10.getItemMeta();
					min10m.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "-10");
					min10.setItemMeta(min10m);
					
					ItemStack check = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta checkm = check.getItemMeta();
					checkm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Check");
					check.setItemMeta(checkm);
					
					ItemStack nolimit = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)1);
					ItemMeta nolimitm = nolimit.getItemMeta();
					nolimitm.setDisplayName(ChatColor.GOLD + "" +  ChatColor.BOLD + "No limit");
					nolimit.setItemMeta(nolimitm);
					
					// The head's stack amount is taken from WarEventsHeandler.MinPlayers, so the
					// number shown on the head reflects that stored value.
					ItemStack skull = new ItemStack(Material.SKULL_ITEM, WarEventsHeandler.MinPlayers, (short) SkullType.PLAYER.ordinal());
					SkullMeta meta = (SkullMeta) skull.getItemMeta();
				    meta.setOwner(player.getName());
				    meta.setDisplayName(player.getName());
					skull.setItemMeta(meta);
					
					
					//fill all slots before placing the buttons
					for(int i = 0 ; i <= 17 ; i++){
						ItemStack item = createdayitem(7, Integer.toString(i), Integer.toString(i));
						maxPlayers.addItem(item);
					}
					maxPlayers.setItem(11, plus1);
					maxPlayers.setItem(12, plus10);
					maxPlayers.setItem(13, nolimit);
					maxPlayers.setItem(4, skull);
					maxPlayers.setItem(8, check);
					maxPlayers.setItem(14, min1);
					maxPlayers.setItem(15, min10);
					player.openInventory(maxPlayers);
				}
				/**
				 * Shows a summary of the pending war settings stored in WarEventsHeandler. The top
				 * row, between black borders, holds attackers, defenders, date, time, allies and
				 * the min and max player heads. The bottom row has four "Yes" panes, a divider and
				 * four "No" panes.
				 */
				public static void CheckInfo(Player player){
					checkinfo = Bukkit.getServer().createInventory(null, 18, ChatColor.RED + "Check your Data");
					
					
					//make attackers
					ItemStack attackers = new ItemStack(Material.DIAMOND_SWORD, 1);
					ItemMeta attackersm = attackers.getItemMeta();
					java.util.List<String> attackerlore = new ArrayList<String>();
					attackerlore.add(WarEventsHeandler.attacker);
					attackersm.setLore(attackerlore);
					attackersm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Attackers: ");
					attackers.setItemMeta(attackersm);
					
					//make defence
					ItemStack defence = new ItemStack(Material.BOW, 1);
					ItemMeta defencem = defence.getItemMeta();
					java.util.List<String> defencelore = new ArrayList<String>();
					defencelore.add(WarEventsHeandler.defender);
					defencem.setLore(defencelore);
					defencem.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Defenders: ");
					defence.setItemMeta(defencem);
					
					//make date
					ItemStack date = new ItemStack(Material.BOOK, 1);
					ItemMeta datem = date.getItemMeta();
					java.util.List<String> datelore = new ArrayList<String>();
					datelore.add(WarEventsHeandler.date);
					datem.setLore(datelore);
					datem.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Date: ");
					date.setItemMeta(datem);
					
					ItemStack time = new ItemStack(Material.WATCH, 1);
					ItemMeta timem = time.getItemMeta();
					java.util.List<String> timelore = new ArrayList<String>();
					timelore.add(WarEventsHeandler.time);
					timem.setLore(timelore);
					timem.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Time: ");
					time.setItemMeta(timem);
					
					ItemStack allys = new ItemStack(Material.APPLE, 1);
					ItemMeta allysm = allys.getItemMeta();
					java.util.List<String> allyslore = new ArrayList<String>();
					// The allies flag is turned into the text "true" or "false" for its lore line.
					allyslore.add(Boolean.toString(WarEventsHeandler.allys));
					allysm.setLore(allyslore);
					allysm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Allys: ");
					allys.setItemMeta(allysm);
					
					// The stack amount of each head is the stored player limit, so the head's
					// count shows the number itself. For example, MaxPlayers 12 shows a stack of
					// 12.
					ItemStack max = new ItemStack(Material.SKULL_ITEM, WarEventsHeandler.MaxPlayers, (short) SkullType.PLAYER.ordinal());
					SkullMeta maxm = (SkullMeta) max.getItemMeta();
				    maxm.setOwner(player.getName());
				   
				    maxm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Maximum Players");
					max.setItemMeta(maxm);
					
					ItemStack min = new ItemStack(Material.SKULL_ITEM, WarEventsHeandler.MinPlayers, (short) SkullType.PLAYER.ordinal());
					SkullMeta minm = (SkullMeta) min.getItemMeta();
				    minm.setOwner(player.getName());
				    minm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Minimum Players");
					min.setItemMeta(minm);
					
					//make glasses
					ItemStack yes = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)5);
					ItemMeta yesm = yes.getItemMeta();
					yesm.setDisplayName(ChatColor.GREEN + "" +  ChatColor.BOLD + "Yes");
					yes.setItemMeta(yesm);
					
					ItemStack no = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)14);
					ItemMeta nom = no.getItemMeta();
					nom.setDisplayName(ChatColor.DARK_RED + "" +  ChatColor.BOLD + "No");
					no.setItemMeta(nom);
					
					ItemStack black = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
					ItemMeta blackm = black.getItemMeta();
					blackm.setDisplayName(" ");
					black.setItemMeta(blackm);

					
					checkinfo.setItem(0, black);
					checkinfo.setItem(1, attackers);
					checkinfo.setItem(2, defence);
					checkinfo.setItem(3, date);
					checkinfo.setItem(4, time);
					checkinfo.setItem(5, allys);
					checkinfo.setItem(6, min);
					checkinfo.setItem(7, max);
					checkinfo.setItem(8, black);
					checkinfo.setItem(9, yes);
					checkinfo.setItem(10, yes);
					checkinfo.setItem(11, yes);
					checkinfo.setItem(12, yes);
					checkinfo.setItem(13, black);
					checkinfo.setItem(14, no);
					checkinfo.setItem(15, no);
					checkinfo.setItem(16, no);
					checkinfo.setItem(17, no);
					player.openInventory(checkinfo);
				}
				
				/**
				 * Moves the hour and minute to their actual minimums, which are 0, and leaves
				 * seconds and milliseconds as they were. For example, 14:37:12 becomes 00:00:12 on
				 * the same day.
				 */
				public static Date getFirsthourOfDay( Date date )
				{
				    Calendar cal = Calendar.getInstance();
				    cal.setTime( date );
				    cal.set( Calendar.HOUR_OF_DAY, cal.getActualMinimum( Calendar.HOUR_OF_DAY ) );
				    cal.set( Calendar.MINUTE, cal.getActualMinimum( Calendar.MINUTE ) );
				    return cal.getTime();
				}
				
				
				/**
				 * Moves the day of the month to 1 and keeps the year, month and time of day.
				 */
				public static Date getFirstDateOfMonth( Date date )
				{
				    Calendar cal = Calendar.getInstance();
				    cal.setTime( date );
				    cal.set( Calendar.DAY_OF_MONTH, cal.getActualMinimum( Calendar.DAY_OF_MONTH ) );
				    return cal.getTime();
				}
				
			
				//create war
				public static void createwar(Player player, String attacker, String defender, String date, String time, int Minplayers, int Maxplayers, boolean allys){
					records.warRec warRecord = new records.warRec();
					functions.warList.add(warRecord);
					warRecord.attacker = attacker;
					warRecord.defence = defender;
					warRecord.date = date;
					warRecord.time = time;
					warRecord.allys = allys;
					warRecord.MinPlayers = Minplayers;
					warRecord.MaxPlayers = Maxplayers;
					
					Messages.sendcustommessage(player, Messages.createwar, null, null, player);
				}
				/**
				 * Takes a stored war date and checks whether that war begins exactly 30 minutes
				 * from now. If so, it shows a "WAR" title to every online player and then calls
				 * PrepareWar.
				 */
				public static void CanWarPrepare(String wardate){
					int TimebeforeWar = 30;
					//are we on the day the war will start, 30 minutes from now?
					Date today = new Date();
					DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					// The date is taken 30 minutes ahead, and 60000L makes the product a long. At
					// 23:45 on 04-05 this gives the next day's date, so a war at 00:15 is matched
					// on its own day.
					String date = df.format(new Date(today.getTime() + TimebeforeWar * 60000L));
					
					if(wardate.equals(date)){
					    //get war  
					    records.warRec warRecord = functions.getWarRecord(wardate);
					    if (warRecord != null) {
						    //Can we start yet?
						    Date realifetime = new Date();
						    DateFormat tf = new SimpleDateFormat("HH:mm");
						    // setMinutes rolls past 59 into the next hour, so 19:45 + 30 becomes
						    // "20:15"; a war just after midnight was matched on the date above.
						    realifetime.setMinutes(today.getMinutes()+TimebeforeWar);
						    String now = tf.format(realifetime);
						    // Only an exact minute match passes. The check succeeds only if it
						    // runs during the minute that lies exactly 30 minutes before
						    // warRecord.time.
						    if(warRecord.time.equals(now)){
						    	for(Player online : Bukkit.getOnlinePlayers()){
						    		records.kingdomRec attackerkingdomRecord = functions.getKingdomRecord(warRecord.attacker);
						    		records.kingdomRec defencekingdomRecord = functions.getKingdomRecord(warRecord.defence);
						    		// The title needs both kingdom records, so a war whose kingdom
						    		// name no longer resolves shows no title. PrepareWar still
						    		// runs, and it does its own check.
						    		if(attackerkingdomRecord != null && defencekingdomRecord != null){
						    		online.sendTitle(ChatColor.translateAlternateColorCodes('&', "&c&lWAR &f&l" +now), 
						    				ChatColor.translateAlternateColorCodes('&', attackerkingdomRecord.prefix+"&l"+warRecord.attacker + " &8&lVS "+defencekingdomRecord.prefix+"&l"+warRecord.defence));
						    		}
						    	}
						    	PrepareWar(wardate);
						    }
					    }
					}
				}
				/**
				 * Marks the attacker and defender kingdoms as at war. When the war allows allies,
				 * it also sets the war flag on every kingdom named in the attacker's allies list
				 * and enemies list.
				 */
				public static void PrepareWar(String wardate){
					//get war
				    records.warRec warRecord = functions.getWarRecord(wardate);
				    if (warRecord != null) {
				    	
				    records.kingdomRec attackerkingdomRecord = functions.getKingdomRecord(warRecord.attacker);
		    		records.kingdomRec defencekingdomRecord = functions.getKingdomRecord(warRecord.defence);
		    		// If either side's kingdom record cannot be found, nothing is flagged.
		    		if(attackerkingdomRecord == null || defencekingdomRecord == null){
		    			return;
		    		}
		    		
		    		attackerkingdomRecord.war = true;
		    		defencekingdomRecord.war = true;
				    //set allys if you want
				    if(warRecord.allys && attackerkingdomRecord != null && defencekingdomRecord != null){
				    	for(int i = 0; i < attackerkingdomRecord.allys.size(); i++){
				    		String ally = attackerkingdomRecord.allys.get(i);
				    		records.kingdomRec allysRecord = functions.getKingdomRecord(ally);
				    		allysRecord.war = true;
				    	}
				    	for(int i = 0; i < attackerkingdomRecord.enemys.size(); i++){
				    		String enemy = attackerkingdomRecord.enemys.get(i);
				    		records.kingdomRec enemyRecord = functions.getKingdomRecord(enemy);
				    		enemyRecord.war = true;
				    	}
				    }
				    }
				}
				
				/**
				 * Works like CanWarPrepare, but with a 10-minute lead. On a match, it shows
				 * "Starting up..." to every online player and then calls startingwar.
				 */
				public static void CanWarStart(String wardate){
					int TimebeforeWar = 10;
					//are we on the day the war will start, 10 minutes from now?
					Date today = new Date();
					DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					String date = df.format(new Date(today.getTime() + TimebeforeWar * 60000L));
					
					if(wardate.equals(date)){
					    //get war  
					    records.warRec warRecord = functions.getWarRecord(wardate);
					    if (warRecord != null) {
						    //Can we start yet?
						    Date realifetime = new Date();
						    DateFormat tf = new SimpleDateFormat("HH:mm");
						    // Adding 10 to the minutes rolls over into the next hour in the same
						    // way, so 19:55 gives "20:05".
						    realifetime.setMinutes(today.getMinutes()+TimebeforeWar);
						    String now = tf.format(realifetime);
						    if(warRecord.time.equals(now)){
						    	for(Player online : Bukkit.getOnlinePlayers()){
						    		records.kingdomRec attackerkingdomRecord = functions.getKingdomRecord(warRecord.attacker);
						    		records.kingdomRec defencekingdomRecord = functions.getKingdomRecord(warRecord.defence);
						    		if(attackerkingdomRecord != null && defencekingdomRecord != null){
						    		online.sendTitle(ChatColor.translateAlternateColorCodes('&', "&c&l  Starting up..."), 
						    				ChatColor.translateAlternateColorCodes('&', attackerkingdomRecord.prefix+"&l"+warRecord.attacker + " &8&lVS "+defencekingdomRecord.prefix+"&l"+warRecord.defence));
						    		}
						    	}
						    	startingwar(wardate);
						    }
					   }
				    }
				}
				//StartWar
				private static void startingwar(String wardate){
					//get war
				    records.warRec warRecord = functions.getWarRecord(wardate);
				    // Starts the war only when both sides meet the minimum. For example, with
				    // MinPlayers 3, 4 attackers and 2 defenders, the war is cancelled and a
				    // cancellation title is sent instead.
				    if (warRecord != null) {
				    	int attackermembers = warRecord.attackermembers.size();
				    	int defencemembers = warRecord.defencemembers.size();
				    	if(attackermembers >= warRecord.MinPlayers && defencemembers >= warRecord.MinPlayers){
				    		records.kingdomRec attackerkingdomRecord = functions.getKingdomRecord(warRecord.attacker);
				    		records.kingdomRec defencekingdomRecord = functions.getKingdomRecord(warRecord.defence);
				    		
				    		// Each listed member is matched against the online players by UUID
				    		// string and teleported to their own kingdom's spawn. Offline members
				    		// are passed over.
				    		for(int i = 0; i < warRecord.attackermembers.size(); i++){
				    			for(Player player : Bukkit.getOnlinePlayers()){
				    				// The comparison is with getUniqueId().toString(), so the
				    				// member lists must store UUIDs in that same string form, as
				    				// the join methods do with playerRecord.uuid.
				    				if(player.getUniqueId().toString().equals(warRecord.attackermembers.get(i))){
				    					player.teleport(attackerkingdomRecord.spawn);
				    				}
				    			}
				    		}
				    		for(int i = 0; i < warRecord.defencemembers.size(); i++){
				    			for(Player player : Bukkit.getOnlinePlayers()){
				    				if(player.getUniqueId().toString().equals(warRecord.defencemembers.get(i))){
				    					player.teleport(defencekingdomRecord.spawn);
				    				}
				    			}
				    		}
				    	}else{
				    		// The cancellation title is shown only if both kingdom records still
				    		// resolve.
				    		for(Player online : Bukkit.getOnlinePlayers()){
					    		records.kingdomRec attackerkingdomRecord = functions.getKingdomRecord(warRecord.attacker);
					    		records.kingdomRec defencekingdomRecord = functions.getKingdomRecord(warRecord.defence);
					    		if(attackerkingdomRecord != null && defencekingdomRecord != null){
					    		online.sendTitle(ChatColor.translateAlternateColorCodes('&', "&c&l  Canceled... Not enough players"), 
					    				ChatColor.translateAlternateColorCodes('&', attackerkingdomRecord.prefix+"&l"+warRecord.attacker + " &8&lVS "+defencekingdomRecord.prefix+"&l"+warRecord.defence));
					    		}
					    	}
				    	}
				    }
					
				}
				
				
				public static void CanWarBeDelete(String wardate, int index){
					//is the war a week old?
					Date today = new Date();
					DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					// Date.setDate accepts out-of-range values and rolls back across month ends.
					// For example, the 3rd of May minus 7 becomes the 26th of April.
					today.setDate(today.getDate()-7);
					String date = df.format(today);
					
					if(wardate.equals(date)){
						    //get war  
						    functions.getWarRecord(wardate);
					}
				}
				/**
				 * Returns true when the player's kingdom name appears in the war kingdom's allies
				 * list. contains uses String equals, so the check is case-sensitive.
				 */
				public static boolean isPlayerAlly(records.playerRec playerRecord, records.kingdomRec warKingdom){
					if(warKingdom.allys.contains(playerRecord.kingdom.name)){
						return true;
					}
					return false;
				}
				/**
				 * Works the same way against the war kingdom's enemies list.
				 */
				public static boolean isPlayerEnemy(records.playerRec playerRecord, records.kingdomRec warKingdom){
					if(warKingdom.enemys.contains(playerRecord.kingdom.name)){
						return true;
					}
					return false;
				}
				
				/**
				 * Finds the war by its date string and adds the player's UUID to the attacking
				 * side. The date must be in the same "dd-MM-yyyy" form used for storing the war.
				 */
				public static void attackersjoinWar(records.playerRec playerRecord, Player player, String[] args, String date){
					records.warRec warRecord = functions.getWarRecord(date);
					
					warRecord.attackermembers.add(playerRecord.uuid);

					
					Messages.sendcustommessage(player, Messages.joinwar, args, null, player);
				}
				
				/**
				 * Removes the player's UUID from the attacking side of the war found by date, then
				 * sends the leave message.
				 */
				public static void attackersleaveWar(records.playerRec playerRecord, Player player, String[] args, String date){
					records.warRec warRecord = functions.getWarRecord(date);
					
					warRecord.attackermembers.remove(playerRecord.uuid);
					
					Messages.sendcustommessage(player, Messages.leavewar, args, null, player);
				}
				
				/**
				 * Adds the player's UUID to the defending side of the war found by date. This is
				 * the list that startingwar counts and teleports from.
				 */
				public static void defandersjoinWar(records.playerRec playerRecord, Player player, String[] args, String date){
					records.warRec warRecord = functions.getWarRecord(date);
					
					warRecord.defencemembers.add(playerRecord.uuid);

					
					Messages.sendcustommessage(player, Messages.joinwar, args, null, player);
				}
				
				/**
				 * Removes the player's UUID from the defending side of the war found by date, then
				 * sends the leave message.
				 */
				public static void defandersleaveWar(records.playerRec playerRecord, Player player, String[] args, String date){
					records.warRec warRecord = functions.getWarRecord(date);
					
					warRecord.defencemembers.remove(playerRecord.uuid);
					
					Messages.sendcustommessage(player, Messages.leavewar, args, null, player);
				}
				
				
}
