/*
 * Forwards each storage event of a competition to one SetterDBProjector, which does the database
 * writing. Each method chains its projector calls with ||, so the first call that returns false
 * skips the rest and prints one message to standard error. No exception is thrown and, except for
 * the gamedef id, nothing tells the caller that storing failed.
 */
package game.gamestorage.texas.db;

import game.Action;
import game.gamestorage.texas.IF_SetGameStorageTH;
import game.model.Card;

import java.util.ArrayList;

/**
 * Stores a competition in the database through {@link SetterDBProjector}.
 */
public class SetGameStorageTH_DB implements IF_SetGameStorageTH {

	/**
	 * Every method works through this one projector, so whatever it keeps between calls is shared
	 * by all of them.
	 */
	private SetterDBProjector sDBP = new SetterDBProjector();

	public boolean connectionSuccess() {
		return sDBP.connectionSuccess();
	}

	@Override
	public int setGetGamedef(int limited, int minBid, int maxBid, int numPlayers, int style, int buyin) {
		if (!sDBP.setGameDef(limited, minBid, maxBid, numPlayers, style, buyin))
			System.err.println("SetGameStorageTH_DB: gamedef not stored");
		// Returns the projector's gamedef id even when setGameDef reported failure.
		return sDBP.getGamedef_id();
	}

	@Override
	public void setStartCompetition(String[] player_names, int[] cash_init) {
		// If setCompetition fails, neither the players nor their starting cash are written.
		if (!sDBP.setCompetition() || !sDBP.setPlayers(player_names) || !sDBP.setCompetitionPlayerMap(cash_init))
			System.err.println("SetGameStorageTH_DB: competition start not stored");
	}

	@Override
	public void setHand(int[] position, int sb, int bb, int ante, int[] cash_init, Card[] holeCards) {
		if (!sDBP.setHand(sb, bb, ante) || !sDBP.setHandPlayerMap(position, cash_init) || !sDBP.setCardOfPlayer(holeCards))
			System.err.println("SetGameStorageTH_DB: hand not stored");
	}

	@Override
	public void setEndRound(long timestamp, ArrayList<Action> betHistory, Card[] board) {
		// The round's bet history is written first; the board cards are skipped if that write
		// fails.
		if (!sDBP.setBetHistory(timestamp, betHistory) || !sDBP.setCommonCards(board))
			System.err.println("SetGameStorageTH_DB: round not stored");
	}

	@Override
	public void setEndHand(int finalpot, int[] cash_delta, Card[][] enemyCards) {
		if (!sDBP.setFinalPot(finalpot) || !sDBP.setCashDeltas(cash_delta) || !sDBP.setHoleCards(enemyCards))
			System.err.println("SetGameStorageTH_DB: hand end not stored");
	}

	@Override
	public void setEndCompetition(int[] ranking) {
		if (!sDBP.setRankings(ranking))
			System.err.println("SetGameStorageTH_DB: rankings not stored");
	}
}
