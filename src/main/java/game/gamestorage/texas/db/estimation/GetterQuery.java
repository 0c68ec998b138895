/*
 * Builds the SQL text that reads stored games back for estimation; every method only returns a
 * string and the caller runs it. Arguments are concatenated straight into the statement text. Most
 * queries are limited to one player, one competition and hands whose id is above lastEvaledHandId,
 * so repeated evaluation reads only newer hands. The CO and CC variants split a player's hands on
 * whether card_of_player holds rows for that player's hand_player_map entry.
 */
package game.gamestorage.texas.db.estimation;

public final class GetterQuery {

	/**
	 * Selects competitions that have a round later than timestamp and share the gamedef of the
	 * competition with the highest id. For example, if the latest competition 7 uses gamedef 3,
	 * only gamedef-3 competitions with a newer round are returned. DISTINCT is needed because the
	 * join yields one row per round.
	 */
	protected static String getCompetitionIds(long timestamp){
    	String sql = 
    			"SELECT DISTINCT competition.id "
        		+ "FROM competition JOIN (hand JOIN round) "
        		+ "ON (competition.id = hand.competition_id AND hand.id = round.hand_id) "
        		+ "WHERE round.timestamp > " +timestamp +" "
        		+ "AND "
        		+ "competition.gamedef_id = "
        		+ "(SELECT competition.gamedef_id "
        		+ "FROM competition "
        		+ "WHERE id = "
        		+ "(SELECT MAX(id) "
        		+ "FROM competition)) "
        		+ ";";
    	return sql;
    }
	
	protected static String getCompetitionIds(int gamedef_id){
    	String sql = 
    			"SELECT DISTINCT competition.id "
        		+ "FROM competition "
        		+ "WHERE gamedef_id = " +gamedef_id +" "
        		+ ";";
    	return sql;
    }
	
	/**
	 * Same as the first overload, but the gamedef is passed in instead of taken from the latest
	 * competition.
	 */
	protected static String getCompetitionIds(int gamedef_id, long timestamp){
    	String sql = 
    			"SELECT DISTINCT competition.id "
        		+ "FROM competition JOIN (hand JOIN round) "
        		+ "ON (competition.id = hand.competition_id AND hand.id = round.hand_id) "
        		+ "WHERE round.timestamp > " +timestamp +" "
        		+ "AND "
        		+ "competition.gamedef_id = " +gamedef_id +" "
        		+ ";";
    	return sql;
    }
    
    protected static String getLatestCompetitionId(){
    	String sql = 
    			"SELECT MAX(id)"
        		+ " FROM competition "
        		+ ";";
    	return sql;
    }
    
    protected static String getLatestHandId(){
    	String sql = 
    			"SELECT MAX(id)"
        		+ " FROM hand "
        		+ ";";
    	return sql;
    }

    protected static String getCompetitionPlayerMaps(int competition_id)  {
    	String sql = 
    			"SELECT player_id, cash_init, rank " 
    			+ "FROM competition_player_map " 
    			+ "WHERE competition_player_map.competition_id = " +competition_id 
    			+ ";";
    	return sql;
    }
    
    /**
     * Returns the same rows as getPlayersInCompetitionSI with the columns swapped. A reader that
     * keys rows by the first column gets id to alias here and alias to id there.
     */
    protected static String getPlayersInCompetition(int competition_id)  {
    	String sql = 
    			"SELECT player.id, player.alias "
    			+ "FROM player JOIN competition_player_map "
    			+ "ON player.id = competition_player_map.player_id "
    			+ "WHERE competition_player_map.competition_id = " +competition_id
    			+";";
    	return sql;
    }
    
    protected static String getPlayersInCompetitionSI(int competition_id)  {
    	String sql = 
    			"SELECT player.alias, player.id "
    			+ "FROM player JOIN competition_player_map "
    			+ "ON player.id = competition_player_map.player_id "
    			+ "WHERE competition_player_map.competition_id = " +competition_id
    			+";";
    	return sql;
    }
    
    /**
     * The join with card_of_player keeps only entries that have stored cards, across all
     * competitions. DISTINCT collapses the one row per card into a single row per entry.
     */
    protected static String getHandPlayerMapWhereEnemyCardsOpenAllTime(int player_id)  {
    	String sql = 
    			"SELECT DISTINCT hand_player_map.id, hand_player_map.position, hand_player_map.cash_init, hand_player_map.cash_delta, hand_player_map.hand_id "
    			+ "FROM hand_player_map JOIN card_of_player "
    			+ "ON card_of_player.hand_player_map_id = hand_player_map.id "
    			+ "WHERE hand_player_map.player_id = " +player_id +" "
    			+ ";";
    	return sql;
    }
    
    /**
     * Same as the all-time variant, further limited by competition and by hand id above
     * lastEvaledHandId.
     */
    protected static String getHandPlayerMapWhereEnemyCardsOpenPerComp(int player_id, int competition_id, int lastEvaledHandId)  {
    	String sql = 
    			"SELECT DISTINCT hand_player_map.id, hand_player_map.position, hand_player_map.cash_init, hand_player_map.cash_delta, hand_player_map.hand_id "
    			+ "FROM hand_player_map JOIN (card_of_player JOIN hand) "
    			+ "ON (card_of_player.hand_player_map_id = hand_player_map.id AND hand.id = hand_player_map.hand_id) "
    			+ "WHERE hand_player_map.player_id = " +player_id +" "
    			+ "AND "
    			+ "hand.competition_id = " +competition_id +" "
    			+ "AND "
    			+ "hand.id > " +lastEvaledHandId +" "
    			+ ";";
    	return sql;
    }
    
    /**
     * Counts the hand's hand_player_map rows, one per seat registered for that hand.
     */
    protected static String getNumActivePlayers(int hand_id) {
    	String sql = 
    			"SELECT COUNT(id) "
        		+ "FROM hand_player_map "
        		+ "WHERE hand_id = " +hand_id
        		+ ";";
    	return sql;
    }
    
    /**
     * One row per stored card value of the entry.
     */
    protected static String getHoleCards(int hand_player_map_id)  {
    	String sql = 
    			"SELECT value "
    			+ "FROM card_of_player "
    			+ "WHERE hand_player_map_id = " +hand_player_map_id +" "
    			+ ";";
    	return sql;
    }
    
    /**
     * The first round of a hand is taken to be its lowest round id.
     */
    protected static String getFirstBetOfRound(int player_id, int hand_id){
    	String sql = 
    			"SELECT MIN(id), action, betsize, potsize, timestamp, round_id "
    			+ "FROM bet "
    			+ "WHERE player_id = " +player_id +" "
    			+ "AND "
    			+ "round_id = "
    			+ "(SELECT MIN(id) "
    			+ "FROM round "
    			+ "WHERE hand_id = " +hand_id +")"
    			+ ";";
    	return sql;
    }
   
    /**
     * Lower bet ids count as earlier actions. The result is the actions in the round before the
     * player's first bet.
     */
    protected static String getPreviousActions(long round_id, long playersFirstBetId){
		String sql = 
			"SELECT action "
			+ "FROM bet "
			+ "WHERE round_id = " +round_id +" "
			+ "AND "
			+ "id < " +playersFirstBetId +";";
		return sql;
	}
    
    protected static String getPreviousActionsMulti(long round_id, long playersFirstBetId){
		String sql = 
			"SELECT action "
			+ "FROM bet "
			+ "WHERE round_id = " +round_id +" "
			+ "AND "
			+ "id < " +playersFirstBetId +";";
		return sql;
	}
    
//	CO: Enemies cards open
//	CC: Enemies cards closed

    protected static String getHandsCO(int player_id, int competition_id, int lastEvaledHandId){
		// CO hands: the player's entry in the hand has at least one card_of_player row.
		String sql = 
			"SELECT DISTINCT hand.id, hand.sb, hand.bb, hand.ante, hand.finalpot "
			+ "FROM hand JOIN (hand_player_map JOIN card_of_player) "
			+ "ON (card_of_player.hand_player_map_id = hand_player_map.id AND hand.id = hand_player_map.hand_id) "
			+ "WHERE hand_player_map.player_id = " +player_id +" "
			+ "AND "
			+ "hand.competition_id = " +competition_id +" " //Stuff for selecting Hands inside Competition X
			+ "AND "
			+ "hand.id > " +lastEvaledHandId +" " // Stuff for evaling only hands since the last evaled
			+ ";";
    	return sql;
    }
    
    /**
     * The NOT EXISTS subquery keeps entries with no stored cards. No DISTINCT is needed because no
     * card rows are joined.
     */
    protected static String getHandPlayerMapCardsClosed(int player_id, int competition_id, int lastEvaledHandId){
		String sql = 
			"SELECT hand_player_map.id, hand_player_map.position, hand_player_map.cash_init, hand_player_map.cash_delta, hand_player_map.hand_id "
			+ "FROM hand_player_map JOIN hand "
			+ "ON (hand_player_map.hand_id = hand.id) "
			+ "WHERE hand_player_map.player_id = " +player_id +" "
			+ "AND "
			+ "hand.id > " +lastEvaledHandId +" " // Stuff for evaling only hands since the last evaled
			+ "AND "
			+ "hand.competition_id = " +competition_id +" " //Stuff for selecting Hands inside Competition X
			+ "AND "
			+ "NOT EXISTS "
			+ "(SELECT hand_player_map_id "
			+ "FROM "
			+ "card_of_player "
			+ "WHERE "
			+ "card_of_player.hand_player_map_id = hand_player_map.id) "
			+ ";";
    	return sql;
    }
    
    /**
     * CC counterpart of getHandsCO: hands where the player's entry has no card_of_player row.
     */
    protected static String getHandsCC(int player_id, int competition_id, int lastEvaledHandId){
		String sql = 
			"SELECT DISTINCT hand.id, hand.sb, hand.bb, hand.ante, hand.finalpot "
			+ "FROM hand JOIN hand_player_map "
			+ "ON (hand.id = hand_player_map.hand_id) "
			+ "WHERE hand_player_map.player_id = " +player_id +" "
			+ "AND "
			+ "hand.competition_id = " +competition_id +" " //Stuff for selecting Hands inside Competition X
			+ "AND "
			+ "hand.id > " +lastEvaledHandId +" " // Stuff for evaling only hands since the last evaled
			+ "AND "
			+ "NOT EXISTS "
			+ "(SELECT hand_player_map_id "
			+ "FROM "
			+ "card_of_player "
			+ "WHERE "
			+ "card_of_player.hand_player_map_id = hand_player_map.id) "
			+ ";";
    	return sql;
    	
    }
    
    /**
     * Yields one row per hand: the player's lowest bet id in that hand's first round. round_id is
     * both the first and the last column, so it can serve as the row key and still remain among
     * the bet's fields.
     */
    protected static String getFirstBetsOfRound(int player_id, int competition_id, int lastEvaledHandId){
		String sql = 
			"SELECT bet.round_id, MIN(bet.id), bet.action, bet.betsize, bet.potsize, bet.timestamp, bet.round_id "
			+ "FROM bet JOIN (round JOIN hand) "
			+ "ON (bet.round_id = round.id AND round.hand_id = hand.id) "
			+ "WHERE bet.player_id = " +player_id +" "
			+ "AND "
			+ "hand.competition_id = " +competition_id +" " //Stuff for selecting Hands inside Competition X
			+ "AND "
			+ "hand.id > " +lastEvaledHandId +" " //Stuff for evaling only hands since the last evaled
			+ "AND "
			+ "round.id = (SELECT MIN(id) "
			+ "FROM round "
			+ "WHERE hand_id = hand.id) "
			+ "GROUP BY round.id"
			+ ";";
    	return sql;
    }
    
    /**
     * Groups by hand, giving one row per hand in which the player placed any bet. The hand id
     * comes first so it can serve as the row key.
     */
    protected static String getFirstRounds(int player_id, int competition_id, int lastEvaledHandId){
		String sql = 
			"SELECT MIN(round.hand_id), round.id, round.timestamp "
			+ "FROM bet JOIN (round JOIN hand) "
			+ "ON (bet.round_id = round.id AND round.hand_id = hand.id) "
			+ "WHERE bet.player_id = " +player_id +" "
			+ "AND "
			+ "hand.competition_id = " +competition_id +" " //Stuff for selecting Hands inside Competition X
			+ "AND "
			+ "hand.id > " +lastEvaledHandId +" " //Stuff for evaling only hands since the last evaled
			+ "GROUP BY hand.id"
			+ ";";
    	return sql;
    }

}
