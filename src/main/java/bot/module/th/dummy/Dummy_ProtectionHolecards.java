/*
 * Implements the proposal by ignoring every argument and returning a new two-element int array, so
 * both entries are zero.
 */
package bot.module.th.dummy;

import bot.module.th.estimation.Estimation;

public class Dummy_ProtectionHolecards implements IF_Dummy_ProtectionHolecards {

	@Override
	public int[] getProposal( final int protection, final int[] protectionSubs, final Estimation estim ) {
		return new int[2];
	}

}
