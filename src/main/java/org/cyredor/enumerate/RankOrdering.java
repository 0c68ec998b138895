/*
 * Passes an int array of ranks to the IntArray base constructor.
 */
package org.cyredor.enumerate;

import org.cyredor.util.IntArray;

public class RankOrdering extends IntArray{

    public RankOrdering(int[] ranks) {
        super(ranks);
    }
}
