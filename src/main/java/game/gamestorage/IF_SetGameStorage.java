/*
 * Declares the storage calls for a game definition, a competition's start and its final ranking.
 */
package game.gamestorage;

public interface IF_SetGameStorage {

	public int setGetGamedef(int limited, int minBid, int maxBid, int numPlayers, int style, int buyin);
	
	public void setStartCompetition(String[] player_names, int[] cash_init);
	
	public void setEndCompetition(int[] ranking);
	
}
