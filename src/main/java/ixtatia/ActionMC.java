/*
 * Immutable pair of a move letter and an int value, one per action.
 */
package ixtatia;

public class ActionMC {
	public final char move;
	
	public final int value;
	
	public ActionMC(char move, int value) {
		this.move = move;
		this.value = value;
	}
		
	public char getMove(){
		return move;
	}
	
	public int getValue(){
		return value;
	}	
}
