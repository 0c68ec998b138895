package util.sql;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import util.DebugOut;

/**
 * A small JDBC connection pool. Connections are opened on demand; up to maxPoolSize returned
 * connections are kept for reuse, the others are closed.
 */
public class ConnectionManager {

	/** settings on the classpath, shipped with the main code */
	private static final String SETTINGS = "/util/sql/db.properties";

	private String databaseUrl;
	private String username;
	private String password;
	private int maxPoolSize;
	private final List<Connection> pool = new ArrayList<Connection>();
	private boolean success = false;

	/**
	 * Reads driver, url, user, password and poolsize from the settings file.
	 */
	public ConnectionManager() {
		Properties settings = new Properties();
		try (InputStream in = ConnectionManager.class.getResourceAsStream(SETTINGS)) {
			if (in == null)
				throw new IOException("no " + SETTINGS + " on the classpath");
			settings.load(in);
		} catch (IOException e) {
			System.err.println("ConnectionManager: " + e.getMessage());
			// Without settings init never runs: connectionSuccess stays false and no url is set.
			return;
		}
		// The password defaults to empty and poolsize to 5. A poolsize that is not an integer
		// throws NumberFormatException.
		init(settings.getProperty("driver"), settings.getProperty("url"), settings.getProperty("user"),
				settings.getProperty("password", ""), Integer.parseInt(settings.getProperty("poolsize", "5")));
	}

	public ConnectionManager(String driver, String databaseUrl, String username, String password, int maxPoolSize) {
		init(driver, databaseUrl, username, password, maxPoolSize);
	}

	/** Loads the driver and opens a first connection to learn whether the database answers. */
	private void init(String driver, String databaseUrl, String username, String password, int maxPoolSize) {
		this.databaseUrl = databaseUrl;
		this.username = username;
		this.password = password;
		this.maxPoolSize = maxPoolSize;
		try {
			Class.forName(driver);
			// This first connection goes into the pool, so the first caller reuses it. success
			// reflects only this attempt.
			pool.add(DriverManager.getConnection(databaseUrl, username, password));
			success = true;
			DebugOut.showVerboseSqlCM("connected to " + databaseUrl);
		} catch (ClassNotFoundException | SQLException e) {
			System.err.println("ConnectionManager: no connection to " + databaseUrl + ": " + e.getMessage());
		}
	}

	public synchronized Connection getConnectionFromPool() throws SQLException {
		// An empty pool opens a fresh connection, which can throw SQLException. Otherwise the
		// connection returned last is handed out first.
		if (pool.isEmpty()) {
			DebugOut.showVerboseSqlCM("new connection");
			return DriverManager.getConnection(databaseUrl, username, password);
		}
		return pool.remove(pool.size() - 1);
	}

	public synchronized void returnConnectionToPool(Connection con) {
		// Returned connections beyond maxPoolSize are closed; with 0, every returned one is.
		if (pool.size() < maxPoolSize) {
			pool.add(con);
			return;
		}
		try {
			con.close();
		} catch (SQLException e) {
			System.err.println("ConnectionManager: " + e.getMessage());
		}
	}

	public boolean connectionSuccess() {
		return success;
	}
}
