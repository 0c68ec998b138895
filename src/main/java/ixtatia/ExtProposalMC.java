/*
 * Feeds game events to a native library loaded as "MC" for two-player games. initModule needs
 * exactly two player names and starts the native side. newHand resets per-hand state. newAction,
 * newHoleCards and showdown update Java-side bets, stacks and history, passing chip counts or
 * cards to native code. getProposal asks native code for the next action; index getters expose
 * history and board. initModule must run first, since it creates the lists and arrays the other
 * methods use.
 */
package ixtatia;

import game.Action;
import game.model.Card;

import java.util.ArrayList;

import util.DebugOut;

public class ExtProposalMC implements IF_IxtaTia_GetProposal {
	static {
		DebugOut.showVerboseJni("loading MC...");
		System.loadLibrary("MC");
	}

	private native boolean init();

	private native void setChips(int chips);

	private native void setCards(int card1, int card2);

	private native void showResult(boolean dealer, int card1, int card2);

	private native int getNextAction(int chips, boolean dealer);

	/**
	 * One entry per action this hand; cleared by newHand.
	 */
	private ArrayList<ActionMC> handHistory;

	private Card[][] holeCards;
	private ArrayList<Card> boardCards;

	private int[] cashs;
	/**
	 * Chips each of the two seats has put in this hand, used to turn a call or raise into a
	 * running total.
	 */
	private int[] bets = { 0, 0 };

	/**
	 * True when seat 0 holds the button.
	 */
	private boolean dealer = false;

	public ExtProposalMC() {
	}


	/**
	 * The bet, blind and ante arguments are ignored; cashOfPlayer needs at least two entries, and
	 * only seat 0's stack goes to setChips.
	 */
	public boolean initModule(int[] betSizes, int[] betStructure,
			int[] blindStructure, int ante, String playerNames,
			int[] cashOfPlayer) {
		if (playerNames == null) {
			return false;
		}
		// Names are space-separated, so "a b" passes and "a b c" is rejected.
		String[] names = playerNames.split(" ");
		if (names.length != 2) {
			return false;
		}
		handHistory = new ArrayList<ActionMC>();
		holeCards = new Card[names.length][2];
		boardCards = new ArrayList<Card>();
		cashs = new int[cashOfPlayer.length];
		cashs[0] = cashOfPlayer[0];
		cashs[1] = cashOfPlayer[1];
		if (!init()) {
			return false;
		}
		setChips(cashs[0]);

		return true;
	}

	/**
	 * Button 0 makes seat 0 the dealer; bets become a fresh zeroed array of the same length.
	 */
	public void newHand(int button) {
		dealer = (button == 0);
		handHistory.clear();
		holeCards = new Card[holeCards.length][2];
		boardCards.clear();
		bets = new int[bets.length];
	}

	/**
	 * Only seat 0's cards reach the native side, and only its first two.
	 */
	public void newHoleCards(int player, int[] cardsAsInt) {
		Card[] cards = new Card[cardsAsInt.length];
		for (int i = 0; i < cardsAsInt.length; i++) {
			cards[i] = new Card(cardsAsInt[i]);
		}
		holeCards[player] = cards;
		if (player == 0) {
			setCards(convertCard(holeCards[0][0]), convertCard(holeCards[0][1]));
		}
	}

	/**
	 * The value stored is the seat's total bet after the action: a call of 40 by a seat already in
	 * for 20 records 'C' with 60. Folds and checks record the current total, blinds only their
	 * change, and 'c' marks a check while 'C' marks a call.
	 */
	public void newAction(Action action) {
		char move = 0;
		int value = 0;
		if (action.isBlind()) {
			move = 'b';
			value = action.getChange();
		} else if (action.isFold()) {
			move = 'f';
			value = bets[action.getPlayer()];
		} else if (action.isCheck()) {
			move = 'c';
			value = bets[action.getPlayer()];
		} else if (action.isCall()) {
			move = 'C';
			value = bets[action.getPlayer()] + action.getChange();
		} else if (action.isRaise()) {
			move = 'r';
			value = bets[action.getPlayer()] + action.getChange();
		}
		bets[action.getPlayer()] += action.getChange();
		cashs[action.getPlayer()] -= action.getChange();
		handHistory.add(new ActionMC(move, value));
		// Native chips are updated only when seat 0's stack actually changes.
		if (action.getPlayer() == 0 && action.getChange() != 0) {
			setChips(cashs[0]);
		}
	}

	/**
	 * Only appends cards; the round number is unused and null adds nothing.
	 */
	public void newRound(int round, int[] newCards) {
		if (newCards != null) {
			for (int i = 0; i < newCards.length; i++) {
				boardCards.add(new Card(newCards[i]));
			}
		}
	}

	public void showdown(int player, int gain) {
		cashs[player] += gain;
		// Seat 0's gain refreshes its native stack; for seat 1 the native side gets the dealer
		// flag and its cards, or 0 and 0 when its first card is unknown.
		if (player == 0) {
			setChips(cashs[0]);
		} else {
			int card1 = 0, card2 = 0;
			if (holeCards[1][0] != null) {
				card1 = convertCard(holeCards[1][0]);
				card2 = convertCard(holeCards[1][1]);
			}
			showResult(dealer, card1, card2);
		}
	}

	public int getProposal() {
		// Passes cashs[1], the other seat's stack, together with the dealer flag.
		int result = getNextAction(cashs[1], dealer);
		DebugOut.showVerboseJni("ExtProposalMC: getProposal: " + result);
		return result;
	}


	public int getNumActions() {
		return handHistory.size();
	}

	public char getOption(int i) {
		return handHistory.get(i).getMove();
	}

	public int getValue(int i) {
		return handHistory.get(i).getValue();
	}

	public int getNumBoardCards() {
		return boardCards.size();
	}

	/**
	 * Returns 0 for an index past the current board.
	 */
	public int getBoardCard(int i) {
		if (i < boardCards.size()) {
			int suit = boardCards.get(i).getSuitAsInt();
			int rank = boardCards.get(i).getRank();
			return convertCard(suit, rank);
		}
		return 0;
	}

	private int convertCard(Card card) {
		return convertCard(card.getSuitAsInt(), card.getRank());
	}

	// Maps a card to 1..52 for the native module; aces count as rank 1
	private int convertCard(int suit, int rank) {
		int result = 0;
		if (rank == Card.ACE) {
			rank = 1;
		}
		// Clubs add 0, diamonds 13, hearts 26 and spades 39, so an ace of hearts becomes 1 + 26 =
		// 27; any other suit value gives 0.
		switch (suit) {
		case Card.DIAMONDS:
			result = rank + 13;
			break;
		case Card.HEARTS:
			result = rank + 26;
			break;
		case Card.SPADES:
			result = rank + 39;
			break;
		case Card.CLUBS:
			result = rank;
			break;
		}
		return result;
	}
}
