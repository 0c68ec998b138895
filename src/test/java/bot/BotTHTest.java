package bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bot.talk.Talk;

import glassfrog.model.Gamedef;

import org.junit.jupiter.api.Test;

/** The bot fed as Talk_ACPC feeds it, with the pot odds config. */
class BotTHTest {

	private static Gamedef limit(int[] betStructure) {
		return new Gamedef(2, false, false, true, 1, new int[] { 1, 2 }, betStructure, new int[] { 0, 3, 1, 1 }, 2, 4, 0);
	}

	/** The bot in the big blind of the first hand, the blinds posted. */
	private static BotTH dealt(Gamedef gamedef, int stack, String hole) {
		// This is the pot odds config, so later rounds go through getPotOddsBet.
		BotTH bot = new BotTH("potodds.ini");
		assertTrue(bot.newGame(gamedef));
		bot.setPlayers(new String[] { "oddsbot", "house" }, new int[] { stack, stack });
		bot.setHand(0, 0);
		bot.setHoleCards(0, MatchRunner.cards(hole));
		bot.setBoardCards(0, null);
		bot.setBlinds();
		return bot;
	}

	/** Heads-up limit hand; checked down to the river, where the house bets. */
	private static BotTH riverFacingABet(String hole) {
		BotTH bot = dealt(limit(new int[] { 1, 1, 2, 2 }), 1000, hole);
		String[] board = { "AsKsQs", "Js", "9h" };
		// Both players call the first round; the flop and the turn are checked through.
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
		// Ts with the four spades on the board is a royal flush: equity 1 beats odds of 1/3.
		assertEquals(1, riverFacingABet("Ts2c").getBet()[0]);	// royal flush
		assertEquals(0, riverFacingABet("7c2d").getBet()[0]);	// plays the board at best
	}

	/** Doyle's game: checked to the flop, where the bot checks and the house goes all in. */
	private static String answerToAllin(String hole) {
		BotTH bot = dealt(new Gamedef(2, true, true, true, 1, new int[] { 1, 2 }, new int[] { 1, 1, 1, 1 },
				new int[] { 0, 3, 1, 1 }, 2, 400, 400), 400, hole);
		StringBuilder sent = new StringBuilder();
		// This records what the bot sends instead of talking to a dealer; the connection is
		// stubbed out.
		bot.talk = new Talk(bot, null, 0) {
			public boolean initConnection() { return true; }
			public void run() { }
			public boolean sendFold() { sent.append('f'); return true; }
			public boolean sendCall() { sent.append('c'); return true; }
			public boolean sendRaise() { sent.append('r'); return true; }
			public boolean sendRaise(int finalInPot) { sent.append('r').append(finalInPot); return true; }
		};
		bot.addAction(0, 'c', 2);
		bot.addAction(0, 'c', 2);
		bot.newRound();
		bot.setBoardCards(1, MatchRunner.cards("8sKd2c"));
		bot.addAction(1, 'c', 2);
		bot.addAction(1, 'r', 400);	// MATCHSTATE:0:0:b1b2c2c2/c2r400:8c8d|/8sKd2c
		// Calling 398 more into a pot of 402 needs equity near 0.5. The set clears it and 3c4d
		// does not.
		bot.handleStateChange();
		return sent.toString();
	}

	@Test
	void answersAnAllin() {
		assertEquals("c", answerToAllin("8c8d"));	// a set
		assertEquals("f", answerToAllin("3c4d"));
	}

	@Test
	void refusesGamesOtherThanHoldem() {
		// Three betting rounds fail isPlayable, so newGame refuses the game.
		assertFalse(new BotTH("potodds.ini").newGame(limit(new int[] { 1, 2, 2 })));
	}
}
