/*
 * Builds SQL text for the storage tables, one static method per statement; nothing is executed
 * here. Numbers go straight into the text, player aliases pass through escapeSql first, and the
 * multi-row builders join value tuples with commas and end with a semicolon.
 */
package game.gamestorage.texas.db;

import game.Action;

import java.util.ArrayList;

import util.DebugOut;

public final class SetterQuery {
	
	protected static String insertGameDef(int limited, int minBid, int maxBid, int num_players, int style, int buyin) {
		String sql = "INSERT INTO gamedef (limited, minBet, maxBet, num_players, style, buyin) VALUES ("
			+ limited + ", " + minBid + ", " + maxBid + ", " + num_players + ", " + style + ", " + buyin + ");";
		return sql;	
	}
	
	/**
	 * Matches all six columns, so a game definition is found by its settings rather than by an id.
	 */
	protected static String selectGameDefID(int limited, int minBid, int maxBid, int num_players, int style, int buyin) {
		String sql = "SELECT id FROM gamedef WHERE "
			+ "limited = " + limited + " AND " 
			+ "minBet = " + minBid + " AND " 
			+ "maxBet = " + maxBid + " AND " 
			+ "num_players = " + num_players + " AND " 
			+ "style = " + style + " AND " 
			+ "buyin = " + buyin + ";";
		return sql;
	}
	
	protected static String insertCompetition(int gamedef_id) {
		String sql = "INSERT INTO competition (gamedef_id) VALUES (" + gamedef_id + ");";
		return sql;	
	}
	
	/**
	 * Needs at least one alias; {"a", "b"} gives SELECT alias, id FROM player WHERE alias = 'a' OR
	 * alias = 'b';
	 */
	protected static String selectPlayerAliasesIDs(String[] alias) {
		String sql = "SELECT alias, id FROM player WHERE ";
		StringBuffer sb = new StringBuffer(sql);
		for (int i =0; i<alias.length; i++) {
			sb.append("alias = '"+escapeSql(alias[i])+"'");
			if (i<alias.length-1)
				sb.append(" OR ");
			else
				sb.append(";");
		}
		sql = sb.toString();
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;	
	}
	
	protected static String insertPlayer(String alias) {
		String sql = "INSERT INTO player (alias) VALUES ('" + escapeSql(alias) + "');";
		return sql;	
	}

	/**
	 * Writes one tuple per player in one statement, reading cash_init by the same index, so
	 * cash_init must be at least as long. Ids {3, 4}, cash {100, 200} and competition 9 give (100,
	 * 3, 9), (200, 4, 9);
	 */
	protected static String insertCompetitionPlayerMap(int[] player_ids, int[] cash_init, int competition_id) {
		String sql = "INSERT INTO competition_player_map (cash_init, player_id, competition_id) VALUES ";
		StringBuffer sb = new StringBuffer(sql);
		for (int i =0; i<player_ids.length; i++) {
			sb.append("(" + cash_init[i] + ", " + player_ids[i] +", " + competition_id + ")");
			if (i<player_ids.length-1)
				sb.append(", ");
			else
				sb.append(";");
		}
		sql = sb.toString();
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;	
	}
	
	protected static String insertHand(int sb, int bb, int ante, int competition_id) {
		String sql = "INSERT INTO hand (sb, bb, ante, competition_id) VALUES ("
			+ sb + ", " + bb + ", " + ante + ", " + competition_id +");";
		return sql;
	}
	
	protected static String insertHandPlayerMap(int position, int cash_init, int player_id, int hand_id) {
		String sql = "INSERT INTO hand_player_map (position, cash_init, player_id, hand_id) VALUES ("
			+ position + ", " + cash_init + ", " + player_id + ", " + hand_id + ");";
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;
		
	}
	
	protected static String insertCardOfPlayer(int value, int hand_player_map_id) {
		String sql = "INSERT INTO card_of_player (hand_player_map_id, value) VALUES ("
			+ hand_player_map_id + ", " + value + ");";
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;		
	}
	
	protected static String insertRound(int hand_id, long timestamp) {
		String sql = "INSERT INTO round (hand_id, timestamp) VALUES ("
			+ hand_id + ", " + timestamp + ");";
		return sql;
	}

	/**
	 * Needs a non-empty value array, which setCommonCards ensures by returning early on an empty
	 * board.
	 */
	protected static String insertCommonCards(int[] value, int round_id) {
		String sql = "INSERT INTO card_common (value, round_id) VALUES ";
		StringBuffer sb = new StringBuffer(sql);
		for (int i =0; i<value.length; i++) {
			sb.append("(" + value[i] + ", " + round_id + ")");
			if (i<value.length-1)
				sb.append(", ");
			else
				sb.append(";");
		}
		sql = sb.toString();
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;	
	}
	
	/**
	 * Each kept tuple ends in a comma so the last one can be swapped for the terminator. Actions
	 * whose toInt gives -11 are left out, and each action's player index is turned into a database
	 * id through player_ids.
	 */
	protected static String insertBets(ArrayList<Action> bets, int round_id, int[] player_ids) {
		String sql = "INSERT INTO bet (action, betsize, potsize, timestamp, round_id, player_id) VALUES ";
		StringBuffer sb = new StringBuffer(sql);
		for (int i=0; i<bets.size(); i++) {
			int betInt = bets.get(i).toInt();
			if (betInt != -11) {
				sb.append("(" + betInt + ", " + bets.get(i).getChange() + ", " + bets.get(i).getPotBefore() + ", " 
						+ bets.get(i).getTimestamp() + ", " + round_id + ", " + player_ids[bets.get(i).getPlayer()]
						+ "),");
			}	
		}
		// Without a row to insert there is no statement; else the trailing comma becomes a semicolon.
		if (sb.length() == sql.length())
			return null;
		sb.setCharAt(sb.length()-1, ';');
		sql = sb.toString();
		DebugOut.showVerboseSqlQuery("String sql: " + sql);
		return sql;
	}
	
	protected static String updateFinalPot(int finalpot, int hand_id) {
		String sql = "UPDATE hand SET " +
				"finalpot = " + finalpot + " " +
				"WHERE id = " + hand_id + ";";
		return sql;
	}
	
	/**
	 * Player id and hand id together select the row to change.
	 */
	protected static String updateCashDelta(int cash_delta, int player_id, int hand_id) {
		String sql = "UPDATE hand_player_map SET " +
			"cash_delta = " + cash_delta + " " +
			"WHERE player_id = " + player_id + " AND " +
			"hand_id = " + hand_id + ";";
	return sql;
	}
	
	protected static String updateRank(int rank, int player_id, int competition_id) {
		String sql = "UPDATE competition_player_map SET " +
			"rank = " + rank + " " +
			"WHERE player_id = " + player_id + " AND " +
			"competition_id = " + competition_id + ";";
	return sql;
	}

	/**
	 * TRUNCATE removes every row of the named table at once.
	 */
	protected static String emptyTable(String tblName) {
		String sql = "TRUNCATE TABLE " + tblName + ";";
		return sql;
	}

	// escapes backslashes and single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// Quotes are doubled, so "it's" becomes "it''s"; a null alias is passed on as null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
