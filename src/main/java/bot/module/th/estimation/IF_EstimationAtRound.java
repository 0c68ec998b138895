/*
 * Per-round estimation steps; PreFlopShc needs fetchData before estimate, because estimate reads
 * the projector that fetchData stores.
 */
package bot.module.th.estimation;

import game.gamestorage.texas.db.estimation.GetterDBProjector;

public interface IF_EstimationAtRound {
	void fetchData( GetterDBProjector gDBP, int playerId, int competitionId, int lastEvaledHandId );
	void estimate();
	void mergeIntoRound();
	void mergeIntoOverall();
}
