package game.gamestorage.texas.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import util.DebugOut;
import util.sql.ConnectionManager;

public class SQLHandler {

	private ConnectionManager cm;

	public SQLHandler() {
		cm = new ConnectionManager();
	}

	public SQLHandler(String driver, String databaseUrl, String username, String password, int maxPoolSize) {
		cm = new ConnectionManager(driver, databaseUrl, username, password, maxPoolSize);
	}

	// 1. set SQL Metods

	protected boolean sqlSet(String sql) {
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			int rows = stmt.executeUpdate(sql);
			stmt.close();
			// The connection goes back to the pool only on success; on an exception it is not
			// returned.
			cm.returnConnectionToPool(con);  
			// Only -1 counts as failure; zero affected rows still returns true.
			if (rows == -1)
				return false;
			DebugOut.showVerboseSqlHandler("rows: " + rows);
			return true;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	protected int[] sqlSetReturnIDs(String sql) {
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			// With several generated rows, idstmp is overwritten on each row, so only the last
			// row's keys are returned.
			int rows = stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			int[] ids = null;
			if (rows != -1) {
				ResultSet rs = stmt.getGeneratedKeys();
				if(rs.next()){
					ResultSetMetaData rsmd = rs.getMetaData();
					int colCount = rsmd.getColumnCount(); //id
					int[] idstmp = new int[colCount];
					// One slot per key column; the loop keeps no per-row history.
					do{
						for(int i=1; i<=colCount; i++ ){
							int id = rs.getInt(i);
							DebugOut.showVerboseSqlHandler("int id " + i + "is " + id);
							idstmp[i-1] = id;
						}
					} while (rs.next());
					ids = idstmp;
				} else {
					DebugOut.showVerboseSqlHandler("There are no generated ids.");
				}
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
			return ids;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	protected int sqlSetReturnID(String sql) {
		// Stays -11 when no key is generated or the statement fails, so callers must treat values
		// below 1 as failure.
		int id = -11;

		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			int rows = stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			if (rows != -1) {
				ResultSet rs = stmt.getGeneratedKeys();
				if(rs.next())
					id = rs.getInt(1);
				else
					DebugOut.showVerboseSqlHandler("There is no generated id.");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return id;
	}

	// 2. get SQL Metods

	public ResultSet sqlGetResultSet(String sql) {
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			// This advances the cursor past the first row before returning, so callers reading
			// with next() start at row two.
			if(rs.next()){
				DebugOut.showVerboseSqlHandler("rs.getString(1): "+rs.getString(1));
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetResultSet: ResultSet rs is empty");
			}
			// Closing the statement also closes its result set under JDBC, so the returned set can
			// no longer be read.
			stmt.close();
			cm.returnConnectionToPool(con);  
			return rs;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public HashMap<String, Integer> sqlGetHashMapStringInt(String sql) {
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			// Column 1 is the key and the last column wins as value; a duplicate key keeps the
			// later row.
			HashMap<String, Integer> hm = new HashMap<String, Integer>();
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				ResultSetMetaData rsmd = rs.getMetaData();
				int colCount = rsmd.getColumnCount();
				do{
					String key = "";
					int value = 0;
					for(int i=1; i<=colCount; i++) {
						if (i==1)
							key = rs.getString(i);
						else
							value = rs.getInt(i);
					}
					hm.put(key, value);
				} while (rs.next());
			} else {
				// An empty result still returns an empty map, while an SQL error returns null.
				DebugOut.showVerboseSqlHandler("All players are NEW!.");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
			return hm;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public HashMap<Integer, String> sqlGetHashMapIntString(String sql) {
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			HashMap<Integer, String> hm = new HashMap<Integer, String>();
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				ResultSetMetaData rsmd = rs.getMetaData();
				int colCount = rsmd.getColumnCount();
				do{
					int key = 0;
					String value = "";
					for(int i=1; i<=colCount; i++) {
						if (i==1)
							key = rs.getInt(i);
						else
							value = rs.getString(i);
					}
					hm.put(key, value);
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("No data found!.");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
			return hm;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public int sqlGetInt(String sql) {
		// Callers cannot tell an empty result from a failed query, since both give -11.
		int val = -11; // default when no value is found
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				val = rs.getInt(1);
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetInt: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return val;
	}

	public int[] sqlGetIntArrayOnePerRow(String sql) {
		ArrayList<Integer> val = new ArrayList<Integer>();
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			int i=0;
			if(rs.next()){
				do {
					val.add(rs.getInt(1));
					i++;
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayOnePerRow: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		// On an SQL error the rows read so far are still returned, so a partial array looks like
		// success.
		int[] v = new int[val.size()];
		for (int i = 0; i<v.length; i++)
			v[i] = val.get(i);
		return v;
	}
	
	public long[] sqlGetLongArrayOnePerRow(String sql) {
		ArrayList<Long> val = new ArrayList<Long>();
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			int i=0;
			if(rs.next()){
				do {
					val.add(rs.getLong(1));
					i++;
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetLongArrayOnePerRow: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		long[] v = new long[val.size()];
		for (int i = 0; i<v.length; i++)
			v[i] = val.get(i);
		return v;
	}
	
	public int[][] sqlGetIntArrayMultiPerRow(String sql, int numCols) {
		ArrayList<int[]> val = new ArrayList<int[]>();
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			int i=0;
			if(rs.next()){
				do {
					// numCols must not exceed the result's columns, or getInt throws and the rows
					// read so far are returned.
					int[] arr = new int[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getInt(j+1);
					}
					val.add(arr);
					i++;
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayMultiPerRow: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		int[][] arr2 = new int[val.size()][numCols];
		for (int i = 0; i<arr2.length; i++)
			arr2[i] = val.get(i);
		return arr2;
	}
	
	public ArrayList<int[]> sqlGetIntArrayListMultiPerRow(String sql, int numCols) {
		ArrayList<int[]> val = new ArrayList<int[]>();
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			int i=0;
			if(rs.next()){
				do {
					int[] arr = new int[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getInt(j+1);
					}
					val.add(arr);
					i++;
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayListMultiPerRow: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return val;
	}
	
	public ArrayList<long[]> sqlGetLongArrayListMultiPerRow(String sql, int numCols) {
		ArrayList<long[]> val = new ArrayList<long[]>();
		try {
			Connection con = cm.getConnectionFromPool();
			Statement stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			int i=0;
			if(rs.next()){
				do {
					long[] arr = new long[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getLong(j+1);
					}
					val.add(arr);
					i++;
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayListMultiPerRow: no value to get");
			}
			stmt.close();
			cm.returnConnectionToPool(con);  
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * Returns null on failure, which makes the caller's next call throw a NullPointerException
	 * outside the catch.
	 */
	private Statement getStatement(Connection con){
		try {
			Statement stmt = con.createStatement();
			return stmt;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			System.err.println("NO Statement");
			return null;
		}
	}

	public boolean connectionSuccess() {
		return cm.connectionSuccess();
	}

}
