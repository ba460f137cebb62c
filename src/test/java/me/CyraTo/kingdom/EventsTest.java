/*
 * Checks the plugin's event handling on a stubbed server. It covers join and quit lines, the
 * sidebar board and tab tags, the location shown on a kingdom's block, friendly fire, the chat
 * channels, and the premium selector star and respawn. go builds the text lines, such as move,
 * block, hit, chat, click and die, that drive the server. Two kingdoms are made once for the whole
 * class. Premium stays off except in tests that call premium().
 */
package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import me.CyraTo.kingdom.library.functions;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.server.StubPlayer;

public class EventsTest extends Fixture {
	// Two kingdoms for the whole class: the selector holds 36 kingdoms at most, so few are made
	static String north, south;

	@Before
	public void kingdoms() {
		// Static fields outlive each test instance, so the null check makes the kingdoms only once
		// per class run.
		if (north == null) {
			StubPlayer op = join("Maker", true);
			north = fresh("North");
			south = fresh("South");
			go(op, "/k create", north);
			go(op, "/k create", south);
		}
	}

	@After
	public void noPremium() {
		// Premium is a shared static, so it is cleared after every test.
		functions.Premium = false;
	}

	/** Runs the words as one line; a player stands for its name. */
	static void go(Object... words) {
		StringBuilder b = new StringBuilder();
		for (Object w : words) {
			// Players are replaced by their names and other words go in by their string form; the
			// trailing space is trimmed.
			b.append(w instanceof StubPlayer ? ((StubPlayer) w).getName() : w).append(' ');
		}
		run(b.toString().trim());
	}

	/** A new player in kingdom k (none when null), with nothing said to anyone yet. */
	static StubPlayer member(String k, String base, boolean op) {
		StubPlayer p = join(base, op);
		if (k != null) {
			// The join node is granted first, so non-op players can join too.
			go("perm", p, "opperkingdoms.join");
			go(p, "/k join", k);
		}
		// Join lines can reach everyone online, so every online player is drained, not only p.
		for (StubPlayer q : host.getOnlinePlayers().toArray(new StubPlayer[0])) {
			said(q);
		}
		return p;
	}

	static String board(StubPlayer p) {
		return String.join("\n", host.board(p.getName()));
	}

	/** The sidebar's %LOCATION%. */
	static String loc(StubPlayer p) {
		String b = board(p);
		// This takes everything after Location: up to the end of that line; 10 is the length of
		// Location: with its space.
		return b.substring(b.indexOf("Location: ") + 10).split("\n")[0];
	}

	/** Walks p onto the column x z and gives the sidebar's %LOCATION%. */
	static String at(StubPlayer p, int x, int z) {
		// The .5 places the player in the middle of column x, z.
		go("move", p, x + ".5 5 " + z + ".5");
		return loc(p);
	}

	/** Every sidebar shows the same online count, which is given back. */
	static int online(StubPlayer... ps) {
		// The regex keeps only the number between Online: and /20; (?s) lets .* run across line
		// breaks.
		String count = board(ps[0]).replaceAll("(?s).*Online: (\\d+)/20.*", "$1");
		for (StubPlayer p : ps) {
			assertTrue(board(p).contains("Online: " + count + "/20"));
		}
		return Integer.parseInt(count);
	}

	/** Marks the land: north on wool:11, south on stone:11. */
	static void mark() {
		// Both values carry a data value after the colon, the form the location check accepts.
		functions.getKingdomRecord(north).locationblock = "wool:11";
		functions.getKingdomRecord(south).locationblock = "stone:11";
	}

	static void premium() {
		functions.Premium = true;
		// loadPremium runs only after the flag is set.
		functions.loadPremium();
	}

	@Test
	public void joinAndQuitLinesShowTheKingdomAndEverySidebarCountsOnline() {
		StubPlayer ann = member(north, "Ann", false);
		StubPlayer ben = join("Ben", false);
		// No record yet: the filler kingdom
		assertTrue(said(ann).endsWith("[+][New] " + ben.getName()));
		int n = online(ann, ben);
		host.quit(ann.getName());
		assertTrue(said(ben).endsWith("[-][" + north + "] " + ann.getName()));
		// Quitting lowers the count by one on the remaining sidebars.
		assertEquals(n - 1, online(ben));
		host.join(ann.getName(), false);
		assertTrue(said(ben).endsWith("[+][" + north + "] " + ann.getName()));
		assertEquals(n, online(ann, ben));
		// Switched off: the server's own line
		plugin.getConfig().set("EnableJoinLeave", false);
		try {
			host.quit(ann.getName());
			assertTrue(said(ben).endsWith(ann.getName() + " left the game"));
		} finally {
			plugin.getConfig().set("EnableJoinLeave", true);
		}
	}

	@Test
	public void sidebarFillsTheBoardAndTabTagsShowEachKingdom() {
		StubPlayer ann = member(north, "Ann", false), ben = member(south, "Ben", false);
		StubPlayer cy = member(null, "Cy", false);
		// Lines are scored 5 down to 1 under the title, and the online count matches every
		// sidebar.
		assertEquals(Arrays.asList("sidebar: Kingdoms", "5 Kingdom: " + north, "4 Rank: Member",
				"3 Player: " + ann.getName(), "2 Online: " + online(ann, ben) + "/20",
				"1 Location: Wilderness"), host.board(ann.getName()).subList(0, 6));
		String tabs = board(cy);
		assertTrue(tabs.contains("tab: [N] " + ann.getName()));
		assertTrue(tabs.contains("tab: [S] " + ben.getName()));
		// Cy has no kingdom, so Cy sees the others' tags but has none.
		assertFalse(tabs.contains("] " + cy.getName()));
	}

	@Test
	public void boardPlaceholdersGetFillersOutsideAKingdom() {
		StubPlayer dee = member(null, "Dee", true);
		// An underscore stands in for kingdom and rank while the player is in no kingdom, and
		// comes back after leaving.
		assertTrue(board(dee).contains("5 Kingdom: _\n4 Rank: _\n"));
		go(dee, "/k join", north);
		assertTrue(board(dee).contains("5 Kingdom: " + north + "\n4 Rank: Member\n"));
		go(dee, "/k leave");
		assertTrue(board(dee).contains("5 Kingdom: _\n4 Rank: _\n"));
	}

	@Test
	public void standingOnAKingdomsBlockShowsItAsLocation() {
		StubPlayer eve = member(null, "Eve", true);
		mark();
		// The blocks sit at height 0, below the columns the player walks onto.
		go("block 700 0 700 wool:11");
		go("block 701 0 700 stone:11");
		assertEquals(north, at(eve, 700, 700));
		assertEquals(south, at(eve, 701, 700));
		assertEquals("Wilderness", at(eve, 702, 700));
		// A locationblock without its data value is skipped with a hint on the console
		functions.getKingdomRecord(south).locationblock = "stone";
		// Without :data, south is skipped and the spot reads Wilderness. The console hint is
		// checked after mark() has restored the value for later tests.
		assertEquals("Wilderness", at(eve, 701, 700));
		mark();
		assertTrue(host.consoleLog.contains("[OpperKingdoms] " + south
				+ "'s Locationblock isn't a variant please use for example wool:1."));
	}

	@Test
	public void territoryNeedsMaterialAndDataToMatch() {
		StubPlayer fay = member(null, "Fay", true);
		mark();
		go("block 710 0 710 wool:11");
		go("block 711 0 710 wool:12");
		go("block 712 0 710 air:11");
		assertEquals(north, at(fay, 710, 710));
		// Same material with another data value is not north's land.
		assertEquals("Wilderness", at(fay, 711, 710));
		// air:11 has the right data but the wrong material.
		assertEquals("Wilderness", at(fay, 712, 710));
		go("block 710 0 710 air");
		// Air without a data value clears north's block from that column.
		assertEquals("Wilderness", at(fay, 710, 710));
	}

	@Test
	public void friendlyFireIsCancelledOnlyWithinOneKingdom() {
		StubPlayer ida = member(north, "Ida", false), jo = member(north, "Jo", false);
		StubPlayer kim = member(south, "Kim", false), lu = member(null, "Lu", false);
		go("hit", ida, jo);
		// Within one kingdom the hit is cancelled, so the hitter is told and the target hears
		// nothing.
		assertTrue(said(ida).endsWith("You can't hit your own kingdom members."));
		assertEquals("", said(jo));
		go("hit", ida, kim);
		assertEquals("hit by " + ida.getName(), said(kim));
		go("hit", lu, ida);
		// Lu has no kingdom, so the hit goes through.
		assertEquals("hit by " + lu.getName(), said(ida));
	}

	@Test
	public void chatGoesByPrefixAndKingdomChatStaysInTheKingdom() {
		StubPlayer ned = member(north, "Ned", true), oz = member(north, "Oz", false);
		StubPlayer pat = member(south, "Pat", false), spy = member(null, "Spy", false);
		StubPlayer rex = member(null, "Rex", false);
		go("perm", spy, "opperkingdoms.spy");
		go(spy, "/k spy");
		// The spy flag without the node is not enough
		rec(rex).spy = true;
		said(spy);
		go("chat", ned, "hello");
		// Plain chat reaches only the kingdom, formatted with the kingdom, rank and name.
		String line = "[" + north + "] Member " + ned.getName() + ": hello";
		assertEquals(line, said(ned));
		assertEquals(line, said(oz));
		assertEquals("", said(pat));
		// A spy holding the node gets a copy that starts with Spy >>.
		assertEquals("Spy >> " + line, said(spy));
		assertEquals("", said(rex));
		// a '%' keeps kingdom chat in the kingdom
		go("chat", ned, "100% sure");
		assertEquals(line.replace("hello", "100% sure"), said(oz));
		assertEquals("", said(pat));
		// Public and role-play reach everyone; %PREFIX% and %SUFFIX% come from the group
		go("group", ned, "vip &c[VIP] &7*");
		// ! sends to everyone; the sign is dropped, and the group's prefix and suffix wrap the
		// kingdom and name.
		go("chat", ned, "!hi 5%");
		assertEquals("[Public] [VIP]" + north + " " + ned.getName() + "*: hi 5%", said(pat));
		// # sends a role-play line to everyone, without the sign.
		go("chat", oz, "#waves");
		assertEquals("[RP] " + north + " " + oz.getName() + ": waves", said(pat));
		// Kings chat: only holders of opperkingdoms.kingschat send and read it
		go("perm", pat, "opperkingdoms.kingschat");
		said(oz);
		go("chat", ned, "@crowns");
		assertEquals("[Kings] " + north + " " + ned.getName() + ": crowns", said(pat));
		assertEquals("", said(oz));
		go("chat", oz, "@me too");
		assertTrue(said(oz).endsWith("You dont have permission to use this command."));
		assertEquals("", said(pat));
	}

	@Test
	public void chatRoutingOutsideAKingdom() {
		StubPlayer sue = member(null, "Sue", false), una = member(south, "Una", false);
		go("chat", sue, "hey");
		// Outside a kingdom plain chat is just name and message, and it reaches other players.
		assertEquals(sue.getName() + ": hey", said(una));
		go("group", sue, "g &a[G] ~");
		go("chat", sue, "!yo");
		assertEquals("[G]" + sue.getName() + "~: yo", said(una));
		for (String m : new String[] {"#bow", "@sire"}) {
			go("chat", sue, m);
			// # and @ need a kingdom, so they are refused and nobody else hears them.
			assertTrue(said(sue).endsWith("Your not in a kingdom."));
			assertEquals("", said(una));
		}
	}

	@Test
	public void premiumSelectorStarOpensJoinsAndCannotBeDropped() {
		premium();
		StubPlayer via = member(null, "Via", false);
		ItemStack star = via.getInventory().getItem(4);
		// The star sits in slot 4, and with its colours stripped it reads as shown.
		assertEquals("nether_star:0 x1 \"-=(Kingdom Selector)=-\"", ChatColor.stripColor(String.valueOf(star)));
		go("hold", via, 4);
		go("drop", via);
		assertTrue(said(via).endsWith("You can't drop the Kingdom Selector."));
		assertEquals(star, via.getInventory().getItem(4));
		// dropped from the inventory screen while another item is held: both stay
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
		via.getInventory().setItem(0, sword);
		go("hold", via, 0);
		// This drops slot 4 from the inventory screen while slot 0 is held.
		go("drop", via, 4);
		assertTrue(said(via).endsWith("You can't drop the Kingdom Selector."));
		assertEquals(sword, via.getInventory().getItem(0));
		assertEquals(star, via.getInventory().getItem(4));
		go("hold", via, 4);
		only(() -> go("use", via), north, south);
		assertTrue(said(via).startsWith("opened Kingdom Selector: "));
		// an unnamed item of the player's own, below the selector, is no kingdom
		int n = host.consoleLog.size();
		// The index equal to the selector's size is the first slot of the player's own inventory.
		// Nothing is logged or said for it.
		go("click", via, functions.inv.getSize());
		assertEquals(n, host.consoleLog.size());
		assertEquals("", said(via));
		int s = 0;
		// Finds the slot whose uncoloured display name is north.
		while (!north.equals(ChatColor.stripColor(functions.inv.getItem(s).getItemMeta().getDisplayName()))) {
			s++;
		}
		go("click", via, s);
		assertTrue(said(via).contains("You successfully joined " + north + "."));
		assertSame(functions.getKingdomRecord(north), rec(via).kingdom);
		// Joining takes the star away and closes the selector.
		assertNull(via.getInventory().getItem(4));
		assertNull(via.getOpenInventory());
		// Already in a kingdom: the star is taken, no selector
		StubPlayer wes = member(south, "Wes", false);
		go("hold", wes, 4);
		go("use", wes);
		assertTrue(said(wes).endsWith("You are already in a kingdom."));
		assertNull(wes.getInventory().getItem(4));
	}

	@Test
	public void premiumRespawnsAtTheKingdomSpawn() {
		StubPlayer xan = member(south, "Xan", true), yu = member(null, "Yu", false);
		go("move", xan, "40.5 64 50.5");
		go(xan, "/k setspawn");
		go("die", xan);
		// Without premium, the respawn is at the world spawn.
		assertTrue(said(xan).endsWith("respawned at world 0.5 1.0 0.5"));
		premium();
		go("die", xan);
		// With premium, a kingdom member respawns at the kingdom spawn, where the set point 40.5
		// 64 50.5 comes back as 40.0 64.0 50.0.
		assertTrue(said(xan).endsWith("respawned at world 40.0 64.0 50.0"));
		go("die", yu);
		// A player with no kingdom still respawns at the world spawn.
		assertEquals("respawned at world 0.5 1.0 0.5", said(yu));
	}
}
