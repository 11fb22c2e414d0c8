/*
 * Parses a text game state into planet and fleet lists, then plans one turn of fleet orders
 * against enemy and neutral planets. A caller first builds a map of ships each owned planet can
 * spare, usually with planetsWithSpareFleets, and passes it to attackOrders, which runs the
 * planning phases in a fixed order. Every phase spends ships through addAttack: it lowers the
 * planet's spare count, appends a simulated fleet so later MyFleets() sums count it as already
 * inbound, and records an Attack. Owner 1 is this player, 0 is neutral and 2 or higher is an
 * enemy; IssueOrder and FinishTurn write orders to standard output.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class PlanetWars {
	public static final int	MINIMUM_PLANET_SIZE		= 1;
	private List<Planet>	planets;
	private List<Fleet>		fleets;
	/**
	 * Orders planned so far, appended only by addAttack and returned by attackOrders; nothing in
	 * this class clears it, so an instance plans a single turn.
	 */
	List<Attack> attacks = new ArrayList<Attack>();
	
	public PlanetWars(String gameStateString) {
		planets = new ArrayList<Planet>();
		fleets = new ArrayList<Fleet>();
		ParseGameState(gameStateString);
	}

	/**
	 * Keeps the given list objects rather than copies, so addAttack appends its simulated fleets
	 * to the same fleet list the caller passed.
	 */
	public PlanetWars(List<Planet> planets, List<Fleet> fleets) {
		this.planets = planets;
		this.fleets = fleets;
	}

	/**
	 * Targets of the orders planned so far, in order, with a planet repeated once per order sent
	 * to it.
	 */
	private List<Planet> attackedPlanets() {
		List<Planet> attackedPlanets = new ArrayList<Planet>();
		for (Attack attack : attacks) {
			attackedPlanets.add(attack.otherPlanet);
		}
		return attackedPlanets;
	}
	
	/**
	 * Maps each home planet to the ships it may still send this turn; attackOrders replaces it
	 * with the caller's map. Entries are removed when their count reaches zero, so the key set is
	 * exactly the planets that can still send ships.
	 */
	Map<Planet, Integer> planetsToSpareFleets = new LinkedHashMap<Planet, Integer>();
	/**
	 * Returns a fresh list, so callers may sort it or remove from it without touching the map.
	 */
	private List<Planet> remainingHomePlanets() {
		return new ArrayList<Planet>(planetsToSpareFleets.keySet());
	}
	
	/**
	 * The fleet gets the travel distance as both trip length and turns remaining, like a newly
	 * launched fleet. Example: spare 10, send 4 leaves 6; send 10 removes the planet. The home
	 * planet must still be a key, or unboxing the missing count throws a NullPointerException.
	 */
	private void addAttack(Planet home, Planet target, int ships) {
		fleets.add(new Fleet(home.Owner(), ships, home.PlanetID(), target.PlanetID(), distance(home, target), distance(home, target)));
		int remaining = planetsToSpareFleets.get(home) - ships;
		if(remaining > 0){
			planetsToSpareFleets.put(home, remaining);
		}
		else{
			planetsToSpareFleets.remove(home);
		}
		attacks.add(new Attack(home, target, ships));
	}

	private List<Planet> remainingOtherPlanets(List<Planet> otherPlanets) {
		List<Planet> remaining = new ArrayList<Planet>(otherPlanets);
		// removeAll drops every occurrence, so a target hit by any planned order is excluded.
		remaining.removeAll(attackedPlanets());
		return remaining;
	}
	/** Planets the given home planet can take with its spare ships. */
	private List<Planet> attackable(Planet homePlanet, List<Planet> remainingOtherPlanets){
		List<Planet> attackable = new ArrayList<Planet>();
		for (Planet otherPlanet : remainingOtherPlanets) {
			// The fleet lists are rebuilt on each call, so fleets added by earlier addAttack calls
			// lower the count needed.
			int neededToWin = shipsNeededToWin(homePlanet, otherPlanet, EnemyFleets(), MyFleets());
			int availableForAttack = planetsToSpareFleets.get(homePlanet);
			if (neededToWin <= availableForAttack ) {
				attackable.add(otherPlanet);
			}
		}
		return attackable;
	}
	/**
	 * Home planets, nearest to the enemy on average first, each pick at most one target; remaining
	 * targets are recomputed for every home planet, so two homes never both choose a target that
	 * is already attacked.
	 */
	public void attackPlanetsWithShipsFromSinglePlanets(List<Planet> otherPlanets, final List<Fleet> myFleets, final List<Fleet> enemyFleets) {
		List<Planet> remainingHomePlanets = remainingHomePlanets();
		sortByStrategicLocation(remainingHomePlanets, EnemyPlanets());
		for (Planet homePlanet : remainingHomePlanets) {
		List<Planet> attackable = attackable(homePlanet, remainingOtherPlanets(otherPlanets));
			if(attackable.size() > 0) {
				sortByValue(attackable, enemyFleets, myFleets);
				Planet target = attackable.get(0);
				// One ship more than the computed need is sent, so the attackers outnumber the
				// defenders instead of tying them.
				int neededToWin = 1 + shipsNeededToWin(homePlanet, target, enemyFleets, myFleets);
				// A positive need is required, and it must be under half of player 1's ships on
				// planets and in fleets; with 200 ships a need of 100 or more is skipped.
				if(neededToWin > 1 && neededToWin < totalShips(1)/2) {
					Integer shipsToSend = planetsToSpareFleets.get(homePlanet);
					if (shipsToSend >= neededToWin){
						shipsToSend = neededToWin;
						addAttack(homePlanet, target, shipsToSend);
					}
				}
			}
		}
	}
	
	/**
	 * Sorts ascending by average distance to the given planets; with no enemy planets every key is
	 * Integer.MAX_VALUE and the stable sort keeps the order unchanged.
	 */
	private void sortByStrategicLocation(List<Planet> remainingHomePlanets, final List<Planet> enemyPlanets) {
		Collections.sort(remainingHomePlanets, new Comparator<Planet>() {
			@Override
			public int compare(Planet o1, Planet o2) {
				int average1 = averageDistanceToPlanets(o1, enemyPlanets);
				int average2 = averageDistanceToPlanets(o2, enemyPlanets);
				return Integer.compare(average1, average2);
			}
		});
	}
	/**
	 * Integer division truncates: distances 3, 4 and 6 give 13 / 3 = 4.
	 */
	private int averageDistanceToPlanets(Planet homePlanet, List<Planet> planets){
		if(planets.size() == 0)
			return Integer.MAX_VALUE;
		int totalDistance = 0;
		for (Planet planet : planets) {
			totalDistance += distance(planet, homePlanet);
		}
		return totalDistance / planets.size();
	}
	/**
	 * Returns Integer.MAX_VALUE when the list is empty.
	 */
	private int minDistanceToPlanets(Planet homePlanet, List<Planet> planets){
		int minDistance = Integer.MAX_VALUE;
		if(planets.size() > 0){
			for (Planet planet : planets) {
			 if( minDistance > distance(homePlanet, planet)){
				 minDistance = distance(homePlanet, planet);
			 }
			}
			return minDistance;
		}
		else{
			return minDistance;
		}
		
	}
	
	/**
	 * For every owned planet within a third of the map diameter of some enemy, the nearest
	 * remaining home planet that is not itself that close sends all its spare ships there. The
	 * remaining-home list is rebuilt for each front planet, so a helper that has emptied its spare
	 * count is not picked again.
	 */
	public void moveRemainingFederationToMostStrategicPlanet(){
		List<Planet> planetsCloseToEnemy = planetsCloseToAnEnemy();
		for (Planet planet : MyPlanets()) {
			if(planetsCloseToEnemy.contains(planet)){
				List<Planet> remainingHomePlanets = remainingHomePlanets();
				sortByDistance(planet, remainingHomePlanets);
				for (Planet helper : remainingHomePlanets) {
					if(!planetsCloseToEnemy.contains(helper)){
						addAttack(helper, planet,planetsToSpareFleets.get(helper));
						break;
					}
				}	
			}
		}
		// Only when no planet counts as near an enemy are ships gathered on the single planet most
		// central to the enemy.
		if(planetsCloseToEnemy.isEmpty()){
			moveShipsToPlanetMostCloseToAllEnemyPlanets();
		}
	}
	
	/**
	 * One helper, the remaining home planet nearest to the most central one, sends all its spare
	 * ships; the central planet itself is skipped by identity.
	 */
	private void moveShipsToPlanetMostCloseToAllEnemyPlanets(){
		List<Planet> remainingHomePlanets = remainingHomePlanets();
		sortByStrategicLocation(remainingHomePlanets, EnemyPlanets());
		if(!remainingHomePlanets.isEmpty()){
			Planet mostStrategic = remainingHomePlanets.get(0);
			sortByDistance(mostStrategic , remainingHomePlanets);
			for (Planet helper : remainingHomePlanets) {
				if(helper != mostStrategic){
					addAttack(helper, mostStrategic,planetsToSpareFleets.get(helper));
					break;
				}
			}
		}
	}
	
	private List<Planet> planetsCloseToAnEnemy() {
		List<Planet> closePlanets = new ArrayList<Planet>();
		for (Planet homePlanet : MyPlanets()) {
			// Example: a map diameter of 30 makes any planet within 10 turns of an enemy count as
			// close.
			if(minDistanceToPlanets(homePlanet, EnemyPlanets()) <= maximumDistanceBetweenAnyTwoPlanets()/3){
				closePlanets.add(homePlanet);
			}
		}
		return closePlanets;
	}
	private int totalShipRemainingToBeOrdered(){
		int totalShipsRemaining=0;
		for(Planet p: remainingHomePlanets()){
			totalShipsRemaining+=planetsToSpareFleets.get(p);
		}
		return totalShipsRemaining;
	}
	private int fleetShips(List<Fleet> fleets){
		int ships = 0;
		for (Fleet fleet : fleets) {
			ships+= fleet.NumShips();
		}
		return ships;
	}
	private void sortByDistance(final Planet planet, List<Planet> homePlanets) {
		Collections.sort(homePlanets, new Comparator<Planet>() {
			public int compare(Planet o1, Planet o2) {
				Integer distance1 = distance(planet, o1);
				Integer distance2 = distance(planet, o2);
				return distance1.compareTo(distance2);
			}
		});
	}
	/**
	 * Enemy-owned targets (owner 2): garrison + growth during the trip + enemy ships inbound − own
	 * ships inbound + ships on enemy planets nearer to the target than the home planet. Example:
	 * 10 ships, growth 2, distance 5, 3 enemy and 4 own inbound, none nearer: 10 + 10 + 3 − 4 =
	 * 19. Other targets skip the growth term; negative results become 0.
	 */
	private int shipsNeededToWin(Planet homePlanet, Planet target, List<Fleet> enemyFleets, List<Fleet> myFleets){
		int closerEnemyPlanetShips = planetShips(planetsCloserThan(homePlanet, target, EnemyPlanets()));
		if(target.Owner() == 2){
			int neededToWin = target.NumShips() 
					+ (target.GrowthRate() * distance(target, homePlanet))
					+ fleetShips(fleetsAttacking(target, enemyFleets))
					- fleetShips(fleetsAttacking(target, myFleets))
					+ closerEnemyPlanetShips;
			return (neededToWin > 0) ? neededToWin : 0;
		}
		int neededToWin = target.NumShips() + fleetShips(fleetsAttacking(target, enemyFleets)) - fleetShips(fleetsAttacking(target, myFleets)) 
				+ closerEnemyPlanetShips;
		return (neededToWin > 0) ? neededToWin : 0;
	}
	private int planetShips(List<Planet> planets){
		int ships = 0;
		for (Planet planet : planets) {
			ships += planet.NumShips();
		}
		return ships;
	}
	/**
	 * Keeps planets strictly nearer to the target than the home planet is, never the target
	 * itself.
	 */
	private List<Planet> planetsCloserThan(Planet homePlanet,
			Planet target, List<Planet> planets) {
		List<Planet> closerPlanets = new ArrayList<Planet>();
		for (Planet planet : planets) {
			if(planet != target){
				if(distance(planet, target) < distance(homePlanet, target)){
					closerPlanets.add(planet);
				}
			}
		}
		return closerPlanets;
	}
	/**
	 * Deficit of a besieged planet: enemy ships inbound minus its garrison minus own ships
	 * inbound. Example: 30 inbound, 12 stationed, 5 own inbound gives 13; a surplus gives 0.
	 */
	private int shipsNeededToSave(Planet homePlanet, Planet closest, List<Fleet> enemyFleets, List<Fleet> myFleets){
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet, enemyFleets);
		int neededToSave = fleetShips(fleetsAttacking) - homePlanet.NumShips() - fleetShips(fleetsAttacking(homePlanet, myFleets));
		return (neededToSave > 0) ? neededToSave : 0;
	}
	/**
	 * Turns until the soonest fleet in the list that is headed to the planet arrives, or 0 when
	 * none is.
	 */
	private int distanceToClosestFleet(Planet planet, List<Fleet> fleetsAttacking){
		int closestFleet = 0;
		fleetsAttacking = fleetsAttacking(planet, fleetsAttacking);
		if(fleetsAttacking.isEmpty()){
			return closestFleet;
		}
		closestFleet = fleetsAttacking.get(0).TurnsRemaining();
		for (Fleet fleet : fleetsAttacking) {
			if (fleet.TurnsRemaining() < closestFleet) {
				closestFleet = fleet.TurnsRemaining();
			}
		}
		return closestFleet;
	}
	/**
	 * For each planet, helpers are tried nearest first. The need is reduced by what the planet
	 * grows before the first enemy fleet lands, and a helper sends ships only while that need is
	 * positive and below all remaining spare ships plus what the untried helpers will grow
	 * meanwhile. Each send is counted by the next MyFleets() call, so the need shrinks until it
	 * reaches 0 and the loop breaks.
	 */
	public void rescuablePlanets(List<Planet> homePlanets, List<Fleet> enemyFleets) {
		for (Planet homePlanet : homePlanets) {
			// The map's key set can include the besieged planet itself, so it is removed before
			// choosing helpers.
			List<Planet> remainingHomePlanets = new ArrayList<Planet>(planetsToSpareFleets.keySet());
			remainingHomePlanets.remove(homePlanet);
			while(!remainingHomePlanets.isEmpty()){
				Planet closest = findClosest(homePlanet, remainingHomePlanets);
				remainingHomePlanets.remove(closest);
				int expectedNeed = shipsNeededToSave(homePlanet, closest, enemyFleets, MyFleets());
				expectedNeed -= growthWhileWaiting(enemyFleets, homePlanet);
				expectedNeed = (expectedNeed > 0) ? expectedNeed : 0;
				if (expectedNeed > 0 && expectedNeed < totalShipRemainingToBeOrdered()+futureRescueCapacity(enemyFleets, homePlanet, remainingHomePlanets)) {
					Integer shipsToSend = planetsToSpareFleets.get(closest);
					if(shipsToSend > expectedNeed){
						shipsToSend = expectedNeed;
					}
					addAttack(closest, homePlanet,shipsToSend);
				}
				else{
					break;
				}
			}
		}
	}
	/**
	 * Example: growth 2 and the nearest enemy fleet 3 turns out gives 6 ships grown before the
	 * attack lands.
	 */
	private int growthWhileWaiting(List<Fleet> enemyFleets, Planet homePlanet){
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet, enemyFleets);
		int closestFleet = distanceToClosestFleet(homePlanet, fleetsAttacking);
		return homePlanet.GrowthRate()*closestFleet;
	}
	/**
	 * Sums each remaining helper's growth over the turns until the nearest enemy fleet lands.
	 */
	private int futureRescueCapacity(List<Fleet> enemyFleets, Planet homePlanet, List<Planet> remainingHomePlanets){
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet, enemyFleets);
		int closestFleet = distanceToClosestFleet(homePlanet, fleetsAttacking);
		int remainingGrowth = 0;
		for (Planet p : remainingHomePlanets) {
			remainingGrowth+=p.GrowthRate() * closestFleet;
		}
		return remainingGrowth;
	}
	int shipsAttacking(Planet homePlanet, List<Fleet> otherFleets) {
		List<Fleet> attacking = fleetsAttacking(homePlanet, otherFleets);
		int attackingFleet = 0;
		for (Fleet fleet : attacking) {
			attackingFleet += fleet.NumShips();
		}
		return attackingFleet;
	}
	
	/**
	 * Matches on destination only, whatever the fleet's owner, so the caller picks the side by the
	 * list it passes.
	 */
	List<Fleet> fleetsAttacking(Planet p, List<Fleet> otherFleets){
		List<Fleet> attacking = new ArrayList<Fleet>();
		for (Fleet fleet : otherFleets) {
			if(fleet.DestinationPlanet() == p.PlanetID()){
				attacking.add(fleet);
			}
		}
		return attacking;
	}
	
	/**
	 * Integer.MAX_VALUE when no enemy fleet targets the planet.
	 */
	int distanceOfNearestAttackingFleet(Planet homePlanet){
		int distance = Integer.MAX_VALUE;
		for (Fleet fleet : fleetsAttacking(homePlanet, EnemyFleets())) {
			if(fleet.TurnsRemaining() < distance ){
				distance = fleet.TurnsRemaining();
			}
		}
		return distance;
	}
	
	/**
	 * Travel time in whole turns: dx 3, dy 4 gives 5; dx 1, dy 1 gives sqrt(2), rounded up to 2.
	 */
	private int distance(Planet source, Planet destination) {
		double dx = source.X() - destination.X();
		double dy = source.Y() - destination.Y();
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}
	private int numberOfShipsAttacking(final Planet planet){
		int count = 0;
		for (Fleet fleet : EnemyFleets()) {
				if(fleet.DestinationPlanet() == planet.PlanetID()){
					count += fleet.NumShips();
				}
		}
		return count;
	}
	/**
	 * Threat is enemy ships inbound minus growth before the nearest of them lands, floored at 0;
	 * one ship always stays. Example: 20 stationed, 15 inbound, nearest 4 turns, growth 2: threat
	 * 7, spare 20 − 1 − 7 = 12. The long cast keeps Integer.MAX_VALUE times growth from
	 * overflowing when no fleet is inbound, so the threat becomes 0.
	 */
	private int sparableShips(Planet planet){
		final int MINIMUM_SPACE_NECESSARY_FOR_1_SHIP = 1;
		long attackingShipsAmount = numberOfShipsAttacking(planet) - ((long) distanceOfNearestAttackingFleet(planet) * planet.GrowthRate());
		attackingShipsAmount = (attackingShipsAmount > 0) ? attackingShipsAmount : 0;
		int sparableSize = (int) (planet.NumShips() - MINIMUM_SPACE_NECESSARY_FOR_1_SHIP - attackingShipsAmount);
		return sparableSize;
	}
	/**
	 * Includes only planets whose spare count is positive, and only while at least one enemy
	 * planet exists, since findClosest returns null otherwise. The HashMap gives no key order; the
	 * planning phases sort or search the keys themselves.
	 */
	public Map<Planet, Integer> planetsWithSpareFleets() {
		HashMap<Planet, Integer> sparableFleets = new HashMap<Planet, Integer>();
		for (Planet homePlanet : MyPlanets()) {
			Planet enemy = findClosest(homePlanet, EnemyPlanets()); 
			if (enemy != null && sparableShips(homePlanet) > 0) {
				if (enemyIsDangerouslyClose(enemy)) {
					int amountToSpare = homePlanet.NumShips() - enemy.NumShips() + (((distance(homePlanet, enemy)-1)) * (homePlanet.GrowthRate()));
					if (amountToSpare < sparableShips(homePlanet) && amountToSpare > 0) {
						sparableFleets.put(homePlanet, amountToSpare);
					}
				}
				else {
					sparableFleets.put( homePlanet, sparableShips(homePlanet));
				}
			}
		}
		return sparableFleets;
	}
	/**
	 * Static, so it counts attackOrders calls across every instance in the JVM; the first two
	 * calls take the opening branch.
	 */
	public static int numberOfTurns = 0;
	public List<Attack> attackOrders(Map<Planet, Integer> planetsToSpareFleets){
		numberOfTurns++;
		this.planetsToSpareFleets = planetsToSpareFleets;
		
		List<Planet> enemyPlanets = EnemyPlanets();
		List<Planet> neutralPlanets = NeutralPlanets();
		// Iterates over a copy so that removing from neutralPlanets does not break the loop.
		// Neutrals whose growth is below the integer average over all planets are dropped: rates
		// 1, 2 and 5 average 2, so the rate-1 planet goes.
		List<Planet> bigPlanets = new ArrayList<Planet>(neutralPlanets);
		for (Planet planet : bigPlanets) {
			if(planet.GrowthRate() < averageGrowthRate()){
				neutralPlanets.remove(planet);
			}
		}	
		List<Planet> attackablePlanets = new ArrayList<Planet>();
		attackablePlanets.addAll(neutralPlanets);
		attackablePlanets.addAll(enemyPlanets);
		sortByValue(enemyPlanets, EnemyFleets(), MyFleets());
		if(numberOfTurns == 1 || numberOfTurns == 2){
			burstToClosePlanets(neutralPlanets,MyFleets(), EnemyFleets());	
		}
		else{
			// Rescue runs first so that threatened planets claim spare ships before any attack
			// does; the later phases spend what is left.
			rescuablePlanets(MyPlanets(), EnemyFleets());
			attackPlanetsWithShipsFromSinglePlanets(attackablePlanets, MyFleets(), EnemyFleets());
			attackWithRemainingFederation(neutralPlanets, MyFleets(), EnemyFleets());
			moveRemainingFederationToMostStrategicPlanet();
		}
		return attacks;
	}
	
	/**
	 * Returns null for an empty collection; on equal distances the earlier planet is kept.
	 */
	private Planet findClosest(final Planet planet,
			Collection<Planet> planets) {
		Planet closest = null;
		for (Planet p : planets) {
			if (closest == null || distance(planet, p) < distance(planet, closest)) {
				closest = p;
			}
		}
		return closest;
	}

	/**
	 * Strictly closer than the given distance.
	 */
	private List<Planet> closerThan(Planet planet, List<Planet> planets, int distance) {
		List<Planet> closest = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (distance(planet, p) < distance) {
				closest.add(p);
			}
		}
		return closest;
	}

	/**
	 * Repeats passes while the last pass issued an order. In each pass every remaining home planet
	 * tries the best-valued unattacked target within half the map diameter, skipping one whose
	 * garrison exceeds all remaining spare ships. It sends need + 1 only when its spare count is
	 * strictly larger, and only for needs under a third of player 1's ships.
	 */
	public void burstToClosePlanets( List<Planet> otherPlanets, List<Fleet> myFleets, List<Fleet> enemyFleets) {
		
		boolean orderWasIssued = true;
		while( !remainingHomePlanets().isEmpty() && !remainingOtherPlanets(otherPlanets).isEmpty() && orderWasIssued){
			 orderWasIssued = false;
			// The list is a snapshot; addAttack changes only the map, so iterating it stays valid.
			for (Planet homePlanet : remainingHomePlanets()) {
				List<Planet> remainingOtherPlanets = remainingOtherPlanets(otherPlanets);
				List<Planet> attackable = attackable(homePlanet, remainingOtherPlanets);
				if(attackable.size() > 0) {
					List<Planet> closeAttackable = closerThan(homePlanet, attackable, maximumDistanceBetweenAnyTwoPlanets()/2);
					sortByValue(closeAttackable, enemyFleets,myFleets);
					if(closeAttackable.size() > 0){
						Planet target = closeAttackable.get(0);
						if((target.NumShips() > totalShipRemainingToBeOrdered())){
							continue;
						}
						int neededToWin = shipsNeededToWin(homePlanet, target, enemyFleets, myFleets);
						if(neededToWin > 0 && neededToWin < totalShips(1) /3){
							Integer shipsToSend = planetsToSpareFleets.get(homePlanet);
							if (shipsToSend > neededToWin +1){
								shipsToSend = neededToWin+1;
								addAttack(homePlanet, target, shipsToSend);
								orderWasIssued = true;
							}
						}
					}						
				}
			}
		}
	}
	
	/**
	 * Several home planets may join against one target, nearest first, each sending up to need +
	 * 1, where the need counts the fleets already sent. The inner loop stops once one send covers
	 * the need. totalShipsRemaining is read once per outer pass.
	 */
	public void attackWithRemainingFederation( List<Planet> otherPlanets, List<Fleet> myFleets, List<Fleet> enemyFleets) {
		boolean done = false;
		while( !remainingHomePlanets().isEmpty() && !done){
			int totalShipsRemaining = totalShipRemainingToBeOrdered();
			done = true;
			// Every pass considers all targets again in value order, including ones already
			// attacked.
			List<Planet> remainingOtherPlanets = new ArrayList<Planet>(otherPlanets);
				sortByValue(remainingOtherPlanets, enemyFleets, myFleets);
				for (Planet planet : remainingOtherPlanets) {
					if(planet.NumShips() > totalShipRemainingToBeOrdered()) continue;
					List<Planet> homePlanets = remainingHomePlanets();
					sortByDistance(planet, homePlanets);
					for (Planet attacker : homePlanets) {
						// Rebuilt from MyFleets() so ships sent by a nearer attacker lower the
						// need seen by the next one.
						int neededToWin = shipsNeededToWin(attacker, planet, enemyFleets, MyFleets());
						neededToWin = (neededToWin > 0) ? neededToWin : 0;
						Integer shipsToSend = planetsToSpareFleets.get(attacker);
						if(neededToWin > 0 && 
								neededToWin+1 < totalShipsRemaining
								&& neededToWin < totalShips(1)/2) {
							done = false;
							if(shipsToSend > neededToWin +1){
								shipsToSend = neededToWin+1;
							}
							addAttack(attacker, planet, shipsToSend);
							if(shipsToSend >= neededToWin)
								break;
						}
					}
				}
		}
	}

	private boolean enemyIsDangerouslyClose(Planet enemy) {
		return false;
	}

	/**
	 * Sorts by descending value. Distance and growth scores each run from 0 to 100, enemy
	 * ownership adds 50, and the net cost in ships is subtracted. Example: growth 3 of max 5 gives
	 * 60; nearest spare planet 6 of diameter 30 gives 80; a neutral with cost 10 scores 130.
	 */
	private void sortByValue(List<Planet> targets,
			final List<Fleet> enemyFleets, final List<Fleet> myFleets) {
		Collections.sort(targets, new Comparator<Planet>() {
			public int compare(Planet p1, Planet p2) {
				if (value(p1) < value(p2))
					return 1;
				if (value(p1) > value(p2))
					return -1;
				else
					return 0;
			}

			private int value(Planet planet) {
				double growthRatio = ((double) planet.GrowthRate()) / maxGrowthRate();
				// Distance is measured from planets that still have spare ships, so values change
				// as orders are planned.
				double distanceRatio = ((double)minimumDistanceFromAvailableFederation(planet)) / maximumDistanceBetweenAnyTwoPlanets();
				int enemyValue = (planet.Owner() == 2) ? 50 : 0;
				int distanceValue = 100 - (int)(100*distanceRatio) ;
				int cost = planet.NumShips() + shipsAttacking(planet, enemyFleets) - shipsAttacking(planet, myFleets);
				int growthValue = (int)(100*growthRatio);
				int value = distanceValue + growthValue + enemyValue - cost ;
				return value;
			}
		});
	}

	/**
	 * Net defenders per planet: garrison plus enemy inbound minus own inbound; Integer.MIN_VALUE
	 * when there are no planets.
	 */
	public int maxCost() {
		int cost = Integer.MIN_VALUE;
		for (Planet planet : planets) {
			int planetCost = planet.NumShips() + shipsAttacking(planet, EnemyFleets()) - shipsAttacking(planet, MyFleets());
			if (planetCost > cost) {
				cost = planetCost;
			}
		}
		return cost;
	}

	/**
	 * Integer.MIN_VALUE when there are no planets.
	 */
	public int maxGrowthRate() {
		int rate = Integer.MIN_VALUE;
		for (Planet planet : planets) {
			if (planet.GrowthRate() > rate) {
				rate = planet.GrowthRate();
			}
		}
		return rate;
	}
	
	public int averageGrowthRate() {
		int total = 0;
		for (Planet planet : planets) {
			total += planet.GrowthRate();
		}
		return total/planets.size();
	}

	/**
	 * Integer.MAX_VALUE when no planet has spare ships left.
	 */
	public int minimumDistanceFromAvailableFederation(Planet target) {
		int distance = Integer.MAX_VALUE;
		for (Planet planet : planetsToSpareFleets.keySet()) {
			if (distance(planet, target) < distance) {
				distance= distance(planet, target);
			}
		}
		return distance;
	}
	
	/**
	 * Integer.MIN_VALUE when no planet has spare ships left.
	 */
	public int maximumDistanceFromAvailableFederation(Planet target) {
		int distance = Integer.MIN_VALUE;
		for (Planet planet : planetsToSpareFleets.keySet()) {
			if (distance(planet, target) > distance) {
				distance= distance(planet, target);
			}
		}
		return distance;
	}
	
	/**
	 * Largest distance from any planet to any owned planet; 0 when nothing is owned.
	 */
	public int maximumDistanceFromFederationForAnyPlanet() {
		int distance = 0;
		for (Planet planet1 : planets) {
			for (Planet planet2 : MyPlanets()) {
				if (distance(planet1,planet2) > distance) {
					distance = distance(planet1,planet2);
				}
			}
		}
		return distance;
	}

	/**
	 * Compares every pair of planets, and sortByValue calls it for each value computed, so its
	 * cost grows with the square of the planet count.
	 */
	public int maximumDistanceBetweenAnyTwoPlanets() {
		int distance = 0;
		for (Planet planet1 : planets) {
			for (Planet planet2 : planets) {
				if (distance(planet1,planet2) > distance) {
					distance = distance(planet1,planet2);
				}
			}
		}
		return distance;	
	}
	
	public int enemyProduction() {
		int prod = 0;
		for (Planet p : EnemyPlanets()) {
			prod += p.GrowthRate();
		}
		return prod;
	}
	
	public int myProduction() {
		int prod = 0;
		for (Planet p : MyPlanets()) {
			prod += p.GrowthRate();
		}
		return prod;
	}

	public int NumPlanets() {
		return planets.size();
	}

	/**
	 * Works because ParseGameState numbers planets 0, 1, 2… in list order.
	 */
	public Planet GetPlanet(int planetID) {
			return planets.get(planetID);
	}

	public int NumFleets() {
		return fleets.size();
	}

	public Fleet GetFleet(int fleetID) {
		return fleets.get(fleetID);
	}
	
	public List<Planet> Planets() {
		return planets;
	}

	public List<Planet> MyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() == 1) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> NeutralPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() == 0) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> EnemyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			// Any owner 2 or higher counts as enemy, although shipsNeededToWin adds growth only
			// for owner 2.
			if (p.Owner() >= 2) {
				r.add(p);
			}
		}
		return r;
	}

	public List<Planet> NotMyPlanets() {
		List<Planet> r = new ArrayList<Planet>();
		for (Planet p : planets) {
			if (p.Owner() != 1) {
				r.add(p);
			}
		}
		return r;
	}

	/**
	 * Returns a list of all the fleets.
	 */
	public List<Fleet> Fleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			r.add(f);
		}
		return r;
	}
	/**
	 * Returns a list of all the fleets owned by the current player.
	 */
	public List<Fleet> MyFleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			if (f.Owner() == 1) {
				r.add(f);
			}
		}
		return r;
	}
	/**
	 * Returns a list of all the enemy's fleets.
	 */
	public List<Fleet> EnemyFleets() {
		List<Fleet> r = new ArrayList<Fleet>();
		for (Fleet f : fleets) {
			// Includes every fleet not owned by player 1.
			if (f.Owner() != 1) {
				r.add(f);
			}
		}
		return r;
	}

	/**
	 * Returns the distance between two planets, rounded up to the next highest
	 * integer. This is the number of discrete time steps it takes to get
	 * between the two planets.
	 */
	public int Distance(int sourcePlanet, int destinationPlanet) {
		Planet source = planets.get(sourcePlanet);
		Planet destination = planets.get(destinationPlanet);
		double dx = source.X() - destination.X();
		double dy = source.Y() - destination.Y();
		return (int) Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}

	/**
	 * Counts the fleet list as it stands, including fleets appended by addAttack.
	 */
	public int totalShips(int playerID) {
		int numShips = 0;

		for (Planet p : planets) {
			if (p.Owner() == playerID) {
				numShips += p.NumShips();
			}
		}
		for (Fleet f : fleets) {
			if (f.Owner() == playerID) {
				numShips += f.NumShips();
			}
		}
		return numShips;
	}
	
	/**
	 * One line per order, source id, destination id and ship count, flushed at once so the reader
	 * gets it immediately.
	 */
	public void IssueOrder(int sourcePlanet, int destinationPlanet, int numShips) {
		System.out.println(sourcePlanet + " " + destinationPlanet + " " + numShips);
		System.out.flush();
	}
	public void IssueOrder(Planet source, Planet dest, int numShips) {
		System.out.println(source.PlanetID() + " " + dest.PlanetID() + " " + numShips);
		System.out.flush();
	}

	/**
	 * "go" marks the end of this turn's orders.
	 */
	public void FinishTurn() {
		System.out.println("go");
		System.out.flush();
	}
	
	public boolean IsAlive(int playerID) {
		for (Planet p : planets) {
			if (p.Owner() == playerID) {
				return true;
			}
		}
		for (Fleet f : fleets) {
			if (f.Owner() == playerID) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Owner 0 counts like a player here: 0 with no planets or fleets, the single owner id when
	 * only one remains, otherwise -1.
	 */
	public int Winner() {
		Set<Integer> remainingPlayers = new TreeSet<Integer>();
		for (Planet p : planets) {
			remainingPlayers.add(p.Owner());
		}
		for (Fleet f : fleets) {
			remainingPlayers.add(f.Owner());
		}
		switch (remainingPlayers.size()) {
			case 0: return 0;
			case 1: return (Integer) remainingPlayers.toArray()[0];
			default: return -1;
		}
	}

	/**
	 * Returns 1 on success and 0 at the first bad line, keeping whatever was parsed before it.
	 * Text after '#' is ignored. "P" lines carry x, y, owner, ships and growth; "F" lines carry
	 * owner, ships, source, destination, trip length and turns remaining.
	 */
	private int ParseGameState(String s) {
		planets.clear();
		fleets.clear();

		int planetID = 0;
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			String line = lines[i];
			int commentBegin = line.indexOf('#');
			
			if (commentBegin >= 0) {
				line = line.substring(0, commentBegin);
			}
			if (line.trim().length() == 0) {
				continue;
			}
			// Fields must be separated by single spaces; doubled spaces produce empty tokens and
			// the token count check fails.
			String[] tokens = line.split(" ");
			if (tokens.length == 0) {
				continue;
			}
			if (tokens[0].equals("P")) {
				if (tokens.length != 6) {
					return 0;
				}
				double x = Double.parseDouble(tokens[1]);
				double y = Double.parseDouble(tokens[2]);
				int owner = Integer.parseInt(tokens[3]);
				int numShips = Integer.parseInt(tokens[4]);
				int growthRate = Integer.parseInt(tokens[5]);
				// Ids follow the order of the P lines, matching list indices.
				Planet p = new Planet(planetID++, owner, numShips, growthRate, x, y);
				planets.add(p);
			} else if (tokens[0].equals("F")) {
				if (tokens.length != 7) {
					return 0;
				}
				int owner = Integer.parseInt(tokens[1]);
				int numShips = Integer.parseInt(tokens[2]);
				int source = Integer.parseInt(tokens[3]);
				int destination = Integer.parseInt(tokens[4]);
				int totalTripLength = Integer.parseInt(tokens[5]);
				int turnsRemaining = Integer.parseInt(tokens[6]);
				Fleet f = new Fleet(owner, numShips, source, destination, totalTripLength, turnsRemaining);
				fleets.add(f);
			} else {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * Appends one line to runlog.txt in the working directory, opening and closing the file on
	 * every call; I/O errors are ignored.
	 */
	public static void log(String message) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(
					"runlog.txt", true));
			out.write(message);
			out.newLine();
			out.close();
		} catch (IOException e) {
		}
	}

	/**
	 * The whole stack trace is written as a single message.
	 */
	public static void log(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		e.printStackTrace(pw);
		pw.flush();
		sw.flush();
		log(sw.toString());
	}
}
