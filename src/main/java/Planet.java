/**
 * One planet of the game state, as read from a "P x y owner ships growth" line. The same object
 * stands for the same planet all turn, so it is compared by identity.
 */
public class Planet {
	private int planetID;
	private int owner;
	private int numShips;
	private int growthRate;
	private double x;
	private double y;

	public Planet(int planetID, int owner, int numShips, int growthRate, double x, double y) {
		this.planetID = planetID;
		this.owner = owner;
		this.numShips = numShips;
		this.growthRate = growthRate;
		this.x = x;
		this.y = y;
	}

	public int PlanetID() {
		return planetID;
	}

	public int Owner() {
		return owner;
	}

	public int NumShips() {
		return numShips;
	}

	public int GrowthRate() {
		return growthRate;
	}

	public double X() {
		return x;
	}

	public double Y() {
		return y;
	}
}
