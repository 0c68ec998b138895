package bot.module.th.estimation;

import game.gamestorage.texas.db.estimation.GetterQueryExecution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DebugOut;

public class Estimation implements IF_Estimation {

	/**
	 * Compared by name with database players to skip the bot itself.
	 */
	private String myName;		// the bot's name, used for ignoring itself
	long timestamp;
	/**
	 * An empty list means every player is considered.
	 */
	private List<String> playersExplicitely;
	private int[] completedCompetitionsIds;
	private int competitionId;
	/**
	 * Maps player id to competition id to that player's Opponent record for the competition.
	 */
	private Map<Integer, Map<Integer, Opponent>> opponentsEstimations = new HashMap<Integer, Map<Integer, Opponent>>();

	public Estimation( final String myName, final long beginAt, final List<String> restrictToPlayers ) {
		this.myName = myName;
		timestamp = beginAt;
		playersExplicitely = restrictToPlayers;
	}

	@Override
	public void estimateCompletedCompetitions( final int gamedef_id ) {
		// estimations of all remaining players of all previous competitions
		long start = System.currentTimeMillis();

		// fetches competition_ids from DB
		setCompletedCompetitionsIds(gamedef_id, timestamp);

		// fetches player_ids for each competition_id from DB
		setOpponentsEstimations();

		// evaluate data from DB
		for( Integer player : opponentsEstimations.keySet() ) {
			// Estimates every competition registered for each player, which costs more time as
			// history grows.
			for( Integer comp : opponentsEstimations.get(player).keySet() ) {
				opponentsEstimations.get(player).get(comp).estimate();
			}
		}

		long finished = System.currentTimeMillis();
		// The logged duration is in milliseconds.
		DebugOut.showVerboseMain("Total time for estimating " + completedCompetitionsIds.length + " completed competitions: " + (finished - start));
	}

	/**
	 * fetches all completed competition_ids for the given game definition and timestamp
	 *
	 * @return void
	 */
	private void setCompletedCompetitionsIds( final int gamedef_id, final long timestamp ) {
		// query competition_ids by timestamp
		completedCompetitionsIds = GetterQueryExecution.getCompetitionIds(gamedef_id, timestamp);
		for( int i = 0; i < completedCompetitionsIds.length; i++ ) {
			DebugOut.showVerboseEstimation("completedCompetitionsIds: " + completedCompetitionsIds[i]);
		}
		DebugOut.showVerboseEstimation("completedCompetitionsIds.length: " + completedCompetitionsIds.length);
		// With no completed competitions, the later loops do nothing and the map stays empty.
		if( completedCompetitionsIds.length < 1 ) {
			DebugOut.showVerboseEstimation("no evaluating of completed competitions needed");
		}
	}

	/**
	 * registers each opponent with the completed competitions he took part in for later estimations
	 *
	 * @return void
	 */
	private void setOpponentsEstimations() {
		for( int i = 0; i < completedCompetitionsIds.length; i++ ) {
			// note that all players in queries also includes OUR player
			Map<String, Integer> playersOfCompletedCompetition = GetterQueryExecution.getPlayersInCompetitionSI(completedCompetitionsIds[i]);
			for( Map.Entry<String, Integer> entry : playersOfCompletedCompetition.entrySet() ) {
				String name = entry.getKey();
				// Skips the bot itself and, when a restriction list is given, any player not on
				// it.
				if( (playersExplicitely.size() > 0 && !playersExplicitely.contains(name)) || name.equals(myName) ) {
					continue;
				}
				addOpponentWithCompetition(entry.getValue(), completedCompetitionsIds[i]);
			}
		}
	}

	/**
	 * fetches the opponent if known or creates it and adds it to opponentsEstimations with according comp_id
	 *
	 * @param player_id the unique id of the player in db
	 * @param competition_id the id of the competition the player was taking part
	 * @return true on success, otherwise false
	 */
	private boolean addOpponentWithCompetition( final int player_id, final int competition_id ) {
		// A repeated player and competition pair is logged and rejected without replacing the
		// existing Opponent.
		if( opponentsEstimations.containsKey(player_id) ) {
			if( opponentsEstimations.get(player_id).containsKey(competition_id) ) {
				System.err.println("Estimation.addOpponentWithCompetition: Should never reach here. player_id, comp_id: " + player_id + ", " + competition_id);
				return false;
			} else {
				// add existing opponent with new competition
				opponentsEstimations.get(player_id).put(competition_id, new Opponent(player_id, competition_id));
			}
		} else {
			// add one instance of Opponent with his very first competition
			Map<Integer, Opponent> competitions = new HashMap<Integer, Opponent>();
			competitions.put(competition_id, new Opponent(player_id, competition_id));
			opponentsEstimations.put(player_id, competitions);
		}
		return true;
	}

	@Override
	public boolean initNewCompetition() {
		// Assumes the latest competition in the database is the one being played now.
		competitionId = GetterQueryExecution.getLatestCompetitionId();

		// check for players that left the table
		Map<Integer, String> opponentsAtCompetition = GetterQueryExecution.getPlayersInCompetition(competitionId);
		DebugOut.showVerboseEstimation(DebugOut.mapToString(opponentsAtCompetition));
		List<Integer> leftPlayers = new ArrayList<Integer>();
		// Removals are collected in leftPlayers and applied after the loop, because removing during keySet
		// iteration would throw ConcurrentModificationException.
		for( Integer playerId : opponentsEstimations.keySet() ) {
			// check if the previously estimated opponent is not at current table/competition
			if( !opponentsAtCompetition.containsKey(playerId) ) {
				leftPlayers.add(playerId);
				continue;
			}
			// we don't want ourselve to estimate
			if( opponentsAtCompetition.get(playerId).equals(myName) ) {
				continue;
			} else {
				DebugOut.showVerboseEstimation("addOpponentWithCompetition.playerId.competitionId: " + playerId + ", " + competitionId);
				// Returns false if this competition was already registered, for example when this
				// is called twice; players not yet handled remain unregistered.
				if( !addOpponentWithCompetition(playerId, competitionId) ) {
					return false;
				}
				continue;
			}
		}
		// remove outdated players
		for( Integer playerId : leftPlayers ) {
			opponentsEstimations.remove(playerId);
		}
		// register the players at the current table who took part in no completed competition
		for( Map.Entry<Integer, String> entry : opponentsAtCompetition.entrySet() ) {
			String name = entry.getValue();
			if( opponentsEstimations.containsKey(entry.getKey()) || (playersExplicitely.size() > 0 && !playersExplicitely.contains(name)) || name.equals(myName) ) {
				continue;
			}
			addOpponentWithCompetition(entry.getKey(), competitionId);
		}
		return true;
	}

	@Override
	public boolean estimate() {
		for( Integer playerId : opponentsEstimations.keySet() ) {
			DebugOut.showVerboseEstimation("opponentsEstimations.get.playerId.competitionId: " + playerId + ", " + competitionId);
			// Needs initNewCompetition first, otherwise get(competitionId) returns null and this
			// throws a NullPointerException.
			opponentsEstimations.get(playerId).get(competitionId).estimate();
		}
		return true;
	}

	@Override
	public Map<Integer, Map<Integer, Opponent>> getOpponentsEstimations() {
		return opponentsEstimations;
	}

}
