/*
 * Declares a proposal query from hole cards, pot, call and raise limits and round, returning an
 * int array.
 */
package bot.module.th.shc;

import bot.module.IF_GetProposal;

import game.model.Card;

public interface IF_StartingHandChart extends IF_GetProposal{

	public int[] getProposal(
			Card[] handCards,
			int potSize,
			int amountToCall,
			int allIn,
			int minRaise,
			int maxRaise,
			int round);

}
