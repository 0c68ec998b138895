/*
 * Adds a single int proposal query to the event feed callbacks.
 */
package ixtatia;

public interface IF_IxtaTia_GetProposal extends IF_IxtaTia_Feed
{

	public int getProposal();
}
