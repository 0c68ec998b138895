/*
 * An empty class whose only constructor just calls the Object constructor.
 */
package game.gamestorage.texas.heap;

public class HeapHandler {

	public HeapHandler() {
		super();
	}

}
