/*
 * Passes a long array unchanged to the LongArray base constructor.
 */
package org.cyredor.enumerate;

import org.cyredor.util.LongArray;

public class HandMatchup extends LongArray {

    public HandMatchup(long[] rcards)
    {
        super(rcards);
    }
}
