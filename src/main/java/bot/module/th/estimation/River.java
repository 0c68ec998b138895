/*
 * River step of the per-round estimation: fetchData only forwards the player, competition and last
 * evaluated hand id to setRiverData.
 */
package bot.module.th.estimation;

import game.gamestorage.texas.db.estimation.GetterDBProjector;

public class River implements IF_EstimationAtRound {

	private int [] actions = new int[4];

	@Override
	public void fetchData( final GetterDBProjector gDBP, final int playerId, final int competitionId, final int lastEvaledHandId ) {
		gDBP.setRiverData(playerId, competitionId, lastEvaledHandId);
	}

	/**
	 * Empty, like both merges, so calling it changes no state here.
	 */
	@Override
	public void estimate() {
	}

	@Override
	public void mergeIntoRound() {
	}

	@Override
	public void mergeIntoOverall() {
	}
}
