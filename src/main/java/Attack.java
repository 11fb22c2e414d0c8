/**
 * One order of the turn: send ships from homePlanet to otherPlanet.
 */
public class Attack {
	Planet homePlanet;
	Planet otherPlanet;
	int ships;

	public Attack(Planet homePlanet, Planet otherPlanet, int ships) {
		this.homePlanet = homePlanet;
		this.otherPlanet = otherPlanet;
		this.ships = ships;
	}
}
