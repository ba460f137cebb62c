package me.CyraTo.kingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import me.CyraTo.kingdom.library.functions;

import org.junit.Test;

import stubs.server.StubPlayer;

public class CommandsTest extends Fixture {

	@Test
	public void createMakesAKingdomOnceAndNeedsAName() {
		StubPlayer alice = join("Alice", true);
		String north = fresh("North");
		run(alice.getName() + " /k create " + north);
		assertTrue(said(alice).endsWith("Kingdom " + north + " created."));
		assertNotNull(functions.getKingdomRecord(north));
		assertEquals("open", functions.getKingdomRecord(north).status);

		run(alice.getName() + " /k create " + north.toLowerCase());
		assertTrue(said(alice).endsWith("The kingdom " + north.toLowerCase() + " aleady exist."));
		run(alice.getName() + " /k create");
		assertTrue(said(alice).endsWith("Use /k create <kingdom>"));
	}
}
