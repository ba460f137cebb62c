/*
 * Starts and stops the plugin. On enable it prints a console notice when the updater reports a
 * newer release, builds the config, event, function, war and chat handlers, calls
 * functions.load(), binds the kingdom executor and tab completer to both command names, and
 * creates a record for each online player who lacks one. On disable it calls functions.save()
 * before functions.clearlist().
 */
package me.CyraTo.kingdom;

import me.CyraTo.kingdom.chat.ChatOutput;
import me.CyraTo.kingdom.commands.kingdom;
import me.CyraTo.kingdom.library.EventsHandler;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.library.kingdomTabCompleter;
import me.CyraTo.kingdom.library.war.WarEventsHeandler;
import me.CyraTo.kingdom.updater.ConfigHandler;
import me.CyraTo.kingdom.updater.PluginUpdater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public void onEnable() {

        //Start KingdomsUpdater
        PluginUpdater pluginupdater = new PluginUpdater(this, 316655, this.getFile(), PluginUpdater.UpdateType.NO_DOWNLOAD, false);
        // Only the UPDATE_AVAILABLE result prints; any other result leaves the console quiet.
        if(pluginupdater.getResult().equals(PluginUpdater.UpdateResult.UPDATE_AVAILABLE)){
            //Notify console about the new version.
            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
            console.sendMessage(ChatColor.GOLD + "[OpperKingdoms] " + "Stable version: " + pluginupdater.getLatestName() + " is out! You running version: " + this.getDescription().getVersion());
            console.sendMessage(ChatColor.GOLD + "[OpperKingdoms] " + "Download update here: https://dev.bukkit.org/projects/opperkingdoms");
        }

        //Load ConfigHandler
        new ConfigHandler(this);

        //Load events
        new EventsHandler(this);

        //Load functions
        new functions(this);

        //Load war events
        new WarEventsHeandler(this);

        //Chat System
        new ChatOutput(this);

        //Load records
        functions.load();

        //Set commands which aren't subcommands
        getCommand("kingdom").setExecutor(new kingdom(this));
        // Each command name gets its own kingdom executor, so the two do not share their
        // subcommand objects.
        getCommand("k").setExecutor(new kingdom(this));
        getCommand("kingdom").setTabCompleter(new kingdomTabCompleter());
        getCommand("k").setTabCompleter(new kingdomTabCompleter());

        //Check if every player on the server has a kingdoms player.
        for(Player player : Bukkit.getOnlinePlayers()){
            // This runs after functions.load(), so it checks against the records that were just
            // loaded; it covers players who were already online when the plugin enabled.
            if(!functions.playerAlreadyCreated(player)){
                functions.createPlayer(player);
            }
        }

    }

    public void onDisable(){
        functions.save();
        functions.clearlist();
    }

}
