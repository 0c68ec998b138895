package game.gamestorage.texas.db.estimation;

import game.gamestorage.texas.db.DBProjector;

import java.util.HashMap;

import util.DebugOut;
import util.sql.DBHelper;

/**
 * Loads a player's hands since lastEvaledHandId in one competition, split into CO (opponent cards
 * shown) and CC (closed), and joins hand, first round and first bet by id.
 */
public class GetterDBProjector extends DBProjector{

	private HashMap<Integer, String> competitonPlayers;

	/**
	 * Keyed by hand_player_map id; the value is the rest of the row, [position, cash_init,
	 * cash_delta, hand_id], so index 3 is hand_id.
	 */
	private HashMap<Integer, int[]> handPlayerMapCO;
	/**
	 * These maps are created once and never cleared, so repeated calls add to earlier results.
	 */
	private HashMap<Integer, Integer> numActivePlayersCO = new HashMap<Integer,Integer>();
	private HashMap<Integer, int[]> holeCards = new HashMap<Integer,int[]>();
	private HashMap<Integer, long[]> hpmsPreviousActionsCO = new HashMap<Integer,long[]>();

	private HashMap<Integer, long[]> hpmsFirstBetsCO;										//Index 0 = Bet id (long)
	//	{row_size[1] [id, action, betsize, potsize, timestamp, round_id]}
	//	 row[0]: id
	//	 row[1]: action
	//	 row[2]: betsize
	//	 row[3]: potsize
	// 	 row[4]: timestamp,
	//	 row[5]: round.id
	
	private HashMap<Integer, int[]> handsCO;

	private HashMap<Integer, int[]> handPlayerMapCC;
	private HashMap<Integer, Integer> hpmHandsCO = new HashMap<Integer,Integer>();			//hpm_id, hand_id
	private HashMap<Integer, long[]> handsFirstRoundsCO = new HashMap<Integer,long[]>();	//hand_id, round.id
	private HashMap<Integer, long[]> roundsFirstBetsCO = new HashMap<Integer,long[]>();				
	private HashMap<Integer, int[]> handsCC;

	private HashMap<Integer, Integer> hpmHandsCC;
	private HashMap<Integer, long[]> handsFirstRoundsCC;
	private HashMap<Integer, long[]> roundsFirstBetsCC;
	private HashMap<Integer, long[]> hpmsFirstBetsCC;

	private HashMap<Integer, long[]> roundsFirstBetsAll;
	private HashMap<Integer, long[]> handsFirstRoundsAll;				


	public GetterDBProjector() {
		super();
		hpmsFirstBetsCO = new HashMap<Integer,long[]>();
		hpmHandsCC = new HashMap<Integer,Integer>();							//hpm_id, hand_id
		handsFirstRoundsCC = new HashMap<Integer,long[]>();					//hand_id, round.id
		roundsFirstBetsCC = new HashMap<Integer,long[]>();				
		hpmsFirstBetsCC = new HashMap<Integer, long[]>();
	}

	public void setCompetitionPlayers(int competition_id) {
		competitonPlayers = GetterQueryExecution.getPlayersInCompetition(competition_id);
	}

	/**
	 * The steps build on each other: first rounds are taken from handsFirstRoundsAll by hand id,
	 * then first bets by round id, then mapped per hand_player_map entry. A hand without a first
	 * round for the player gets no first bet.
	 */
	public void setPreFlopShcData(int player_id, int competition_id, int lastEvaledHandId) {
		
		handPlayerMapCO = DBHelper.alToHmInt(GetterQueryExecution.getHandPlayerMapsWhereEnemyCardsOpen(player_id, competition_id, lastEvaledHandId));								// {row_size[5] [id, position, cash_init, cash_delta, hand_id]}
		handPlayerMapCC = DBHelper.alToHmInt(GetterQueryExecution.getHandPlayerMapCardsClosed(player_id, competition_id, lastEvaledHandId));																// {row_size[5] [id, position, cash_init, cash_delta, hand_id]}
		
		for(Integer key : handPlayerMapCO.keySet()){		
			// Uses index 3 of the row as the hand id for the count.
			int num = GetterQueryExecution.getNumActivePlayers(handPlayerMapCO.get(key)[3]);
			numActivePlayersCO.put(key, num);
		}

		for(Integer key : handPlayerMapCO.keySet()){
			int[] cards = GetterQueryExecution.getHoleCards(key);
			holeCards.put(key, cards);
		}
		
		handsCO = DBHelper.alToHmInt(GetterQueryExecution.getHandsCO(player_id, competition_id, lastEvaledHandId));												// {row_zize [] [hand_id, sb, bb, ante, finalpot]}
		handsCC = DBHelper.alToHmInt(GetterQueryExecution.getHandsCC(player_id, competition_id, lastEvaledHandId));														// {row_zize [] [hand_id, sb, bb, ante, finalpot]}

		handsFirstRoundsAll = DBHelper.alToHmLong(GetterQueryExecution.getFirstRounds(player_id, competition_id, lastEvaledHandId));							//Index 0 = round_id
		roundsFirstBetsAll = DBHelper.alToHmLong(GetterQueryExecution.getFirstBetsOfRound(player_id, competition_id, lastEvaledHandId));

		for(Integer key : handPlayerMapCO.keySet()){
			hpmHandsCO.put(key, handPlayerMapCO.get(key)[3]);
		}
		
		for(Integer key : handPlayerMapCC.keySet()){
			hpmHandsCC.put(key, handPlayerMapCC.get(key)[3]);
		}

		for(Integer key : handsCO.keySet()){ 
			// CO hands without a first round for this player, e.g. a big blind nobody called, are skipped too.
			if(handsFirstRoundsAll.containsKey(key)){
				handsFirstRoundsCO.put(key, handsFirstRoundsAll.get(key));
			}
		}

		for(Integer key : handsFirstRoundsCO.keySet()){
			// Index 0 of a first-round row is taken as the round id and narrowed to int.
			int roundId = (int) handsFirstRoundsCO.get(key)[0];
			roundsFirstBetsCO.put(roundId, roundsFirstBetsAll.get(roundId));
		}

		for(Integer key : handPlayerMapCO.keySet()){
			int handId = hpmHandsCO.get(key);
			if(handsFirstRoundsCO.containsKey(handId)){
				int roundId = (int) handsFirstRoundsCO.get(handId)[0];
				hpmsFirstBetsCO.put(key, roundsFirstBetsCO.get(roundId)); 
			}
		}
		
		for(Integer key : handsCC.keySet()){
			// CC hands without a first round for this player are skipped here.
			if(handsFirstRoundsAll.containsKey(key)){								//TODO nötig?
				handsFirstRoundsCC.put(key, handsFirstRoundsAll.get(key));
			}
		}

		for(Integer key : handsFirstRoundsCC.keySet()){
			int roundId = (int) handsFirstRoundsCC.get(key)[0];
			roundsFirstBetsCC.put(roundId, roundsFirstBetsAll.get(roundId));
		}

		for(Integer key : handPlayerMapCC.keySet()){
			int handId = hpmHandsCC.get(key);
			if(handsFirstRoundsCC.containsKey(handId)){
				int roundId = (int) handsFirstRoundsCC.get(handId)[0];
				hpmsFirstBetsCC.put(key, roundsFirstBetsCC.get(roundId));
			}
		}
		
		// actions before the player's first bet, skipped for the player at position 2 % active players
		for(Integer key : hpmsFirstBetsCO.keySet()){
			// Example: with 4 active players, 2 % 4 = 2, so the entry whose index 0 equals 2 is
			// skipped; with 2 players, 2 % 2 = 0. A count of 0 throws ArithmeticException.
			if(handPlayerMapCO.get(key)[0] != 2%numActivePlayersCO.get(key)){
				// Index 5 is the round id and index 0 the first bet id, so this collects all
				// actions in that round before the player's first bet.
				long[] actions = GetterQueryExecution.getPreviousActions(hpmsFirstBetsCO.get(key)[5], hpmsFirstBetsCO.get(key)[0]);
				hpmsPreviousActionsCO.put(key, actions);
			}
		}

		DebugOut.showVerboseEstimation("getStartHandData - fin");
	}

	public void setPreFlopData(int player_id, int competition_id, int lastEvaledHandId) {
		
	}

	public void setFlopData(int player_id, int competition_id, int lastEvaledHandId) {
		
	}

	public void setTurnData(int player_id, int competition_id, int lastEvaledHandId) {
		
	}

	public void setRiverData(int player_id, int competition_id, int lastEvaledHandId) {
		
	}

	public HashMap<Integer, String> getCompetitonPlayers() {
		return competitonPlayers;
	}

	public HashMap<Integer, int[]> getHandPlayerMapCO() {
		return handPlayerMapCO;
	}

	public HashMap<Integer, Integer> getNumActivePlayersCO() {
		return numActivePlayersCO;
	}

	public HashMap<Integer, int[]> getHoleCards() {
		return holeCards;
	}

	public HashMap<Integer, long[]> getHpmsPreviousActionsCO() {
		return hpmsPreviousActionsCO;
	}

	public HashMap<Integer, long[]> getHpmsFirstBetsCO() {
		return hpmsFirstBetsCO;
	}

	public HashMap<Integer, int[]> getHandsCO() {
		return handsCO;
	}

	public HashMap<Integer, int[]> getHandPlayerMapCC() {
		return handPlayerMapCC;
	}

	public HashMap<Integer, long[]> getHpmsFirstBetsCC() {
		return hpmsFirstBetsCC;
	}

	public HashMap<Integer, long[]> getRoundsFirstBetsAll() {
		return roundsFirstBetsAll;
	}

}
