/*
 * Covers the parsing, keying and merging helpers: threshold groups parsed from strings, arrays
 * used as hash and sort keys, and probability-weighted merging of matchup outcomes.
 */
package org.cyredor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.cyredor.enumerate.HandMatchup;
import org.cyredor.enumerate.HoldemThresholdGroup;
import org.cyredor.enumerate.MatchupOutcome;
import org.cyredor.enumerate.RankOrdering;
import org.cyredor.util.IntArray;
import org.junit.jupiter.api.Test;

class CyredorTest {

	@Test
	void thresholdGroupFromItsString() {
		HoldemThresholdGroup group = new HoldemThresholdGroup("ev>=0.25");
		assertEquals("ev", group.valuation);
		assertEquals(">=", group.op);
		assertEquals(0.25, group.threshold);
		assertEquals("<", new HoldemThresholdGroup("rank<12").op);
		// Each bad string lacks a valuation, an operator or a number, or has an operator that is
		// not accepted.
		for (String bad : new String[] { "ev", "ev=0.5", ">0.5", "ev>=x", "ev=>1", "" })
			assertThrows(IllegalArgumentException.class, () -> new HoldemThresholdGroup(bad), bad);
	}

	@Test
	void arraysAsKeys() {
		int[] ranks = { 1, 2 };
		Map<IntArray, String> map = new HashMap<IntArray, String>();
		map.put(new RankOrdering(ranks), "x");
		ranks[0] = 9;	// the key keeps its own copy
		assertEquals("x", map.get(new RankOrdering(new int[] { 1, 2 })));
		// Keys with equal contents must match, including a value beyond the int range.
		assertTrue(new HashMap<>(Map.of(new HandMatchup(new long[] { 1L << 40, 3 }), 1)).containsKey(new HandMatchup(new long[] { 1L << 40, 3 })));
		TreeSet<IntArray> sorted = new TreeSet<IntArray>();
		for (int[] a : new int[][] { { 2 }, { 1, 2, 0 }, { 1, 5 }, { 1, 2 } })
			sorted.add(new IntArray(a));
		// Order is element by element, with a prefix before its longer forms, so {1,2} sorts
		// before {1,2,0}, before {1,5}, before {2}.
		assertEquals("[1 2, 1 2 0, 1 5, 2]", sorted.toString());
	}

	@Test
	void mergeWeighsByProbability() {
		MatchupOutcome outcome = new MatchupOutcome(0.75, new double[] { 1.0, 0.0 });
		outcome.merge(new MatchupOutcome(0.25, new double[] { 0.0, 1.0 }));
		assertEquals(1.0, outcome.matchProb);
		// Probabilities add up to 0.75 + 0.25 = 1.0. Each EV is weighted by its probability, e.g.
		// 0.75·1 + 0.25·0 = 0.75.
		assertArrayEquals(new double[] { 0.75, 0.25 }, outcome.matchEV);
	}
}
