/*
 * Writes a competition and its hands through SetterQueryExecution, keeping the generated ids
 * between calls so later rows can point at earlier ones. Calls depend on this order: setGameDef,
 * setCompetition, setPlayers, setCompetitionPlayerMap, then per hand setHand and setHandPlayerMap,
 * per round setBetHistory before setCommonCards, and setRankings last. Each setter reports a
 * boolean, and a returned id below 1 counts as failure.
 */
package game.gamestorage.texas.db;

import game.Action;
import game.model.Card;

import java.util.ArrayList;

import util.DebugOut;

public class SetterDBProjector extends DBProjector {

	private int hand_id; 
	private int round_id;
	/**
	 * One id per seat in position order; setCardOfPlayer always writes to index 0.
	 */
	private int[] hand_player_map_ids;
	
	public boolean setGameDef(int limited, int minBid, int maxBid, int numPlayers, int style, int buyin) {
		gamedef_id = SetterQueryExecution.registerGameDef(limited, minBid, maxBid, numPlayers, style, buyin);
		if (gamedef_id > 0)
			return true;
		else
			return false;
	}	
	
	public boolean setCompetition() {
		competition_id = SetterQueryExecution.registerCompetition(gamedef_id);
		if (competition_id > 0)
			return true;
		else
			return false;
	}

	/**
	 * Any id below 1 fails the call, but player_ids still keeps the whole returned array.
	 */
	public boolean setPlayers(String[] player_names) {
		player_ids = SetterQueryExecution.registerPlayers(player_names);
		for (int id: player_ids) {
			if (id < 1) 
				return false;
		}
		return true;
	}
	
	public boolean setCompetitionPlayerMap(int[] cash_init) {
		if (SetterQueryExecution.registerCompetitionPlayerMap(player_ids, cash_init, competition_id))
			return true;
		else
			return false;		
	}
	
	public boolean setHand(int sb, int bb, int ante) {
		hand_id = SetterQueryExecution.registerHand(sb, bb, ante, competition_id);
		if (hand_id > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Succeeds when the count of map ids above -1 equals the count of positions above -1; position
	 * {0, -1, 1} with ids {12, -1, 13} gives 2 and 2, so true.
	 */
	public boolean setHandPlayerMap(int[] position, int[] cash_init) {
		hand_player_map_ids = SetterQueryExecution.registerHandPlayerMap(position, cash_init, player_ids, hand_id);
		
		// Assert all players with established position are added with cash_init and position to the hand
		int h=0, p=0;
		for (int i=0; i<hand_player_map_ids.length; i++) {
			if (hand_player_map_ids[i] > -1)
				h++;
			if (position[i] > -1)
				p++;
		}
		if (h == p)
			return true;
		else
			return false;
	}
	
	/**
	 * The first failed insert stops the loop, and cards stored before it stay stored.
	 */
	public boolean setCardOfPlayer(Card[] holeCards) {
		for (Card card: holeCards) {
			if (SetterQueryExecution.registerCardOfPlayer(card.toInt(), hand_player_map_ids[0]) == false)
				return false;
		}
		return true;
	}
	
	public boolean setBetHistory(long timestamp, ArrayList<Action> betHistory) {
		// The round row comes first because the bets, and later setCommonCards, use its round_id.
		round_id = SetterQueryExecution.registerRound(hand_id, timestamp);
		if (round_id < 1)
			return false;
		
		if (SetterQueryExecution.registerBets(betHistory, round_id, player_ids) == false)	
			return false;
		return true;
	}
	
	public boolean setCommonCards(Card[] revealedBoardCards) {
		// A null board writes nothing and still counts as success.
		if (revealedBoardCards != null) {
			int[] cardValues = new int[revealedBoardCards.length];
			for (int i=0; i<revealedBoardCards.length; i++) {
				cardValues[i] = revealedBoardCards[i].toInt();
			}
			if(cardValues.length == 0)
				return true; // game ended before board was revealed
			if (SetterQueryExecution.registerCommonCards(cardValues, round_id) == false)
				return false;
		}
		return true;
	}
	
	public boolean setHoleCards(Card[][] enemyCards) {
		for (int i=1;i<enemyCards.length; i++) { //enemyCards has null for humanPlayer
			if (enemyCards[i] != null) {
				for (Card card: enemyCards[i]) {
					if (SetterQueryExecution.registerCardOfPlayer(card.toInt(), hand_player_map_ids[i]) == false)
						return false;
				}
				DebugOut.showVerboseSql("setEnemyCards for hand_player_map_id: " + hand_player_map_ids[i]);
			} else {
				DebugOut.showVerboseSql("setEnemyCards: @i is null - das Schwein hat nix gezeigt");
			}
		}
		return true;
	}
	
	public boolean setFinalPot(int finalpot) {
		if (SetterQueryExecution.registerFinalPot(finalpot, hand_id))
			return true;
		else
			return false;
	}
	
	/**
	 * cash_delta[i] belongs to player_ids[i], so cash_delta must not be longer than player_ids;
	 * the same holds for ranking in setRankings.
	 */
	public boolean setCashDeltas(int[] cash_delta) {
		for (int i=0; i<cash_delta.length; i++) {
			if (SetterQueryExecution.registerCashDelta(cash_delta[i], player_ids[i], hand_id) == false)
				return false;
		}	
		return true;
	}
	
	public boolean setRankings(int[] ranking) {
		for (int i=0; i<ranking.length; i++) {
			if (SetterQueryExecution.registerRank(ranking[i], player_ids[i], competition_id) == false)
				return false;
		}	
		return true;
	}

	public int getHand_id() {
		return hand_id;
	}
	
	public int[] getHandPlayerMap_ids() {
		return hand_player_map_ids;
	}

	public boolean connectionSuccess() {
		return SetterQueryExecution.connectionSuccess(); 
	}
	
}
