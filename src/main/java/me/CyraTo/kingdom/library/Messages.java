/*
 * Keeps every player-facing text of the plugin in a static field that starts with a built-in value
 * and uses '&' colour codes and %name% placeholders. saveMessagesFile writes these values to the
 * messages file under hyphenated keys. loadMessagesFile then replaces the fields with the file's
 * values, and both go through the one shared configuration object taken from files. Senders fill
 * placeholders through convert, put the current prefix in front, and turn '&' codes into colours
 * only at send time. As a result, colour codes inside inserted names and kingdom prefixes take
 * effect as well.
 */
package me.CyraTo.kingdom.library;

import java.io.File;
import java.util.regex.Matcher;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.records.records;

import org.apache.logging.log4j.Level;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Messages {
	/**
	 * These three are copied from files once, when this class is initialised, so every method here
	 * loads into and saves from the same configuration object.
	 */
	static File messagesFile = files.messagesFile;
	static File kingdomDirectory = files.kingdomDirectory;
	static FileConfiguration MessagesConfig = files.messagesConfig;
	
  /**
   * The plugin instance is found through the plugin that provides Main, and convert uses it to
   * read tp-delay from the main config.
   */
  private static Plugin plugin = JavaPlugin.getProvidingPlugin(Main.class);
  /**
   * Put in front of the text by sendcustommessage, sendMessage, broadcastMessage and log but not
   * by sendnopreMessage; loadMessagesFile may replace it with the file's "prefix" value.
   */
  private static String prefixmessages = "&8[&cOpperKingdoms&8] &7| ";
  /**
   * Each text below holds the built-in wording until loadMessagesFile runs, and each %...%
   * placeholder in it is filled by convert.
   */
  public static String noperms = "&7You dont have permission to use this command.";
  public static String createKingdom = "&7Kingdom &8%arg1% &7created.";
  public static String unknowncommand = "&7That isn't a command use &8/k help &7for a list of commands.";
  /**
   * The text of args[2] goes straight before args[1] with no space between them, so both must be
   * present in the args array given to convert.
   */
  public static String addrankkingdom = "&7You added a new rank called %arg2%%arg1%&7.";
  public static String rankalreadyexist = "&7The rank &8%arg1% &7aleady exist.";
  public static String notinkingdom = "&8%arg1% &7is not in a kingdom.";
  public static String yournotinkingdom = "&7Your not in a kingdom.";
  public static String kingdomnotexistarg1 = "&7The kingdom &8%arg1% &7does not exist.";
  public static String kingdomnotexistarg2 = "&7The kingdom &8%arg2% &7does not exist.";
  public static String kingdomallreadyexist = "&7The kingdom &8%arg1% &7aleady exist.";
  public static String sendinvite = "&7You invited &8%arg1% &7to join your kingdom.";
  public static String receiveinvite = "&7You have been invited to join %kingdomprefix%%kingdom%.";
  public static String alreadyinvited = "&7The player &8%arg1% &7is already invited for your kingdom.";
  public static String alreadyinkingdom = "&7The player &8%arg1% &7is already in a kingdom.";
  public static String leftyourkingdom = "&8%sender% &7left your kingdom.";
  public static String joinyourkingdom = "&8%sender% &7joined your kingdom.";
  public static String joinkingdom = "&7You successfully joined %kingdomprefix%%kingdom%&7.";
  public static String leftkingdom = "&7You successfully left %kingdomprefix%%kingdom%&7.";
  public static String cannotfindplayer = "&7Can't find player &8%arg1% &7on the server.";
  public static String kingdomstatus = "&7The current status of %kingdomprefix%%kingdom% &7is &8%status%&7.";
  public static String youralreadyinkingdom = "&7You are already in a kingdom.";
  public static String kickplayerkingdom = "&7You successfully kicked &8%arg1% &7out of %kingdomprefix%%kingdom%.";
  public static String getkicked = "&7You have been kicked out of %kingdomprefix%%kingdom%.";
  public static String setally = "&7You are now &8Allay &7with %kingdomprefix%%kingdom%.";
  public static String setenemy = "&7You are now &8Enemy &7with %kingdomprefix%%kingdom%.";
  public static String setneutral = "&7You are now &8Neutral &7with %kingdomprefix%%kingdom%.";
  /**
   * %arg0% comes from args[0], so a caller using this text must pass a non-null args array.
   */
  public static String targetiskingdom = "&7You tried to get &8%arg0% &7with your own kingdom.";
  public static String ranknotexist = "&7The rank &8%arg2% &7does not exist.";
  public static String setrank = "&7You changed the rank of &8%arg1% &7to &8%arg2%&7.";
  public static String getrank = "&7You rank has been changed to &8%arg2% &7by &8%sender%&7.";
  public static String playerotherkingdom = "&7The player &8%arg1% &7is not in your kingdom.";
  public static String setspawnkingdom = "&7You changed the kingdom spawn for %kingdomprefix%%kingdom% &7to your location.";
  public static String setstatus = "&7You changed the kingdom status for %kingdomprefix%%kingdom% &7to &8%status%&7.";
  public static String statusnotexist = "&7We can't define &8%arg2% &7as a status.";
  public static String startteleport = "&7Teleportation will start in &8%delay% &7seconds, don't move.";
  public static String endteleport = "&7You have been teleported to %kingdomprefix%%kingdom% &7spawn.";
  public static String cancelteleport = "&cTelepotation cancelled.";
  /**
   * %player% is filled with the name of the receiving player p, not with the sender.
   */
  public static String onJoinserver = "&7[&a+&7]&7[%kingdomprefix%%kingdom%&7] &7%player%";
  public static String onLeaveserver = "&7[&c-&7]&7[%kingdomprefix%%kingdom%&7] &7%player%";
  public static String setinkingdom = "&7You moved &8%arg1% &7in to %kingdomprefix%%kingdom%&7.";
  public static String friendlyfire = "&7You can't hit your own kingdom members.";
  public static String Alreadyallyenemyneutral = "&7You are already &8%arg0% &7with %kingdomprefix%%kingdom%&7.";
  public static String alreadyinwar = "&7Your are already joined this war.";
  public static String notinwar = "&7Your kingdom isn't in war.";
  public static String joinwar = "&7You successfully joined the war.";
  public static String leavewar = "&7You successfully left the war.";
  public static String createwar = "&7War has been created.";
  public static String fullwar = "&7Maximum players has been reached on your side.";  
  
  /**
   * Writes every current field value into the messages file under its key and saves it, when the
   * file holds no texts yet. Package-private, so only code in this package can write the file.
   */
  static void saveMessagesFile() {

    // The directory is made first so that the file can then be created inside it.
    files.makeDirectoryIfNotExist(kingdomDirectory);
    files.makeFileIfNotExist(messagesFile);
    
    try
    {
      // A file that already holds the texts is kept as it is, so an edit made while the server
      // runs is read by the next load instead of being overwritten by the save before it.
      MessagesConfig.load(messagesFile);
      // "prefix" acts as the marker that the texts were written before; a file without it gets
      // every key written again.
      if (MessagesConfig.contains("prefix")) {
        return;
      }
      
      // Each key here must match the key that loadMessagesFile reads for the same field. The key
      // names do not follow the field names, for example youralreadyinkingdom is stored as
      // "your-already-in-kingdom".
      MessagesConfig.set("prefix", prefixmessages);
      MessagesConfig.set("unknown-command", unknowncommand);
      MessagesConfig.set("no-permission", noperms);
      MessagesConfig.set("addrank-kingdom", addrankkingdom);
      MessagesConfig.set("rank-already-exist", rankalreadyexist);
      MessagesConfig.set("not-in-kingdom", notinkingdom);
      MessagesConfig.set("your-not-in-kingdom", yournotinkingdom);
      MessagesConfig.set("kingdom-not-exist-arg1", kingdomnotexistarg1);
      MessagesConfig.set("kingdom-not-exist-arg2", kingdomnotexistarg2);
      MessagesConfig.set("kingdom-already-exist", kingdomallreadyexist);
      MessagesConfig.set("create-kingdom", createKingdom);
      MessagesConfig.set("send-invite", sendinvite);
      MessagesConfig.set("receive-invite", receiveinvite);
      MessagesConfig.set("already-invited", alreadyinvited);
      MessagesConfig.set("already-in-kingdom", alreadyinkingdom);
      MessagesConfig.set("your-already-in-kingdom", youralreadyinkingdom);
      MessagesConfig.set("joined-your-kingdom", joinyourkingdom);
      MessagesConfig.set("left-your-kingdom", leftyourkingdom);
      MessagesConfig.set("join-kingdom", joinkingdom);
      MessagesConfig.set("left-kingdom", leftkingdom);
      MessagesConfig.set("cannot-find-player", cannotfindplayer);
      MessagesConfig.set("status-kingdom", kingdomstatus);
      MessagesConfig.set("kick-player", kickplayerkingdom);
      MessagesConfig.set("get-kicked", getkicked);
      MessagesConfig.set("set-ally", setally);
      MessagesConfig.set("Target-is-kingdom", targetiskingdom);
      MessagesConfig.set("set-enemy", setenemy);
      MessagesConfig.set("set-neutral", setneutral);
      MessagesConfig.set("rank-not-exist", ranknotexist);
      MessagesConfig.set("set-rank", setrank);
      MessagesConfig.set("get-rank", getrank);
      MessagesConfig.set("player-other-kingdom", playerotherkingdom);
      MessagesConfig.set("setspawn-kingdom", setspawnkingdom);
      MessagesConfig.set("setstatus-kingdom", setstatus);
      MessagesConfig.set("status-not-exist", statusnotexist);
      MessagesConfig.set("start-teleport", startteleport);
      MessagesConfig.set("end-teleport", endteleport);
      MessagesConfig.set("cancel-teleport", cancelteleport);
      MessagesConfig.set("leave-server", onLeaveserver);
      MessagesConfig.set("join-server", onJoinserver);
      MessagesConfig.set("set-player-kingdom", setinkingdom);
      MessagesConfig.set("friendlyfire", friendlyfire);
      MessagesConfig.set("already-ally-enemy-neutral", Alreadyallyenemyneutral);
      MessagesConfig.set("not-in-war", notinwar);
      MessagesConfig.set("join-war", joinwar);
      MessagesConfig.set("leave-war", leavewar);
      MessagesConfig.set("already-in-war", alreadyinwar);
      MessagesConfig.set("create-war", createwar);
      MessagesConfig.set("full-war", fullwar);
      
      // A single save after all the sets writes the complete file in one step.
      MessagesConfig.save(messagesFile);
    }
    catch (Exception ex)
    {
      // A failed load or save is only printed, and the fields keep their current texts.
      ex.printStackTrace();
    }
  }
  
  /**
   * Replaces each message field with the value from the file. A key absent from the file, as in a
   * file of an older version, keeps the text the field holds.
   */
  public static void loadMessagesFile(){
	  // The file is created if absent, so the exists check normally passes and a new empty file
	  // leaves every field at its built-in text.
	  files.makeFileIfNotExist(messagesFile);
	  if (messagesFile.exists()){
		  try{
			  // Loading into the shared object discards whatever it held before, so only the
			  // file's current content counts.
			  MessagesConfig.load(messagesFile);
			  
			  // The prefix is loaded too, so every later send uses the file's prefix.
			  prefixmessages = MessagesConfig.getString("prefix", prefixmessages);
			  unknowncommand = MessagesConfig.getString("unknown-command", unknowncommand);
			  noperms = MessagesConfig.getString("no-permission", noperms);
			  addrankkingdom = MessagesConfig.getString("addrank-kingdom", addrankkingdom);
			  notinkingdom = MessagesConfig.getString("not-in-kingdom", notinkingdom);
			  kingdomnotexistarg1 = MessagesConfig.getString("kingdom-not-exist-arg1", kingdomnotexistarg1);
			  kingdomnotexistarg2 = MessagesConfig.getString("kingdom-not-exist-arg2", kingdomnotexistarg2);
			  createKingdom = MessagesConfig.getString("create-kingdom", createKingdom);
			  sendinvite = MessagesConfig.getString("send-invite", sendinvite);
			  receiveinvite = MessagesConfig.getString("receive-invite", receiveinvite);
			  alreadyinvited = MessagesConfig.getString("already-invited", alreadyinvited);
			  joinyourkingdom = MessagesConfig.getString("joined-your-kingdom", joinyourkingdom);
			  leftyourkingdom = MessagesConfig.getString("left-your-kingdom", leftyourkingdom);
			  joinkingdom = MessagesConfig.getString("join-kingdom", joinkingdom);
			  leftkingdom = MessagesConfig.getString("left-kingdom", leftkingdom);
			  cannotfindplayer = MessagesConfig.getString("cannot-find-player", cannotfindplayer);
			  kingdomstatus = MessagesConfig.getString("status-kingdom", kingdomstatus);
			  youralreadyinkingdom = MessagesConfig.getString("your-already-in-kingdom", youralreadyinkingdom);
			  kickplayerkingdom = MessagesConfig.getString("kick-player", kickplayerkingdom);
			  getkicked = MessagesConfig.getString("get-kicked", getkicked);
			  yournotinkingdom = MessagesConfig.getString("your-not-in-kingdom", yournotinkingdom);
			  setally = MessagesConfig.getString("set-ally", setally);
			  setenemy = MessagesConfig.getString("set-enemy", setenemy);
			  setneutral = MessagesConfig.getString("set-neutral", setneutral);
			  targetiskingdom = MessagesConfig.getString("Target-is-kingdom", targetiskingdom);
			  ranknotexist = MessagesConfig.getString("rank-not-exist", ranknotexist);
			  setrank = MessagesConfig.getString("set-rank", setrank);
			  getrank = MessagesConfig.getString("get-rank", getrank);
			  playerotherkingdom = MessagesConfig.getString("player-other-kingdom", playerotherkingdom);
			  setspawnkingdom = MessagesConfig.getString("setspawn-kingdom", setspawnkingdom);
			  setstatus = MessagesConfig.getString("setstatus-kingdom", setstatus);
			  statusnotexist = MessagesConfig.getString("status-not-exist", statusnotexist);
			  startteleport = MessagesConfig.getString("start-teleport", startteleport);
			  endteleport = MessagesConfig.getString("end-teleport", endteleport);
			  cancelteleport = MessagesConfig.getString("cancel-teleport", cancelteleport);
			  onJoinserver = MessagesConfig.getString("join-server", onJoinserver);
			  onLeaveserver = MessagesConfig.getString("leave-server", onLeaveserver);
			  alreadyinkingdom = MessagesConfig.getString("already-in-kingdom", alreadyinkingdom);
			  setinkingdom = MessagesConfig.getString("set-player-kingdom", setinkingdom);
			  kingdomallreadyexist = MessagesConfig.getString("kingdom-already-exist", kingdomallreadyexist);

			  rankalreadyexist = MessagesConfig.getString("rank-already-exist", rankalreadyexist);
			  friendlyfire = MessagesConfig.getString("friendlyfire", friendlyfire);
			  Alreadyallyenemyneutral = MessagesConfig.getString("already-ally-enemy-neutral", Alreadyallyenemyneutral);
			  notinwar = MessagesConfig.getString("not-in-war", notinwar);
			  joinwar = MessagesConfig.getString("join-war", joinwar);
			  leavewar = MessagesConfig.getString("leave-war", leavewar);
			  alreadyinwar = MessagesConfig.getString("already-in-war", alreadyinwar);
			  createwar = MessagesConfig.getString("create-war", createwar);
			  fullwar = MessagesConfig.getString("full-war", fullwar);
		  }
		  catch (Exception ex){ex.printStackTrace();}
	  }
  }
  
	/**
	 * Placeholders are filled before the prefix is added and before colours are translated. For
	 * example, receiveinvite with kingdom "North" and prefix "&c" becomes "&7You have been invited
	 * to join &cNorth.", and its "&c" then turns red.
	 */
	public static void sendcustommessage(Player p, String message, String[] args, records.kingdomRec kingdomRecord, Player sender){
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefixmessages + convert(p, message, args, kingdomRecord, sender)));
	}

	/**
	 * Each placeholder is handled only when msg contains it, so an argument is read only if its
	 * placeholder is present. sender may be null when there is no %sender%, and args may be
	 * shorter when the higher %argN% are absent. A text with %status% needs a non-null
	 * kingdomRecord, and %arg2% needs at least three args.
	 */
	public static String convert(Player p,String msg, String[] args, records.kingdomRec kingdomRecord, Player sender){
		// The percent signs and letters are not special in a regex, so the pattern matches the
		// placeholder literally.
		if (msg.contains("%player%"))
			msg = msg.replaceAll("%player%", Matcher.quoteReplacement(p.getName()));
		if (msg.contains("%kingdom%")){
			if (kingdomRecord != null){
				// replaceAll reads its second argument as a regex replacement, so names, prefixes
				// and arguments go through quoteReplacement and a '$' or '\' stays as written.
				msg = msg.replaceAll("%kingdom%", Matcher.quoteReplacement(kingdomRecord.name));
			}
			else{
				// Without a kingdom record, the name becomes "New" and the prefix becomes "&6".
				msg = msg.replaceAll("%kingdom%", "New");
			}
		}
		if (msg.contains("%kingdomprefix%")){
			if (kingdomRecord != null){
				msg = msg.replaceAll("%kingdomprefix%", Matcher.quoteReplacement(kingdomRecord.prefix));
			}
			else{
				msg = msg.replaceAll("%kingdomprefix%", "&6");
			}
		}
		if (msg.contains("%status%")){
			msg = msg.replaceAll("%status%", Matcher.quoteReplacement(kingdomRecord.status.toUpperCase()));
		}
		if (msg.contains("%sender%")){
			msg = msg.replaceAll("%sender%", Matcher.quoteReplacement(sender.getName()));
		}
		if (msg.contains("%delay%")){
			// tp-delay is read from the main config on each call, and Bukkit's getInt gives 0 when
			// the key is absent.
			msg = msg.replaceAll("%delay%", Integer.toString(plugin.getConfig().getInt("tp-delay")));
		}
		// With args null, any %argN% placeholders stay in the text as written.
		if (args != null){
			if (msg.contains("%arg0%")){
				// Replacements run in order over the whole string, text inserted earlier included.
				// So if args[0] itself contains "%arg1%", that part is then replaced by args[1].
				msg = msg.replaceAll("%arg0%", Matcher.quoteReplacement(args[0]));
			}
			if (msg.contains("%arg1%")){
				msg = msg.replaceAll("%arg1%", Matcher.quoteReplacement(args[1]));
			}
			if (msg.contains("%arg2%")){
				msg = msg.replaceAll("%arg2%", Matcher.quoteReplacement(args[2]));
			}
		}
		return msg;
	}
	
  /**
   * msg is sent as given with no placeholder filling; only the prefix and colour translation are
   * applied.
   */
  public static void sendMessage(Player p, String msg)
  {
    p.sendMessage(ChatColor.translateAlternateColorCodes('&', prefixmessages + msg));
  }
  
  /**
   * Same as sendMessage but without the prefix, for texts such as the join and leave lines that
   * carry their own layout.
   */
  public static void sendnopreMessage(Player p, String msg)
  {
    p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
  }
  
  /**
   * Every online player gets their own prefixed and coloured copy; this loop sends nothing to the
   * console.
   */
  public static void broadcastMessage(String msg)
  {
    for (Player players : Bukkit.getOnlinePlayers()) {
      players.sendMessage(ChatColor.translateAlternateColorCodes('&', prefixmessages + msg));
    }
  }
  
  /**
   * Printed to standard output with the prefix, and '&' codes are left untranslated here.
   */
  public static void log(Level level, String msg)
  {
    System.out.println(prefixmessages + msg);
  }
}
