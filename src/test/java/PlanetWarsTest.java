/*
 * Checks PlanetWars against small hand-written states: parsing, player status, map measures,
 * spare-ship and attack planning, order output and logging. Each test builds its own object from a
 * state string, and the attack test sets the static turn counter itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PlanetWarsTest {
	/**
	 * The planets have owners 1, 2, 0 and 3, and comment text sits both on its own line and after
	 * a planet, where parsing is expected to skip it.
	 */
	private static final String STATE = "# a comment line\n"
			+ "P 0 0 1 30 3\n"
			+ "P 1 1 2 20 5\n"
			+ "P 10 0 0 15 1 # a comment after a planet\n"
			+ "P 0 10 3 5 2\n"
			+ "F 1 7 0 1 4 2\n"
			+ "F 2 12 1 0 4 3\n";

	private static String ids(List<Planet> planets) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Planet planet : planets) {
			ids.add(planet.PlanetID());
		}
		return ids.toString();
	}

	@Test
	public void parsesTheStateAndReadsItBack() {
		PlanetWars pw = new PlanetWars(STATE);
		assertEquals(4, pw.NumPlanets());
		assertEquals("[0]", ids(pw.MyPlanets()));
		assertEquals("[2]", ids(pw.NeutralPlanets()));
		assertEquals("[1, 3]", ids(pw.EnemyPlanets()));
		assertEquals("[1, 2, 3]", ids(pw.NotMyPlanets()));
		assertEquals(7, pw.MyFleets().get(0).NumShips());
		assertEquals(1, pw.MyFleets().size());
		assertEquals(12, pw.EnemyFleets().get(0).NumShips());
		assertEquals(1, pw.EnemyFleets().size());
		assertEquals(15, pw.GetPlanet(2).NumShips());
		assertEquals(0, pw.GetFleet(1).DestinationPlanet());
		// Planets 0 and 1 are about 1.41 apart, yet 2 is expected, so distances come back rounded
		// up.
		assertEquals(2, pw.Distance(0, 1));
		assertEquals(10, pw.Distance(0, 2));

		// The second line lacks its growth field, and only one planet is expected, so reading
		// stops at the first bad line and the valid third line is dropped too.
		PlanetWars broken = new PlanetWars("P 0 0 1 30 3\nP 1 1 2 20\nP 2 2 0 1 1\n");
		assertEquals(1, broken.NumPlanets());
	}

	@Test
	public void tellsWhoIsAliveAndWhoWon() {
		PlanetWars pw = new PlanetWars(STATE);
		// The expected totals are planet ships plus fleet ships: 30 + 7 for player 1 and 20 + 12
		// for player 2.
		assertEquals(37, pw.totalShips(1));
		assertEquals(32, pw.totalShips(2));
		assertTrue(pw.IsAlive(3));
		assertFalse(pw.IsAlive(4));
		// -1 is expected while more than one player is alive; the second state leaves only player
		// 1.
		assertEquals(-1, pw.Winner());
		assertEquals(1, new PlanetWars("P 0 0 1 5 1\nP 1 1 1 5 1\nF 1 3 0 1 2 1\n").Winner());
	}

	@Test
	public void measuresTheMap() {
		PlanetWars pw = new PlanetWars(STATE);
		// The growth rates 3, 5, 1 and 2 sum to 11, and 11 / 4 gives 2 in integer division.
		assertEquals(2, pw.averageGrowthRate());
		assertEquals(42, pw.maxCost());
		// The farthest pair is (10,0) and (0,10), about 14.14 apart, rounded up to 15.
		assertEquals(15, pw.maximumDistanceBetweenAnyTwoPlanets());
		assertEquals(3, pw.myProduction());
		// Owners 2 and 3 both count as enemies, so their growth rates 5 + 2 give 7.
		assertEquals(7, pw.enemyProduction());
	}

	@Test
	public void spareShipsHoldBackOnlyWhatIncomingEnemiesNeed() {
		for (int growth = 2; growth <= 3; growth++) {
			PlanetWars pw = new PlanetWars("P 0 0 1 10 " + growth + "\nP 5 0 2 10 1\n");
			assertEquals(Integer.valueOf(9), pw.planetsWithSpareFleets().get(pw.GetPlanet(0)));
		}
		PlanetWars pw = new PlanetWars("P 0 0 1 30 3\nP 5 0 2 10 1\nF 2 12 1 0 5 2\n");
		assertEquals(Integer.valueOf(23), pw.planetsWithSpareFleets().get(pw.GetPlanet(0)));
	}

	@Test
	public void federationStopsSendingToATargetOnceItIsCovered() {
		// The counter is static and stays at 2 after this test. Player 1 already has an 11-ship
		// fleet heading to planet 1, so planet 2 is the only expected target.
		PlanetWars.numberOfTurns = 2;
		PlanetWars pw = new PlanetWars("P 0 0 1 40 3\nP 0 6 0 10 3\nP 0 20 0 10 3\nP 30 0 2 50 4\nF 1 11 0 1 6 5\n");
		List<Attack> attacks = pw.attackOrders(pw.planetsWithSpareFleets());
		assertEquals(1, attacks.size());
		assertSame(pw.GetPlanet(2), attacks.get(0).otherPlanet);
		assertEquals(11, attacks.get(0).ships);
	}

	@Test
	public void printsOrdersAndEndsTheTurn() {
		PlanetWars pw = new PlanetWars(STATE);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Orders may name planets by id or by Planet object; both forms print as "source
			// destination ships".
			pw.IssueOrder(0, 2, 5);
			pw.IssueOrder(pw.GetPlanet(1), pw.GetPlanet(3), 4);
			pw.FinishTurn();
		} finally {
			System.setOut(out);
		}
		assertEquals("0 2 5\n1 3 4\ngo\n", printed.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void logsMessagesAndStackTraces() throws Exception {
		// log writes to runlog.txt in the working directory, so the file is deleted before and
		// after the test to keep runs independent.
		File log = new File("runlog.txt");
		log.delete();
		try {
			PlanetWars.log("first line");
			PlanetWars.log(new IllegalStateException("boom"));
			String logged = new String(Files.readAllBytes(log.toPath()));
			assertTrue(logged.startsWith("first line" + System.lineSeparator() + "java.lang.IllegalStateException: boom"));
			assertTrue(logged.contains("at PlanetWarsTest.logsMessagesAndStackTraces"));
		} finally {
			log.delete();
		}
	}
}
