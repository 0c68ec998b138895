package game;

import game.model.Card;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One betting round of a hand: the board cards dealt for it and its actions in order.
 */
public class Round {
	
	private long timestamp;
	private Card[] boardCards;
	private ArrayList<Action> history = new ArrayList<Action>();
	
	/**
	 * @param boardCards cards dealt to the board for this round, null for none
	 */
	public Round(Card[] boardCards) {
		// The creation time is in milliseconds, taken when the round starts.
		this.timestamp = Calendar.getInstance().getTimeInMillis();
		this.boardCards = boardCards;
	}
	
	public void add(Action action) {
		history.add(action);
	}
	
	public ArrayList<Action> getHistory() {
		// This is the live list, not a copy, so changes show up in this round.
		return history;
	}
	
	public Card[] getBoardCards() {
		return boardCards;
	}
	
	public int boardCardsLength() {
		// A round without board cards counts as zero cards, so callers need no null check.
		if (boardCards == null) {
			return 0;
		}
		return boardCards.length;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * The round's betting as the dealer writes it: one action character after the other.
	 */
	public String bettingToString() {
		StringBuffer strBuffer = new StringBuffer();
		for (Action action : history) {
			strBuffer.append(action.getAction());
		}
		return strBuffer.toString();
	}
	
	public String toString() {
		StringBuffer strBuffer = new StringBuffer();
		// The output is board cards, a space, then the actions. With no board the string starts
		// with the space.
		for (int i=0; i<boardCardsLength(); i++) {
			strBuffer.append(boardCards[i].toString());
		}
		strBuffer.append(" ");
		for (Action action : history) {
			strBuffer.append(action.toString());
		}
		return strBuffer.toString();
	}
}
