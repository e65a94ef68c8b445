/*
 * Wraps one JDBC connection to a MySQL database holding a single ChatColorList table with UUID,
 * Name and Color text columns. The constructor loads the driver, connects and creates the table if
 * it is missing. The write, read and delete methods each reopen the connection first if it has
 * been closed, so callers may close it between uses. Failures are logged and clear the running
 * flag, which the caller reads to decide whether to fall back to its file.
 */
package me.SyraTor.gcc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class MySQL {

	/**
	 * Set true before connecting and false on any failure; closeConnection leaves it unchanged.
	 */
	protected boolean running = false;

	private Connection connection;
	private String ip;
	private String userName;
	private String password;
	private String db;

	/**
	 * The connection settings are stored only after a successful connect, and the later reconnects
	 * build their URL from them.
	 */
	public MySQL(String ip, String userName, String password, String db) {
		running = true;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://" + ip + "/"
					+ db + "?" + "user=" + userName + "&password=" + password);
			createTabel("ChatColorList");
		} catch (SQLException e) {
			Bukkit.getLogger().severe(
					"Could not connect to database error: " + e.getMessage());
			running = false;
			return;
		} catch (ClassNotFoundException e) {
			Bukkit.getLogger().severe("com.mysql.jdbc.Driver: ClassNotFoundException");
			running = false;
			return;
		}

		this.ip = ip;
		this.userName = userName;
		this.password = password;
		this.db = db;

	}

	/**
	 * Checks the metadata for a table of that name and creates it only when the lookup finds none.
	 * SQL errors pass to the constructor, which marks the connection down.
	 */
	private void createTabel(String name) throws SQLException {
		if (connection.isClosed()) {
			connection = DriverManager.getConnection("jdbc:mysql://" + ip + "/"
					+ db + "?" + "user=" + userName + "&password=" + password);
		}

		DatabaseMetaData dbm = connection.getMetaData();
		// IF NOT EXISTS keeps the create from failing when the lookup misses an existing table.
		ResultSet tables = dbm.getTables(null, null, name, null);
		if (!tables.next()) {
			String sqlCreate = "CREATE TABLE IF NOT EXISTS " + name + "("
					+ "UUID VARCHAR(36)," + "Name           VARCHAR(50),"
					+ "   Color            VARCHAR(50))";
	
			Statement stmt = connection.createStatement();
			stmt.execute(sqlCreate);
			stmt.close();
			Bukkit.getLogger().info("Created a new table named ChatColorList!");
		}
		tables.close();
	}

	/**
	 * Looks the UUID up first, then updates that row or inserts a new one, so writes through this
	 * method keep one row per UUID. The insert relies on the column order UUID, Name, Color set by
	 * createTabel.
	 */
	protected void writeToDataBase(String uuid, String name, String color) {
		// Player has Color and he exists in database
		// Player has Color and he does not exist in database
		try {
			if (connection.isClosed()) {
				connection = DriverManager.getConnection("jdbc:mysql://" + ip
						+ "/" + db + "?" + "user=" + userName + "&password="
						+ password);
			}
			PreparedStatement select = connection
					.prepareStatement("SELECT * FROM ChatColorList WHERE UUID = ?");
			select.setString(1, uuid);
			ResultSet rs = select.executeQuery();
			if (rs.next()) {
				PreparedStatement update = connection
						.prepareStatement("UPDATE ChatColorList SET UUID=?,Name=?,Color=? WHERE UUID = ?");
				update.setString(1, uuid);
				update.setString(2, name);
				update.setString(3, color);
				update.setString(4, uuid);
				update.executeUpdate();
				update.close();
			} else {
				PreparedStatement insert = connection
						.prepareStatement("INSERT INTO ChatColorList VALUES (?, ?, ?)");
				insert.setString(1, uuid);
				insert.setString(2, name);
				insert.setString(3, color);
				insert.executeUpdate();
				insert.close();
			}
			// Closing the select closes its result set too.
			select.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe(
					"Could not connect to database while saving error: "
							+ e.getMessage());
			// Clearing running makes ConfigStuff stop database writes and use the file backup.
			running = false;
			return;
		}
	}

	/**
	 * Each row becomes "UUID:Name:Color", matching a file entry, and an empty table gives an empty
	 * list. SQLExceptions reach the caller, which falls back to the file.
	 */
	protected List<String> getValues() throws SQLException {
		if (connection.isClosed()) {
			connection = DriverManager.getConnection("jdbc:mysql://" + ip + "/"
					+ db + "?" + "user=" + userName + "&password=" + password);
		}

		List<String> values = new ArrayList<String>();

		Statement st = connection.createStatement();

		ResultSet rs = st.executeQuery("SELECT * FROM ChatColorList");
		while (rs.next()) {
			values.add(rs.getString("UUID") + ":" + rs.getString("Name") + ":"
					+ rs.getString("Color"));
		}
		st.close();

		return values;
	}

	/**
	 * Deleting a UUID that has no row changes nothing and raises no error.
	 */
	protected void deleteValue(String uuid) {
		try {
			if (connection.isClosed()) {
				connection = DriverManager.getConnection("jdbc:mysql://" + ip
						+ "/" + db + "?" + "user=" + userName + "&password="
						+ password);
			}
			PreparedStatement st = connection
					.prepareStatement("DELETE FROM ChatColorList WHERE UUID = ?");
			st.setString(1, uuid);
			st.executeUpdate();
			st.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe(
					"Could not connect to database while deleting error: "
							+ e.getMessage());
			running = false;
			return;
		}
	}

	/**
	 * A failed close is only logged, and running keeps its value.
	 */
	protected void closeConnection() {
		try {
			connection.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe(
					"Could not close the connection error: " + e.getMessage());
		}
	}
}
