/*
 * Extends the game storage calls with per-hand ones: a hand's setup and hole cards, each betting
 * round's actions and board, and the hand's final pot, cash changes and shown cards.
 */
package game.gamestorage.texas;

import game.Action;
import game.gamestorage.IF_SetGameStorage;
import game.model.Card;

import java.util.ArrayList;

public interface IF_SetGameStorageTH extends IF_SetGameStorage {
	
	public void setHand(int[] position, int sb, int bb, int ante, int[] cash_init, Card[] holeCards);

	public void setEndRound(long timestamp, ArrayList<Action> betHistory, Card[] board);

	public void setEndHand(int finalpot, int[] cash_delta, Card[][] enemyCards);
	
}
