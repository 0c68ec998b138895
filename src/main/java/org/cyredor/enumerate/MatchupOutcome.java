/*
 * Pairs a matchup probability with per-player EVs, and merges outcomes by probability weighting.
 */
package org.cyredor.enumerate;

public class MatchupOutcome {
    public double matchProb;
    public double[] matchEV;

    public MatchupOutcome(double matchProb, double[] matchEV) {
        this.matchProb = matchProb;
        this.matchEV = matchEV.clone();
    }

    public void merge(MatchupOutcome prev) {
        // The EVs are averaged by weight, e.g. 0.2 with EV 1.0 merged with 0.6 with EV 0.0 gives
        // 0.25; two zero probabilities give NaN.
        double weight = matchProb / (matchProb + prev.matchProb);
        double prevWeight = prev.matchProb / (matchProb + prev.matchProb);
        for (int i = 0; i < matchEV.length; i++) {
            matchEV[i] = weight * matchEV[i] + prevWeight * prev.matchEV[i];
        }
        matchProb += prev.matchProb;
    }
}
