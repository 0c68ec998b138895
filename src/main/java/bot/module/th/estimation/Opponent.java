package bot.module.th.estimation;

import bot.module.th.shc.TableBSS;

import game.gamestorage.texas.db.estimation.GetterDBProjector;
import game.gamestorage.texas.db.estimation.GetterQueryExecution;

import util.DebugOut;

/**
 * Estimation of one player in one competition, built up hand by hand from the stored history.
 */
public class Opponent {

	private int playerId;
	private int competitionId;
	private int lastEvaledHandId = 0;
	/** PreFlopShc first, then the rounds of a hand */
	IF_EstimationAtRound[] rounds = { new PreFlopShc(new TableBSS()), new PreFlop(), new Flop(), new Turn(), new River() };

	public Opponent( final int player_id, final int competition_id ) {
		playerId = player_id;
		competitionId = competition_id;
	}

	/**
	 * Evaluates the hands stored after the last evaluated one, then remembers the newest hand.
	 */
	public void estimate() {
		// The newest id is read before fetching, so the next call starts after this hand.
		int newestHandId = GetterQueryExecution.getLatestHandId();
		// a fresh projector: its maps hold the new hands only
		GetterDBProjector gDBP = new GetterDBProjector();
		DebugOut.showVerboseEstimation("Opponent.estimate: player " + playerId + ", competition " + competitionId + ", hands " + lastEvaledHandId + " to " + newestHandId);
		// For each round the steps are: fetch the new hands, estimate, then merge into the round's
		// figures and the overall ones, in this order.
		for( IF_EstimationAtRound round : rounds ) {
			round.fetchData(gDBP, playerId, competitionId, lastEvaledHandId);
			round.estimate();
			round.mergeIntoRound();
			round.mergeIntoOverall();
		}
		// The mark only advances after every round has taken the new hands.
		lastEvaledHandId = newestHandId;
	}
}
