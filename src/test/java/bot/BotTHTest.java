package bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import glassfrog.model.Gamedef;

import org.junit.jupiter.api.Test;

/** The bot fed as Talk_ACPC feeds it, with the pot odds config. */
class BotTHTest {

	private static Gamedef limit(int[] betStructure) {
		return new Gamedef(2, false, false, true, 1, new int[] { 1, 2 }, betStructure, new int[] { 0, 3, 1, 1 }, 2, 4, 0);
	}

	/** Heads-up limit hand, the bot the big blind; checked down to the river, where the house bets. */
	private static BotTH riverFacingABet(String hole) {
		BotTH bot = new BotTH("potodds.ini");
		assertTrue(bot.newGame(limit(new int[] { 1, 1, 2, 2 })));
		bot.setPlayers(new String[] { "oddsbot", "house" }, new int[] { 1000, 1000 });
		bot.setHand(0, 0);
		bot.setHoleCards(0, MatchRunner.cards(hole));
		bot.setBoardCards(0, null);
		bot.setBlinds();
		String[] board = { "AsKsQs", "Js", "9h" };
		bot.addAction(0, 'c');
		bot.addAction(0, 'c');
		for (int round = 1; round <= 3; round++) {
			bot.newRound();
			bot.setBoardCards(round, MatchRunner.cards(board[round - 1]));
			if (round < 3) {
				bot.addAction(round, 'c');
				bot.addAction(round, 'c');
			}
		}
		bot.addAction(3, 'c');	// the bot checks
		bot.addAction(3, 'r');	// the house bets 4 into 4: pot odds 4 / 12
		return bot;
	}

	@Test
	void potOddsCallsWithEquityAndFoldsWithout() {
		assertEquals(1, riverFacingABet("Ts2c").getBet()[0]);	// royal flush
		assertEquals(0, riverFacingABet("7c2d").getBet()[0]);	// plays the board at best
	}

	@Test
	void refusesGamesOtherThanHoldem() {
		assertFalse(new BotTH("potodds.ini").newGame(limit(new int[] { 1, 2, 2 })));
	}
}
