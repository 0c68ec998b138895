package bot.module.equity;

import static bot.MatchRunner.cards;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.model.Card;

import org.junit.jupiter.api.Test;

class SubjectiveAllinEquityTest {

	private final SubjectiveAllinEquity equity = new SubjectiveAllinEquity(0, 5);

	@Test
	void pocketAcesAgainstAnUnknownHandPreflop() {
		// The second argument is the round: 0 here with no board, 2 with four board cards, 3 with
		// five. A null opponent stands for an unknown hand.
		double[] e = equity.getEquity(0, 0, new Card[][] { cards("AhAd"), null }, null, null);
		// The tolerance allows for an estimate that only comes near 0.85.
		assertEquals(0.85, e[0], 0.015);
		// The two equities are shares of one pot and add up to 1.
		assertEquals(1.0, e[0] + e[1], 1e-9);
	}

	@Test
	void fullBoardWinsOrSplits() {
		// With the board complete nothing is left to deal. A pair of aces beats queen-high, and
		// two hands that both play the board straight split.
		assertArrayEquals(new double[] { 1.0, 0.0 }, equity.getEquity(0, 3, new Card[][] { cards("AhKd"), cards("QcJc") }, cards("As7d4s2h9c"), null));
		assertArrayEquals(new double[] { 0.5, 0.5 }, equity.getEquity(0, 3, new Card[][] { cards("2c3d"), cards("2d3c") }, cards("AsKsQsJs9h"), null));
	}

	@Test
	void deadCardsAreNotDealtAndOtherGamesAreRefused() {
		// the sevens that would beat the eights are dead
		double[] e = equity.getEquity(0, 2, new Card[][] { cards("8h8d"), cards("7c7d") }, cards("2s3s4dKh"), cards("7h7s"));
		assertEquals(1.0, e[0], 1e-9);
		// A first argument of 2 gives null instead of equities.
		assertEquals(null, equity.getEquity(2, 0, new Card[][] { cards("AhAd"), null }, null, null));
	}

	@Test
	void handRankingBestFiveOfSeven() {
		String[] better = {
			"Ts Js Qs Ks As 2d 3c",	// royal flush
			"5h 4h 3h 2h Ah Kc Kd",	// wheel straight flush
			"9c 9d 9h 9s 2c 3d 4h",	// quads
			"8c 8d 8h 9s 9c 2d 2h",	// full house, the higher pair
			"8c 8d 8h 7s 7c 6d 6h",	// full house
			"Ac Jc 9c 5c 3c Kd Qh",	// flush
			"Ad Kc Qh Js Tc 2d 2h",	// straight
			"5d 4c 3h 2s Ac Kd Kh",	// wheel
			"7c 7d 7h Ks Qc 2d 3h",	// trips
			"Ac Ad Kc Kd Qh Qs 2c",	// two pair, queen kicker
			"Ac Ad Kc Kd Jh 3s 2c",	// two pair, jack kicker
			"Ac Ad Kc Qd Jh 3s 2c",	// pair
			"Ac Kd Qc Jd 9h 3s 2c",	// high card
			"Ac Kd Qc Jd 8h 3s 2c" };
		// Each hand must rank strictly above the next one in the list.
		for (int i = 0; i + 1 < better.length; i++)
			assertTrue(SubjectiveAllinEquity.handValue(cards(better[i].replace(" ", "")))
					> SubjectiveAllinEquity.handValue(cards(better[i + 1].replace(" ", ""))), better[i] + " > " + better[i + 1]);
		// unused sixth and seventh cards make no difference
		assertEquals(SubjectiveAllinEquity.handValue(cards("AcAdKcQdJh3s2c")), SubjectiveAllinEquity.handValue(cards("AcAdKcQdJh4s3c")));
	}
}
