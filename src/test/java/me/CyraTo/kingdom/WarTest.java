package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.library.war.WarFunctions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import stubs.server.StubPlayer;

public class WarTest extends Fixture {
	private final File[] files = {new File(dataFolder, "wars.yml"), new File(dataFolder, "messages.yml")};
	private final byte[][] kept = new byte[2][];

	@Before
	public void premium() throws Exception {
		for (int i = 0; i < 2; i++) {
			// null marks a file that did not exist, so @After deletes it instead of writing it
			// back.
			kept[i] = files[i].exists() ? Files.readAllBytes(files[i].toPath()) : null;
		}
		functions.Premium = true;
		functions.loadPremium();
	}

	@After
	public void noPremium() throws Exception {
		// a restart without premium drops the wars and the war timer; the files are put back as they were
		functions.Premium = false;
		// The files are restored after the restart, so anything the restart writes to them is
		// overwritten.
		restart();
		for (int i = 0; i < 2; i++) {
			if (kept[i] == null) {
				files[i].delete();
			} else {
				Files.write(files[i].toPath(), kept[i]);
			}
		}
	}

	@Test
	public void createWalksTheMenusAndKeepsTheWarOverARestart() {
		StubPlayer p = join("King", true);
		String a = kingdom(p), d = kingdom(join("Foe", true));
		// "no" at the check creates nothing
		int wars = functions.warList.size();
		String date = draft(p, a, d, 5);
		// On the check menu, slot 14 is no and slot 9 is yes.
		click(p, 14);
		assertEquals(wars, functions.warList.size());
		assertTrue(said(p).endsWith("closed the inventory"));
		// "yes" creates the war, and wars.yml gives it back after a restart
		assertEquals(date, draft(p, a, d, 0));
		click(p, 9);
		assertTrue(said(p).endsWith("War has been created.\nclosed the inventory"));
		// 20:00, allies allowed, minimum 5+1 = 6, maximum 6+10 = 16.
		String war = a + " " + d + " " + date + " 20:00 true 6 16";
		assertEquals(war, text(functions.getWarRecord(date)));
		restart();
		// The restart drops premium, so it is turned back on and wars.yml is read again.
		functions.Premium = true;
		functions.loadPremium();
		assertEquals(war, text(functions.getWarRecord(date)));
	}

	@Test
	public void joinAndLeaveTakeTheRightSide() {
		StubPlayer a1 = join("Att", true), a2 = join("Att", true), l1 = join("Friend", true);
		StubPlayer d1 = join("Def", true), e1 = join("Foe", true), n1 = join("Other", true);
		String a = kingdom(a1, a2), l = kingdom(l1), d = kingdom(d1), e = kingdom(e1);
		kingdom(n1);
		run(a1.getName() + " /k ally " + l);
		run(a1.getName() + " /k enemy " + e);
		// a war of today, 2 a side, allies welcome; the timer's call puts the kingdoms at war
		WarFunctions.createwar(a1, a, d, day(0), "23:59", 1, 2, true);
		WarFunctions.PrepareWar(day(0));
		String joined = "You successfully joined the war.", no = "Your kingdom isn't in war.";
		assertEquals(joined, war(a1, "join"));
		assertEquals("Your are already joined this war.", war(a1, "join"));
		assertEquals(joined, war(l1, "join"));
		// The attack side already holds a1 and its ally l1, which is the maximum of 2.
		assertEquals("Maximum players has been reached on your side.", war(a2, "join"));
		assertEquals(joined, war(d1, "join"));
		// The enemy of the attacker joins on the defence side.
		assertEquals(joined, war(e1, "join"));
		assertEquals(no, war(n1, "join"));
		// leaving makes room; leaving twice is refused
		assertEquals("You successfully left the war.", war(a1, "leave"));
		assertEquals(no, war(a1, "leave"));
		assertEquals(joined, war(a2, "join"));
		records.warRec w = functions.getWarRecord(day(0));
		// Members are kept in join order. a1 left, and a2 took the freed place.
		assertEquals(Arrays.asList(id(l1), id(a2)), w.attackermembers);
		assertEquals(Arrays.asList(id(d1), id(e1)), w.defencemembers);
	}

	@Test
	public void timerCallsToWarThenStartsOrCancels() {
		Calendar later = Calendar.getInstance();
		later.add(Calendar.MINUTE, 35);
		// timer() moves the war up to 30 minutes ahead while the date stays today, so near
		// midnight the test is skipped.
		Assume.assumeTrue("a war 30 minutes from now is tomorrow", day(0).equals(format("dd-MM-yyyy", later.getTime())));
		StubPlayer a1 = join("Att", true), d1 = join("Def", true), o = join("Watcher", false);
		String a = kingdom(a1), d = kingdom(d1), vs = " | " + a + " VS " + d;
		run("move " + a1.getName() + " 10 64 10");
		run(a1.getName() + " /k setspawn");
		run("move " + d1.getName() + " 20 64 20");
		run(d1.getName() + " /k setspawn");
		// The empty time is set by each timer() call.
		WarFunctions.createwar(a1, a, d, day(0), "", 1, 5, false);
		records.warRec w = functions.getWarRecord(day(0));
		// 30 minutes before: everyone gets the title, both kingdoms are at war
		timer(w, 30);
		for (StubPlayer p : new StubPlayer[] {a1, d1, o}) {
			assertTrue(said(p).contains("title: WAR " + w.time + vs));
		}
		assertTrue(functions.getKingdomRecord(a).war && functions.getKingdomRecord(d).war);
		// 10 minutes before, a member on each side: both go to their kingdom's spawn
		war(a1, "join");
		war(d1, "join");
		run("move " + a1.getName() + " 0 64 0");
		timer(w, 10);
		assertTrue(said(o).contains("Starting up..." + vs));
		// Each member lands on their own kingdom's spawn: x 10.0 and 20.0.
		assertEquals("10.0 20.0", a1.getLocation().getX() + " " + d1.getLocation().getX());
		// a side under the minimum: canceled for everyone, nobody moves
		w.MinPlayers = 2;
		said(a1);
		timer(w, 10);
		assertTrue(said(o).contains("title:   Canceled... Not enough players" + vs));
		assertFalse(said(a1).contains("teleported"));
	}

	@Test
	public void messagesFileHoldsTheTextsAndAnEditIsUsedAfterReload() throws Exception {
		File f = files[1];
		f.delete();
		functions.loadPremium();
		byte[] built = Files.readAllBytes(f.toPath());
		YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
		// A freshly written messages.yml holds the built-in texts.
		assertEquals("&8[&cOpperKingdoms&8] &7| ", c.getString("prefix"));
		assertEquals("&7War has been created.", c.getString("create-war"));
		assertEquals("&7Your not in a kingdom.", c.getString("your-not-in-kingdom"));
		StubPlayer p = join("Loner", true);
		try {
			c.set("your-not-in-kingdom", "&7Join a kingdom first.");
			// a key that a file of an older version lacks keeps the built-in text
			c.set("unknown-command", null);
			c.save(f);
			run(p.getName() + " /k reload");
			// no licence server says yes here, so premium is given back by hand
			functions.Premium = true;
			functions.loadPremium();
			assertEquals("Join a kingdom first.", war(p, "join"));
			run(p.getName() + " /k fly");
			assertTrue(said(p).endsWith("That isn't a command use /k help for a list of commands."));
		} finally {
			// The file as first written is put back whatever the outcome.
			Files.write(f.toPath(), built);
			functions.Premium = true;
			functions.loadPremium();
		}
	}

	@Test
	public void menuPanesDoOnlyWhatTheySay() {
		StubPlayer p = join("King", true);
		String a = kingdom(p), d = kingdom(join("Foe", true));
		menu(p, a, d);
		// an empty slot, the divider between yes and no, passed, taken and filler days, a filler hour
		Inventory m = open(p);
		// The last slot is empty, and clicking it leaves the menu as it is.
		click(p, m.getSize() - 1);
		assertSame(m, open(p));
		// Slot 4 of the allies menu sits between yes at 0 and no at 5 and does nothing.
		click(p, find(p, d), 4);
		assertSame(WarFunctions.allowAllys, open(p));
		click(p, 5);
		m = open(p);
		for (int i = 0; i < m.getSize(); i++) {
			if (m.getItem(i).getDurability() != 5) {
				// Every slot of the day menu is filled. Only green panes are free days, so each
				// other click must do nothing.
				click(p, i);
			}
		}
		assertSame(m, open(p));
		int day = find(p, null);
		Assume.assumeTrue("no free day left this month", day >= 0);
		// Slot 26 of the time menu is a filler hour.
		click(p, day, 26);
		assertSame(WarFunctions.timeofwar, open(p));
		click(p, 20);
		// minimum: starts at 5, never under 1
		assertEquals("5 5 1 1 11 12", counts(p, 0, 4, 15, 14, 12, 11));
		click(p, 8);
		// maximum: starts at the minimum, never under it; no limit stays so at +1
		assertEquals("12 12 22 23 22 12", counts(p, 0, 15, 12, 11, 14, 15));
		// 13 sets no limit, and 11's +1 on it keeps Integer.MAX_VALUE.
		click(p, 13, 11, 8);
		m = open(p);
		assertEquals("[false] 12 " + Integer.MAX_VALUE,
				m.getItem(5).getItemMeta().getLore() + " " + m.getItem(6).getAmount() + " " + m.getItem(7).getAmount());
		// a named item of the player's own, below the menu, is no pane either
		ItemStack own = new ItemStack(Material.BOOK);
		ItemMeta meta = own.getItemMeta();
		meta.setDisplayName("Yes");
		own.setItemMeta(meta);
		p.getInventory().setItem(9, own);
		// 0, 1 and 13 are filler on the check menu. The last slot is the book in the player's own
		// inventory slot 9.
		click(p, 0, 1, 13, m.getSize() + 9);
		assertSame(m, open(p));
		// every click was cancelled: nothing was taken out
		assertFalse(said(p).contains("took "));
	}

	/** A new kingdom, made by the first member; every member joins it. */
	private static String kingdom(StubPlayer... members) {
		String k = fresh("Realm");
		run(members[0].getName() + " /k create " + k);
		for (StubPlayer m : members) {
			run(m.getName() + " /k join " + k);
		}
		return k;
	}

	/** /k war create, with only the kingdoms named. */
	private static void menu(StubPlayer p, String... keep) {
		said(p);
		// The menu lists only the named kingdoms; it holds 36 at most.
		only(() -> run(p.getName() + " /k war create"), keep);
	}

	/** Up to the check: the enemy, allies (0 yes, 5 no), the first free day, 20:00, min 5+1, max 6+10. */
	private static String draft(StubPlayer p, String own, String enemy, int allies) {
		menu(p, own, enemy);
		String s = said(p);
		// The player's own kingdom is never offered as an enemy.
		assertTrue(s.contains("\"" + enemy + "\"") && !s.contains("\"" + own + "\""));
		click(p, find(p, enemy), allies);
		int day = find(p, null);
		Assume.assumeTrue("no free day left this month", day >= 0);
		String date = ChatColor.stripColor(open(p).getItem(day).getItemMeta().getDisplayName());
		// Day, then 20:00 at slot 20. 11 adds 1 to the minimum of 5, giving 6, and 8 confirms. 12
		// adds 10 to the maximum, which starts at 6, giving 16, and 8 confirms.
		click(p, day, 20, 11, 8, 12, 8);
		return date;
	}

	private static Inventory open(StubPlayer p) {
		return p.getOpenInventory();
	}

	private static void click(StubPlayer p, int... slots) {
		for (int slot : slots) {
			run("click " + p.getName() + " " + slot);
		}
	}

	/** The first slot of the open menu with that name, or with a green pane when name is null; -1 if none. */
	private static int find(StubPlayer p, String name) {
		for (int i = 0; i < open(p).getSize(); i++) {
			ItemStack item = open(p).getItem(i);
			if (item != null && (name == null ? item.getDurability() == 5
					: name.equals(ChatColor.stripColor(item.getItemMeta().getDisplayName())))) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks each slot and gives the skull's count after each. */
	private static String counts(StubPlayer p, int... slots) {
		String s = "";
		for (int slot : slots) {
			click(p, slot);
			s += " " + open(p).getItem(4).getAmount();
		}
		return s.trim();
	}

	/** Runs /k war sub and gives what the player got last, without the prefix. */
	private static String war(StubPlayer p, String sub) {
		said(p);
		run(p.getName() + " /k war " + sub);
		// (?s) lets the match span lines, so only the text after the last "| " stays. "..| A\n..|
		// B" gives "B".
		return said(p).replaceAll("(?s).*\\| ", "");
	}

	/** Runs the war timer once with the war due in that many minutes, again if the minute rolled over meanwhile. */
	private static void timer(records.warRec w, int minutes) {
		String now;
		do {
			now = format("HH:mm", new Date());
			w.time = format("HH:mm", new Date(System.currentTimeMillis() + minutes * 60000L));
			// One minute of server time lets the timer run. If the clock minute changed meanwhile,
			// w.time was worked out from the old minute, so it is set again.
			run("wait 60");
		} while (!now.equals(format("HH:mm", new Date())));
	}

	private static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return format("dd-MM-yyyy", c.getTime());
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	private static String id(StubPlayer p) {
		return p.getUniqueId().toString();
	}

	private static String text(records.warRec w) {
		return w.attacker + " " + w.defence + " " + w.date + " " + w.time + " " + w.allys + " " + w.MinPlayers + " " + w.MaxPlayers;
	}
}
