import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The program the game engine runs. Each turn's game state arrives on standard input, ended by a
 * line "go"; the bot answers with its orders and "go", until the input ends.
 */
public class MyBot {
	private static void DoTurn(String gameState) {
		try {
			PlanetWars pw = new PlanetWars(gameState);
			for (Attack attack : pw.attackOrders(pw.planetsWithSpareFleets())) {
				pw.IssueOrder(attack.homePlanet, attack.otherPlanet, attack.ships);
			}
			pw.FinishTurn();
		} catch (Exception e) {
			// The turn still ends, so the engine keeps the bot.
			PlanetWars.log(e);
			new PlanetWars("").FinishTurn();
		}
	}

	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		StringBuilder gameState = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			if (line.equals("go")) {
				DoTurn(gameState.toString());
				gameState.setLength(0);
			} else {
				gameState.append(line).append('\n');
			}
		}
	}
}
