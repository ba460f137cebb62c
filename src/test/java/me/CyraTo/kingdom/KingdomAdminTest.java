/*
 * Tests the admin and player commands of the kingdom plugin on the shared server the fixture
 * enables. Each test joins players under fresh names and drives them through text lines that the
 * host parses, using k to prefix a player's name to a /k command. The helper said drains a
 * player's received lines, so every assertion sees only what arrived since the previous drain, and
 * expected lines are built from the message prefix P. ranks.yml is changed only while the plugin
 * is disabled, so the following enable reads the edited file.
 */
package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import me.CyraTo.kingdom.library.Messages;
import me.CyraTo.kingdom.library.functions;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import stubs.server.StubPlayer;

/** Ranks, spawns, status, selector, spy and set and the rules under them. */
public class KingdomAdminTest extends Fixture {
	/**
	 * The prefix every plugin message carries as the stub player receives it; expected lines are
	 * built by appending the message text to it.
	 */
	private static final String P = "[OpperKingdoms] | ";

	private static void k(StubPlayer p, String args) {
		// Turns a player and argument text into the "Name /k args" line that the host runs as that
		// player's command.
		run(p.getName() + " /k " + args);
	}

	/** A new kingdom with the players set in it by the op; everyone's messages cleared. */
	private static String kingdom(StubPlayer op, StubPlayer... members) {
		String name = fresh("Realm");
		k(op, "create " + name);
		for (StubPlayer p : members) {
			k(op, "set " + p.getName() + " " + name);
		}
		// Drains every online player, including those left over from earlier tests, so join,
		// create and set notices never leak into a later assertion.
		for (StubPlayer p : host.getOnlinePlayers().toArray(new StubPlayer[0])) {
			said(p);
		}
		return name;
	}

	/** Writes "Rank=node,node" into ranks.yml as an owner edits it. */
	private static void edit(String... ranks) throws Exception {
		File file = new File(dataFolder, "ranks.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		for (String rank : ranks) {
			String[] r = rank.split("=");
			// Ranks are stored as sections numbered from 0, so the walk stops at the first missing
			// index; a name with no matching section is silently skipped.
			for (int i = 0; yml.contains("ranks." + i); i++) {
				if (r[0].equals(yml.getString("ranks." + i + ".name"))) {
					// For "Lord3=a.b,c.d" the name is "Lord3" and the permissions list becomes
					// [a.b, c.d], replacing the whole list rather than adding to it.
					yml.set("ranks." + i + ".permissions", Arrays.asList(r[1].split(",")));
				}
			}
		}
		yml.save(file);
	}

	/** Stops the server, edits ranks.yml, starts it again. */
	private static void editStopped(String... ranks) throws Exception {
		// The edit lands between disable and enable, so enabling reads the edited ranks.yml.
		host.getPluginManager().disablePlugin(plugin);
		edit(ranks);
		host.getPluginManager().enablePlugin(plugin);
	}

	@Test
	public void ranksFromRanksYmlGiveTheirNodesAndTheKing() throws Exception {
		StubPlayer al = join("Al", true), bo = join("Bo", false), cy = join("Cy", false);
		// The op, bo and cy all belong to the one kingdom, so setrank applies to members of the
		// op's kingdom.
		String k = kingdom(al, al, bo, cy), lord = fresh("Lord"), serf = fresh("Serf");
		k(al, "addrank " + lord + " &c");
		assertEquals(P + "You added a new rank called " + lord + ".", said(al));
		k(al, "addrank " + serf + " &7");
		// A second addrank with the same name is refused whatever the colour, so the expected text
		// must match the plugin's output exactly.
		k(al, "addrank " + lord + " &e");
		assertTrue(said(al).endsWith("The rank " + lord + " aleady exist."));
		editStopped(lord + "=opperkingdoms.king,realm.lord", serf + "=realm.serf");

		// Lord carries opperkingdoms.king, so giving it to bo also makes bo the kingdom's king.
		k(al, "setrank " + bo.getName() + " " + lord);
		assertEquals(P + "You changed the rank of " + bo.getName() + " to " + lord + ".", said(al));
		assertEquals(P + "You rank has been changed to " + lord + " by " + al.getName() + ".", said(bo));
		assertTrue(bo.hasPermission("realm.lord"));
		assertEquals(bo.getName(), rec(k).king);
		// a rank without opperkingdoms.king leaves the king as he is
		k(al, "setrank " + cy.getName() + " " + serf);
		assertTrue(cy.hasPermission("realm.serf"));
		assertFalse(cy.hasPermission("realm.lord"));
		assertEquals(bo.getName(), rec(k).king);
		k(al, "setrank " + cy.getName() + " " + fresh("Nobody"));
		assertTrue(said(al).endsWith("does not exist."));
	}

	@Test
	public void spawnTeleportsAfterTheDelayUnlessThePlayerWalks() {
		StubPlayer al = join("Al", true), bo = join("Bo", false);
		String k = kingdom(al, al), other = kingdom(al);
		// setspawn keeps only the block, so 10.5 64 20.5 becomes 10.0 64.0 20.0 when the teleport
		// lands.
		run("move " + al.getName() + " 10.5 64 20.5");
		k(al, "setspawn");
		run("move " + al.getName() + " 0.5 64 0.5");
		said(al);
		k(al, "spawn");
		// With the configured delay of 3 the teleport fires only after the third simulated second:
		// nothing shows at two, and both lines arrive at three.
		assertEquals(P + "Teleportation will start in 3 seconds, don't move.", said(al));
		run("wait 2");
		assertEquals("", said(al));
		run("wait 1");
		assertEquals("teleported to world 10.0 64.0 20.0\n" + P + "You have been teleported to " + k + " spawn.", said(al));

		k(al, "s");
		// A horizontal move from x 0.5 to x 1.5 before the delay runs out cancels the teleport.
		run("move " + al.getName() + " 1.5 64 20.5");
		run("wait 3");
		assertEquals(P + "Teleportation will start in 3 seconds, don't move.\n" + P + "Telepotation cancelled.", said(al));

		// another kingdom's spawn at once, only with opperkingdoms.otherspawn
		run("perm " + bo.getName() + " opperkingdoms.spawn");
		// opperkingdoms.spawn alone doesn't cover naming another kingdom; that needs
		// opperkingdoms.otherspawn.
		k(bo, "spawn " + k);
		assertEquals(P + "You dont have permission to use this command.", said(bo));
		run("perm " + bo.getName() + " opperkingdoms.otherspawn");
		k(bo, "spawn " + k);
		// Teleporting to a named kingdom happens at once, without the delay message.
		assertEquals("teleported to world 10.0 64.0 20.0\n" + P + "You have been teleported to " + k + " spawn.", said(bo));
		k(bo, "spawn " + other);
		// The other kingdom never had setspawn, so it sends the player to 0 0 0.
		assertTrue(said(bo).startsWith("teleported to world 0.0 0.0 0.0"));
		k(bo, "spawn");
		assertEquals(P + "Your not in a kingdom.", said(bo));
	}

	// Rule: moving up or down keeps the teleport
	@Test
	public void spawnDelayKeepsOnUpAndDown() {
		StubPlayer al = join("Al", true);
		kingdom(al, al);
		run("move " + al.getName() + " 4.5 64 4.5");
		k(al, "s");
		// y goes from 64 to 80, while x and z stay inside block 4, so the teleport still fires;
		// this kingdom has no spawn set, so it lands at 0 0 0.
		run("move " + al.getName() + " 4.2 80 4.9");
		run("wait 3");
		assertTrue(said(al).contains("teleported to world 0.0 0.0 0.0"));
	}

	@Test
	public void setspawnSetsOwnOrNamedKingdomsSpawnAtTheBlock() {
		StubPlayer al = join("Al", true);
		String k = kingdom(al, al), other = kingdom(al), none = fresh("None");
		// Floored to a block, 10.7 64 -3.2 becomes 10 64 -4, because the floor of -3.2 is -4.
		run("move " + al.getName() + " 10.7 64 -3.2");
		k(al, "setspawn");
		assertEquals(P + "You changed the kingdom spawn for " + k + " to your location.", said(al));
		assertEquals("world 10.0 64.0 -4.0", rec(k).spawn.toString());
		run("move " + al.getName() + " 5.5 70 5.5");
		k(al, "setspawn " + other);
		assertEquals(P + "You changed the kingdom spawn for " + other + " to your location.", said(al));
		assertEquals("world 5.0 70.0 5.0", rec(other).spawn.toString());
		assertEquals("world 10.0 64.0 -4.0", rec(k).spawn.toString());
		k(al, "setspawn " + none);
		assertEquals(P + "The kingdom " + none + " does not exist.", said(al));
	}

	@Test
	public void setstatusSetsOwnOrNamedKingdomsStatus() {
		StubPlayer al = join("Al", true);
		String k = kingdom(al, al), other = kingdom(al);
		// Input case doesn't matter: the reply shows the status in upper case, while the record
		// stores it in lower case.
		k(al, "setstatus inviteonly");
		assertEquals(P + "You changed the kingdom status for " + k + " to INVITEONLY.", said(al));
		assertEquals("inviteonly", rec(k).status);
		k(al, "setstatus " + other + " CLOSE");
		assertEquals(P + "You changed the kingdom status for " + other + " to CLOSE.", said(al));
		assertEquals("close", rec(other).status);
		k(al, "setstatus " + other + " maybe");
		assertEquals(P + "We can't define maybe as a status.", said(al));
		assertEquals("close", rec(other).status);
		// A lone argument is read as a status, not a kingdom name, so an unknown word is refused
		// and the own kingdom keeps its status.
		k(al, "setstatus maybe");
		assertEquals(P + "We can't define maybe as a status.", said(al));
		assertEquals("inviteonly", rec(k).status);
	}

	@Test
	public void selectorListsOpenKingdomsAndAClickJoins() {
		StubPlayer al = join("Al", true), bo = join("Bo", true);
		String a = kingdom(al), b = kingdom(al, al), shut = kingdom(al);
		k(al, "setstatus " + shut + " close");
		said(al);
		// Limiting the loaded kingdoms makes the slot order predictable: a in slot 0 and b in slot
		// 1, with the closed kingdom left out.
		only(() -> {
			k(bo, "selector");
			assertEquals("opened Kingdom Selector: 0=wool:0 x1 \"" + a + "\", 1=wool:0 x1 \"" + b + "\"", said(bo));
			run("click " + bo.getName() + " 1");
			assertEquals(P + "You successfully joined " + b + ".\nclosed the inventory", said(bo));
			assertEquals(P + bo.getName() + " joined your kingdom.", said(al));
			assertEquals(b, functions.getPlayerRecord(bo.getUniqueId().toString()).kingdom.name);
			k(bo, "selector");
			assertEquals(P + "You are already in a kingdom.", said(bo));
		}, a, b, shut);
	}

	// Rule: rows of 9 by the number of kingdoms; closed and inviteonly ones are left out
	@Test
	public void selectorHasRowsOfNineAndOpenKingdomsOnly() {
		StubPlayer al = join("Al", true), bo = join("Bo", true);
		String[] ks = new String[10];
		for (int i = 0; i < 10; i++) {
			ks[i] = kingdom(al);
		}
		k(al, "setstatus " + ks[0] + " inviteonly");
		k(al, "setstatus " + ks[1] + " close");
		only(() -> {
			k(bo, "selector");
			// Nine loaded kingdoms give a single row of 9, even though only seven are open.
			assertEquals(9, bo.getOpenInventory().getSize());
		}, Arrays.copyOf(ks, 9));
		only(() -> {
			k(bo, "selector");
			// Ten loaded kingdoms need two rows, 18 slots; the eight open ones fill slots 0 to 7,
			// so the last kingdom lands in slot 7.
			assertEquals(18, bo.getOpenInventory().getSize());
			String shown = said(bo);
			assertFalse(shown.contains("\"" + ks[0] + "\"") || shown.contains("\"" + ks[1] + "\""));
			assertTrue(shown.endsWith("7=wool:0 x1 \"" + ks[9] + "\""));
		}, ks);
	}

	@Test
	public void spySeesOtherKingdomsChatUntilSwitchedOff() {
		StubPlayer al = join("Al", true), bo = join("Bo", false), sy = join("Sy", false), ev = join("Ev", false);
		String k = kingdom(al, al, bo);
		kingdom(al, sy, ev);
		run("perm " + sy.getName() + " opperkingdoms.spy");
		k(sy, "spy");
		assertEquals(P + "Kingdom spy Enabled.", said(sy));
		k(al, "spy");
		said(al);
		run("chat " + bo.getName() + " hello");
		String line = "[" + k + "] Member " + bo.getName() + ": hello";
		// The op has spy on but belongs to the speaker's kingdom, so he gets the plain line once
		// with no spy copy.
		assertEquals(line, said(al));
		assertEquals(line, said(bo));
		assertEquals("Spy >> " + line, said(sy));
		// ev shares sy's kingdom but has no spy on, so nothing from the other kingdom reaches him.
		assertEquals("", said(ev));
		k(sy, "spy");
		assertEquals(P + "Kingdom spy Disabled.", said(sy));
		run("chat " + bo.getName() + " again");
		assertEquals("", said(sy));
	}

	@Test
	public void setPutsPlayersInAKingdom() {
		StubPlayer al = join("Al", true), bo = join("Bo", false), cy = join("Cy", false);
		String k = kingdom(al, al);
		k(al, "invite " + cy.getName());
		said(al);
		said(cy);
		k(al, "set " + bo.getName() + " " + k);
		// Only the first line is checked, because the op, a member of the kingdom, also gets the
		// join notice.
		assertEquals(P + "You moved " + bo.getName() + " in to " + k + ".", said(al).split("\n")[0]);
		assertEquals(P + "You successfully joined " + k + ".", said(bo));
		k(al, "set " + cy.getName() + " " + k);
		assertEquals(P + cy.getName() + " joined your kingdom.", said(bo));
		assertEquals(P + "You successfully joined " + k + ".", said(cy));
		// Setting the invited player into the kingdom uses up his invite, leaving the list empty.
		assertTrue(rec(k).invites.isEmpty());
		assertEquals(3, rec(k).members.size());
		assertEquals("Member", functions.getPlayerRecord(cy.getUniqueId().toString()).rank);
		said(al);
		// A player already in a kingdom can't be set into another one.
		k(al, "set " + bo.getName() + " " + kingdom(al));
		assertEquals(P + "The player " + bo.getName() + " is already in a kingdom.", said(al));
	}

	// Rule: with no kingdom, %kingdomprefix%%kingdom% is &6New
	@Test
	public void messagePlaceholdersFillArgumentsAndFallbacks() {
		StubPlayer al = join("Al", true), bo = join("Bo", false);
		// The join notice for a kingdomless player shows the fallback [New] tag.
		assertTrue(said(al).endsWith("[+][New] " + bo.getName()));
		assertEquals("&6New " + bo.getName(), Messages.convert(bo, "%kingdomprefix%%kingdom% %player%", null, null, bo));
	}
}
