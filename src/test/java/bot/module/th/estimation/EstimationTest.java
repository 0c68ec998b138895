package bot.module.th.estimation;

import static bot.MatchRunner.cards;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import game.Action;
import game.gamestorage.texas.db.SetGameStorageTH_DB;
import game.gamestorage.texas.db.estimation.GetterDBProjector;
import game.gamestorage.texas.db.estimation.GetterQueryExecution;
import game.model.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Hands stored through the game storage the bot uses, then estimated as the bot does. Seat 0 is
 * "me", seat 1 "opp"; a game definition of its own keeps other competitions out.
 */
class EstimationTest {

	private static final SetGameStorageTH_DB storage = new SetGameStorageTH_DB();
	/**
	 * All tests share one storage. The game definition id from setGetGamedef is what the
	 * estimations are run for.
	 */
	private static final int gamedef = storage.setGetGamedef(1, 3, 6, 2, 1, 0);

	/** One first-round hand: opp's position, both hole cards (opp's null when not shown), the actions. */
	private static void hand(int oppPosition, String mine, String opps, Action... actions) {
		// The first entry is my position, which is whichever one opp does not hold.
		storage.setHand(new int[] { 1 - oppPosition, oppPosition }, 1, 2, 0, new int[] { 100, 100 }, cards(mine));
		ArrayList<Action> history = new ArrayList<Action>(List.of(actions));
		storage.setEndRound(System.currentTimeMillis(), history, null);
		storage.setEndHand(8, new int[] { 0, 0 }, new Card[][] { null, opps == null ? null : cards(opps) });
	}

	private static int competition() {
		storage.setStartCompetition(new String[] { "me", "opp" }, new int[] { 100, 100 });
		// The id is read back as the latest competition, so no other competition may be started at
		// the same time.
		return GetterQueryExecution.getLatestCompetitionId();
	}

	private static PreFlopShc shc(Estimation estimation, int competition) {
		// Every opponent's map is searched for the competition. The result is null when nothing
		// was estimated for it.
		for (Map<Integer, Opponent> byCompetition : estimation.getOpponentsEstimations().values())
			if (byCompetition.containsKey(competition))
				return (PreFlopShc) byCompetition.get(competition).rounds[0];
		return null;
	}

	@Test
	void opponentIsEstimatedFromCompletedAndRunningCompetitions() {
		int completed = competition();
		// Taken before any hand is stored, so it serves as a time bound for the checks at the end.
		long before = System.currentTimeMillis();
		// the chart says fold to 72o and K5o, all in with AA
		hand(1, "8c8d", "7c2d", new Action(3, 1, 'r', 3), new Action(6, 0, 'c', 2));	// raises: aggressive
		hand(0, "8c8d", "Kh5c", new Action(3, 0, 'c', 1), new Action(4, 1, 'r', 2), new Action(6, 0, 'c', 2));	// aggressive
		hand(0, "8c8d", "AhAd", new Action(3, 0, 'c', 1), new Action(4, 1, 'c', 0));	// checks: passive
		hand(1, "8c8d", null, new Action(3, 1, 'f', 0));	// folds, cards closed
		hand(0, "8c8d", "9c9d", new Action(3, 0, 'f', 0));	// cards known, no bet of his: nothing to compare
		storage.setEndCompetition(new int[] { 0, 1 });

		Estimation estimation = new Estimation("me", 0, new ArrayList<String>());
		estimation.estimateCompletedCompetitions(gamedef);
		PreFlopShc shc = shc(estimation, completed);
		// loose, aggression, unsure, passive, aggressive, evaluated, total
		assertArrayEquals(new int[] { 50, 66, 0, 1, 2, 3, 4 }, shc.behaviour);
		GetterDBProjector projector = new GetterDBProjector();
		projector.setPreFlopShcData(GetterQueryExecution.getPlayersInCompetitionSI(completed).get("opp"), completed, 0);
		// A fold reads as -1 in the second field of a first bet.
		assertEquals(List.of(-1L), projector.getHpmsFirstBetsCC().values().stream().map(bet -> bet[1]).toList());	// the fold

		int running = competition();
		// The estimation that knows the completed competition starts the new one too, just as a
		// fresh estimation does.
		assertTrue(estimation.initNewCompetition());
		Estimation fresh = new Estimation("me", 0, new ArrayList<String>());	// knows no completed competition
		assertTrue(fresh.initNewCompetition());
		hand(0, "8c8d", "7h2c", new Action(3, 0, 'c', 1), new Action(4, 1, 'r', 2), new Action(6, 0, 'c', 2));
		assertTrue(estimation.estimate());
		// Only the running competition's hand counts: 1 aggressive hand of 1 evaluated gives an
		// aggression of 100. In the completed one it was 2 of 3, truncated to 66.
		assertArrayEquals(new int[] { 50, 100, 0, 0, 1, 1, 1 }, shc(estimation, running).behaviour);
		assertTrue(fresh.estimate());
		assertArrayEquals(new int[] { 50, 100, 0, 0, 1, 1, 1 }, shc(fresh, running).behaviour);

		// A non-empty third argument that does not include opp leaves the completed competition
		// unestimated.
		Estimation others = new Estimation("me", 0, List.of("somebody"));
		others.estimateCompletedCompetitions(gamedef);
		assertEquals(null, shc(others, completed));
		// A time bound after the stored hands leaves them out.
		Estimation later = new Estimation("me", System.currentTimeMillis() + 1000, new ArrayList<String>());
		later.estimateCompletedCompetitions(gamedef);
		assertEquals(null, shc(later, completed));
		// before - 1 falls strictly earlier than every stored hand, even when the clock has not
		// moved since before was taken.
		Estimation since = new Estimation("me", before - 1, new ArrayList<String>());
		since.estimateCompletedCompetitions(gamedef);
		assertTrue(shc(since, completed) != null);
	}
}
