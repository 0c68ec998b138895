package bot.module.th.shc;

import game.model.Card;

/**
 * A starting hand chart: 13 by 13 proposal codes, ranks ace first. A pair stands on the
 * diagonal, a suited hand above it (row = higher rank, column = lower rank), an offsuit hand
 * below it (row = lower rank, column = higher rank).
 * <p>
 * Codes as Bot.handleStateChange reads them: -1 fold, 0 check or fold, 1 call, 2 minimum raise,
 * 3 to 5 raise by 1 to 3 times the minimum raise, 9 all in.
 */
public abstract class StartingHandChart implements IF_StartingHandChart {

	protected int[][] chart = new int[13][13];

	/**
	 * Only the hole cards choose the code; minRaise sets the amount of a raise code.
	 *
	 * @return {code, amount to add to the own bet}; code -1 for anything but two cards
	 */
	@Override
	public int[] getProposal( final Card[] handCards, final int potSize, final int amountToCall, final int allIn,
			final int minRaise, final int maxRaise, final int round ) {
		int[] proposal = new int[2];
		if( handCards == null || handCards.length != 2 || handCards[0] == null || handCards[1] == null ) {
			proposal[0] = -1;
			return proposal;
		}
		// The ace gives index 0, so rows and columns run ace first.
		int high = Card.ACE - Math.max(handCards[0].getRank(), handCards[1].getRank());
		int low = Card.ACE - Math.min(handCards[0].getRank(), handCards[1].getRank());
		// Example: AK suited reads chart[0][1], above the diagonal, and AK offsuit reads
		// chart[1][0]. A pair lands on the diagonal either way.
		if( handCards[0].getSuitAsInt() == handCards[1].getSuitAsInt() ) {
			proposal[0] = chart[high][low];
		} else {
			proposal[0] = chart[low][high];
		}
		if( proposal[0] >= 3 && proposal[0] <= 5 ) {
			// Codes 3 to 5 add 1 to 3 times minRaise, e.g. code 4 with minRaise 10 adds 20. All
			// other codes add 0.
			proposal[1] = (proposal[0] - 2) * minRaise;
		}
		return proposal;
	}
}
