/*
 * Static helpers that take SQL built by GetterQuery and run it through one shared SQLHandler. The
 * handler method is chosen by the shape of the result: a single int, one value per row as an
 * array, a two-column map, or rows of a fixed width as int or long arrays. Each fixed width must
 * equal the column count of its query's select list, or the rows are read wrongly. The
 * lastEvaledHandId arguments are handed on unchanged to the query builders.
 */
package game.gamestorage.texas.db.estimation;

import game.gamestorage.texas.db.SQLHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the queries of {@link GetterQuery}; rows come back in the column order of their query.
 */
public class GetterQueryExecution {
	/**
	 * Created when the class loads and shared by every method here. Being static, protected and
	 * not final, it can be replaced by package code or subclasses.
	 */
	protected static SQLHandler sqlHandler = new SQLHandler();

	public static int[] getCompetitionIds(int gamedef_id, long timestamp){
		// Collects one int per result row into an array.
		return sqlHandler.sqlGetIntArrayOnePerRow(GetterQuery.getCompetitionIds(gamedef_id, timestamp));
	}

	/**
	 * Same players as getPlayersInCompetition, but with the map keyed the other way round: by
	 * string instead of by int.
	 */
	public static HashMap<String, Integer> getPlayersInCompetitionSI(int competition_id){
		return sqlHandler.sqlGetHashMapStringInt(GetterQuery.getPlayersInCompetitionSI(competition_id));
	}

	public static HashMap<Integer, String> getPlayersInCompetition(int competition_id){
		return sqlHandler.sqlGetHashMapIntString(GetterQuery.getPlayersInCompetition(competition_id));
	}

	public static int getLatestCompetitionId(){
		return sqlHandler.sqlGetInt(GetterQuery.getLatestCompetitionId());
	}

	public static int getLatestHandId(){
		// Opponent.estimate reads this before fetching and keeps it as the starting point for its
		// next evaluation.
		return sqlHandler.sqlGetInt(GetterQuery.getLatestHandId());
	}

	/** rows [id, position, cash_init, cash_delta, hand_id] */
	public static ArrayList<int[]> getHandPlayerMapsWhereEnemyCardsOpen(int player_id, int competition_id, int lastEvaledHandId){
		// Five is the number of columns read per row, matching the row layout noted above.
		return sqlHandler.sqlGetIntArrayListMultiPerRow(GetterQuery.getHandPlayerMapWhereEnemyCardsOpenPerComp(player_id, competition_id, lastEvaledHandId), 5);
	}

	/** rows [id, position, cash_init, cash_delta, hand_id] */
	public static ArrayList<int[]> getHandPlayerMapCardsClosed(int player_id, int competition_id, int lastEvaledHandId){
		return sqlHandler.sqlGetIntArrayListMultiPerRow(GetterQuery.getHandPlayerMapCardsClosed(player_id, competition_id, lastEvaledHandId), 5);
	}

	public static int getNumActivePlayers(int hand_id){
		return sqlHandler.sqlGetInt(GetterQuery.getNumActivePlayers(hand_id));
	}

	public static int[] getHoleCards(int hand_player_map_id){
		return sqlHandler.sqlGetIntArrayOnePerRow(GetterQuery.getHoleCards(hand_player_map_id));
	}

	/** rows [hand_id, sb, bb, ante, finalpot] */
	public static ArrayList<int[]> getHandsCO(int player_id, int competition_id, int lastEvaledHandId){
		return sqlHandler.sqlGetIntArrayListMultiPerRow(GetterQuery.getHandsCO(player_id, competition_id, lastEvaledHandId), 5);
	}

	/** rows [hand_id, sb, bb, ante, finalpot] */
	public static ArrayList<int[]> getHandsCC(int player_id, int competition_id, int lastEvaledHandId){
		return sqlHandler.sqlGetIntArrayListMultiPerRow(GetterQuery.getHandsCC(player_id, competition_id, lastEvaledHandId), 5);
	}

	/** rows [hand_id, round_id, timestamp] */
	public static ArrayList<long[]> getFirstRounds(int player_id, int competition_id, int lastEvaledHandId){
		// Rows are longs because they carry a timestamp; three columns per row.
		return sqlHandler.sqlGetLongArrayListMultiPerRow(GetterQuery.getFirstRounds(player_id, competition_id, lastEvaledHandId), 3);
	}

	/** rows [round_id, bet id, action, betsize, potsize, timestamp, round_id] */
	public static ArrayList<long[]> getFirstBetsOfRound(int player_id, int competition_id, int lastEvaledHandId){
		// Seven columns per row; round_id is read twice, first and last.
		return sqlHandler.sqlGetLongArrayListMultiPerRow(GetterQuery.getFirstBetsOfRound(player_id, competition_id, lastEvaledHandId), 7);
	}

	public static long[] getPreviousActions(long round_id, long playersFirstBetId){
		// One long per result row.
		return sqlHandler.sqlGetLongArrayOnePerRow(GetterQuery.getPreviousActions(round_id, playersFirstBetId));
	}
}
