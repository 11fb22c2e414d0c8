/*
 * Runs MyBot.main on scripted standard input and checks what it prints. play swaps in a byte
 * stream for System.in and a buffer for System.out and restores both afterwards; each turn is
 * expected to print its orders and then end with "go".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class MyBotTest {
	@Before
	public void firstTurn() {
		// numberOfTurns is static, so it carries over between tests; setting it to 0 makes every
		// game start at its first turn.
		PlanetWars.numberOfTurns = 0;
	}

	private static String play(String input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			MyBot.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Line ends are unified so the expected strings hold on any platform.
		return printed.toString().replace(System.lineSeparator(), "\n");
	}

	@Test
	public void answersEachTurnWithOrdersAndGo() throws Exception {
		File log = new File("runlog.txt");
		log.delete();
		try {
			// The second turn's "3x" cannot be read as a number, so that turn is expected to print
			// a bare "go" and to log a NumberFormatException.
			String printed = play("P 0 0 1 40 3\nP 0 6 0 10 3\nP 30 0 2 50 4\ngo\n"
					+ "P 0 0 1 3x 3\ngo\n"
					+ "P 0 0 1 32 3\nP 0 6 0 5 3\nP 30 0 2 54 4\ngo\n");
			assertEquals("0 1 11\ngo\ngo\n0 1 6\ngo\n", printed);
			assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("java.lang.NumberFormatException"));
		} finally {
			log.delete();
		}
	}

	@Test
	public void fromTurnThreeTheNearestSparePlanetRescuesAThreatenedOne() throws Exception {
		String state = "P 0 0 1 5 2\nP 4 0 1 40 3\nP 30 0 2 50 4\nF 2 20 2 0 30 3\ngo\n";
		assertEquals("go\ngo\n1 0 9\ngo\n", play(state + state + state));
	}
}
