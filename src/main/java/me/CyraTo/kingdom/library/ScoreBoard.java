/*
 * Builds a fresh Bukkit scoreboard for one player and assigns it to them, but only when the
 * Enablescoreboard or EnableTabList config flag is on. With the sidebar flag on, each line of
 * scoreboard.board is filled by formater and shown under scoreboard.title. With the tab-list flag
 * on, one team is made for each kingdom that has online members, so their names carry a short
 * kingdom tag. Permission setup from functions runs for the player first and, in tab-list mode,
 * again for each online player.
 */
package me.CyraTo.kingdom.library;

import java.util.List;
import java.util.regex.Matcher;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreBoard {
	  private static Plugin plugin = JavaPlugin.getProvidingPlugin(Main.class);
	  	  	  
	  /**
	   * inkingdom is a kingdom name used only for %LOCATION%; null shows "Wilderness".
	   */
	  public static void scoreboard(Player player, String inkingdom){
		  functions.setupPermissions(player);
		  if (plugin.getConfig().getBoolean("Enablescoreboard") || plugin.getConfig().getBoolean("EnableTabList")){
			    
			  	Scoreboard s = Bukkit.getScoreboardManager().getNewScoreboard();
			  	if (plugin.getConfig().getBoolean("Enablescoreboard")){
			  	Objective obj = s.registerNewObjective(player.getName(), "sidebar");
			  	
			  	List<String> Board = plugin.getConfig().getStringList("scoreboard.board");
			  	
				obj.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("scoreboard.title")));
				obj.setDisplaySlot(DisplaySlot.SIDEBAR);

				// Scores count down from the line count, so three lines get 3, 2 and 1. The
				// sidebar lists high scores first, which keeps the config order.
				int size = Board.size()+1;
				for (String linestring : Board) {
					size--;
					String teamName = "";
					int number = 0;
					// If "line"+size is taken, the name tries "line0"+size, "line1"+size and so on
					// until a free name is found.
					while (s.getTeam("line" + teamName + size) != null){
						teamName = Integer.toString(number);
						number++;
					}

					Team line = s.registerNewTeam("line" + teamName + size);
				
					String format = formater(linestring, player, inkingdom);
					// The formatted text is both the team entry and the score entry. Two lines
					// that format to the same text share one entry, so only the later, lower score
					// stays.
					line.addEntry(ChatColor.translateAlternateColorCodes('&', format));
					obj.getScore(ChatColor.translateAlternateColorCodes('&', format)).setScore(size);
				}
			  	}
			  	if (plugin.getConfig().getBoolean("EnableTabList")){
			  		// The first pass creates or reuses one team per kingdom name and sets its
			  		// prefix. For kingdom "North" with prefix "&c" this gives "&8[&cN&8] &c", and
			  		// substring(0, 1) requires a non-empty name.
			  		for (Player online : Bukkit.getOnlinePlayers()){
			  			records.playerRec onlineRecord = functions.getPlayerRecord(online.getUniqueId().toString());
			  			if (functions.isPlayerInKingdom(onlineRecord)){
			  				Team Kingdom;
			  				if (s.getTeam(onlineRecord.kingdom.name) == null){
			  					Kingdom = s.registerNewTeam(onlineRecord.kingdom.name);
			  				}
			  				else{
				  				Kingdom = s.getTeam(onlineRecord.kingdom.name);
			  				}
			  				Kingdom.setPrefix(ChatColor.translateAlternateColorCodes('&', "&8[" + onlineRecord.kingdom.prefix + onlineRecord.kingdom.name.substring(0, 1) + "&8] " + onlineRecord.kingdom.prefix));
			  			}
			  			functions.setupPermissions(online);
				  	}
			  		// Players are added only after the first pass has registered every kingdom
			  		// team, so getTeam finds the team for each member.
			  		for (Player online : Bukkit.getOnlinePlayers()){
			  			records.playerRec onlineRecord = functions.getPlayerRecord(online.getUniqueId().toString());
			  			if (functions.isPlayerInKingdom(onlineRecord)){
			  				s.getTeam(onlineRecord.kingdom.name).addPlayer(online);
			  			}
			  		}
			  	}
			  	// The new board replaces the player's board whenever either flag is on, even when
			  	// only the tab list is enabled.
			  	player.setScoreboard(s);
		}
	  }
	  
  /**
   * Fills the upper-case placeholders from the player's record and the server; the record must
   * exist, because %RANK% reads it without a null check.
   */
  private static String formater(String format, Player player, String inkingdom)
  {
    int maxOnline = Bukkit.getServer().getMaxPlayers();
    records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
    if (format.contains("%KINGDOM%"))
    {
      if (functions.isPlayerInKingdom(playerRecord)) {
        format = format.replaceAll("%KINGDOM%", Matcher.quoteReplacement(playerRecord.kingdom.name));
      } else {
        // Outside a kingdom, %KINGDOM% becomes "_&7" and %KINGDOM_PREFIX% becomes empty.
        format = format.replaceAll("%KINGDOM%", "_&7");
      }
    }
    if (format.contains("%KINGDOM_PREFIX%"))
    {
      if (functions.isPlayerInKingdom(playerRecord)) {
        format = format.replaceAll("%KINGDOM_PREFIX%", Matcher.quoteReplacement(playerRecord.kingdom.prefix));
      } else {
        format = format.replaceAll("%KINGDOM_PREFIX%", "");
      }
    }
    if (format.contains("%RANK%"))
    {
      if (playerRecord.rank != null) {
        format = format.replaceAll("%RANK%", Matcher.quoteReplacement(playerRecord.rank));
      } else {
        format = format.replaceAll("%RANK%", "_&8");
      }
    }
    if (format.contains("%RANK_PREFIX%"))
    {
      if (playerRecord.rank != null)
      {
        // A rank with no rank record leaves %RANK_PREFIX% empty, just like having no rank at all.
        records.RanksRec ranksRecord = functions.getRankRecord(playerRecord.rank);
        if (ranksRecord != null) {
          format = format.replaceAll("%RANK_PREFIX%", Matcher.quoteReplacement(ranksRecord.color));
        } else {
          format = format.replaceAll("%RANK_PREFIX%", "");
        }
      }
      else
      {
        format = format.replaceAll("%RANK_PREFIX%", "");
      }
    }
    if (format.contains("%PLAYER%")) {
      format = format.replaceAll("%PLAYER%", Matcher.quoteReplacement(player.getDisplayName()));
    }
    if (format.contains("%ONLINE%")) {
      // Gives the count held in functions.onlineplayers over the server maximum, for example
      // "12/50".
      format = format.replaceAll("%ONLINE%", functions.onlineplayers + "/" + maxOnline);
    }
    if (format.contains("%LOCATION%")) {
      if (inkingdom != null)
      {
        records.kingdomRec kingdomRecord = functions.getKingdomRecord(inkingdom);
        // The kingdom is looked up by the given name, and the "&l" added after it makes any text
        // that follows bold.
        format = format.replaceAll("%LOCATION%", Matcher.quoteReplacement(kingdomRecord.prefix + kingdomRecord.name + "&l"));
      }
      else
      {
        format = format.replaceAll("%LOCATION%", "Wilderness");
      }
    }
    return format;
  }
}
