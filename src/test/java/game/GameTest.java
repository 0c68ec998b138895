/*
 * Checks the card encoding, rankings after a three-player hand, and how shown hole cards are given
 * to players by position.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import game.model.Card;

import glassfrog.model.Gamedef;

import org.junit.jupiter.api.Test;

class GameTest {

	@Test
	void storedCardValuesTurnBackIntoTheSameCards() {
		for (char suit : "dhsc".toCharArray())
			for (char rank : "23456789TJQKA".toCharArray()) {
				Card card = new Card("" + rank + suit);
				// All 52 cards must survive the round trip through the stored integer value.
				assertEquals(card.toString(), new Card(card.toInt()).toString());
			}
	}

	@Test
	void rankingsByProfitWithTies() {
		State state = new State(new Gamedef(3, false, false, false, 1, new int[] { 1, 2 }, new int[] { 1, 1, 2, 2 },
				new int[] { 0, 3, 1, 1 }, 2, 4, 0));
		state.setPlayers(new String[] { "a", "b", "c" }, new int[] { 100, 100, 100 });
		state.setHand(0, 0);
		state.setBoardCards(0, null);
		state.setGetBlinds();	// a and b post 1 and 2
		state.addAction(0, 'c');	// c calls 2
		state.addAction(0, 'f');	// a folds
		state.addAction(0, 'c');	// b checks
		state.showdown(new int[] { 0, 1, 4 });
		assertArrayEquals(new int[] { -1, -1, 2 }, state.getCashDeltas());
		// Rank 0 goes to c, with the highest delta. a and b share rank 1 because their deltas are
		// equal at -1.
		assertArrayEquals(new int[] { 1, 1, 0 }, state.getRankings());	// a and b tie
	}

	@Test
	void holeCardsGoByPositionWhenTheLastPositionsAreUnknown() {
		State state = new State(new Gamedef(2, false, false, true, 1, new int[] { 1, 2 }, new int[] { 1, 1, 2, 2 },
				new int[] { 0, 3, 1, 1 }, 2, 4, 0));
		state.setPlayers(new String[] { "a", "b" }, new int[] { 100, 100 });
		state.setHand(0, 0);
		state.setHand(0, 1);	// the button moves to a: b has position 0
		Card[] shown = { new Card("Ah"), new Card("Kd") };
		state.setHoleCards(new Card[][] { shown });	// the cards of position 0 alone
		// Position 0 is player index 1 after the button moves. assertSame shows the array itself
		// is stored, and the missing entry for position 1 is not an error.
		assertSame(shown, state.getPlayers()[1].getHoleCards());
	}
}
