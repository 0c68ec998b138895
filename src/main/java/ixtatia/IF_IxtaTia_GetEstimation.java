/*
 * Fills a caller's raw map with estimations from card and state strings.
 */
package ixtatia;

import java.util.HashMap;

public interface IF_IxtaTia_GetEstimation {

	public void getEstimation(
			String boardCards,
			String holeCards,
			String state,
			HashMap estimations
	);

}
