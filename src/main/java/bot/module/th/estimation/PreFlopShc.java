package bot.module.th.estimation;

import bot.module.th.shc.StartingHandChart;

import game.gamestorage.texas.db.estimation.GetterDBProjector;
import game.model.Card;

import util.DebugOut;
import util.sql.DBHelper;

/**
 * Estimates how loose and aggressive a player is by comparing his preflop first bets with the
 * starting hand chart's proposals.
 */
public class PreFlopShc implements IF_EstimationAtRound {

	private int initLoose = 50;
	private int initAggression = 50;
	/**
	 * Indices are 0 loose, 1 aggression, 2 unsure, 3 passive, 4 aggressive, 5 evaluated, 6 total.
	 * Both scores start at 50.
	 */
	protected int[] behaviour = new int[7];
	private int[] actions = new int[4];
	private GetterDBProjector gDBP;
	private StartingHandChart shc;

	public PreFlopShc( final StartingHandChart shc ) {
		this.shc = shc;
		behaviour[0] = this.initLoose;
		behaviour[1] = this.initAggression;
	}

	@Override
	public void fetchData( final GetterDBProjector gDBP, final int playerId, final int competitionId, final int lastEvaledHandId ) {
		// Kept so that estimate can read the data fetched here; estimate must come after
		// fetchData.
		this.gDBP = gDBP;
		gDBP.setPreFlopShcData(playerId, competitionId, lastEvaledHandId);
		// index 5: evaluated (real) actions
		this.behaviour[5] = gDBP.getHpmsFirstBetsCO().size();
		// index 6: total actions
		this.behaviour[6] = gDBP.getRoundsFirstBetsAll().size();
		relationizeShcBets();
	}

	@Override
	public void estimate() {
		askShc();
	}

	/**
	 * compares the first bet of each evaluated hand with the proposal of the starting hand chart
	 *
	 * @return void
	 */
	private void askShc() {
		for( Integer key : gDBP.getHandPlayerMapCO().keySet() ) {
			// a hand without a bet of his has nothing to compare
			if( !gDBP.getHpmsFirstBetsCO().containsKey(key) ) {
				continue;
			}
			Card[] holeCards = DBHelper.cardsDBToCardArr(gDBP.getHoleCards().get(key));
			int numAP = gDBP.getNumActivePlayersCO().get(key);
			// Element 3 of the hand-player row holds the hand key, and that hand row holds the
			// small blind at [0] and the big blind at [1].
			int sb = gDBP.getHandsCO().get(gDBP.getHandPlayerMapCO().get(key)[3])[0];
			int bb = gDBP.getHandsCO().get(gDBP.getHandPlayerMapCO().get(key)[3])[1];
			int position = gDBP.getHandPlayerMapCO().get(key)[0];
			// preFlopActions from local table
			int numCalls = 0, numRaises = 0;
			if( gDBP.getHpmsPreviousActionsCO().containsKey(key) ) {
				for( int i = 0; i < gDBP.getHpmsPreviousActionsCO().get(key).length; i++ ) {
					// Negative values are skipped. Values above 4 count as raises, and the rest, 0
					// to 4, count as calls.
					if( gDBP.getHpmsPreviousActionsCO().get(key)[i] > -1 ) {
						if( gDBP.getHpmsPreviousActionsCO().get(key)[i] > 4 ) {
							numRaises++;
						} else {
							numCalls++;
						}
					}
				}
			}
			int proposal = this.shc.getProposal(holeCards, numAP, sb, bb, position, numCalls, numRaises)[0];

			int hisAction = (int) gDBP.getHpmsFirstBetsCO().get(key)[1];
			int betsize = (int) gDBP.getHpmsFirstBetsCO().get(key)[2];
			compareToShc( proposal, hisAction, betsize, bb );
		}
	}

	/**
	 * counts whether the player played looser, more passive or more aggressive than proposed
	 *
	 * @return void
	 */
	private void compareToShc( final int proposal, final int hisAction, final int betsize, final int bb ) {
		// case STARTINGHANDCHARTMANAGER returns INVALID due to some error in data we got
		if( proposal == -1 ) {	// proposal.unsure
			this.behaviour[2] += 1;

		} else if( proposal <= 1	// normally ok for other then error (see above)
				&& hisAction > 1 ) { // his game was more aggr. than our shc-bot ever would produce
			this.behaviour[4] += 1;

		} else if( proposal > 1		// shc-bot is aggr.
				&& hisAction <= 1 ) { // but his is not
			this.behaviour[3] += 1;

		} else if( proposal*bb > betsize ) {
			this.behaviour[3] += 1;	// shouldn't he bet bigger? more aggressive play
		} else if( proposal*bb < betsize ) {
			this.behaviour[4] += 1;	// raising needs more cents!
		} else {
			System.err.println("PreFlopShc: behaviour: Should not reach here!");
		}
	}

	/**
	 * transform all bets into relative numbers
	 * simple:
	 * -1 - fold
	 * 0 - check - call cond.
	 * 5 - call - not call cond.
	 * 9 - bet - not bet cond.
	 *
	 * @return void
	 */
	private void relationizeShcBets() {
		// Counts are added onto existing totals, so calling fetchData twice counts each action
		// twice.
		for( Integer key : gDBP.getRoundsFirstBetsAll().keySet() ) {
			long action = gDBP.getRoundsFirstBetsAll().get(key)[1];
			if( action == -1 ) {
				this.actions[0] += 1;
			} else if( action < 2 ) {
				this.actions[1] += 1;
			} else if( action == 5 ) {
				this.actions[2] += 1;
			} else if( action == 9 ) {
				this.actions[3] += 1;
			} else {
				System.err.println("PreFlopShc: relationizeShcBets: wrong value, got: " + action);
			}
		}
	}


	@Override
	public void mergeIntoRound() {
		if( this.behaviour[6] > 0 ) {
			// Integer arithmetic: with 4 unsure answers out of 10 actions, 50 + 50*4/10 = 70.
			this.behaviour[0] = this.initLoose + (100 - this.initLoose) * this.behaviour[2] / this.behaviour[6];
		} else {
			DebugOut.showVerboseEstimation("no actions at all");
		}
		if( this.behaviour[5] > 0 ) {
			// Can fall below 50, and below 0 when passive counts dominate; with 2 aggressive, 6
			// passive and 8 evaluated, 50 + 50*(-4)/8 = 25.
			this.behaviour[1] = this.initAggression + (100 - this.initAggression) * (this.behaviour[4]-this.behaviour[3]) / this.behaviour[5];
		} else {
			DebugOut.showVerboseEstimation("no evaled actions");
		}
		for( int i = 0; i < this.behaviour.length; i++ ) {
			DebugOut.showVerboseEstimation("shcComparison_" + i + ": " + this.behaviour[i]);
		}
		DebugOut.showVerboseEstimation("evaled: " + this.behaviour[5] + ", total: " + this.behaviour[6]);
	}

	@Override
	public void mergeIntoOverall() {
		for( int i = 0; i < this.actions.length; i++ ) {
			DebugOut.showVerboseEstimation("actions" + i + ": " + this.actions[i]);
		}
	}
}
