/*
 * Proposal contract taking a protection value, its int array and an Estimation, returning ints.
 */
package bot.module.th.dummy;

import bot.module.IF_GetProposal;
import bot.module.th.estimation.Estimation;

public interface IF_Dummy_ProtectionHolecards extends IF_GetProposal {
	int[] getProposal( int protection, int[] protectionSubs, Estimation estim );
}
