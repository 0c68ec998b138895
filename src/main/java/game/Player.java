/*
 * Tracks one seat's chips and status over a hand: addBet moves chips from cashCurrent into bet,
 * and addCash returns winnings. Folding or an empty stack makes isActive false, and the table code
 * uses that to skip the seat. Seats are compared by net gain since the buy-in.
 */
package game;

import game.model.Card;

import util.DebugOut;

public class Player implements Comparable<Player> {
	
	private String name;
	
	protected int cashInit;
	
	private int initPosition;
	
	private int cashAtStartOfHand;

	/**
	 * Protected so subclasses can restore it; zero means all in.
	 */
	protected int cashCurrent;
	
	private int currentPosition;

	/**
	 * Chips put in during the whole hand; cleared only by reset, not between rounds.
	 */
	private int bet;
	
	private boolean folded = false;
	
	private Card[] holeCards;
	
	public Player(String name, int money) {
		this.name = name;
		this.cashInit = money;
		this.cashCurrent = money;
	}
	
	public String getName() {
		return name;
	}
	
	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
	}
	
	public int getInitPosition() {
		return this.initPosition;
	}
	
	public void setCashAtStartOfHand(int cash) {
		this.cashAtStartOfHand = cash;
	}
	
	public int getCashAtStartOfHand() {
		return cashAtStartOfHand;
	}
	
	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getCurrentCash() {
		return cashCurrent;
	}
	
	public void addBet(int bet) {
		this.cashCurrent -= bet;
		this.bet += bet;
	}
	
	public int getCurrentBet() {
		return this.bet;
	}
	
	public void setHoleCards(Card[] cards) {
		holeCards = cards;
	}
	
	public Card[] getHoleCards() {
		return holeCards;
	}

	/**
	 * An all-in player is inactive too, so they are skipped when choosing who acts next.
	 */
	public boolean isActive() {
		if (!folded && !isAllIn()) {
			return true;
		}
		return false;
	}

	public boolean isAllIn() {
		return cashCurrent == 0;
	}
	
	public boolean isFolded() {
		return folded;
	}
	
	/**
	 * Cash is kept, so stacks carry over between hands; only the bet, the fold flag and the cards
	 * clear.
	 */
	public void reset() {
		bet = 0;
		folded = false;
		holeCards = null;
	}
	
	/**
	 * Every non-fold action adds its change, so a check adds 0.
	 */
	public void applyAction(Action action) {
		if (action.isFold()) {
			fold();
		} else {
			addBet(action.getChange());
		}
	}
	
	public void addCash(int amount) {
		cashCurrent += amount;
	}
	
	public void fold() {
		this.folded = true;
	}

	/**
	 * Difference of net gains: a player up 50 compared with one down 20 gives 70, and a positive
	 * result ranks this player higher.
	 */
	public int compareTo(Player player) {
		return cashCurrent - cashInit 
			- (player.getCurrentCash() - player.getInitCash());
	}
	
	public void printPlayerData() {
		DebugOut.showVerbosePlayer("Player: "+name);
		DebugOut.showVerbosePlayer("Buy in: "+cashInit);
		DebugOut.showVerbosePlayer("Init position: "+initPosition);
		DebugOut.showVerbosePlayer("Current position: "+currentPosition);
		DebugOut.showVerbosePlayer("Cash at start of hand: "+cashAtStartOfHand);
		DebugOut.showVerbosePlayer("Current cash :"+cashCurrent);
		DebugOut.showVerbosePlayer("Bet :"+bet);
		if (holeCards != null) {
			StringBuffer strBuffer = new StringBuffer();
			for (Card card : holeCards) {
				strBuffer.append(card.toString());
			}
			DebugOut.showVerbosePlayer("HoleCards :"+strBuffer);
		}
		
	}
	
	public int getInitCash() {
		return cashInit;
	}
}
