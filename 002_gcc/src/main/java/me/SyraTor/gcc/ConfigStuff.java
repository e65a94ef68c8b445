/*
 * Loads the plugin's display texts and save settings from the config. It also keeps each player's
 * chosen name color and chat style in step with a YAML list and, when a database user is
 * configured, with a MySQL table. Both live in the plugin's nameColor and chatStyle maps, keyed by
 * UUID string. The constructor runs loadConfig first, because that call decides sqlEnabled and
 * opens the database; it then fills the maps from the database if that connected, or from
 * ChatColorList.yml otherwise. Repeating scheduler tasks and the plugin-disable handler write the
 * maps back out, and the database's running flag picks between database and file at each step.
 */
package me.SyraTor.gcc;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.scheduler.BukkitTask;

public class ConfigStuff implements Listener {

	/**
	 * Display name and unavailable-lore lines for each color or style item, filled by loadConfig;
	 * every lore list is cleared and refilled on each call.
	 */
	protected String lgName;
	protected List<String> lgULore = new ArrayList<String>();

	protected String bName;
	protected List<String> bULore = new ArrayList<String>();

	protected String aName;
	protected List<String> aULore = new ArrayList<String>();

	protected String gName;
	protected List<String> gULore = new ArrayList<String>();

	protected String yName;
	protected List<String> yULore = new ArrayList<String>();

	protected String rName;
	protected List<String> rULore = new ArrayList<String>();

	protected String pName;
	protected List<String> pULore = new ArrayList<String>();
	
	protected String puName;
	protected List<String> puULore = new ArrayList<String>();

	protected String wName;
	protected List<String> wULore = new ArrayList<String>();

	protected String BName;
	protected List<String> BULore = new ArrayList<String>();

	protected String iName;
	protected List<String> iULore = new ArrayList<String>();

	protected String uName;
	protected List<String> uULore = new ArrayList<String>();

	/**
	 * The reset entry also carries a message, and its lore comes from the Reset.Lore key rather
	 * than an UnavailableLore key.
	 */
	protected String reName;
	protected List<String> reLore = new ArrayList<String>();
	protected String reMessage;

	/**
	 * UUIDs the database table is taken to hold. writeSQLColor walks this list to update or delete
	 * rows, and it is rebuilt when colors are loaded from the table, or from the file while the
	 * database is down.
	 */
	protected List<String> recordNames = new ArrayList<String>();

	/**
	 * Set only when the config's User is non-empty, and mysql is created only in that case.
	 */
	protected boolean sqlEnabled = false;
	protected MySQL mysql;

	/**
	 * Intervals are in seconds and the scheduler delay is these times 20 ticks. The state flags
	 * mark a running save loop, so loadConfig neither starts a second loop nor cancels one that is
	 * not there.
	 */
	private long saveInterval;
	private long SQLsaveInterval;
	private boolean savingState = false;
	private boolean SQLsavingState = false;
	private BukkitTask saveTask;
	private BukkitTask sqlSaveTask;
	GCC plugin;

	public ConfigStuff(GCC passedPlugin) {
		plugin = passedPlugin;
		plugin.saveDefaultConfig();
		loadConfig();
		// The table is read only when the connection came up. The connection is closed after
		// loading, and the next MySQL call reopens it.
		if (sqlEnabled) {
			if (!mysql.running) {
				loadColor();
			} else {
				loadSQLColor();
				mysql.closeConnection();
			}
		} else {
			loadColor();
		}
	}

	@EventHandler(priority = EventPriority.LOW)
	public void onPluginDisable(PluginDisableEvent e) {
		// PluginDisableEvent fires for every plugin, so only this plugin's own disable triggers a
		// save.
		if (!(e.getPlugin() == plugin)) {
			return;
		}
		if (sqlEnabled) {
			// With a database, the file is written only as a backup when LocalBackup is set.
			if (plugin.getConfig().getBoolean("LocalBackup")) {
				writeColor();
			}
			if (mysql.running && sqlEnabled) {
				writeSQLColor();
			}
		} else {
			writeColor();
		}
	}

	protected void loadConfig() {
		plugin.invName = plugin.getConfig().getString("InventoryName");
		// The limit is checked without the [CENTER] marker but before color codes are translated,
		// so each &x code counts as two characters. On failure the plugin is shut down and the
		// remaining settings stay unloaded.
		if (plugin.invName.replace("[CENTER]", "").length() > 32) {
			Bukkit
					.getLogger()
					.severe(
							"The inventory name can not be longer then 32 characters!");
			plugin.shutDown();
			return;
		}
		// Centered names are padded and translated inside center; others are only translated.
		if (plugin.invName.contains("[CENTER]")) {
			plugin.invName = plugin.invName.replace("[CENTER]", "");
			plugin.invName = center(plugin.invName);
		} else {
			plugin.invName = ChatColor.translateAlternateColorCodes('&',
					plugin.invName);
		}
		plugin.buyMessage = plugin.getConfig().getString("BuyMessage");
		plugin.buyMessage = ChatColor.translateAlternateColorCodes('&',
				plugin.buyMessage);
		plugin.invOpenMessage = plugin.getConfig().getString(
				"InventoryOpenMessage");
		plugin.invOpenMessage = ChatColor.translateAlternateColorCodes('&',
				plugin.invOpenMessage);
		plugin.colorGiveMessage = plugin.getConfig().getString(
				"ColorGiveMessage");
		plugin.colorGiveMessage = ChatColor.translateAlternateColorCodes('&',
				plugin.colorGiveMessage);
		plugin.chatStyleGiveMessage = plugin.getConfig().getString(
				"ChatStyleGiveMessage");
		plugin.chatStyleGiveMessage = ChatColor.translateAlternateColorCodes(
				'&', plugin.chatStyleGiveMessage);
		lgName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("LightGray.Name"));
		// Each lore string is split on '~', so "Line one~Line two" becomes two lore lines.
		// Clearing first keeps a reload from appending duplicates.
		lgULore.clear();
		for (String line : plugin.getConfig().getString(
				"LightGray.UnavailableLore").split("~")) {
			lgULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		bName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Blue.Name"));
		bULore.clear();
		for (String line : plugin.getConfig().getString("Blue.UnavailableLore")
				.split("~")) {
			bULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		aName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Aqua.Name"));
		aULore.clear();
		for (String line : plugin.getConfig().getString("Aqua.UnavailableLore")
				.split("~")) {
			aULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		gName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Green.Name"));
		gULore.clear();
		for (String line : plugin.getConfig()
				.getString("Green.UnavailableLore").split("~")) {
			gULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		yName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Yellow.Name"));
		yULore.clear();
		for (String line : plugin.getConfig().getString("Yellow.UnavailableLore")
				.split("~")) {
			yULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		rName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Red.Name"));
		rULore.clear();
		for (String line : plugin.getConfig().getString("Red.UnavailableLore")
				.split("~")) {
			rULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		pName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Pink.Name"));
		pULore.clear();
		for (String line : plugin.getConfig().getString("Pink.UnavailableLore")
				.split("~")) {
			pULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		puName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Purple.Name"));
		puULore.clear();
		for (String line : plugin.getConfig().getString("Purple.UnavailableLore")
				.split("~")) {
			puULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		wName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("White.Name"));
		wULore.clear();
		for (String line : plugin.getConfig().getString("White.UnavailableLore")
				.split("~")) {
			wULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		BName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("BOLD.Name"));
		BULore.clear();
		for (String line : plugin.getConfig().getString("BOLD.UnavailableLore")
				.split("~")) {
			BULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		iName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Italic.Name"));
		iULore.clear();
		for (String line : plugin.getConfig()
				.getString("Italic.UnavailableLore").split("~")) {
			iULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		uName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Underline.Name"));
		uULore.clear();
		for (String line : plugin.getConfig()
				.getString("Underline.UnavailableLore").split("~")) {
			uULore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		reName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
				.getString("Reset.Name"));
		reLore.clear();
		for (String line : plugin.getConfig().getString("Reset.Lore")
				.split("~")) {
			reLore.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		reMessage = ChatColor.translateAlternateColorCodes('&', plugin
				.getConfig().getString("Reset.Message"));
		// Setting an interval to zero or less stops a running loop here. Any other new value takes
		// effect when the running task next reschedules, since it reads the interval field at that
		// point.
		if (plugin.getConfig().getLong("AutoSaveInterval") <= 0 && savingState) {
			savingState = false;
			saveTask.cancel();
		}
		if (plugin.getConfig().getLong("AutoSaveToDatabaseInterval") <= 0
				&& SQLsavingState) {
			SQLsavingState = false;
			sqlSaveTask.cancel();
		}
		saveInterval = plugin.getConfig().getLong("AutoSaveInterval");
		SQLsaveInterval = plugin.getConfig().getLong(
				"AutoSaveToDatabaseInterval");
		if (savingState == false && saveInterval > 0) {
			autoSaving();
		}
		sqlEnabled = false;
		// An empty User string means no database is used.
		if (plugin.getConfig().getString("User").length() != 0) {
			sqlEnabled = true;
		}
		if (sqlEnabled) {
			// A new connection is made on every call, and its running flag records whether it
			// connected. The SQL save loop starts only after a successful connection.
			mysql = new MySQL(plugin.getConfig().getString("IP"), plugin
					.getConfig().getString("User"), plugin.getConfig()
					.getString("Password"), plugin.getConfig().getString(
					"DatabaseName"));
			if (mysql.running) {
				if (SQLsaveInterval > 0 && !SQLsavingState) {
					autoSavingMySQL();
				}
			}
		}
	}

	/**
	 * Writes one entry per UUID with a color or a chat style as "uuid:name:color" or
	 * "uuid:name:color,style". The color is "null" when only a style is chosen.
	 */
	private void writeColor() {
		// A missing file is created first so the load below has something to read.
		if (!new File(plugin.getDataFolder(), "ChatColorList.yml").exists()) {
			plugin.getLogger().info(
					"Could not find ChatColorList.yml creating a new one!");
			FileConfiguration ccList = YamlConfiguration
					.loadConfiguration(new File(plugin.getDataFolder(),
							"ChatColorList.yml"));
			ccList.set("ChatColorUsers", null);
			try {
				ccList.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(
				plugin.getDataFolder(), "ChatColorList.yml"));
		List<String> cn = config.getStringList("ColorColorList");
		// Merging both key sets includes UUIDs that have only a style, and the linked set keeps
		// each UUID once, in insertion order. For such a UUID nameColor.get returns null, which
		// concatenation turns into "null", the value loadColor skips.
		Set<String> uuids = new LinkedHashSet<String>(plugin.nameColor.keySet());
		uuids.addAll(plugin.chatStyle.keySet());
		for (String uuid : uuids) {
			String toAddStyle;
			if (plugin.chatStyle.containsKey(uuid)) {
				toAddStyle = plugin.nameColor.get(uuid) + ","
						+ plugin.chatStyle.get(uuid);
			} else {
				toAddStyle = plugin.nameColor.get(uuid);
			}
			// The stored name is the server's current offline-player name for that UUID.
			cn.add(uuid
					+ ":"
					+ Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuid))
							.getName() + ":" + toAddStyle);
		}
		config.set("ChatColorUsers", cn);
		try {
			config.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void writeSQLColor() {
		// UUIDs still in either map are upserted; the rest are deleted from the table and from
		// recordNames.
		for (int i = 0; i < recordNames.size(); i++) {
			String uuid = recordNames.get(i);
			if (plugin.nameColor.containsKey(uuid)
					|| plugin.chatStyle.containsKey(uuid)) {
				String toAddStyle;
				if (plugin.chatStyle.containsKey(uuid)) {
					toAddStyle = plugin.nameColor.get(uuid) + ","
							+ plugin.chatStyle.get(uuid);
				} else {
					toAddStyle = plugin.nameColor.get(uuid);
				}
				// If an earlier write in this loop cleared the running flag, the data goes to the
				// file when LocalBackup is set and the loop stops.
				if (!mysql.running) {
					if (plugin.getConfig().getBoolean("LocalBackup")) {
						writeColor();
					}
					return;
				}
				mysql.writeToDataBase(uuid, Bukkit.getServer()
						.getOfflinePlayer(UUID.fromString(uuid)).getName(),
						toAddStyle);
			} else {
				if (!mysql.running) {
					return;
				}
				mysql.deleteValue(uuid);
				// Removing shifts the next UUID into index i, so i-- makes the loop visit it. For
				// example, after index 2 is removed from five entries, the next pass reads the new
				// index 2 of four.
				recordNames.remove(i);
				i--;
			}
		}
		// Closed after each save; MySQL reopens it on the next call through its isClosed check.
		if (mysql.running) {
			mysql.closeConnection();
		}
	}

	/**
	 * Entries need at least three ':' fields. The third field holds the color, plus a style when
	 * it contains exactly one ','. For example, "id:Name:c,s" gives color "c" and style "s"; a
	 * color of "null" means a style alone.
	 */
	private void loadColor() {
		if (!new File(plugin.getDataFolder(), "ChatColorList.yml").exists()) {
			plugin.getLogger().info(
					"Could not find ChatColorList.yml creating a new one!");
			FileConfiguration ccList = YamlConfiguration
					.loadConfiguration(new File(plugin.getDataFolder(),
							"ChatColorList.yml"));
			ccList.set("ChatColorUsers", null);
			// A new file starts with an empty ChatColorUsers list.
			ccList.set("ChatColorUsers", new ArrayList<String>());
			try {
				ccList.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileConfiguration ccList = YamlConfiguration.loadConfiguration(new File(
				plugin.getDataFolder(), "ChatColorList.yml"));
		List<String> cn = ccList.getStringList("ChatColorUsers");
		// While the database is configured but down, recordNames is rebuilt from the file so a
		// later database save covers these UUIDs.
		if (sqlEnabled && !mysql.running) {
			recordNames.clear();
		}
		for (String str : cn) {
			String[] words = str.split(":");
			if (sqlEnabled && !mysql.running) {
				recordNames.add(words[0]);
			}
			String[] att = words[2].split(",");
			// A color of "null" is skipped, so a style can be stored alone.
			if (!att[0].equals("null")) {
				plugin.nameColor.put(words[0], att[0]);
			}
			if (att.length == 2) {
				plugin.chatStyle.put(words[0], att[1]);
			}
		}
	}

	private void loadSQLColor() {
		List<String> cn = new ArrayList<String>();
		try {
			// getValues returns rows in the same "uuid:name:color" shape as file entries, so the
			// parsing below matches loadColor.
			cn = mysql.getValues();
		} catch (SQLException e) {
			Bukkit.getLogger().severe(
					"Could not connect to database while getting values error: "
							+ e.getMessage());
			// Marking the connection down before calling loadColor makes that call rebuild
			// recordNames from the file as well.
			mysql.running = false;
			Bukkit.getLogger().info("Loading from config file!");
			loadColor();
			return;
		}
		// recordNames is rebuilt to exactly the UUIDs the table returned.
		recordNames.clear();
		for (String str : cn) {
			String[] words = str.split(":");
			recordNames.add(words[0]);
			String[] att = words[2].split(",");
			if (!att[0].equals("null")) {
				plugin.nameColor.put(words[0], att[0]);
			}
			if (att.length == 2) {
				plugin.chatStyle.put(words[0], att[1]);
			}
		}
	}

	protected void reconnectMySQL() {
		// The open connection of the MySQL this one replaces is closed, not left open.
		if (mysql.running) {
			mysql.closeConnection();
		}
		mysql = new MySQL(plugin.getConfig().getString("IP"), plugin
				.getConfig().getString("User"), plugin.getConfig().getString(
				"Password"), plugin.getConfig().getString("DatabaseName"));
	}

	/**
	 * runTaskLater schedules once, and run() reschedules itself, forming a loop that repeats every
	 * saveInterval seconds until loadConfig cancels saveTask.
	 */
	private void autoSaving() {
		savingState = true;
		saveTask = Bukkit.getServer().getScheduler()
				.runTaskLater(plugin, new Runnable() {

					public void run() {
						// This is the task that is running now, so cancelling it only marks it
						// done; any Throwable from that call is ignored.
						if (saveTask != null) {
							try {
								saveTask.cancel();
							} catch (Throwable e) {
							}
						}

						writeColor();

						// The interval is read again here, so a reloaded value applies from this
						// wait onward.
						saveTask = Bukkit.getServer().getScheduler()
								.runTaskLater(plugin, this, saveInterval * 20);
					}

				}, saveInterval * 20);
	}

	/**
	 * Same self-rescheduling loop as autoSaving, but it saves to the database every
	 * SQLsaveInterval seconds.
	 */
	private void autoSavingMySQL() {
		SQLsavingState = true;
		sqlSaveTask = Bukkit.getServer().getScheduler()
				.runTaskLater(plugin, new Runnable() {

					public void run() {
						if (sqlSaveTask != null) {
							try {
								sqlSaveTask.cancel();
							} catch (Throwable e) {
							}
						}

						// The loop keeps rescheduling while the database is down, so SQLsavingState
						// stays set and a reload can still cancel it.
						if (mysql.running && sqlEnabled) {
							writeSQLColor();
						}

						sqlSaveTask = Bukkit
								.getServer()
								.getScheduler()
								.runTaskLater(plugin, this,
										SQLsaveInterval * 20);
					}

				}, SQLsaveInterval * 20);
	}

	/**
	 * Pads the name with leading spaces so its visible text sits mid-way in a 32-character title,
	 * taking each '&' to start a two-character code that has no width. For "&aShop": length 6, one
	 * '&', visible 4, so 16 - 4/2 = 14 spaces.
	 */
	private String center(String invName) {
		int special = 0;
		for (int i = 0; i < invName.length(); i++) {
			if (invName.charAt(i) == '&') {
				special += 1;
			}
		}
		int numOfSpaces = 16 - ((invName.length() - special * 2) / 2);
		String spaces = "";
		for (int i = 0; i < numOfSpaces; i++) {
			spaces = spaces + " ";
		}
		invName = spaces + invName;
		// Trimming from the front keeps the result at no more than 32 characters. Translation
		// swaps '&' for another single character, so the length stays the same.
		while (invName.length() > 32) {
			invName = invName.substring(1);
		}
		return ChatColor.translateAlternateColorCodes('&', invName);
	}
}
