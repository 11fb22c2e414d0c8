/**
 * One fleet in flight, as read from an "F owner ships source destination totalTripLength
 * turnsRemaining" line. The bot reads no source planet or trip length, so they are not kept.
 */
public class Fleet {
	private int owner;
	private int numShips;
	private int destinationPlanet;
	private int turnsRemaining;

	public Fleet(int owner, int numShips, int sourcePlanet, int destinationPlanet, int totalTripLength, int turnsRemaining) {
		this.owner = owner;
		this.numShips = numShips;
		this.destinationPlanet = destinationPlanet;
		this.turnsRemaining = turnsRemaining;
	}

	public int Owner() {
		return owner;
	}

	public int NumShips() {
		return numShips;
	}

	public int DestinationPlanet() {
		return destinationPlanet;
	}

	public int TurnsRemaining() {
		return turnsRemaining;
	}
}
