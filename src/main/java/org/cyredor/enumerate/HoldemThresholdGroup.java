/*
 * Builds a threshold hand group from a string and marks it as a HoldemHandGroup.
 */
package org.cyredor.enumerate;

public class HoldemThresholdGroup extends ThresholdHandGroup implements HoldemHandGroup
{
    public HoldemThresholdGroup(String sgroup)
    {
        super(sgroup);
    }
}
