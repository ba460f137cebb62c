/*
 * Keeps the plugin's kingdom, player, rank and war records in shared static lists and copies them
 * to and from YAML configurations, indexed by list position, e.g. "kingdom.0.name". load()
 * rebuilds the lists in a fixed order: kingdoms, then players (who refer to kingdoms by name),
 * then members, invites, allies and enemies, which look up records in both lists. save() writes
 * the lists back in the same index layout. The other methods change records for the plugin's
 * commands: creating kingdoms, players and ranks, inviting, joining, leaving, relations, spawn,
 * spy mode, and the wool selector inventory, plus matching a block column to a kingdom. The
 * constructor must run first, because permissions, default ranks, disabling and getposition's
 * logging all use the stored plugin.
 */
package me.CyraTo.kingdom.library;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import me.CyraTo.kingdom.Main;
import me.CyraTo.kingdom.chat.SetupChat;
import me.CyraTo.kingdom.library.war.RepeatingTask;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Wool;
import org.bukkit.permissions.PermissionAttachment;

public class functions {

    /**
     * Computed once, when this class is initialised; nothing here updates it afterwards, while
     * onlineplayerssize() returns the current count on each call.
     */
    public static int onlineplayers = onlineplayerssize();
    // FILES
    static File kingdomDirectory = files.kingdomDirectory;
    /**
     * These copy the references held in files when this class initialises, so later reassignment
     * of those files fields is not seen here.
     */
    static File kingdomFile = files.kingdomFile;
    static File playerFile = files.playerFile;
    static File rankFile = files.rankFile;
    static File messagesFile = files.messagesFile;
    static File WarFile = files.warFile;
    static File premiumLicenseFile = files.premiumLicense;

    // CONFIG
    static FileConfiguration kingdomConfig = files.kingdomConfig;
    /**
     * Shared with files; each load or save method calls load() on its config before use, so the
     * config reflects the file on disk at that moment.
     */
    static FileConfiguration playerConfig = files.playerConfig;
    static FileConfiguration rankConfig = files.rankConfig;
    static FileConfiguration warConfig = files.warConfig;
    // RECORDS
    public static ArrayList<records.warRec> warList = records.warList;
    /**
     * These name the very lists in records, so adding to or clearing them here changes records'
     * lists as well.
     */
    public static ArrayList<records.kingdomRec> kingdomsList = records.kingdomsList;
    static ArrayList<records.playerRec> playersList = records.playersList;
    static ArrayList<records.RanksRec> RankList = records.RankList;

    /**
     * Subcommand names, filled by loadComandsname and, with premium, extended by loadPremium; both
     * append, so clearlist must run between two loads to avoid duplicates.
     */
    static ArrayList<String> commands = new ArrayList<>();
    public static ArrayList<String> premiumcommands = new ArrayList<>();
    /**
     * Holds the kingdom status names filled by loadStatusname; createselector lists only kingdoms
     * whose status is "open".
     */
    static ArrayList<String> status = new ArrayList<>();

    // PERMISSION HASHMAP
    static HashMap<UUID, PermissionAttachment> playerPermission = new HashMap<UUID, PermissionAttachment>();

    // PREMIUM
    public static Boolean Premium = false;
    // INVENTORY
    public static Inventory inv;
    // PLUGIN
    private static Main plugin;

    /**
     * Stores the plugin in a static field, so every static method that uses plugin depends on one
     * instance having been built first.
     */
    public functions(Main main) {
        plugin = main;
    }

    // DISABLE
    public static void disableplugin() {
        // Saving must come before clearing, since the save methods read the lists; with empty
        // lists their loops would write nothing.
        save();
        clearlist();
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    /**
     * Empties every in-memory list, including the command and status names, so a following load()
     * starts from nothing rather than appending to the old contents.
     */
    public static void clearlist() {
        kingdomsList.clear();
        playersList.clear();
        RankList.clear();
        commands.clear();
        premiumcommands.clear();
        status.clear();
        warList.clear();
    }

    // FILES //
    public static void createfiles() {
        // The directory is made first so the files can be created inside it; the messages and war
        // files are created only by loadPremium or savePremium.
        files.makeDirectoryIfNotExist(kingdomDirectory);
        files.makeFileIfNotExist(kingdomFile);
        files.makeFileIfNotExist(playerFile);
        files.makeFileIfNotExist(rankFile);
        files.makeFileIfNotExist(premiumLicenseFile);
    }

    /**
     * Writes kingdoms, players and ranks, then wars and messages through savePremium(), which does
     * nothing without premium.
     */
    public static void save() {
        saveKingdomFile();
        savePlayerFile();
        SaveRanks();
        savePremium();
    }

    // PERMISSION //
    public static void setupPermissions(Player player) {
        // The attachment is kept by UUID so permissionsSetter can fetch it; it must be stored in
        // the map before permissionsSetter runs, and a second call for the same player replaces
        // the stored attachment.
        PermissionAttachment attachment = player.addAttachment(plugin);
        playerPermission.put(player.getUniqueId(), attachment);
        permissionsSetter(player.getUniqueId());
    }

    /**
     * Grants, as true, each permission listed by the player's rank; a player with no rank gets
     * none, and permissions are only ever added here, never removed.
     */
    private static void permissionsSetter(UUID uuid) {
        PermissionAttachment attachment = playerPermission.get(uuid);
        records.playerRec player = getPlayerRecord(uuid.toString());
        if (player.rank == null) {
            return;
        } else {
            records.RanksRec playerrank = getRankRecord(player.rank);
            for (int a = 0; a < RankList.size(); a++) {
                records.RanksRec rank = RankList.get(a);
                // Reference comparison: only the one record returned by getRankRecord (the first
                // case-insensitive name match) contributes permissions, even when other ranks
                // share the name.
                if (playerrank == rank) {
                    for (int b = 0; b < rank.permissions.size(); b++) {
                        String perm = rank.permissions.get(b);
                        attachment.setPermission(perm, true);
                    }
                }
            }
        }
    }

    // LOAD //
    public static void load() {
        // Chat setup and file creation come first; everything else runs only when the kingdom
        // directory exists after createfiles.
        SetupChat.setupChat();
        createfiles();
        if (kingdomDirectory.exists()) {
            RepeatingTask.ConnectingtoLicenseServerTask();
            // Order matters: loadPlayerFile resolves each player's kingdom by name, so kingdoms
            // must exist; members and invites resolve UUIDs through getPlayerRecord, so players
            // must exist; allies and enemies look names up in the full kingdom list.
            loadKingdomFile();
            loadPlayerFile();
            loadKingdomMembers();
            loadRanksFile();
            loadinviteMembers();
            loadKingdomallys();
            loadKingdomenemys();
            // The premium names are collected before loadPremium, which appends premiumcommands to
            // commands.
            loadComandsname();
            loadStatusname();
            loadpremiumComandsname();
            loadPremium();
        }
    }

    /**
     * Does nothing unless Premium is true; a missing messages or war file is created and seeded
     * from the current in-memory data before being read.
     */
    public static void loadPremium() {
        if (Premium) {
            if (!messagesFile.exists()) {
                files.makeFileIfNotExist(messagesFile);
                Messages.saveMessagesFile();
            }
            if (!WarFile.exists()) {
                files.makeFileIfNotExist(WarFile);
                // Writes whatever warList holds at this point, so the file exists before loadWars
                // reads it.
                SaveWars();
            }
            // LOAD
            loadWars();
            Messages.loadMessagesFile();
            RepeatingTask.canWarStartTask();
            // Only with premium do the premium subcommand names become part of commands.
            commands.addAll(premiumcommands);
        }
    }

    /**
     * Unlike loadPremium, the messages and wars are written on every call, not only when the files
     * were missing.
     */
    public static void savePremium() {
        if (Premium) {
            if (!messagesFile.exists()) {
                files.makeFileIfNotExist(messagesFile);
            }
            if (!WarFile.exists()) {
                files.makeFileIfNotExist(WarFile);
            }
            Messages.saveMessagesFile();
            SaveWars();
        }
    }

    public static int onlineplayerssize() {
        return Bukkit.getOnlinePlayers().size();

    }

    /**
     * The file is loaded first so that keys not set here survive; kingdom a of the list goes under
     * "kingdom.a", and the file is saved after each kingdom, so an empty list saves nothing.
     * Indices at or above the list size that the loaded file already holds are left as they were.
     */
    private static void saveKingdomFile() {
        if (kingdomsList.size() >= 0) {
            files.makeDirectoryIfNotExist(kingdomDirectory);
            files.makeFileIfNotExist(kingdomFile);
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; a < kingdomsList.size(); a++) {
                    records.kingdomRec kingdom = kingdomsList.get(a);
                    kingdomConfig.set("kingdom." + a + ".name", kingdom.name);
                    kingdomConfig.set("kingdom." + a + ".prefix", kingdom.prefix.toString());
                    kingdomConfig.set("kingdom." + a + ".king", kingdom.king);
                    kingdomConfig.set("kingdom." + a + ".status", kingdom.status);
                    kingdomConfig.set("kingdom." + a + ".selectorblockcolor", kingdom.selectorblockcolor);
                    kingdomConfig.set("kingdom." + a + ".war", kingdom.war);
                    kingdomConfig.set("kingdom." + a + ".locationblock", kingdom.locationblock);
                    // SPAWN RECORD
                    kingdomConfig.set("kingdom." + a + ".spawn.world", kingdom.spawn.getWorld().getName());
                    kingdomConfig.set("kingdom." + a + ".spawn.x", kingdom.spawn.getX());
                    kingdomConfig.set("kingdom." + a + ".spawn.y", kingdom.spawn.getY());
                    kingdomConfig.set("kingdom." + a + ".spawn.z", kingdom.spawn.getZ());
                    kingdomConfig.set("kingdom." + a + ".spawn.yaw", kingdom.spawn.getYaw());
                    kingdomConfig.set("kingdom." + a + ".spawn.pitch", kingdom.spawn.getPitch());
                    // MEMBER RECORD
                    kingdomConfig.set("kingdom." + a + ".member", null);
                    for (int b = 0; b < kingdom.members.size(); b++) {
                        records.kingdomMemberRec kingdomMember = kingdom.members.get(b);
                        // Only the member's UUID is stored; loadKingdomMembers maps it back to the
                        // player record.
                        kingdomConfig.set("kingdom." + a + ".member." + b + ".uuid", kingdomMember.player.uuid);
                    }
                    // INVITE RECORD
                    kingdomConfig.set("kingdom." + a + ".invite", null);
                    for (int c = 0; c < kingdom.invites.size(); c++) {
                        records.inviteRec inviteMember = kingdom.invites.get(c);
                        // An invite with a null player clears the whole invite section, including
                        // entries already written in this loop.
                        if (inviteMember.player != null) {
                            kingdomConfig.set("kingdom." + a + ".invite." + c + ".uuid",
                                    inviteMember.player.uuid);
                            // The date is the month-day-year string made by inviteplayer.
                            kingdomConfig.set("kingdom." + a + ".invite." + c + ".date",
                                    inviteMember.date);
                        } else {
                            kingdomConfig.set("kingdom." + a + ".invite", null);
                        }
                    }
                    // ALLY RECORD
                    kingdomConfig.set("kingdom." + a + ".allys", null);
                    for (int d = 0; d < kingdom.allys.size(); d++) {
                        String allykingdom = kingdom.allys.get(d);
                        if (allykingdom != null) {
                            kingdomConfig.set("kingdom." + a + ".allys." + d + ".name", allykingdom);
                        } else {
                            kingdomConfig.set("kingdom." + a + ".allys", null);
                        }
                    }
                    // ENEMY RECORD
                    kingdomConfig.set("kingdom." + a + ".enemys", null);
                    // Enemies follow the same cleared-then-rewritten pattern as allies.
                    for (int e = 0; e < kingdom.enemys.size(); e++) {
                        String enemyskingdom = kingdom.enemys.get(e);
                        if (enemyskingdom != null) {
                            kingdomConfig.set("kingdom." + a + ".enemys." + e + ".name", enemyskingdom);
                        } else {
                            kingdomConfig.set("kingdom." + a + ".enemys", null);
                        }
                    }
                    kingdomConfig.save(kingdomFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Players are written by list index; the kingdom is stored only by name, and setting null
     * removes the key, so loadPlayerFile then resolves it to no kingdom.
     */
    private static void savePlayerFile() {
        if (playersList.size() >= 0) {
            files.makeDirectoryIfNotExist(kingdomDirectory);
            files.makeFileIfNotExist(playerFile);
            try {
                playerConfig.load(playerFile);
                for (int a = 0; a < playersList.size(); a++) {
                    records.playerRec player = playersList.get(a);
                    playerConfig.set("player." + a + ".name", player.name);
                    playerConfig.set("player." + a + ".uuid", player.uuid);
                    if (player.kingdom != null) {
                        playerConfig.set("player." + a + ".kingdom", player.kingdom.name);

                    } else
                        playerConfig.set("player." + a + ".kingdom", null);
                    // The rank is kept as a plain name and matched to a rank record by
                    // getRankRecord.
                    playerConfig.set("player." + a + ".rank", player.rank);
                    playerConfig.set("player." + a + ".spy", player.spy);

                    playerConfig.save(playerFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each rank's permissions are written as a list, which loadRanksFile reads back with
     * getStringList.
     */
    private static void SaveRanks() {
        if (RankList.size() >= 0) {
            files.makeDirectoryIfNotExist(kingdomDirectory);
            files.makeFileIfNotExist(rankFile);
            try {
                rankConfig.load(rankFile);
                for (int a = 0; a < RankList.size(); a++) {
                    records.RanksRec rank = RankList.get(a);
                    rankConfig.set("ranks." + a + ".name", rank.name);
                    rankConfig.set("ranks." + a + ".color", rank.color);
                    rankConfig.set("ranks." + a + ".permissions", rank.permissions);
                    rankConfig.save(rankFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same layout as the kingdom save: the scalar fields go under "wars.a", and the attacker and
     * defender UUID lists are cleared and rewritten so that shrinking lists leave no old entries.
     */
    private static void SaveWars() {
        if (warList.size() >= 0) {
            files.makeDirectoryIfNotExist(kingdomDirectory);
            files.makeFileIfNotExist(WarFile);
            try {
                warConfig.load(WarFile);
                for (int a = 0; a < warList.size(); a++) {
                    records.warRec war = warList.get(a);
                    warConfig.set("wars." + a + ".attacker", war.attacker);
                    warConfig.set("wars." + a + ".defence", war.defence);
                    warConfig.set("wars." + a + ".date", war.date);
                    warConfig.set("wars." + a + ".time", war.time);
                    warConfig.set("wars." + a + ".allys", war.allys);
                    warConfig.set("wars." + a + ".minplayers", war.MinPlayers);
                    warConfig.set("wars." + a + ".maxplayers", war.MaxPlayers);

                    warConfig.set("wars." + a + ".attackers", null);
                    for (int e = 0; e < war.attackermembers.size(); e++) {
                        String attackers = war.attackermembers.get(e);
                        if (attackers != null) {
                            warConfig.set("wars." + a + ".attackers." + e + ".uuid", attackers);
                        } else {
                            warConfig.set("wars." + a + ".attackers", null);
                        }
                    }

                    warConfig.set("wars." + a + ".defenders", null);
                    for (int e = 0; e < war.defencemembers.size(); e++) {
                        String defenders = war.defencemembers.get(e);
                        if (defenders != null) {
                            warConfig.set("wars." + a + ".defenders." + e + ".uuid", defenders);
                        } else {
                            warConfig.set("wars." + a + ".defenders", null);
                        }
                    }

                    warConfig.save(WarFile);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Indices are read from 0 upward until the first missing one, so a gap ends the scan: with
     * wars.0, wars.1 and wars.3 present, only the first two load.
     */
    private static void loadWars() {
        if (WarFile.exists()) {
            try {
                warConfig.load(WarFile);
                for (int a = 0; warConfig.contains("wars." + a); a++) {
                    records.warRec war = new records.warRec();
                    warList.add(war);

                    war.attacker = warConfig.getString("wars." + a + ".attacker");
                    war.defence = warConfig.getString("wars." + a + ".defence");
                    war.date = warConfig.getString("wars." + a + ".date");
                    war.time = warConfig.getString("wars." + a + ".time");
                    war.MinPlayers = warConfig.getInt("wars." + a + ".minplayers");
                    war.MaxPlayers = warConfig.getInt("wars." + a + ".maxplayers");
                    // A missing "allys" key yields null through this cast rather than false.
                    war.allys = (Boolean) warConfig.get("wars." + a + ".allys");

                    for (int b = 0; warConfig.contains("wars." + a + ".attackers." + b); b++) {
                        // UUIDs are resolved through getPlayerRecord, so loadPlayerFile must have
                        // run; an unknown UUID returns null, the dereference throws, and the catch
                        // ends the load with the wars already added kept.
                        records.playerRec playerRecord = getPlayerRecord(
                                warConfig.getString("wars." + a + ".attackers." + b + ".uuid"));
                        war.attackermembers.add(playerRecord.uuid);

                    }
                    for (int c = 0; warConfig.contains("wars." + a + ".defenders." + c); c++) {
                        records.playerRec playerRecord = getPlayerRecord(
                                warConfig.getString("wars." + a + ".defenders." + c + ".uuid"));
                        war.defencemembers.add(playerRecord.uuid);

                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fixed subcommand names; they are appended, not replaced.
     */
    private static void loadComandsname() {
        commands.add("create");
        commands.add("list");
        commands.add("info");
        commands.add("join");
        commands.add("leave");
        commands.add("kick");
        commands.add("addrank");
        commands.add("setrank");
        commands.add("spawn");
        commands.add("setspawn");
        commands.add("setstatus");
        commands.add("invite");
        commands.add("selector");
        commands.add("spy");
        commands.add("ally");
        commands.add("neutral");
        commands.add("enemy");
        commands.add("set");
        commands.add("reload");
        commands.add("disable");
    }

    /**
     * Added to commands only through loadPremium when Premium is true.
     */
    private static void loadpremiumComandsname() {
        premiumcommands.add("war");
    }

    /**
     * The kingdom status names; createKingdom starts kingdoms as "open".
     */
    private static void loadStatusname() {
        status.add("open");
        status.add("inviteonly");
        status.add("close");
    }

    /**
     * Ranks are read from index 0 up to the first missing one; a missing permissions key gives an
     * empty list through getStringList.
     */
    private static void loadRanksFile() {
        if (rankFile.exists()) {
            try {
                rankConfig.load(rankFile);
                for (int a = 0; rankConfig.contains("ranks." + a); a++) {
                    records.RanksRec rank = new records.RanksRec();
                    RankList.add(rank);
                    rank.name = rankConfig.getString("ranks." + a + ".name");
                    rank.color = rankConfig.getString("ranks." + a + ".color");
                    rank.permissions = rankConfig.getStringList("ranks." + a + ".permissions");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Each record joins kingdomsList before its fields are filled, so an exception part way
     * through leaves a partly filled record in the list and stops the scan.
     */
    private static void loadKingdomFile() {
        if (kingdomFile.exists()) {
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; kingdomConfig.contains("kingdom." + a); a++) {
                    records.kingdomRec kingdomRecord = new records.kingdomRec();
                    kingdomsList.add(kingdomRecord);
                    kingdomRecord.name = kingdomConfig.getString("kingdom." + a + ".name");
                    kingdomRecord.prefix = kingdomConfig.getString("kingdom." + a + ".prefix");
                    kingdomRecord.king = kingdomConfig.getString("kingdom." + a + ".king");
                    kingdomRecord.status = kingdomConfig.getString("kingdom." + a + ".status");
                    kingdomRecord.selectorblockcolor = kingdomConfig
                            .getString("kingdom." + a + ".selectorblockcolor");
                    // Read through a cast, so a missing key leaves war as null rather than false.
                    kingdomRecord.war = (Boolean) kingdomConfig.get("kingdom." + a + ".war");
                    kingdomRecord.locationblock = (String) kingdomConfig.get("kingdom." + a + ".locationblock");
                    // SPAWN RECORD
                    World world = Bukkit
                            .getWorld(kingdomConfig.getString("kingdom." + a + ".spawn.world"));
                    double x = kingdomConfig.getDouble("kingdom." + a + ".spawn.x");
                    double y = kingdomConfig.getDouble("kingdom." + a + ".spawn.y");
                    double z = kingdomConfig.getDouble("kingdom." + a + ".spawn.z");
                    double yaw = kingdomConfig.getDouble("kingdom." + a + ".spawn.yaw");
                    double pitch = kingdomConfig.getDouble("kingdom." + a + ".spawn.pitch");
                    // Yaw and pitch are read as doubles and narrowed to the floats Location takes.
                    kingdomRecord.spawn = new Location(world, x, y, z, (float) yaw, (float) pitch);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reloads the file and finds each kingdom's record by name; invites for a UUID with no player
     * record get a null player, which saveKingdomFile then handles by clearing the invite section.
     */
    private static void loadinviteMembers() {
        if (kingdomFile.exists()) {
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; kingdomConfig.contains("kingdom." + a); a++) {
                    records.kingdomRec kingdomRecord = getKingdomRecord(
                            kingdomConfig.getString("kingdom." + a + ".name"));
                    for (int b = 0; kingdomConfig.contains("kingdom." + a + ".invite." + b); b++) {
                        records.inviteRec inviteRecord = new records.inviteRec();
                        kingdomRecord.invites.add(inviteRecord);
                        records.playerRec playerRecord = getPlayerRecord(
                                kingdomConfig.getString("kingdom." + a + ".invite." + b + ".uuid"));
                        inviteRecord.player = playerRecord;
                        inviteRecord.date = kingdomConfig.getString("kingdom." + a + ".invite." + b + ".date");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Members are rebuilt the same way; a UUID with no player record gives a member whose player
     * is null.
     */
    private static void loadKingdomMembers() {
        if (kingdomFile.exists()) {
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; kingdomConfig.contains("kingdom." + a); a++) {
                    records.kingdomRec kingdomRecord = getKingdomRecord(
                            kingdomConfig.getString("kingdom." + a + ".name"));
                    for (int b = 0; kingdomConfig.contains("kingdom." + a + ".member." + b); b++) {
                        records.kingdomMemberRec kingdomMemberRecord = new records.kingdomMemberRec();
                        kingdomRecord.members.add(kingdomMemberRecord);
                        records.playerRec playerRecord = getPlayerRecord(
                                kingdomConfig.getString("kingdom." + a + ".member." + b + ".uuid"));
                        kingdomMemberRecord.player = playerRecord;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The ally is stored under the found record's name, so its spelling follows that record; an
     * unknown name returns null and the dereference ends loading through the catch.
     */
    private static void loadKingdomallys() {
        if (kingdomFile.exists()) {
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; kingdomConfig.contains("kingdom." + a); a++) {
                    records.kingdomRec kingdomRecord = getKingdomRecord(
                            kingdomConfig.getString("kingdom." + a + ".name"));
                    for (int b = 0; kingdomConfig.contains("kingdom." + a + ".allys." + b); b++) {
                        records.kingdomRec allysRecord = getKingdomRecord(
                                kingdomConfig.getString("kingdom." + a + ".allys." + b + ".name"));
                        kingdomRecord.allys.add(allysRecord.name);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as for allies, applied to the enemy list.
     */
    private static void loadKingdomenemys() {
        if (kingdomFile.exists()) {
            try {
                kingdomConfig.load(kingdomFile);
                for (int a = 0; kingdomConfig.contains("kingdom." + a); a++) {
                    records.kingdomRec kingdomRecord = getKingdomRecord(
                            kingdomConfig.getString("kingdom." + a + ".name"));
                    for (int b = 0; kingdomConfig.contains("kingdom." + a + ".enemys." + b); b++) {
                        records.kingdomRec enemysRecord = getKingdomRecord(
                                kingdomConfig.getString("kingdom." + a + ".enemys." + b + ".name"));
                        kingdomRecord.enemys.add(enemysRecord.name);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Players are read from index 0 up to the first gap; getBoolean gives false for a missing spy
     * key.
     */
    private static void loadPlayerFile() {
        if (playerFile.exists()) {
            try {
                playerConfig.load(playerFile);
                for (int a = 0; playerConfig.contains("player." + a); a++) {
                    records.playerRec playerRecord = new records.playerRec();
                    playersList.add(playerRecord);
                    playerRecord.name = playerConfig.getString("player." + a + ".name");
                    playerRecord.uuid = playerConfig.getString("player." + a + ".uuid");
                    // A missing or unknown kingdom name gives null, since getKingdomRecord matches
                    // no record for it.
                    playerRecord.kingdom = getKingdomRecord(playerConfig.getString("player." + a + ".kingdom"));
                    playerRecord.rank = playerConfig.getString("player." + a + ".rank");
                    playerRecord.spy = playerConfig.getBoolean("player." + a + ".spy");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // CREATE //
    public static void createKingdom(String name, Player player) {
        // The record is added to the list before its fields are set; it starts with prefix "&8",
        // status "open", white wool, location block "stone:0", no king, and spawn at 0,0,0 in the
        // creator's world, which is all it takes from the player. No duplicate name check is made
        // here.
        records.kingdomRec kingdomRecord = new records.kingdomRec();
        kingdomsList.add(kingdomRecord);
        kingdomRecord.name = name;
        kingdomRecord.prefix = "&8";
        kingdomRecord.king = null;
        kingdomRecord.status = "open";
        kingdomRecord.selectorblockcolor = "WHITE";
        kingdomRecord.war = false;
        // Uses the "material:data" form that getposition splits on the colon.
        kingdomRecord.locationblock = Material.STONE.name().toLowerCase() + ":0";
        // SPAWN RECORD
        kingdomRecord.spawn = new Location(player.getWorld(), 0, 0, 0, 0, 0);
    }

    /**
     * Each createPlayer overload adds a new record without checking for duplicates, so callers use
     * playerAlreadyCreated first; rank starts null and spy false.
     */
    public static void createPlayer(Player player) {
        records.playerRec playerRecord = new records.playerRec();
        playersList.add(playerRecord);
        playerRecord.name = player.getName();
        playerRecord.uuid = player.getUniqueId().toString();
        playerRecord.kingdom = null;
        playerRecord.rank = null;
        playerRecord.spy = false;
    }

    /**
     * Same as above, but the player starts linked to the given kingdom; no member record is added
     * to it.
     */
    public static void createPlayer(Player player, records.kingdomRec kingdomRecord) {
        records.playerRec playerRecord = new records.playerRec();
        playersList.add(playerRecord);
        playerRecord.name = player.getName();
        playerRecord.uuid = player.getUniqueId().toString();
        playerRecord.kingdom = kingdomRecord;
        playerRecord.rank = null;
        playerRecord.spy = false;
    }

    /**
     * For players known only by name and UUID string, e.g. from saved data.
     */
    public static void createPlayer(String name, String uuid) {
        records.playerRec playerRecord = new records.playerRec();
        playersList.add(playerRecord);
        playerRecord.name = name;
        playerRecord.uuid = uuid;
        playerRecord.kingdom = null;
        playerRecord.rank = null;
        playerRecord.spy = false;

    }

    /**
     * Name and UUID string plus a starting kingdom, again without a member record.
     */
    public static void createPlayer(String name, String uuid, records.kingdomRec kingdomRecord) {
        records.playerRec playerRecord = new records.playerRec();
        playersList.add(playerRecord);
        playerRecord.name = name;
        playerRecord.uuid = uuid;
        playerRecord.kingdom = kingdomRecord;
        playerRecord.rank = null;
        playerRecord.spy = false;
    }

    // CHECK //
    public static boolean playerAlreadyCreated(Player player) {
        // Matches by UUID string against every stored record.
        for (records.playerRec playerRecord : playersList) {
            if (playerRecord.uuid.equals(player.getUniqueId().toString())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same check for a UUID already in string form; the string must match exactly.
     */
    public static boolean playerAlreadyCreated(String uuid) {
        for (records.playerRec playerRecord : playersList) {
            if (playerRecord.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    // GET //
    public static records.kingdomRec getPlayerKingdomRecord(records.playerRec player) {
        // Returns the argument's own kingdom once any stored record has the same name, and null
        // when no name matches.
        for (records.playerRec playerRecords : playersList) {
            if (playerRecords.name.equals(player.name)) {
                return player.kingdom;
            }
        }
        return null;
    }

    /**
     * True only when the name appears in the list and the argument's kingdom is set.
     */
    public static boolean isPlayerInKingdom(records.playerRec player) {
        for (records.playerRec playerRecords : playersList) {
            if (playerRecords.name.equals(player.name) && player.kingdom != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invites are matched by reference, so the player must be the same record object that was
     * invited.
     */
    public static boolean isPlayerInvited(records.kingdomRec kingdom, records.playerRec player) {
        for (records.inviteRec inv : kingdom.invites) {
            if (inv.player == player) {
                return true;
            }
        }
        return false;
    }

    // SET //
    public static void setKingdomAllyNeutralEnemy(records.kingdomRec kingdom, records.kingdomRec targetkingdom,
            String status) {
        // Only this kingdom's lists change, not the target's; "ally" and "enemy" add the name
        // without checking for it, so repeating one adds it twice, while remove drops one
        // occurrence. Any other status removes the name from both lists.
        if (status.equalsIgnoreCase("ally")) {
            kingdom.allys.add(targetkingdom.name);
            if (kingdom.enemys.contains(targetkingdom.name)) {
                kingdom.enemys.remove(targetkingdom.name);
            }
        } else if (status.equalsIgnoreCase("enemy")) {
            kingdom.enemys.add(targetkingdom.name);
            if (kingdom.allys.contains(targetkingdom.name)) {
                kingdom.allys.remove(targetkingdom.name);
            }
        } else {
            if (kingdom.allys.contains(targetkingdom.name)) {
                kingdom.allys.remove(targetkingdom.name);
            }
            if (kingdom.enemys.contains(targetkingdom.name)) {
                kingdom.enemys.remove(targetkingdom.name);
            }
        }
    }

    /**
     * The player is added as a member and takes the config's "defaultrank" (null when unset);
     * nothing removes them from a previous kingdom here.
     */
    public static void setPlayerInKingdom(records.kingdomRec kingdom, records.playerRec player) {
        records.kingdomMemberRec kingdomMember = new records.kingdomMemberRec();
        kingdom.members.add(kingdomMember);
        kingdomMember.player = player;
        player.kingdom = kingdom;
        player.rank = plugin.getConfig().getString("defaultrank");
    }

    /**
     * The date uses the server's current time formatted as two-digit month, day, then four-digit
     * year.
     */
    public static void inviteplayer(records.kingdomRec kingdom, records.playerRec player) {
        records.inviteRec inviteMember = new records.inviteRec();
        DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        Date today = Calendar.getInstance().getTime();
        String date = df.format(today);
        kingdom.invites.add(inviteMember);
        inviteMember.player = player;
        inviteMember.date = date;
    }

    /**
     * The player joins before invites are removed; the invites whose player equals this player are
     * then dropped.
     */
    public static void inviteAccept(records.kingdomRec kingdom, records.playerRec player) {
        setPlayerInKingdom(kingdom, player);
        if (kingdom != null && player != null) {
            for (int a = 0; a < kingdom.invites.size(); a++) {
                records.inviteRec inviteMember = kingdom.invites.get(a);
                if (inviteMember.player.equals(player)) {
                    kingdom.invites.remove(a);
                }
            }
        }
    }

    /**
     * The existing Location is changed in place; x, y and z are floored to block coordinates, e.g.
     * x = -0.3 gives -1, while yaw and pitch keep their exact values.
     */
    public static void setKingdomspawn(records.kingdomRec kingdom, Player player) {
        Location loc = player.getLocation();
        kingdom.spawn.setWorld(loc.getWorld());
        kingdom.spawn.setX(player.getLocation().getBlockX());
        kingdom.spawn.setY(player.getLocation().getBlockY());
        kingdom.spawn.setZ(player.getLocation().getBlockZ());
        kingdom.spawn.setYaw(player.getLocation().getYaw());
        kingdom.spawn.setPitch(player.getLocation().getPitch());

    }

    /**
     * Flips the spy flag and tells the player the new state.
     */
    public static void switchKingdomspy(records.playerRec player, Player p) {
        if (player.spy) {
            player.spy = false;
            Messages.sendMessage(p, "Kingdom spy &8Disabled&7.");
        } else {
            player.spy = true;
            Messages.sendMessage(p, "Kingdom spy &8Enabled&7.");
        }
    }

    // REMOVE //
    public static void removePlayerFromKingdom(records.kingdomRec kingdom, records.playerRec player) {
        // Removing a member also clears the king when that player's name was the king, and resets
        // the player's kingdom and rank.
        if (kingdom != null && player != null) {
            for (int a = 0; a < kingdom.members.size(); a++) {
                records.kingdomMemberRec kingdomMember = kingdom.members.get(a);
                if (kingdomMember.player.equals(player)) {
                    kingdom.members.remove(a);
                    if (kingdom.king != null && kingdom.king.equals(player.name)) {
                        kingdom.king = null;
                    }
                    player.kingdom = null;
                    player.rank = null;
                }
            }
        }
    }

    /**
     * Exact UUID string match; the first match wins and null means no record.
     */
    public static records.playerRec getPlayerRecord(String uuid) {
        for (records.playerRec playerRecord : playersList) {
            if (playerRecord.uuid.equals(uuid)) {
                return playerRecord;
            }
        }
        return null;
    }

    /**
     * Case-insensitive name match; a null name matches nothing and gives null.
     */
    public static records.kingdomRec getKingdomRecord(String name) {
        for (records.kingdomRec kingdomRecord : kingdomsList) {
            if (kingdomRecord.name.equalsIgnoreCase(name)) {
                return kingdomRecord;
            }
        }
        return null;
    }

    /**
     * Wars are found by an exact match on their date string.
     */
    public static records.warRec getWarRecord(String date) {
        for (records.warRec warRecord : warList) {
            if (warRecord.date.equals(date)) {
                return warRecord;
            }
        }
        return null;
    }

    /**
     * Case-insensitive, like kingdom lookup; the first match wins.
     */
    public static records.RanksRec getRankRecord(String name) {
        for (records.RanksRec rankRec : RankList) {
            if (rankRec.name.equalsIgnoreCase(name)) {
                return rankRec;
            }
        }
        return null;
    }

    /**
     * Returns the rank's color string, or null for a player without a rank.
     */
    public static String getRankprefix(records.playerRec player) {
        if (player.rank != null) {
            records.RanksRec rank = getRankRecord(player.rank);
            return rank.color;
        } else {
            return null;
        }
    }

    // CREATION //
    public static void createRank(String newrank, String color) {
        // The new rank is added first and seeded with one example permission.
        records.RanksRec rank = new records.RanksRec();
        RankList.add(rank);
        rank.name = newrank;
        rank.color = color;
        rank.permissions.add("example.example");
    }

    /**
     * A rank carrying "opperkingdoms.king" also makes this player the king of their kingdom, so
     * the player must have a kingdom; the previous king is not changed otherwise.
     */
    public static void setRank(Player player, records.RanksRec rank) {
        records.playerRec playerRecord = getPlayerRecord(player.getUniqueId().toString());
        playerRecord.rank = rank.name;
        if (rank.permissions.contains("opperkingdoms.king")) {
            playerRecord.kingdom.king = playerRecord.name;
        }
    }

    // SELECTOR //
    public static void createselector(Player player) {
        // A size of 0 means there are more than 36 kingdoms, and no selector opens.
        if (selectorsize() == 0) {
            Messages.sendMessage(player, "To many kingdoms. (max = 36)");
            return;
        }
        // The size counts all kingdoms but only open ones are added, so slots can stay empty; the
        // inventory is kept in the static inv.
        inv = Bukkit.getServer().createInventory(null, selectorsize(), "Kingdom Selector");
        for (int a = 0; a < kingdomsList.size(); a++) {
            records.kingdomRec kingdom = kingdomsList.get(a);
            if (kingdom.status.equals("open")) {
                // selectorblockcolor must exactly match a DyeColor constant, e.g. "WHITE", or
                // valueOf throws.
                ItemStack item = createitem(DyeColor.valueOf(kingdom.selectorblockcolor),
                        ChatColor.translateAlternateColorCodes('&', kingdom.prefix) + kingdom.name);
                inv.addItem(item);
            }
        }
        player.openInventory(inv);
    }

    /**
     * Builds one wool block of the given colour carrying the display name.
     */
    public static ItemStack createitem(DyeColor dc, String name) {
        ItemStack i = new Wool(dc).toItemStack(1);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(name);
        i.setItemMeta(im);
        return i;
    }

    /**
     * Rounds the kingdom count up to whole rows of nine: 10 kingdoms give 18, 36 give 36, 37 give
     * 0.
     */
    public static int selectorsize() {
        if (kingdomsList.size() <= 9) {
            return 9;
        } else if (kingdomsList.size() <= 18) {
            return 18;
        } else if (kingdomsList.size() <= 27) {
            return 27;
        } else if (kingdomsList.size() <= 36) {
            return 36;
        } else
            return 0;

    }

    /**
     * Checks the block at y = 0 in the given block's column against each kingdom's "material:data"
     * value and returns the first matching kingdom's name, or "-" when none match.
     */
    public static String getposition(Block b) {
        String inKingdom = "-";
        Location down = b.getLocation();
        down.setY(0);
        b = down.getBlock();

        for (records.kingdomRec kingdomRecord : kingdomsList) {
            if (kingdomRecord.locationblock == null) {
                // A null value is set to "stone:0" and that kingdom is not compared on this pass.
                kingdomRecord.locationblock = Material.STONE.name().toLowerCase() + ":0";
            } else if (!kingdomRecord.locationblock.contains(":")) {
                // A value without a colon is only logged, so that kingdom can never match.
                plugin.getLogger().info(kingdomRecord.name + "'s " + "Locationblock isn't a variant please use for example wool:1.");
            } else {
                String[] item = kingdomRecord.locationblock.split(":");
                // The material part is uppercased to compare with the block type name, e.g.
                // "wool:14" matches a wool block with data 14; a non-numeric data part makes
                // parseInt throw.
                if (b.getType().toString().equals(item[0].toUpperCase()) && b.getData() == Integer.parseInt(item[1])) {
                    inKingdom = kingdomRecord.name;
                    break;
                }
            }
        }
        return inKingdom;
    }
}
