/*
 * Holds the database ids that projector subclasses share: game definition, competition and
 * players.
 */
package game.gamestorage.texas.db;

public abstract class DBProjector {

	protected int gamedef_id; 
	protected int competition_id;
	protected int[] player_ids;
	protected String[] player_names; 

	public int getGamedef_id() {
		return gamedef_id;
	}
	
}
