/*
 * Runs SQL text on pooled database connections and turns the results into Java values. Every
 * method follows one cycle: borrow a connection from the ConnectionManager, create a Statement,
 * execute, then hand both back through release in a finally block, so the connection returns to
 * the pool even when the SQL fails. SQLExceptions are printed and swallowed, so callers see
 * failure only as a fallback result such as false, null, -11 or a shorter array. The protected
 * methods run inserts and updates; the public ones run queries and copy the rows out before the
 * statement closes.
 */
package game.gamestorage.texas.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import util.DebugOut;
import util.sql.ConnectionManager;

public class SQLHandler {

	/**
	 * Shared by every call on this handler; each method borrows one connection and gives it back
	 * before it returns.
	 */
	private ConnectionManager cm;

	public SQLHandler() {
		cm = new ConnectionManager();
	}

	/**
	 * Builds the pool from an explicit JDBC driver class, URL, credentials and a cap on pooled
	 * connections.
	 */
	public SQLHandler(String driver, String databaseUrl, String username, String password, int maxPoolSize) {
		cm = new ConnectionManager(driver, databaseUrl, username, password, maxPoolSize);
	}

	// 1. set SQL Metods

	protected boolean sqlSet(String sql) {
		// Returns true once executeUpdate gives a count other than -1, which includes 0 when no
		// row matched; any SQLException gives false.
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			int rows = stmt.executeUpdate(sql);
			if (rows == -1)
				return false;
			DebugOut.showVerboseSqlHandler("rows: " + rows);
			return true;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return false;
	}

	/**
	 * Runs an insert and flattens every column of every generated-key row into one array, so a
	 * two-row insert with keys 7 and 8 gives {7, 8}. Returns null when the driver reports no keys
	 * or the statement fails.
	 */
	protected int[] sqlSetReturnIDs(String sql) {
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			// RETURN_GENERATED_KEYS makes the driver keep the inserted rows' keys so
			// getGeneratedKeys can read them.
			int rows = stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			int[] ids = null;
			if (rows != -1) {
				ResultSet rs = stmt.getGeneratedKeys();
				if(rs.next()){
					ResultSetMetaData rsmd = rs.getMetaData();
					int colCount = rsmd.getColumnCount(); //id
					ArrayList<Integer> idstmp = new ArrayList<Integer>();
					// the key columns of every generated row, row after row
					do{
						for(int i=1; i<=colCount; i++ ){
							int id = rs.getInt(i);
							DebugOut.showVerboseSqlHandler("int id " + i + "is " + id);
							idstmp.add(id);
						}
					} while (rs.next());
					ids = new int[idstmp.size()];
					for (int i = 0; i<ids.length; i++)
						ids[i] = idstmp.get(i);
				} else {
					DebugOut.showVerboseSqlHandler("There are no generated ids.");
				}
			}
			return ids;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return null;
	}

	/**
	 * Keeps only the first column of the first key row; the -11 default is returned when no key
	 * comes back or the statement fails.
	 */
	protected int sqlSetReturnID(String sql) {
		int id = -11;

		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			int rows = stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			if (rows != -1) {
				ResultSet rs = stmt.getGeneratedKeys();
				if(rs.next())
					id = rs.getInt(1);
				else
					DebugOut.showVerboseSqlHandler("There is no generated id.");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return id;
	}

	// 2. get SQL Metods

	public ResultSet sqlGetResultSet(String sql) {
		// Returns null on failure; otherwise a row set positioned before its first row.
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			// a copy of the rows, which stays readable once the statement is closed
			CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
			rs.populate(stmt.executeQuery(sql));
			// The first row is read only to log its first column; beforeFirst then rewinds, so the
			// caller's own next() starts at row one, not row two.
			if(rs.next()){
				DebugOut.showVerboseSqlHandler("rs.getString(1): "+rs.getString(1));
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetResultSet: ResultSet rs is empty");
			}
			rs.beforeFirst();
			return rs;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return null;
	}

	/**
	 * Maps column 1, read as text, to the int in the last column of each row; middle columns are
	 * overwritten, and with a single column every value stays 0. Rows ("x", 3) and ("y", 5) give
	 * {x=3, y=5}; a repeated key keeps the later row. No rows give an empty map, a failure gives
	 * null.
	 */
	public HashMap<String, Integer> sqlGetHashMapStringInt(String sql) {
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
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
				DebugOut.showVerboseSqlHandler("All players are NEW!.");
			}
			return hm;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return null;
	}
	
	/**
	 * Mirror of sqlGetHashMapStringInt: column 1 becomes an int key and the last column its text
	 * value, with the same empty and failure results.
	 */
	public HashMap<Integer, String> sqlGetHashMapIntString(String sql) {
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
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
			return hm;
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return null;
	}

	/**
	 * Only the first column of the first row is read. A SQL NULL there reads as 0 under JDBC
	 * getInt, not as -11.
	 */
	public int sqlGetInt(String sql) {
		int val = -11; // default when no value is found
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				val = rs.getInt(1);
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetInt: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return val;
	}

	/**
	 * Collects column 1 of every row in order. Never returns null: no rows give an empty array,
	 * and rows read before a failure are still returned.
	 */
	public int[] sqlGetIntArrayOnePerRow(String sql) {
		ArrayList<Integer> val = new ArrayList<Integer>();
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				do {
					val.add(rs.getInt(1));
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayOnePerRow: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		int[] v = new int[val.size()];
		for (int i = 0; i<v.length; i++)
			v[i] = val.get(i);
		return v;
	}
	
	/**
	 * Same as sqlGetIntArrayOnePerRow, but values outside the int range are kept whole.
	 */
	public long[] sqlGetLongArrayOnePerRow(String sql) {
		ArrayList<Long> val = new ArrayList<Long>();
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				do {
					val.add(rs.getLong(1));
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetLongArrayOnePerRow: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		long[] v = new long[val.size()];
		for (int i = 0; i<v.length; i++)
			v[i] = val.get(i);
		return v;
	}
	
	/**
	 * Reads the first numCols columns of each row into its own int[]. numCols must not exceed the
	 * query's column count, because getInt on a missing column throws and ends the read with only
	 * the rows gathered so far.
	 */
	public int[][] sqlGetIntArrayMultiPerRow(String sql, int numCols) {
		ArrayList<int[]> val = new ArrayList<int[]>();
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				do {
					int[] arr = new int[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getInt(j+1);
					}
					val.add(arr);
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayMultiPerRow: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		// The inner arrays allocated here are replaced by the row arrays below; the outer length
		// is the row count, 0 when nothing was read.
		int[][] arr2 = new int[val.size()][numCols];
		for (int i = 0; i<arr2.length; i++)
			arr2[i] = val.get(i);
		return arr2;
	}
	
	/**
	 * List form of sqlGetIntArrayMultiPerRow, with the same column limit and partial-result rule.
	 */
	public ArrayList<int[]> sqlGetIntArrayListMultiPerRow(String sql, int numCols) {
		ArrayList<int[]> val = new ArrayList<int[]>();
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				do {
					int[] arr = new int[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getInt(j+1);
					}
					val.add(arr);
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayListMultiPerRow: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return val;
	}
	
	/**
	 * Long-valued form of sqlGetIntArrayListMultiPerRow.
	 */
	public ArrayList<long[]> sqlGetLongArrayListMultiPerRow(String sql, int numCols) {
		ArrayList<long[]> val = new ArrayList<long[]>();
		Connection con = null;
		Statement stmt = null;
		try {
			con = cm.getConnectionFromPool();
			stmt = getStatement(con);
			ResultSet rs = stmt.executeQuery(sql);
			if(rs.next()){
				do {
					long[] arr = new long[numCols];
					for (int j=0; j<arr.length; j++) {
						arr[j] = rs.getLong(j+1);
					}
					val.add(arr);
				} while (rs.next());
			} else {
				DebugOut.showVerboseSqlHandler("sqlGetIntArrayListMultiPerRow: no value to get");
			}
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} finally {
			release(con, stmt);
		}
		return val;
	}
	
	/**
	 * Throws the SQLException on failure on to the caller's catch.
	 */
	private Statement getStatement(Connection con) throws SQLException {
		try {
			return con.createStatement();
		} catch (SQLException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
			System.err.println("NO Statement");
			throw e;
		}
	}

	/**
	 * Closes the statement and gives the connection back to the pool, whichever of them was had.
	 */
	private void release(Connection con, Statement stmt) {
		// A failure to close the statement is only printed, so the connection is still returned
		// below. Closing a JDBC Statement also closes its open ResultSet, which is why the getters
		// never close theirs.
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			System.err.println(e.getMessage());
		}
		if (con != null)
			cm.returnConnectionToPool(con);
	}

	/**
	 * Passes on the pool's own report of whether a connection could be made.
	 */
	public boolean connectionSuccess() {
		return cm.connectionSuccess();
	}

}
