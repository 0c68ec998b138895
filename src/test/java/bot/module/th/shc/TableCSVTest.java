/*
 * Reads chart.csv and checks the proposal pairs it gives. The first value is the chart's code for
 * the hand and the second a raise amount. Suitedness depends on which side of the diagonal the two
 * ranks fall.
 */
package bot.module.th.shc;

import static bot.MatchRunner.cards;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TableCSVTest {

	private final StartingHandChart chart = new TableCSV("chart.csv");

	private int[] proposal(String hole) {
		// The fourth number, 10, is the base that the KhKd raise amount of 30 is a multiple of.
		return chart.getProposal(cards(hole), 0, 0, 0, 10, 0, 0);
	}

	@Test
	void suitedAboveTheDiagonalOffsuitBelowAndRaiseAmounts() {
		assertArrayEquals(new int[] { 0, 0 }, proposal("Kh2h"));
		assertArrayEquals(new int[] { -1, 0 }, proposal("2hKd"));
		assertArrayEquals(new int[] { 9, 0 }, proposal("AhAd"));
		assertArrayEquals(new int[] { 5, 30 }, proposal("KhKd"));	// three times the minimum raise
		assertArrayEquals(new int[] { 2, 0 }, proposal("TdTs"));
	}

	@Test
	void notTwoCardsAndMissingChart() {
		// One card gives the fold code rather than an exception, while a missing chart fails at
		// construction.
		assertArrayEquals(new int[] { -1, 0 }, chart.getProposal(cards("Ah"), 0, 0, 0, 10, 0, 0));
		assertThrows(IllegalArgumentException.class, () -> new TableCSV("no-such-chart.csv"));
	}
}
