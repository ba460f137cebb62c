/*
 * Drives the /k and /kingdom commands as players on a stubbed server, then checks the exact text
 * each player is told, the kingdom and player records the commands change, and the tab
 * completions. The helper k runs a line as a player and returns the plain reply. raw sends the
 * same command through a proxy player, so the coloured messages can be captured. kingdom gives a
 * player a new kingdom that they created and joined. Each test makes its own players and kingdoms
 * with fresh names.
 */
package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.Test;

import stubs.server.StubPlayer;

public class CommandsTest extends Fixture {
	/**
	 * This is the first line of the banner, help, info and list replies, compared exactly.
	 */
	static final String BORDER = "+-------[OpperKingdoms]-------+";

	/** n new players, with nothing said to them yet. */
	static StubPlayer[] players(int n, boolean op) {
		StubPlayer[] p = new StubPlayer[n];
		for (int i = 0; i < n; i++) {
			p[i] = join("P", op);
		}
		// said runs only after every join, so join lines told to earlier players are cleared too.
		for (StubPlayer q : p) {
			said(q);
		}
		return p;
	}

	/** Runs "/k args" as p and returns what p was told by it. */
	static String k(StubPlayer p, String args) {
		// Draining first leaves only this command's reply in the result.
		said(p);
		run(p.getName() + " /k " + args);
		return said(p);
	}

	/** As k, but the text keeps its colour codes. */
	static String raw(StubPlayer p, String args) {
		StringBuilder b = new StringBuilder();
		// Each sendMessage argument is appended as given, colour codes included. Every call,
		// sendMessage too, is still invoked on p, so said(p) holds the reply afterwards.
		Player proxy = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (o, m, a) -> {
			if (m.getName().equals("sendMessage")) {
				b.append(a[0]).append('\n');
			}
			return m.invoke(p, a);
		});
		// The proxy itself has to be the sender for its sendMessage calls to be seen, so the line
		// is dispatched with it rather than through run by name.
		host.dispatch(proxy, "/k " + args);
		return b.toString();
	}

	/** A new kingdom that p created and joined. */
	static String kingdom(StubPlayer p) {
		String n = fresh("K");
		k(p, "create " + n);
		k(p, "join " + n);
		return n;
	}

	static void ends(String text, String end) {
		assertTrue(text, text.endsWith(end));
	}

	@Test
	public void bannerShowsTheVersion() {
		// The reply is five lines; the border, the version at the end of the third line and the
		// help hint are pinned.
		String[] lines = k(players(1, true)[0], "").split("\n");
		assertEquals(5, lines.length);
		assertEquals(BORDER, lines[0]);
		ends(lines[2], "| v" + plugin.getDescription().getVersion());
		assertEquals(">> For help type: /k help", lines[3]);
	}

	@Test
	public void helpListsOnlyPermittedCommands() {
		StubPlayer op = players(1, true)[0], np = players(1, false)[0];
		String[] lines = k(op, "help").split("\n");
		// An op sees all 20 lines, with reload at index 1 and setrank at index 18.
		assertEquals(20, lines.length);
		assertEquals("/k reload", lines[1]);
		assertEquals("/k setrank <player> <rank>", lines[18]);
		run("perm " + np.getName() + " opperkingdoms.help");
		run("perm " + np.getName() + " opperkingdoms.list");
		run("perm " + np.getName() + " opperkingdoms.kick");
		// With only help, list and kick granted, just the list and kick lines sit between the
		// borders; help itself is not listed.
		assertEquals(BORDER + "\n/k list\n/k kick <player>\n" + BORDER, k(np, "help"));
	}

	@Test
	public void createMakesAKingdomOnceAndNeedsAName() {
		StubPlayer alice = join("Alice", true);
		String north = fresh("North");
		run(alice.getName() + " /k create " + north);
		assertTrue(said(alice).endsWith("Kingdom " + north + " created."));
		assertNotNull(functions.getKingdomRecord(north));
		assertEquals("open", functions.getKingdomRecord(north).status);

		// Names compare without case, so the lower-case copy counts as the same kingdom, and the
		// reply quotes the name as typed.
		run(alice.getName() + " /k create " + north.toLowerCase());
		assertTrue(said(alice).endsWith("The kingdom " + north.toLowerCase() + " aleady exist."));
		run(alice.getName() + " /k create");
		assertTrue(said(alice).endsWith("Use /k create <kingdom>"));
		// '$' and '\' in a name are kept as written
		String cash = fresh("Ca$1\\");
		run(alice.getName() + " /k create " + cash);
		assertTrue(said(alice).endsWith("Kingdom " + cash + " created."));
	}

	@Test
	public void infoShowsTheKingdomAndWhoIsOnline() {
		StubPlayer[] p = players(2, true);
		// One ally, one enemy and a second member, who then goes offline, give every info field a
		// value.
		String n = kingdom(p[0]), a = fresh("K"), e = fresh("K");
		k(p[0], "create " + a);
		k(p[0], "create " + e);
		k(p[0], "ally " + a);
		k(p[0], "enemy " + e);
		k(p[1], "join " + n);
		host.quit(p[1].getName());
		said(p[0]);
		// Looked up in lower case; online members come in green and offline ones in red.
		String colours = raw(p[0], "info " + n.toLowerCase());
		assertTrue(colours, colours.contains(ChatColor.GREEN + p[0].getName() + ", " + ChatColor.RED + p[1].getName()));
		// The plain reply gives the stored name, None! for a kingdom without a king, and the
		// members in join order.
		assertEquals(String.join("\n", BORDER, "Name: " + n, "king: None!", "Status: open", "Enemys: " + e, "Allys: " + a,
				"Members: " + p[0].getName() + ", " + p[1].getName(), BORDER), said(p[0]));
		// without a name: the player's own kingdom
		assertTrue(k(p[0], "info").contains("Name: " + n + "\n"));
		ends(k(p[0], "info Nowhere"), "The kingdom Nowhere does not exist.");
	}

	@Test
	public void listColoursEveryKingdomByStatus() {
		StubPlayer p = players(1, true)[0];
		String o = fresh("K"), i = fresh("K"), c = fresh("K");
		k(p, "create " + o);
		k(p, "create " + i);
		k(p, "create " + c);
		k(p, "setstatus " + i + " inviteonly");
		k(p, "setstatus " + c + " close");
		// Each status has its own colour: open green, inviteonly gold and close red.
		String list = raw(p, "list");
		assertTrue(list, list.contains(">> " + ChatColor.GREEN + o + "\n"));
		assertTrue(list.contains(">> " + ChatColor.GOLD + i + "\n"));
		assertTrue(list.contains(">> " + ChatColor.RED + c + "\n"));
		// Because raw passed every message on to p, said(p) still holds the uncoloured list with
		// its legend line.
		assertTrue(said(p).startsWith(BORDER + "\n        OPEN INVITEONLY CLOSE\n"));
	}

	@Test
	public void joinFollowsTheStatusAndTellsTheMembers() {
		StubPlayer[] p = players(4, true);
		String n = kingdom(p[0]);
		// A successful join is announced to the members already in the kingdom.
		ends(k(p[1], "join " + n), "You successfully joined " + n + ".");
		ends(said(p[0]), p[1].getName() + " joined your kingdom.");
		k(p[0], "setstatus " + n + " inviteonly");
		// An uninvited player is refused, and the reply names the status in capitals.
		ends(k(p[2], "join " + n), "The current status of " + n + " is INVITEONLY.");
		k(p[0], "invite " + p[2].getName());
		ends(k(p[2], "join " + n), "You successfully joined " + n + ".");
		ends(said(p[0]), p[2].getName() + " joined your kingdom.");
		// Both earlier members hear of the third join.
		ends(said(p[1]), p[2].getName() + " joined your kingdom.");
		k(p[0], "setstatus " + n + " close");
		ends(k(p[3], "join " + n), "The current status of " + n + " is CLOSE.");
		// The refused player stays out: the kingdom keeps three members and p[3] has no kingdom.
		assertEquals(3, rec(n).members.size());
		assertNull(rec(p[3]).kingdom);
	}

	@Test
	public void inviteTellsTheTargetOnce() {
		StubPlayer[] p = players(3, true);
		String n = kingdom(p[0]), b = p[1].getName();
		ends(k(p[0], "invite " + b), "You invited " + b + " to join your kingdom.");
		ends(said(p[1]), "You have been invited to join " + n + ".");
		// A second invite is refused, and the target hears nothing more.
		ends(k(p[0], "invite " + b), "The player " + b + " is already invited for your kingdom.");
		assertEquals("", said(p[1]));
		k(p[2], "join " + n);
		ends(k(p[0], "invite " + p[2].getName()), "The player " + p[2].getName() + " is already in a kingdom.");
		ends(k(p[0], "invite Nobody"), "Can't find player Nobody on the server.");
		// p[1] was invited but never joined, so it has no kingdom to invite into.
		ends(k(p[1], "invite " + p[2].getName()), "Your not in a kingdom.");
	}

	@Test
	public void leaveTellsTheOthers() {
		StubPlayer[] p = players(3, true);
		String n = kingdom(p[0]);
		k(p[1], "join " + n);
		k(p[2], "join " + n);
		ends(k(p[2], "leave"), "You successfully left " + n + ".");
		ends(said(p[0]), p[2].getName() + " left your kingdom.");
		ends(said(p[1]), p[2].getName() + " left your kingdom.");
		assertNull(rec(p[2]).kingdom);
		assertEquals(2, rec(n).members.size());
		ends(k(p[2], "leave"), "Your not in a kingdom.");
	}

	@Test
	public void kickRemovesAMemberAndTellsThem() {
		StubPlayer[] p = players(3, true);
		String n = kingdom(p[0]), b = p[1].getName(), c = p[2].getName();
		k(p[1], "join " + n);
		k(p[2], "join " + n);
		ends(k(p[0], "kick " + b), "You successfully kicked " + b + " out of " + n + ".");
		ends(said(p[1]), "You have been kicked out of " + n + ".");
		assertNull(rec(p[1]).kingdom);
		// an offline member too
		host.quit(c);
		// Kicking by name works for a member who is offline.
		ends(k(p[0], "kick " + c), "You successfully kicked " + c + " out of " + n + ".");
		assertEquals(1, rec(n).members.size());
		// b was already kicked, so a second kick finds no kingdom on its record.
		ends(k(p[0], "kick " + b), b + " is not in a kingdom.");
	}

	@Test
	public void allyEnemyNeutralSetTheRelation() {
		StubPlayer p = players(1, true)[0];
		String n = kingdom(p), a = fresh("K"), e = fresh("K");
		k(p, "create " + a);
		k(p, "create " + e);
		ends(k(p, "ally " + a), "You are now Allay with " + a + ".");
		ends(k(p, "enemy " + e), "You are now Enemy with " + e + ".");
		// Each relation list holds the target's name exactly once.
		assertEquals(Arrays.asList(a), rec(n).allys);
		assertEquals(Arrays.asList(e), rec(n).enemys);
		ends(k(p, "ally " + a), "You are already ally with " + a + ".");
		// A kingdom can't take itself as an enemy.
		ends(k(p, "enemy " + n), "You tried to get enemy with your own kingdom.");
		ends(k(p, "neutral Nowhere"), "The kingdom Nowhere does not exist.");
	}

	@Test
	public void unknownSubcommandAndMissingPermission() {
		StubPlayer op = players(1, true)[0], np = players(1, false)[0];
		ends(k(op, "fly"), "That isn't a command use /k help for a list of commands.");
		String n = fresh("K");
		ends(k(np, "create " + n), "You dont have permission to use this command.");
		// A refused command leaves no kingdom record behind.
		assertNull(rec(n));
	}

	@Test
	public void tabCompletesSubcommandsAndStatuses() {
		StubPlayer p = players(1, true)[0];
		// Completions follow the order of functions.commands, filtered by prefix.
		assertEquals(Arrays.asList("setrank", "spawn", "setspawn", "setstatus", "selector", "spy", "set"), host.complete(p, "/k s"));
		// /kingdom completes like /k; an empty second word after setstatus offers every status.
		assertEquals(Arrays.asList("open", "inviteonly", "close"), host.complete(p, "/kingdom setstatus "));
		assertEquals(Arrays.asList("inviteonly"), host.complete(p, "/k setstatus I"));
	}

	@Test
	public void theGateWantsAPlayerAndTheNodeOfEachSubcommand() {
		// the console gets nothing and changes nothing
		int seen = host.consoleLog.size();
		String n = fresh("K");
		host.dispatch(host.getConsoleSender(), "/k create " + n);
		host.dispatch(host.getConsoleSender(), "/kingdom");
		// The console gets no reply, since its log does not grow, and no kingdom is made.
		assertEquals(seen, host.consoleLog.size());
		assertNull(rec(n));
		// /kingdom answers as /k does; names ignore case
		StubPlayer op = players(1, true)[0], np = players(1, false)[0];
		run(op.getName() + " /kingdom HELP");
		assertTrue(said(op).contains("\n/kingdom list\n"));
		// Every subcommand and alias, used without its node, gets the same one-line refusal.
		for (String c : "create invite info list join ally enemy neutral leave kick addrank setrank spawn s setspawn setstatus selector spy set reload rl help".split(" ")) {
			assertEquals(c, "[OpperKingdoms] | You dont have permission to use this command.", k(np, c));
		}
		// the aliases pass with the node of the full name
		run("perm " + np.getName() + " opperkingdoms.reload");
		// rl passes with the reload node. s still needs opperkingdoms.spawn, and once granted it
		// reaches the spawn command itself.
		ends(k(np, "rl"), "Reload complete.");
		ends(k(np, "s"), "permission to use this command.");
		run("perm " + np.getName() + " opperkingdoms.spawn");
		ends(k(np, "s"), "Your not in a kingdom.");
	}

	@Test
	public void anInviteIsUsedUpByTheJoin() {
		StubPlayer[] p = players(3, true);
		String n = kingdom(p[0]), o = kingdom(p[2]), b = p[1].getName();
		k(p[0], "setstatus " + n + " inviteonly");
		k(p[0], "invite " + b);
		// Joining by the lower-case name still uses up the invite.
		ends(k(p[1], "join " + n.toLowerCase()), "You successfully joined " + n + ".");
		assertTrue(rec(n).invites.isEmpty());
		ends(k(p[1], "join " + o), "You are already in a kingdom.");
		k(p[1], "leave");
		// After leaving, the used-up invite no longer admits p[1].
		ends(k(p[1], "join " + n), "is INVITEONLY.");
		// close refuses even the invited
		k(p[0], "invite " + b);
		k(p[0], "setstatus " + n + " close");
		ends(k(p[1], "join " + n), "is CLOSE.");
		// an open kingdom uses up the invite as well
		k(p[2], "invite " + b);
		k(p[1], "join " + o);
		assertTrue(rec(o).invites.isEmpty());
		// p[1] now belongs to o.
		assertEquals(rec(o), rec(p[1]).kingdom);
		ends(k(p[1], "join Nowhere"), "The kingdom Nowhere does not exist.");
	}

	@Test
	public void relationsMoveBetweenListsAndNeutralClears() {
		StubPlayer p = players(1, true)[0];
		String n = kingdom(p), b = fresh("K");
		k(p, "create " + b);
		records.kingdomRec r = rec(n);
		k(p, "ally " + b.toLowerCase());
		assertEquals(Arrays.asList(b), r.allys);
		k(p, "enemy " + b);
		// Becoming enemy takes b off the ally list, and ally moves it back, so b is on at most one
		// list.
		assertEquals(Arrays.asList(), r.allys);
		assertEquals(Arrays.asList(b), r.enemys);
		k(p, "ally " + b);
		assertEquals(Arrays.asList(b), r.allys);
		assertEquals(Arrays.asList(), r.enemys);
		ends(k(p, "neutral " + b), "You are now Neutral with " + b + ".");
		assertTrue(r.allys.isEmpty() && r.enemys.isEmpty());
		// A second neutral is refused, since neither list holds b.
		ends(k(p, "neutral " + b), "You are already neutral with " + b + ".");
		k(p, "leave");
		// After leaving, relation commands need a kingdom again.
		ends(k(p, "ally " + b), "Your not in a kingdom.");
	}
}
