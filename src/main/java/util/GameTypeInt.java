/*
 * Names the game types as int codes numbered contiguously from GAME_HOLDEM at 0 to GAME_LOWBALL27
 * at 12. The private constructor leaves the class as a holder of constants only.
 */
package util;

// defined games
public class GameTypeInt
{
	static public final int GAME_HOLDEM = 0;
	static public final int GAME_HOLDEM8 = 1;
	static public final int GAME_OMAHA = 2;
	static public final int GAME_OMAHA8 = 3;
	static public final int GAME_7STUD = 4;
	static public final int GAME_7STUD8 = 5;
	static public final int GAME_7STUDNSQ = 6;
	static public final int GAME_RAZZ = 7;
	static public final int GAME_5DRAW = 8;
	static public final int GAME_5DRAW8 = 9;
	static public final int GAME_5DRAWNSQ = 10;
	static public final int GAME_LOWBALL = 11;
	static public final int GAME_LOWBALL27 = 12;
	
	// this class should not be instantiable
	private GameTypeInt() {}
};
