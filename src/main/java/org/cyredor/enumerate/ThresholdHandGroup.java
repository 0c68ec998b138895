package org.cyredor.enumerate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The hands whose valuation passes a threshold, given as
 * {@code <valuation name><op><threshold>}, e.g. {@code ev>=0.5}, with op one of
 * {@code <}, {@code <=}, {@code >}, {@code >=}.
 */
public class ThresholdHandGroup {
    /**
     * The number needs digits after any point: ".5" and "-1" match, "5." and "1e3" do not.
     */
    private static final Pattern GROUP = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)(<=|>=|<|>)([-+]?[0-9]*\\.?[0-9]+)");

    public final String valuation;
    public final String op;
    public final double threshold;

    public ThresholdHandGroup(String sgroup)
    {
        // Only the ends are trimmed, so "ev >= 0.5" with inner spaces is rejected. Null is
        // rejected as well.
        Matcher m = GROUP.matcher(sgroup == null ? "" : sgroup.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("not a threshold group: " + sgroup);
        }
        valuation = m.group(1);
        op = m.group(2);
        threshold = Double.parseDouble(m.group(3));
    }
}
