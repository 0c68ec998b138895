/*
 * Keeps the table for one match under a Gamedef: the seats, button, whose turn it is, the round
 * counter and one Round per betting round holding board cards and actions. Usual order:
 * setPlayers, then setHand for each hand, setBoardCards for a round before any blind or action in
 * it (Round slots start null), setGetBlinds, addAction per move with newRound between rounds, and
 * showdown to pay out. After the first hand seat 0 is our own seat, which isMyMove and isCheckable
 * rely on. The pot, highest bet and rankings are recomputed from the players on each call.
 */
package game;

import game.model.Card;

import glassfrog.model.Gamedef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import util.DebugOut;

public class State {
	
	private Gamedef gamedef;
	private int currentHand;
	private Player[] players;
	private int button;
	private int currentPlayer;
	private Round[] rounds;
	private boolean buttonClockwise = true;
	private int currentRound;
	
	public State(Gamedef gamedef) {
		this.gamedef = gamedef;
		initBoardCards();
	}
	
	/**
	 * One slot per betting round, sized from the public-card counts; slots stay null until
	 * setBoardCards.
	 */
	private void initBoardCards() {
		int[] numPubCards = gamedef.getNumPublicCards();
		rounds = new Round[numPubCards.length];
	}

	/**
	 * In a Doyle's game every seat gets the gamedef stack and buyins is ignored; otherwise buyins
	 * needs an entry per name. The button starts on the last seat.
	 */
	public void setPlayers(String[] names, int[] buyins) {
		players = new Player[names.length];
		for (int i=0; i<names.length; i++) {
			if (isDoylesGame()) {
				players[i] = new DoylesPlayer(names[i], gamedef.getStackSize());
			} else {
				players[i] = new Player(names[i], buyins[i]);
			}
		}
		button = players.length - 1;
	}
	
	/**
	 * Numbers active seats 0,1,2,... clockwise from left of the button, and folded or all-in seats
	 * get -1. With 3 active seats and button 2: seat 0 gets 0, seat 1 gets 1, seat 2 gets 2.
	 */
	public void updatePlayerPositions() {
		int nextPosition = 0;
		for (int i=0; i<players.length; i++) {
			Player player = players[(button+i+1) % players.length];
			if (player.isActive()) {
				player.setCurrentPosition(nextPosition);
				nextPosition++;
			} else {
				player.setCurrentPosition(-1);
			}
		}
	}
	
	/**
	 * It is assumed, that player = currentPlayer.
	 */
	private Action generateAction(int currentRound, char actionChar, int player) {
		// A call pays the gap to the highest bet, and a raise adds the round's fixed bet on top:
		// highest 20, own 10, round bet 20 gives a call of 10 and a raise of 30. Any other
		// character adds 0.
		int change;
		if (actionChar == 'c') {
			change = getHighestBet() - players[player].getCurrentBet();
		} else if (actionChar == 'r') {
			// TODO some sane handling if the player has not enough money
			change = getHighestBet() - players[player].getCurrentBet() + gamedef.getBet(currentRound);	
		} else {
			change = 0;
		}
		return new Action(getPotSize(), player, actionChar, change);
	}
	
	/**
	 * Returns 0 when nobody has bet yet.
	 */
	public int getHighestBet() {
		int highest = 0;
		for (Player player : players) {
			if (player.getCurrentBet() > highest) {
				highest = player.getCurrentBet();
			}
		}
		return highest;
	}
	
	/**
	 * Folded players' bets stay in the sum, since bets clear only on reset.
	 */
	public int getPotSize() {
		int potsize = 0;
		for (Player player : players) {
			potsize += player.getCurrentBet();
		}
		return potsize;
	}
	
	/**
	 * Be aware! Due to limit games, a blind may be forced all in. 
	 * So this method will handle player status overwrites.
	 * 
	 * @return 	Matrix where each row contains the player and his blind:
	 * 			row := {player, blind}
	 */
	public int[][] setGetBlinds() {
		int sb = gamedef.getSmallBlind();
		int[] blinds = getBlindPoster();
		int[] sizes = gamedef.getBlindStructure();
		
		int[][] result = new int[blinds.length][2];
		for (int i=0; i<blinds.length; i++) {
			// Structure multiplier times small blind: multipliers {1,2} with small blind 5 give 5
			// and 10.
			int size = sizes[i] * sb;
			setBlind(blinds[i], size);
			result[i][0] = blinds[i];
			result[i][1] = size;
		}
		// The first to act is the next active seat after the last blind poster.
		currentPlayer = getNextActivePlayer(blinds[blinds.length-1]);
		return result;
	}
	
	private void setBlind(int player, int size) {
		Action action = new Action(getPotSize(), player, 'b', size);
		// Throws if setBoardCards(0, ...) has not created the first Round.
		rounds[0].add(action);
		players[player].applyAction(action);
		
		// A blind that empties the stack is flagged all in, and the poster becomes inactive.
		if (players[player].isAllIn()) {
			action.setAllIn();
		}
		
		DebugOut.showVerboseGame("Blind: P"+action.getPlayer()+" "+action.getChange());
	}
	
	public void setNextActivePlayer() {
		currentPlayer = getNextActivePlayer();
	}
	
	public int getNextActivePlayer() {
		return getNextActivePlayer(currentPlayer);
	}
	
	/**
	 * Checks a full circle, so the start seat comes last if it is the only active one; -1 if none
	 * is active.
	 */
	public int getNextActivePlayer(int position) {
		for (int i=1; i<=players.length; i++) {
			int nextPlayer = (position+i)%players.length;
			if (players[nextPlayer].isActive()) {
				return nextPlayer;
			}
		}
		return -1;
	}
	
	private int getPreviousActivePlayer(int position) {
		for (int i=1; i<=players.length; i++) {
			// Adding players.length keeps the operand non-negative when stepping back past seat 0.
			int previousPlayer = (players.length+position-i)%players.length;
			if (players[previousPlayer].isActive()) {
				return previousPlayer;
			}
		}
		return -1;
	}

	/**
	 * 
	 * @param player player to have the cards
	 * @param cards cards to set
	 */
	public void setHoleCards(int player, Card[] cards) {
		players[player].setHoleCards(cards);
	}

	/**
	 * Cards are indexed by current position, not seat; seats at -1 or with no entry keep their old
	 * cards.
	 */
	public void setHoleCards(Card[][] holeCards) {
		for (int i=0; i<players.length; i++) {
			int position = players[i].getCurrentPosition();
			if(position < holeCards.length 
					&& position != -1
					&& holeCards[position] != null) {
				players[i].setHoleCards(holeCards[position]);
			}
		}
	}
	
	public void setBoardCards(int round, Card[] cards) {
		rounds[round] = new Round(cards);
	}
	
	public Player[] getPlayers() {
		return players;
	}
	
	public Player[] getActivePlayers() {
		ArrayList<Player> actives = new ArrayList<Player>();
		for (Player player : players) {
			if(player.isActive()) {
				actives.add(player);
			}
		}
		return actives.toArray(new Player[actives.size()]);
	}
	
	public String getHistory(int round) {
		return rounds[round].bettingToString();
	}

	public boolean isCheckable() {
		// Asks whether seat 0, our own seat after reordering, has matched the highest bet.
		if (getHighestBet() == players[0].getCurrentBet()) {
			return true;
		}
		return false;
	}

	public boolean isMyMove() {
		return currentPlayer == 0;
	}
	
	public void setCurrentPlayer(int player) {
		currentPlayer = player;
	}

	/**
	 * Hand 0 only reorders seats and records starting cash; later hands clear the old hand and
	 * move the button, and newHand records the cash. Positions are recomputed either way.
	 */
	public void setHand(int ownPosition, int hand) {
		currentHand = hand;
		if (hand == 0) {
			reorderPlayers(ownPosition);
			for (Player player : players) {
				player.setCashAtStartOfHand(player.getCurrentCash());
			}
		} else {
			reset();
			newHand();
		}
		updatePlayerPositions(); 
	}

	/**
	 * Rotates so ownIndex becomes seat 0, and each player keeps its original seat. The button, the
	 * last original seat, is renumbered: 4 players with ownIndex 1 give button 2 and first actor
	 * 1.
	 */
	public void reorderPlayers(int ownIndex) {
		Player[] result = new Player[players.length];
		for (int i=0; i<players.length; i++) {
			result[i] = players[(ownIndex+i) % players.length];
			result[i].setInitPosition((ownIndex+i) % players.length);
		}
		players = result;
		button = players.length - 1 - ownIndex;
		currentPlayer = (button + 3) % players.length;
	}

	public void reset() {
		for (Player player : players) {
			player.reset();
		}
		initBoardCards();
	}

	public void printState() {
		DebugOut.showVerboseState("#######");
		DebugOut.showVerboseState("#######");
		DebugOut.showVerboseState("Button: "+button);
		DebugOut.showVerboseState("#######");
		DebugOut.showVerboseState("Hand: "+currentHand);
		DebugOut.showVerboseState("#######");
		DebugOut.showVerboseState("Pot size: "+getPotSize());
		DebugOut.showVerboseState("#######");
		DebugOut.showVerboseState("Board card: ");
		for (Card card : getBoardCards()) {
			DebugOut.showVerboseState(card.toString()+" ");
		}
		DebugOut.showVerboseState("");
		
		for (Player player : players) {
			DebugOut.showVerboseState("#######");
			player.printPlayerData();
		}
		DebugOut.showVerboseState("#######");
		for (int i=0; i<rounds.length; i++) {
			if (rounds[i] != null) {
				DebugOut.showVerboseState("Round "+i+":");
				DebugOut.showVerboseState("created: "+rounds[i].getTimestamp());
				DebugOut.showVerboseState(rounds[i].toString());
			}
		}
		DebugOut.showVerboseState("#######");
		int[] rankings = getRankings();
		DebugOut.showVerboseState("Rankings:");
		for (int i=0; i<rankings.length; i++) {
			DebugOut.showVerboseState(i+": "+rankings[i]);
		}
		DebugOut.showVerboseState("#######");
	}

	/**
	 * Indexed by seat. A Doyle's delta is winnings minus own bet: winning 120 after betting 60
	 * adds 60.
	 */
	public void showdown(int[] winsPerPlayer) {
		for (int i=0; i<winsPerPlayer.length; i++) {
			if (isDoylesGame()) {
				((DoylesPlayer) players[i]).applyDelta(winsPerPlayer[i]-players[i].getCurrentBet());
			}
			players[i].addCash(winsPerPlayer[i]);
		}
	}

	private boolean isDoylesGame() {
		return gamedef.isDoylesGame() && gamedef.isNoLimit();
	}
	
	/**
	 * Codes: 3 Doyle's, 2 tournament, 1 ring.
	 */
	public int getStyle() {
		if (isDoylesGame()) { // TODO howto detect this one?
			return 3; // doyles game
		} else if (isTournament()) { // TODO howto detect this one?
			return 2; // tournament game
		} else { // default
			return 1; // ring game
		}
	}

	private boolean isTournament() {
		return false;
	}
	
	/**
	 * -1 for no-limit, 1 for every other game.
	 */
	public int getLimit() {
		if (gamedef.isNoLimit()) {
			return -1;
		} else {
			return 1;
		}
	}
	
	public int[] getPositions() {
		int[] result = new int[players.length];
		for (int i=0; i<players.length; i++) {
			result[i] = players[i].getCurrentPosition();
		}
		return result;
	}

	/**
	 * The amount follows the fixed bet rules; the action is applied and flagged all in if the
	 * stack runs out, then the turn moves to the next active seat.
	 */
	public Action addAction(int round, char actionChar) {
		// TODO set action may exceed the number of cash available
		// => must be corrected for when a player goes all-in
		Action action = generateAction(round, actionChar, currentPlayer);
		rounds[round].add(action);
		players[currentPlayer].applyAction(action);
		
		if (players[currentPlayer].isAllIn()) {
			action.setAllIn();
		}
		
		currentPlayer = getNextActivePlayer();
		return action;
	}
	
	/**
	 * The caller gives the seat's total bet: a total of 50 with 20 already in adds 30.
	 */
	public Action addAction(int round, char actionChar, int totalInPot) {
		int change = totalInPot - players[currentPlayer].getCurrentBet();
		Action action = new Action(getPotSize(), currentPlayer, actionChar, change);
		rounds[round].add(action);
		players[currentPlayer].applyAction(action);
		
		if (players[currentPlayer].isAllIn()) {
			action.setAllIn();
		}
		
		currentPlayer = getNextActivePlayer();
		return action;
	}

	public void newRound() {
		// Each later round starts left of the button.
		currentPlayer = getNextActivePlayer(button);
		currentRound++;
	}

	/**
	 * The button moves to the next active seat, or the previous one counter-clockwise, and the
	 * turn starts on the button itself.
	 */
	public void newHand() {
		if (buttonClockwise ) {
			button = getNextActivePlayer(button);
		} else {
			button = getPreviousActivePlayer(button);
		}
		currentPlayer = button;
		currentRound = 0;
		for (Player player : players) {
			player.setCashAtStartOfHand(player.getCurrentCash());
		}
	}

	public int getMinBet() {
		return gamedef.getMinBet();
	}
	
	public int getMaxBet() {
		return gamedef.getMaxBet();
	}
	
	public int getBuyin() {
		if (isDoylesGame()) {
			DebugOut.showVerboseState("doyles game, stack: "+gamedef.getStackSize());
			return gamedef.getStackSize();
		} else {
			DebugOut.showVerboseState("not doyles game! (No minimal buy in available)");
			return 0; //TODO throw something?
		}
	}
	
	public int getSmallBlind() {
		return gamedef.getBlind(0);
	}

	public int getBigBlind() {
		return gamedef.getBlind(1);
	}

	public int getAnte() {
		// TODO is there Ante in any game?
		return 0;
	}

	public Round getRound() {
		return rounds[currentRound];
	}
	
	public Round getRound(int n) {
		// Rounds after the current one give null.
		if (n <= currentRound) {
			return rounds[n];
		}
		return null;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public int[] getCashDeltas() {
		int[] result = new int[players.length];
		for (int i=0; i<result.length; i++) {
			// Gain this hand: 200 at the start and 150 now gives -50.
			result[i] = players[i].getCurrentCash() - players[i].getCashAtStartOfHand(); 
		}
		return result;
	}

	/**
	 * Sorted best first by compareTo. A tie shares the previous rank, but the counter still goes
	 * up, so gains 50, 50, 10 rank 0, 0, 2.
	 */
	public int[] getRankings() {
		int[] rankings = new int[players.length];
		Player[] sorted = players.clone();
		Arrays.sort(sorted, Collections.reverseOrder());
		
		// The first player is guaranteed the best
		int previousIndex = 0;
		for (int i=0; i<players.length; i++) {
			if (sorted[0].getName() == players[i].getName()) {
				rankings[i] = 0;
				previousIndex = i;
			}
		}
		
		int rank = 1;
		for (int i=1; i<sorted.length; i++) {
			for (int j=0; j<players.length; j++) {
				if (sorted[i].getName().equals(players[j].getName())) {
					if (sorted[i-1].compareTo(sorted[i]) > 0) {
						rankings[j] = rank;
					} else {
						// tied with the previously ranked player
						rankings[j] = rankings[previousIndex];
					}
					previousIndex = j;
					rank++;
					break;
				}
			}
		}
		return rankings;
	}

	public int[] getBetStructure() {
		return gamedef.getBetStructure();
	}

	public int[] getBlindStructure() {
		return gamedef.getBlindStructure();
	}

	public int getButton() {
		return button;
	}
	
	public int[] getBlindPoster() {
		int[] result = new int[gamedef.getBlindStructure().length];
		int nextBlind;
		// Heads-up with reverse blinds the button posts first; otherwise the seat after it does.
		// Each further blind goes to the next active seat.
		if (players.length == 2 && gamedef.isReverseBlinds()) {
			nextBlind = button;
		} else {
			nextBlind = getNextActivePlayer(button);
		}
		for (int i=0; i<result.length; i++) {
			result[i] = nextBlind;
			nextBlind = getNextActivePlayer(nextBlind);
		}
		return result;
	}

	public int getGamedefsMinPlayers() {
		return gamedef.getMinPlayers();
	}

	/**
	 * Joins the board cards of all filled rounds in round order.
	 */
	public Card[] getBoardCards() {
		ArrayList<Card> cards = new ArrayList<Card>();
		for (Round round : rounds) {
			if (round != null && round.boardCardsLength() != 0) {
				for (Card card : round.getBoardCards()) {
					cards.add(card);
				}
			}
		}
		return cards.toArray(new Card[cards.size()]);
	}

	public Card[] getDeadCards() {
		// TODO No clue what Holdem Manager wants. 
		return null;
	}

	public int getPlayerByName(String string) {
		// The first seat with an equal name; -1 if none.
		for (int i=0; i<players.length; i++) {
			if (players[i].getName().equals(string)) {
				return i;
			}
		}
		return -1;
	}
}
