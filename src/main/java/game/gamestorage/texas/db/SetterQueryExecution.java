/*
 * Records a finished game in the database through static wrappers: each builds a statement with
 * SetterQuery, runs it on one shared SQLHandler, and returns a generated id or a success flag. Ids
 * from earlier calls are inputs to later ones: gamedef id to competition, player and competition
 * ids to competition_player_map, competition id to hand, hand id to hand_player_map and round,
 * hand_player_map id to card_of_player, and round id to bets and common cards. Parents must
 * therefore be registered before their children. Final pot, cash delta and rank change rows that
 * already exist.
 */
package game.gamestorage.texas.db;

import game.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import util.DebugOut;

/* gamedef
 * competition
 * player
 * hand
 * 
 * competition_player_map
 * hand_player_map
 * card_of_player
 * 
 * 
*/

public class SetterQueryExecution {
	/**
	 * One handler serves every static method and is created when the class loads.
	 */
	protected static SQLHandler sqlHandler = new SQLHandler();
	
	/**
	 * Reuse-or-insert: a negative lookup result counts as no matching gamedef, and only then is a
	 * row inserted. Two competitions with the same six settings therefore get the same gamedef id.
	 */
	protected static int registerGameDef(int limited, int minBet, int maxBet, int num_players, int style, int buyin){
		int gamedef_id = sqlHandler.sqlGetInt(SetterQuery.selectGameDefID(limited, minBet, maxBet, num_players, style, buyin));
		if(gamedef_id<0){
			gamedef_id = sqlHandler.sqlSetReturnID(SetterQuery.insertGameDef(limited, minBet, maxBet, num_players, style, buyin));
			DebugOut.showVerboseSql("New gamedef with id: " +gamedef_id);
		}else{
			DebugOut.showVerboseSql("Already such a gamedef with id: " +gamedef_id);
		}
		return gamedef_id;
	}
	
	protected static int registerCompetition(int gamedef_id){
		return sqlHandler.sqlSetReturnID(SetterQuery.insertCompetition(gamedef_id));
	}
	
	/**
	 * One select fetches the ids of all known aliases; only names absent from that map are
	 * inserted. The returned ids line up index by index with player_names.
	 */
	protected static int[] registerPlayers(String[] player_names){
		int[] player_ids = new int[player_names.length];
		// check if player already in player_table
		HashMap<String, Integer> playerIdsByName = sqlHandler.sqlGetHashMapStringInt(SetterQuery.selectPlayerAliasesIDs(player_names));
		for(int i=0; i<player_ids.length; i++){
			if(playerIdsByName.containsKey(player_names[i])){
				player_ids[i] = playerIdsByName.get(player_names[i]);
			}else{
				player_ids[i] = sqlHandler.sqlSetReturnID(SetterQuery.insertPlayer(player_names[i]));
			}
			DebugOut.showVerboseSql(i + ": " + player_ids[i]);
		}
		return player_ids;
	}
	
	protected static boolean registerCompetitionPlayerMap(int[] player_ids, int[] cash_init, int competition_id){
		DebugOut.showVerboseSql("registerCompetitionPlayerMap");
		if(!sqlHandler.sqlSet(SetterQuery.insertCompetitionPlayerMap(player_ids, cash_init, competition_id))){ return false;}
		DebugOut.showVerboseSql("registerCompetitionPlayerMap ok");
		return true;
	}
	
    protected static int registerHand(int sb, int bb, int ante, int competition_id){
		return sqlHandler.sqlSetReturnID(SetterQuery.insertHand(sb, bb, ante, competition_id));
	}
    
    /**
     * position, cash_init and player_ids are read by the same index. A seat with a position of -1
     * or below gets no row.
     */
    protected static int[] registerHandPlayerMap(int[] position, int[] cash_init, int[] player_ids, int hand_id){
    	DebugOut.showVerboseSql("registerHandPlayerMap");
    	int[] hand_player_map_ids = new int[player_ids.length];
       	// Skipped seats keep -1, so the result stays parallel to player_ids.
       	Arrays.fill(hand_player_map_ids, -1); 
      	for(int i=0; i<player_ids.length; i++){
    		if(position[i] > -1){
    		hand_player_map_ids[i] = sqlHandler.sqlSetReturnID(SetterQuery.insertHandPlayerMap(position[i], cash_init[i], player_ids[i], hand_id));}
    		DebugOut.showVerboseSql(i + ": " + hand_player_map_ids[i]);
    	}
    	return hand_player_map_ids;
    }
    
    protected static boolean registerCardOfPlayer(int value, int hand_player_map_id){
    	if(!sqlHandler.sqlSet(SetterQuery.insertCardOfPlayer(value, hand_player_map_id))){ return false;}
    	return true;
    }
    
    protected static int registerRound(int hand_id, long timestamp){
    	return sqlHandler.sqlSetReturnID(SetterQuery.insertRound(hand_id, timestamp));
    }
    
    protected static boolean registerBets(ArrayList<Action> bets, int round_id, int[] player_ids){
    	String sql = SetterQuery.insertBets(bets, round_id, player_ids);
    	// A null statement means there is nothing to insert, and that counts as success.
    	if(sql == null){ return true;}	// no bet to store
    	if(!sqlHandler.sqlSet(sql)){ return false;}
    	return true;
    }
    
    protected static boolean registerCommonCards(int[] value,int round_id){
    	if(!sqlHandler.sqlSet(SetterQuery.insertCommonCards(value, round_id))){ return false;}
    	return true;
    }
    
    /**
     * Updates the hand row made by registerHand, so it must be called after that hand is
     * registered.
     */
    protected static boolean registerFinalPot(int finalpot, int hand_id){
    	if(!sqlHandler.sqlSet(SetterQuery.updateFinalPot(finalpot, hand_id))){ return false;}
    	return true;
    }
    
    /**
     * Targets the hand_player_map row of this player in this hand, which registerHandPlayerMap
     * must already have created.
     */
    protected static boolean registerCashDelta(int cash_delta, int player_id, int hand_id){
    	if(!sqlHandler.sqlSet(SetterQuery.updateCashDelta(cash_delta, player_id, hand_id))){ return false;}
    	return true;
    }
    
    protected static boolean registerRank(int rank, int player_id, int competition_id){
    	if(!sqlHandler.sqlSet(SetterQuery.updateRank(rank, player_id, competition_id))){ return false;}
    	return true;
    }
	
	public static boolean connectionSuccess(){
		return sqlHandler.connectionSuccess();
	}
	
	
	
	
	/**
	 * Returns true only when the handler reports success for the emptyTable statement built for
	 * tblName.
	 */
	protected static boolean emptyTable(String tblName){
    	if(sqlHandler.sqlSet(SetterQuery.emptyTable(tblName))){ return true;}
    	return false;
    }
	

}
