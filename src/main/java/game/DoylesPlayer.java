/*
 * A player ranked by accumulated gain delta instead of by cash, whose stack is refilled to the
 * buy-in on every reset.
 */
package game;

import util.DebugOut;

public class DoylesPlayer extends Player {
	
	private int gainDelta = 0;
	
	public DoylesPlayer(String name, int money) {
		super(name, money);
	}
	
	public void applyDelta(int delta) {
		this.gainDelta += delta;
	}
	
	public int getDelta() {
		return gainDelta;
	}

	public void reset() {
		super.reset();
		// TODO some starting cash better than buy in?
		cashCurrent = cashInit;
	}

	public int compareTo(Player player) {
		// Casts the argument, so comparing with a plain Player throws ClassCastException.
		return gainDelta - ((DoylesPlayer) player).getDelta();
	}
	
	public void printPlayerData() {
		super.printPlayerData();
		DebugOut.showVerbosePlayer("Delta: "+gainDelta);
	}
}
