/*
 * Routes /kingdom and /k commands from players to subcommand handlers. The lowercased first
 * argument picks a case, and a permission check (operator status for disable) decides between
 * calling the handler and sending the no-permission message. Each handler receives the original
 * sender, command, label and full argument array, so args[0] is still the subcommand word inside
 * it. A call with no arguments prints a banner, help builds a menu through commandMessage and
 * sendLine, and names in functions.premiumcommands are handled only while functions.Premium is
 * true. Senders that are not players get no reply.
 */
package me.CyraTo.kingdom.commands;

import java.util.ArrayList;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;
import me.CyraTo.kingdom.subcommands.Addrank;
import me.CyraTo.kingdom.subcommands.Ally;
import me.CyraTo.kingdom.subcommands.Create;
import me.CyraTo.kingdom.subcommands.Disable;
import me.CyraTo.kingdom.subcommands.Enemy;
import me.CyraTo.kingdom.subcommands.Info;
import me.CyraTo.kingdom.subcommands.Invite;
import me.CyraTo.kingdom.subcommands.Join;
import me.CyraTo.kingdom.subcommands.Kick;
import me.CyraTo.kingdom.subcommands.Leave;
import me.CyraTo.kingdom.subcommands.List;
import me.CyraTo.kingdom.subcommands.Neutral;
import me.CyraTo.kingdom.subcommands.Reload;
import me.CyraTo.kingdom.subcommands.Selector;
import me.CyraTo.kingdom.subcommands.Set;
import me.CyraTo.kingdom.subcommands.Setrank;
import me.CyraTo.kingdom.subcommands.Setspawn;
import me.CyraTo.kingdom.subcommands.Setstatus;
import me.CyraTo.kingdom.subcommands.Spawn;
import me.CyraTo.kingdom.subcommands.Spy;
import me.CyraTo.kingdom.subcommands.War;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Main builds one instance for each registered command name, so every subcommand object below
 * exists twice, once per executor.
 */
public class kingdom implements CommandExecutor{

    /**
     * In the code here it is read only for the plugin description version shown in the banner.
     */
    private Main plugin;
    public kingdom(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * This copies the list reference when the class is initialized, so it stays the same list
     * object as records.kingdomsList unless that field is later reassigned.
     */
    static ArrayList<records.kingdomRec> kingdomsList = records.kingdomsList;

    /**
     * Created once with the executor and reused on every call, so any state a subcommand keeps
     * lasts across calls and across players.
     */
    Create create = new Create();
    Info info = new Info();
    List list = new List();
    Join join = new Join();
    Leave leave = new Leave();
    Kick kick = new Kick();
    Addrank addrank = new Addrank();
    Setrank setrank = new Setrank();
    Spawn spawn = new Spawn();
    Setspawn setspawn = new Setspawn();
    Setstatus setstatus = new Setstatus();
    Invite invite = new Invite();
    Selector selector = new Selector();
    Spy spy = new Spy();
    Ally ally = new Ally();
    Neutral neutral = new Neutral();
    Enemy enemy = new Enemy();
    Set set = new Set();
    Reload reload = new Reload();
    Disable disable = new Disable();
    War war = new War();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and command-block senders skip every branch and reach return true with no
        // message, because the permission checks and replies all need a Player.
        if(sender instanceof Player) {

            //Get player
            Player player = (Player) sender;

            // A bare /k or /kingdom shows the banner, with the version read from the plugin
            // description.
            if (args.length == 0) {
                Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
                Messages.sendnopreMessage(player, "&c&l>> &7Create by ExampleAuthor");
                Messages.sendnopreMessage(player, "&c&l>> &7author@example.com | v" + plugin.getDescription().getVersion());
                Messages.sendnopreMessage(player, "&c&l>> &7For help type: /k help");
                Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
            } else {
                // Premium names are tested first, so a name that is listed there never reaches the
                // regular switch. If, for example, "war" is listed and Premium is false, the
                // player gets no reply at all, not even the unknown-command message.
                if (functions.premiumcommands.contains(args[0].toLowerCase())) {
                    if (functions.Premium) {
                        // Only war has a case here, so any other premium name passes through this
                        // switch without a reply.
                        switch (args[0].toLowerCase()) {
                            case "war":
                                if (player.hasPermission("opperkingdoms.war")) {
                                    war.onCommand(sender, cmd, label, args);
                                } else {
                                    Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                }
                                break;
                        }
                    }
                } else {
                    // Both branches of every case end in break, so no case falls into the next
                    // one; dropping a break would also run the following subcommand or send a
                    // second message.
                    switch (args[0].toLowerCase()) {
                        case "create":
                            if (player.hasPermission("opperkingdoms.create")) {
                                create.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                // Each denied subcommand sends this same no-permission message
                                // with the raw args and no kingdom.
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "invite":
                            if (player.hasPermission("opperkingdoms.invite")) {
                                invite.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "info":
                            if (player.hasPermission("opperkingdoms.info")) {
                                info.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "list":
                            if (player.hasPermission("opperkingdoms.list")) {
                                list.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "join":
                            if (player.hasPermission("opperkingdoms.join")) {
                                join.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "ally":
                            if (player.hasPermission("opperkingdoms.ally")) {
                                ally.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "enemy":
                            if (player.hasPermission("opperkingdoms.enemy")) {
                                enemy.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "neutral":
                            if (player.hasPermission("opperkingdoms.neutral")) {
                                neutral.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "leave":
                            if (player.hasPermission("opperkingdoms.leave")) {
                                leave.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "kick":
                            if (player.hasPermission("opperkingdoms.kick")) {
                                kick.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "addrank":
                            if (player.hasPermission("opperkingdoms.addrank")) {
                                addrank.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "setrank":
                            if (player.hasPermission("opperkingdoms.setrank")) {
                                setrank.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "spawn":
                            if (player.hasPermission("opperkingdoms.spawn")) {
                                spawn.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "setspawn":
                            if (player.hasPermission("opperkingdoms.setspawn")) {
                                setspawn.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "setstatus":
                            if (player.hasPermission("opperkingdoms.setstatus")) {
                                setstatus.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "selector":
                            if (player.hasPermission("opperkingdoms.selector")) {
                                selector.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "spy":
                            if (player.hasPermission("opperkingdoms.spy")) {
                                spy.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "set":
                            if (player.hasPermission("opperkingdoms.set")) {
                                set.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "reload":
                            if (player.hasPermission("opperkingdoms.reload")) {
                                reload.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        // rl is a short alias that reuses the reload handler and the reload
                        // permission; the handler still sees "rl" in args[0].
                        case "rl":
                            if (player.hasPermission("opperkingdoms.reload")) {
                                reload.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        // s is a short alias for spawn under the same opperkingdoms.spawn
                        // permission, and the spawn handler receives "s" as args[0].
                        case "s":
                            if (player.hasPermission("opperkingdoms.spawn")) {
                                spawn.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        // Help is answered here rather than by a subcommand object, and the menu
                        // only shows the commands this player holds permissions for.
                        case "help":
                            if (player.hasPermission("opperkingdoms.help")) {
                                menu(player, cmd);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }

                        case "disable":
                            // This is gated on operator status rather than a permission node, so
                            // granting a node cannot let a non-operator run it.
                            if (player.isOp()) {
                                disable.onCommand(sender, cmd, label, args);
                                break;
                            } else {
                                Messages.sendcustommessage(player, Messages.noperms, args, null, player);
                                break;
                            }


                        // Any first word not matched above gets the unknown-command message along
                        // with the args. Words that differ from a case only in letter case never
                        // land here, because the switch compares the lowercased word.
                        default:
                            Messages.sendcustommessage(player, Messages.unknowncommand, args, null, player);
                            break;
                    }
                }
            }
        }
        // Returning true on every path means Bukkit never prints the command's usage text, even
        // for unknown subcommands or non-player senders.
        return true;
    }

    //Help menu
    public void menu(Player player, Command cmd){
        // The menu holds eighteen entries between the header and footer; set, war, disable and the
        // rl and s aliases have no entry. Entries the player lacks permission for are left out, so
        // a player with none of these permissions sees only the two border lines.
        Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
        // cmd.getName() is the registered command name, so a player who used /k sees /k entries
        // and one who used /kingdom sees /kingdom entries.
        sendLine(player, commandMessage(cmd, player,"reload", "opperkingdoms.reload"));
        sendLine(player, commandMessage(cmd, player,"spy", "opperkingdoms.spy"));
        sendLine(player, commandMessage(cmd, player,"list", "opperkingdoms.list"));
        sendLine(player, commandMessage(cmd, player,"leave", "opperkingdoms.leave"));
        sendLine(player, commandMessage(cmd, player,"spawn", "opperkingdoms.spawn"));
        sendLine(player, commandMessage(cmd, player,"setspawn", "opperkingdoms.setspawn"));
        sendLine(player, commandMessage(cmd, player,"selector", "opperkingdoms.selector"));
        sendLine(player, commandMessage(cmd, player,"setstatus <status>", "opperkingdoms.setstatus"));
        sendLine(player, commandMessage(cmd, player,"kick <player>", "opperkingdoms.kick"));
        sendLine(player, commandMessage(cmd, player,"invite <player>", "opperkingdoms.invite"));
        sendLine(player, commandMessage(cmd, player,"create <kingdom>", "opperkingdoms.create"));
        sendLine(player, commandMessage(cmd, player,"info <kingdom>", "opperkingdoms.info"));
        sendLine(player, commandMessage(cmd, player,"join <kingdom>", "opperkingdoms.join"));
        sendLine(player, commandMessage(cmd, player,"ally <kingdom>", "opperkingdoms.ally"));
        sendLine(player, commandMessage(cmd, player,"neutral <kingdom>", "opperkingdoms.neutral"));
        sendLine(player, commandMessage(cmd, player,"enemy <kingdom>", "opperkingdoms.enemy"));
        sendLine(player, commandMessage(cmd, player,"addrank <rank> <prefix>", "opperkingdoms.addrank"));
        sendLine(player, commandMessage(cmd, player,"setrank <player> <rank>", "opperkingdoms.setrank"));
        Messages.sendnopreMessage(player, "&c+&8-------[&cOpperKingdoms&8]-------&c+");
    }

    //Sends a help line, none when there is no line to show
    private void sendLine(Player player, String line){
        // commandMessage returns null when the permission is missing; skipping it here keeps a
        // null from being sent as a chat line.
        if(line != null){
            player.sendMessage(line);
        }
    }

    //Command messages
    public String commandMessage(Command cmd, Player player, String command, String permission){
        // For example, a player with opperkingdoms.kick who used the k command gets a gray "/k "
        // followed by a red "kick <player>".
        if(player.hasPermission(permission)){
            return ChatColor.GRAY + "/" + cmd.getName() + " " + ChatColor.RED + command;
        }else{
            // Null tells sendLine to leave this entry out of the menu.
            return null;
        }
    }

}
