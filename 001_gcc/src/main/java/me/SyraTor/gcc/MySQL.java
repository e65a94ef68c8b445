/*
 * Keeps one chat color per player, keyed by UUID, in a MySQL table named ChatColorList with UUID,
 * Name and Color columns. The constructor opens a JDBC connection and makes sure the table exists.
 * The write, read and delete methods reopen the connection from the saved settings whenever it is
 * closed. The running flag records whether the last connection step succeeded: a caught
 * SQLException clears it, and if ConfigStuff enables it, ConfigStuff is asked to reconnect, which
 * can end in reconnect here reloading the settings from the plugin config.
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

public class MySQL{

	/**
	 * Set true on a successful connect or reconnect; every caught SQLException sets it false.
	 */
	protected boolean running = false;
	private Connection connection;//Connection
	
	//Connection settings
	private String ip;
	private String userName;
	private String password;
	private String db;
	private ConfigStuff cs;
	//Creates the connection!
	public MySQL(String ip, String userName, String password, String db, ConfigStuff cs) {
		this.cs = cs;
		running = true;
		try {
			// Loading the driver class by name makes it available to DriverManager; if it is
			// missing, running stays false and no reconnect is requested, unlike a SQL failure.
			Class.forName("com.mysql.jdbc.Driver");//Gets Driver
			connection = DriverManager.getConnection("jdbc:mysql://"+ip+"/"+db+"?"+"user="+userName+"&password="+password);//Gets the Connection
			createTabel("ChatColorList");//Creates the TABLE if it doesnot exist!
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Could not connect to database error: "+e.getMessage());
			running = false;
			if(cs.attemptToReconnectEnabled)cs.attemptToReconnect();
			return;
		} catch (ClassNotFoundException e) {
			Bukkit.getLogger().severe("com.mysql.jdbc.Driver: ClassNotFoundException");
			running = false;
			return;
		}	
		//Saves settings
		this.ip = ip;
		this.userName = userName;
		this.password = password;
		this.db = db;
	}
	
	//CREATES the TABLE! if it doesnot exist!
	private void createTabel(String name) throws SQLException{
		if(connection.isClosed()) connection = DriverManager.getConnection("jdbc:mysql://"+ip+"/"+db+"?"+"user="+userName+"&password="+password);
		DatabaseMetaData dbm = connection.getMetaData();
		ResultSet tables = dbm.getTables(null, null,name, null);
		// getTables with the exact name returns no rows when the table is absent, and only then is
		// it created.
		if(!tables.next()){
			String sqlCreate = "CREATE TABLE IF NOT EXISTS "+name+"(UUID VARCHAR(36),"
				    + "Name           VARCHAR(50),"
				    + "   Color            VARCHAR(50))";
			 
			 Statement stmt = connection.createStatement();
			 stmt.execute(sqlCreate);
			 stmt.close();
			 Bukkit.getLogger().info("Created a new table named ChatColorList!");
		}
		tables.close();
	}
	
	//SaveS the Data!
	protected void writeToDataBase(String uuid, String name, String color){
		try {
			if(connection.isClosed()) connection = DriverManager.getConnection("jdbc:mysql://"+ip+"/"+db+"?"+"user="+userName+"&password="+password);
			 // Upsert by UUID: an existing row is updated, otherwise a new one is inserted, so
			 // writes made only through this method keep one row per UUID.
			 PreparedStatement st = connection.prepareStatement("SELECT * FROM ChatColorList WHERE UUID = ?");
			 st.setString(1, uuid);
			 ResultSet rs = st.executeQuery();
			 if(rs.next()){
				 PreparedStatement update = connection.prepareStatement("UPDATE ChatColorList SET UUID=?,Name=?,Color=? WHERE UUID = ?");
				 update.setString(1, uuid);
				 update.setString(2, name);
				 update.setString(3, color);
				 update.setString(4, uuid);
				 update.executeUpdate();
				 update.close();
			 }else{
				 // Values are bound in table column order: UUID, Name, Color.
				 PreparedStatement insert = connection.prepareStatement("INSERT INTO ChatColorList VALUES (?, ?, ?)");
				 insert.setString(1, uuid);
				 insert.setString(2, name);
				 insert.setString(3, color);
				 insert.executeUpdate();
				 insert.close();
			 }
			 // Closing the select closes its result set too.
			 st.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Could not connect to database while saving error: " + e.getMessage());
			running = false;
			if(cs.attemptToReconnectEnabled)cs.attemptToReconnect();
		}
	}
	
	//Gets all the Values from the mysql database.
	protected List<String> getValues()throws SQLException{
		if(connection.isClosed()) connection = DriverManager.getConnection("jdbc:mysql://"+ip+"/"+db+"?"+"user="+userName+"&password="+password);
		List<String> values = new ArrayList<String>();
		 Statement st = connection.createStatement();
		 ResultSet rs = st.executeQuery("SELECT * FROM ChatColorList");
		 while(rs.next()){
			 // Each row becomes one colon-joined string, e.g. UUID u, name Steve, color RED gives
			 // "u:Steve:RED".
			 values.add(rs.getString("UUID")+":"+rs.getString("Name")+":"+rs.getString("Color"));
		 }
		 st.close();
		 return values;
	}
	
	protected void reconnect(boolean print) {
		try {
			// The settings are reread from the plugin config on every call, so config edits take
			// effect here and later reopen checks use the new values.
			ip = cs.plugin.getConfig().getString("IP");
			userName = cs.plugin.getConfig().getString("User");
			password = cs.plugin.getConfig().getString("Password");
			db = cs.plugin.getConfig().getString("DatabaseName");
			// The connection this one replaces is closed, not left open.
			if(connection != null) closeConnection();
			this.connection = DriverManager.getConnection("jdbc:mysql://"+cs.plugin.getConfig().getString("IP")+"/"+cs.plugin.getConfig().getString("DatabaseName")+"?"+"user="+cs.plugin.getConfig().getString("User")+"&password="+cs.plugin.getConfig().getString("Password"));
			running = true;
			createTabel("ChatColorList");
		} catch (SQLException e) {
			// The print flag only controls logging; running is cleared either way.
			if(print)Bukkit.getLogger().info("Could dont reconnect error: "+e.getMessage());
			running = false;
		}	
	}

	protected void deleteValue(String uuid) {
		try {
			if(connection.isClosed()) connection = DriverManager.getConnection("jdbc:mysql://"+ip+"/"+db+"?"+"user="+userName+"&password="+password);
			// Deleting a UUID that has no row changes nothing and raises no error.
			PreparedStatement st = connection.prepareStatement("DELETE FROM ChatColorList WHERE UUID = ?");
			st.setString(1, uuid);
			st.executeUpdate();
			st.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Could not connect to database while deleting error: " + e.getMessage());
			running = false;
			if(cs.attemptToReconnectEnabled)cs.attemptToReconnect();
		}
	}
	
	

	protected void closeConnection() {
		try {
			// Failures here are logged and not thrown, so reconnect carries on and opens a new
			// connection even if closing the old one fails.
			connection.close();
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Could not close the connection error: "+e.getMessage());
		}
	}

	
}
