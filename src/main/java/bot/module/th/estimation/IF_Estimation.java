package bot.module.th.estimation;

import bot.module.IF_GetEstimation;

import java.util.Map;

/**
 * estimation of the opponents
 *
 * completed competitions are evaluated via estimateCompletedCompetitions,
 * the current competition via initNewCompetition and estimate.
 */
public interface IF_Estimation extends IF_GetEstimation {
	/**
	 * Runs once over finished competitions before initNewCompetition is called for the live one.
	 */
	void estimateCompletedCompetitions( final int gamedef_id );
	boolean initNewCompetition();
	boolean estimate();
	Map<Integer, Map<Integer, Opponent>> getOpponentsEstimations();
}
