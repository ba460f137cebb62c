/*
 * Holds the plugin's in-memory data model: four static lists of kingdoms, players, ranks and wars
 * that the subcommands read and change through lookup helpers. Records link to each other in two
 * ways. A player points to its kingdom and a member points to its player by object reference,
 * while allies, enemies and war sides are kept as plain name strings.
 */
package me.CyraTo.kingdom.records;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class records {
	public static ArrayList<kingdomRec> kingdomsList = new ArrayList<kingdomRec>();
	public static ArrayList<playerRec> playersList = new ArrayList<playerRec>();
	public static ArrayList<RanksRec> RankList = new ArrayList<RanksRec>();
	public static ArrayList<warRec> warList = new ArrayList<warRec>();
	
	public static class warRec {
		public String attacker;
		public String defence;
		public String date;
		public String time;
		public int MinPlayers;
		public int MaxPlayers;
		public Boolean allys;
		public ArrayList<String> attackermembers = new ArrayList<String>();
		public ArrayList<String> defencemembers = new ArrayList<String>();
	}
	
	public static class inviteRec {
		public playerRec player;
		public String date;
	}
	
	public static class playerRec {
		public String name;
		public String uuid;
		/**
		 * Direct reference to the kingdom record; the subcommands treat a non-null value as
		 * membership and read the kingdom's name and members from it.
		 */
		public kingdomRec kingdom;
		public String rank;
		public Boolean spy;
	}
	
	public static class kingdomMemberRec {
		public playerRec player;
	}


	public static class RanksRec {
		public String name;
		public String color;
		public List<String> permissions = new ArrayList<String>();
	}
	
	public static class kingdomRec {
		public String name;
		public String prefix;
		public String king;
		public String selectorblockcolor;
		public Location spawn;
		/**
		 * Join compares this against "open" and "inviteonly"; any other value blocks joining.
		 */
		public String status;
		public Boolean war;
		public String locationblock;
		public ArrayList<kingdomMemberRec> members = new ArrayList<kingdomMemberRec>();
		public ArrayList<inviteRec> invites = new ArrayList<inviteRec>();
		/**
		 * Holds kingdom names, not records; Ally and Enemy test membership with the target
		 * kingdom's name.
		 */
		public ArrayList<String> allys = new ArrayList<String>();
		public ArrayList<String> enemys = new ArrayList<String>();
	}
}
