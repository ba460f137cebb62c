package me.CyraTo.kingdom.chat;

import java.util.regex.Matcher;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * This listener is registered by its own constructor, so creating an instance is enough to hook it
 * into chat.
 */
public class ChatOutput implements Listener {

    private Main plugin;
    public ChatOutput(Main plugin){
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
    }

    /**
     * Chat is only reformatted when Vault chat support is enabled and chat-system is true.
     * Otherwise the event passes through untouched. AsyncPlayerChatEvent may fire off the main
     * server thread.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event){

        //Check if vault is enabled
        if(SetupChat.VaultEnabeld){

            //Get player
            Player player = event.getPlayer();
            //Get player record
            records.playerRec playerRecord = functions.getPlayerRecord(player.getUniqueId().toString());
            //Get message
            String msg = event.getMessage();
            //Get prefixes
            String StartGlobal = plugin.getConfig().getString("public-prefix");
            // The prefixes are tested in the order global, role play, kings, and the first match
            // wins. If one configured prefix starts with another, the shorter one tested earlier
            // takes the message.
            String StartKings = plugin.getConfig().getString("kings-prefix");
            String StartRolePlay = plugin.getConfig().getString("roleplay-prefix");

            //Check if chat system is enabled
            if(plugin.getConfig().getBoolean("chat-system")){

                //Check if player is in a kingdom.
                if(functions.isPlayerInKingdom(playerRecord)){

                    //Check prefix of message and modify chat format.
                    if(msg.startsWith(StartGlobal)){
                        //Global Chat
                        // The server fills the format with String.format, so a '%' is doubled to stay literal.
                        event.setFormat(publicChat(player, playerRecord, msg).replace("%", "%%"));
                    }else if(msg.startsWith(StartRolePlay)){
                        //Role play chat
                        event.setFormat(rolePlayChat(player, playerRecord, msg).replace("%", "%%"));
                    }else if(msg.startsWith(StartKings)){
                        //Kings chat
                        if(player.hasPermission("opperkingdoms.kingschat")){
                            // The kings-chat line is sent only to online players who hold
                            // opperkingdoms.kingschat, including the sender. The event is then
                            // cancelled so the normal broadcast does not repeat it.
                            for(Player target : Bukkit.getOnlinePlayers()){
                                if(target.hasPermission("opperkingdoms.kingschat")){
                                    Messages.sendnopreMessage(target, kingsChat(player, playerRecord, msg));
                                }
                            }
                            //cancel default message
                            event.setCancelled(true);
                        }else{
                            Messages.sendcustommessage(player, Messages.noperms, null, playerRecord.kingdom, player);
                            event.setCancelled(true);
                        }
                    }else{
                        //Kingdom chat, sent here and not as the event's format, which the server would check
                        String format = kingdomChat(player, playerRecord, msg);

                        //Send kingdom chat
                        for (int i = 0; i < playerRecord.kingdom.members.size(); i++) {
                            // Members are reached through their stored name. A member with no name
                            // is skipped, and a name with no online player never passes the online
                            // check below.
                            records.kingdomMemberRec kingdomMember = playerRecord.kingdom.members.get(i);
                            if(kingdomMember.player.name == null){
                                continue;
                            }
                            Player teammate = Bukkit.getPlayer(kingdomMember.player.name);
                            if(Bukkit.getOnlinePlayers().contains(teammate)){
                                //send message.
                                Messages.sendnopreMessage(teammate, format);
                            }
                        }

                        //Send message to spies
                        for(Player target : Bukkit.getOnlinePlayers()){
                            records.playerRec targetRec = functions.getPlayerRecord(target.getUniqueId().toString());
                            if(targetRec.spy){
                                if(target.hasPermission("opperkingdoms.spy")) {
                                    // Spies in the sender's own kingdom are left out, because they
                                    // already got the line as members. A spy needs both the spy
                                    // flag and the opperkingdoms.spy permission.
                                    if(playerRecord.kingdom != targetRec.kingdom){
                                        Messages.sendnopreMessage(target, SpyChat(player, playerRecord, msg));
                                    }
                                }
                            }
                        }
                        //cancel default message
                        event.setCancelled(true);
                    }
                }else{
                    //player is not in a kingdom

                    //Check prefix of message and modify chat format.
                    if(msg.startsWith(StartGlobal)){
                        //Remove prefix
                        msg = msg.substring(StartGlobal.length(), msg.length());
                        //change format
                        event.setFormat(defaultChat(player, playerRecord, msg).replace("%", "%%"));
                    }else if(msg.startsWith(StartRolePlay)){
                        //Player is not in a kingdom and can't use role play.
                        Messages.sendcustommessage(player, Messages.yournotinkingdom, null, null, player);
                        // Role play and kings chat need a kingdom, so the message is dropped after
                        // the player is told.
                        event.setCancelled(true);
                    }else if(msg.startsWith(StartKings)){
                        //Player is not in a kingdom and can't talk to kings only.
                        Messages.sendcustommessage(player, Messages.yournotinkingdom, null, null, player);
                        event.setCancelled(true);
                    }else{
                        // A player without a kingdom who uses no prefix gets the default format,
                        // the same as the global prefix without its prefix.
                        event.setFormat(defaultChat(player, playerRecord, msg).replace("%", "%%"));
                    }
                }
            }
        }
    }

    /**
     * The default, kingdom, public, role play and kings formats all fill the same placeholders
     * through Formater. Colour codes are translated only after that, so & codes typed in the
     * message are coloured too.
     */
    public String defaultChat(Player player, records.playerRec playerRecord, String msg){
        //get default format
        String format = plugin.getConfig().getString("default-format");

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&', format);

        return format;
    }

    public String kingdomChat(Player player, records.playerRec playerRecord, String msg){
        //get format
        String format = plugin.getConfig().getString("kingdom-format");

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&', format);

        return format;
    }

    public String publicChat(Player player, records.playerRec playerRecord, String msg){
        //get format
        String format = plugin.getConfig().getString("public-format");

        //Remove prefix
        String StartGlobal = plugin.getConfig().getString("public-prefix");
        // The message keeps only the text after the configured prefix. For example, with prefix
        // "!" the message "!hello" becomes "hello". The caller has already checked startsWith, so
        // the cut is in range.
        msg = msg.substring(StartGlobal.length(), msg.length());

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&', format);

        return format;
    }

    public String rolePlayChat(Player player, records.playerRec playerRecord, String msg){
        //Get format
        String format = plugin.getConfig().getString("roleplay-format");

        //Remove prefix
        String StartRolePlay = plugin.getConfig().getString("roleplay-prefix");
        msg = msg.substring(StartRolePlay.length(), msg.length());

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&', format);

        return format;
    }

    public String kingsChat(Player player, records.playerRec playerRecord, String msg){
        //Get format
        String format = plugin.getConfig().getString("kings-format");

        //Remove prefix
        String StartKings = plugin.getConfig().getString("kings-prefix");
        msg = msg.substring(StartKings.length(), msg.length());

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&', format);

        return format;
    }

    public String SpyChat(Player player, records.playerRec playerRecord, String msg){
        // The spy tag is added before colour translation so its & codes are converted along with
        // the rest.
        String spy = "&6Spy &8>> ";

        //get format
        String format = plugin.getConfig().getString("kingdom-format");

        //Format string
        format = Formater(player, playerRecord, format, msg);

        //Add spy prefix
        format = spy + format;

        //Translate color codes
        format = ChatColor.translateAlternateColorCodes('&',format);

        return format;
    }

    /**
     * Placeholders are replaced with replaceAll, so the replacement text is read as a regex
     * replacement. Every value goes through quoteReplacement, so a $ or \ in it stays literal.
     */
    private String Formater(Player player, records.playerRec playerRecord, String format, String msg){
        //Get group prefix and suffix of the player
        String group = SetupChat.chat.getPrimaryGroup(player);
        World world = player.getWorld();
        String prefix = SetupChat.chat.getGroupPrefix(world, group);
        String suffix = SetupChat.chat.getGroupSuffix(world, group);

        //Format string
        if(format.contains("%KINGDOM%")){
            // %KINGDOM% and %KINGDOM_PREFIX% read the player's kingdom, so they depend on the
            // player being in one.
            format = format.replaceAll("%KINGDOM%", Matcher.quoteReplacement(playerRecord.kingdom.name));
        }
        if(format.contains("%KINGDOM_PREFIX%")){
            format = format.replaceAll("%KINGDOM_PREFIX%", Matcher.quoteReplacement(playerRecord.kingdom.prefix));
        }
        if(format.contains("%RANK%")){
            format = format.replaceAll("%RANK%", Matcher.quoteReplacement(playerRecord.rank));
        }
        if(format.contains("%RANK_PREFIX%")) {
            records.RanksRec ranksRecord = functions.getRankRecord(playerRecord.rank);
            if (ranksRecord != null) {
                // If the player's rank has no rank record, %RANK_PREFIX% becomes an empty string.
                format = format.replaceAll("%RANK_PREFIX%", Matcher.quoteReplacement(ranksRecord.color));
            } else {
                format = format.replaceAll("%RANK_PREFIX%", "");
            }
        }
        if(format.contains("%PLAYER%")){
            format = format.replaceAll("%PLAYER%", Matcher.quoteReplacement(player.getDisplayName()));
        }
        if(format.contains("%MESSAGE%")){
            format = format.replaceAll("%MESSAGE%", Matcher.quoteReplacement(msg));
        }
        if(format.contains("%PREFIX%")){
            format = format.replaceAll("%PREFIX%", Matcher.quoteReplacement(prefix));
        }
        if(format.contains("%SUFFIX%")){
            format = format.replaceAll("%SUFFIX%", Matcher.quoteReplacement(suffix));
        }
        return format;
    }


}
