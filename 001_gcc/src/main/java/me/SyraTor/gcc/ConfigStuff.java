/*
 * Loads the plugin's display names, lore lines and messages from the main config, and keeps each
 * player's name color and chat style in the plugin's nameColor and chatStyle maps. It saves them
 * to ChatColorList.yml and, when a database user is configured, to MySQL. The constructor runs
 * loadConfig first, because that sets sqlEnabled and creates the MySQL object, and only then loads
 * player colors from the database or the file. Saves run on self-rescheduling scheduler tasks and
 * once more when this plugin is disabled. recordNames holds the uuids known to the database so a
 * save can update or delete them, and a retry task reconnects within a configured time budget.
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

/**
 * Implements Listener so onPluginDisable can receive disable events; the load, save and reconnect
 * paths all share the instance fields below.
 */
public class ConfigStuff implements Listener {

	/**
	 * Color-translated display names, one per color or style section of the config, filled by
	 * loadConfig; reName belongs to the Reset section.
	 */
	protected String lgName, bName, aName, gName, yName, rName, pName, puName, wName, dlName, blName, goName, drName, dgName, dbName, BName, iName, uName, reName;
	/**
	 * Lore lines from each section's UnavailableLore. loadConfig clears each list before refilling
	 * it, so a reload does not append duplicates.
	 */
	protected List<String> lgULore = new ArrayList<String>(), bULore = new ArrayList<String>(), aULore = new ArrayList<String>(), gULore = new ArrayList<String>(), yULore = new ArrayList<String>(),
			rULore = new ArrayList<String>(), pULore = new ArrayList<String>(), puULore = new ArrayList<String>(), wULore = new ArrayList<String>(), dlULore = new ArrayList<String>(),
			blULore = new ArrayList<String>(), goULore = new ArrayList<String>(), drULore = new ArrayList<String>(), dgULore = new ArrayList<String>(), dbULore = new ArrayList<String>(),
			BULore = new ArrayList<String>(), iULore = new ArrayList<String>(), uULore = new ArrayList<String>();

	protected String reMessage;
	protected List<String> reLore = new ArrayList<String>();

	/**
	 * UUID strings of players with a database row as last read. writeSQLColor walks this list to
	 * update or delete rows, and loadColor rebuilds it from the file when the database is down.
	 */
	protected List<String> recordNames = new ArrayList<String>();

	/**
	 * True only when the config's User value is non-empty; recomputed on each loadConfig.
	 */
	protected boolean sqlEnabled = false;

	protected MySQL mysql;

	/**
	 * Save periods in seconds. The tasks multiply them by 20 to get server ticks and reread them
	 * every time they reschedule.
	 */
	private long saveInterval, SQLsaveInterval;

	/**
	 * Set while the matching save chain is active, so loadConfig neither starts a second chain nor
	 * cancels one that is not running.
	 */
	private boolean savingState = false, SQLsavingState = false;

	/**
	 * Seconds between reconnect attempts, taken from the part of AttemptToReconnectInterval before
	 * '/'.
	 */
	private long reconnectInterval;

	/**
	 * Total reconnect budget in minutes, the part after '/'. It is Double.MAX_VALUE when absent,
	 * so attempts never run out.
	 */
	private double reconnectTime;

	protected boolean attemptToReconnectEnabled;

	/**
	 * When true, the per-attempt log line is suppressed; success and final failure are still
	 * logged.
	 */
	private boolean silent;

	private BukkitTask saveTask, sqlSaveTask, reconnectTask;

	protected GCC plugin;

	public ConfigStuff(GCC passedPlugin) {
		plugin = passedPlugin;
		// Writes the bundled config only if none exists yet, so loadConfig has values to read.
		plugin.saveDefaultConfig();
		loadConfig();

		// If the database could not be reached, colors come from the file instead. After a
		// database read, the connection opened in loadConfig is closed.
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
		// Disable events fire for every plugin, so only this plugin's own shutdown triggers the
		// final save.
		if (e.getPlugin() != plugin)
			return;
		if (sqlEnabled) {
			// With a database, the file is written only when LocalBackup is on, and the database
			// write is skipped while the connection is down.
			if (plugin.getConfig().getBoolean("LocalBackup"))
				writeColor();
			if (mysql.running && sqlEnabled)
				writeSQLColor();
		} else {
			writeColor();
		}
	}

	/**
	 * This is to load the configeration file and grab all the names and lores
	 */
	protected void loadConfig() {
		plugin.invName = plugin.getConfig().getString("InventoryName");
		// The limit is checked on the raw string, so '&' color codes count toward the 32
		// characters. Exceeding it shuts the plugin down and skips the rest of loading, leaving
		// every later setting as it was.
		if (plugin.invName.replace("[CENTER]", "").length() > 32) {
			Bukkit.getLogger().severe("The inventory name can not be longer then 32 characters!");
			plugin.shutDown();
			return;
		}
		if (plugin.invName.contains("[CENTER]")) {
			plugin.invName = plugin.invName.replace("[CENTER]", "");
			// Centered names are color-translated inside center, after padding; other names are
			// translated here.
			plugin.invName = center(plugin.invName);
		} else {
			plugin.invName = ChatColor.translateAlternateColorCodes('&', plugin.invName);
		}
		plugin.buyMessage = plugin.getConfig().getString("BuyMessage");
		plugin.buyMessage = ChatColor.translateAlternateColorCodes('&', plugin.buyMessage);
		plugin.invOpenMessage = plugin.getConfig().getString("InventoryOpenMessage");
		plugin.invOpenMessage = ChatColor.translateAlternateColorCodes('&', plugin.invOpenMessage);
		plugin.colorGiveMessage = plugin.getConfig().getString("ColorGiveMessage");
		plugin.colorGiveMessage = ChatColor.translateAlternateColorCodes('&', plugin.colorGiveMessage);
		plugin.chatStyleGiveMessage = plugin.getConfig().getString("ChatStyleGiveMessage");
		plugin.chatStyleGiveMessage = ChatColor.translateAlternateColorCodes('&', plugin.chatStyleGiveMessage);

		// Every section follows the same pattern: translate the name, then clear the lore list and
		// add one translated line per '~'-separated piece. For example, "&7Locked~&cBuy first"
		// gives two lore lines.
		lgName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LightGray.Name"));
		lgULore.clear();
		for (String line : plugin.getConfig().getString("LightGray.UnavailableLore").split("~"))
			lgULore.add(ChatColor.translateAlternateColorCodes('&', line));

		bName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Blue.Name"));
		bULore.clear();
		for (String line : plugin.getConfig().getString("Blue.UnavailableLore").split("~"))
			bULore.add(ChatColor.translateAlternateColorCodes('&', line));

		aName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Aqua.Name"));
		aULore.clear();
		for (String line : plugin.getConfig().getString("Aqua.UnavailableLore").split("~"))
			aULore.add(ChatColor.translateAlternateColorCodes('&', line));

		gName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Green.Name"));
		gULore.clear();
		for (String line : plugin.getConfig().getString("Green.UnavailableLore").split("~"))
			gULore.add(ChatColor.translateAlternateColorCodes('&', line));

		yName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Yellow.Name"));
		yULore.clear();
		for (String line : plugin.getConfig().getString("Yellow.UnavailableLore").split("~"))
			yULore.add(ChatColor.translateAlternateColorCodes('&', line));

		rName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Red.Name"));
		rULore.clear();
		for (String line : plugin.getConfig().getString("Red.UnavailableLore").split("~"))
			rULore.add(ChatColor.translateAlternateColorCodes('&', line));

		pName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Pink.Name"));
		pULore.clear();
		for (String line : plugin.getConfig().getString("Pink.UnavailableLore").split("~"))
			pULore.add(ChatColor.translateAlternateColorCodes('&', line));

		puName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Purple.Name"));
		puULore.clear();
		for (String line : plugin.getConfig().getString("Purple.UnavailableLore").split("~"))
			puULore.add(ChatColor.translateAlternateColorCodes('&', line));

		wName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("White.Name"));
		wULore.clear();
		for (String line : plugin.getConfig().getString("White.UnavailableLore").split("~"))
			wULore.add(ChatColor.translateAlternateColorCodes('&', line));

		dlName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DarkGray.Name"));
		dlULore.clear();
		for (String line : plugin.getConfig().getString("DarkGray.UnavailableLore").split("~"))
			dlULore.add(ChatColor.translateAlternateColorCodes('&', line));

		blName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Black.Name"));
		blULore.clear();
		for (String line : plugin.getConfig().getString("Black.UnavailableLore").split("~"))
			blULore.add(ChatColor.translateAlternateColorCodes('&', line));

		goName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Gold.Name"));
		goULore.clear();
		for (String line : plugin.getConfig().getString("Gold.UnavailableLore").split("~"))
			goULore.add(ChatColor.translateAlternateColorCodes('&', line));

		drName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DarkRed.Name"));
		drULore.clear();
		for (String line : plugin.getConfig().getString("DarkRed.UnavailableLore").split("~"))
			drULore.add(ChatColor.translateAlternateColorCodes('&', line));

		dgName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DarkGreen.Name"));
		dgULore.clear();
		for (String line : plugin.getConfig().getString("DarkGreen.UnavailableLore").split("~"))
			dgULore.add(ChatColor.translateAlternateColorCodes('&', line));

		dbName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("DarkBlue.Name"));
		dbULore.clear();
		for (String line : plugin.getConfig().getString("DarkBlue.UnavailableLore").split("~"))
			dbULore.add(ChatColor.translateAlternateColorCodes('&', line));

		BName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("BOLD.Name"));
		BULore.clear();
		for (String line : plugin.getConfig().getString("BOLD.UnavailableLore").split("~"))
			BULore.add(ChatColor.translateAlternateColorCodes('&', line));

		iName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Italic.Name"));
		iULore.clear();
		for (String line : plugin.getConfig().getString("Italic.UnavailableLore").split("~"))
			iULore.add(ChatColor.translateAlternateColorCodes('&', line));

		uName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Underline.Name"));
		uULore.clear();
		for (String line : plugin.getConfig().getString("Underline.UnavailableLore").split("~"))
			uULore.add(ChatColor.translateAlternateColorCodes('&', line));

		// Reset reads Lore instead of UnavailableLore and also carries a chat message.
		reName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Reset.Name"));
		reLore.clear();
		for (String line : plugin.getConfig().getString("Reset.Lore").split("~"))
			reLore.add(ChatColor.translateAlternateColorCodes('&', line));
		reMessage = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Reset.Message"));

		// A non-positive interval stops a running chain. Cancelling the pending handle is enough,
		// because each run schedules the next one.
		if (plugin.getConfig().getLong("AutoSaveInterval") <= 0 && savingState) {
			savingState = false;
			saveTask.cancel();
		}
		if (plugin.getConfig().getLong("AutoSaveToDatabaseInterval") <= 0 && SQLsavingState) {
			SQLsavingState = false;
			sqlSaveTask.cancel();
		}

		// The intervals are stored after the cancel checks. A chain that keeps running picks up
		// the new value at its next reschedule.
		saveInterval = plugin.getConfig().getLong("AutoSaveInterval");
		SQLsaveInterval = plugin.getConfig().getLong("AutoSaveToDatabaseInterval");

		if (!savingState && saveInterval > 0)
			autoSaving();

		String reconnectSetting = plugin.getConfig().getString("AttemptToReconnectInterval");

		// An empty setting disables reconnecting; otherwise the format is
		// seconds[/minutes][-silent]. For "30/10-silent", the suffix sets silent and is stripped
		// to "30/10", giving a 30-second interval and a 10-minute budget. Non-numeric parts make
		// the parse calls throw.
		if (reconnectSetting.equalsIgnoreCase(""))
			attemptToReconnectEnabled = false;
		else {
			if (reconnectSetting.split("-").length > 1) {
				if (reconnectSetting.split("-")[1].equalsIgnoreCase("silent"))
					silent = true;
				else
					silent = false;
				reconnectSetting = reconnectSetting.replace("-" + reconnectSetting.split("-")[1], "");
			} else
				silent = false;

			reconnectInterval = Long.parseLong(reconnectSetting.split("/")[0]);
			if ((reconnectSetting.split("/").length == 2))
				reconnectTime = Double.parseDouble(reconnectSetting.split("/")[1]);
			else
				reconnectTime = Double.MAX_VALUE;
			attemptToReconnectEnabled = true;
		}

		// Any non-empty User turns database mode on, and a new MySQL object is built on every
		// load. The SQL save chain starts only if the new connection reports running.
		sqlEnabled = false;
		if (plugin.getConfig().getString("User").length() != 0)
			sqlEnabled = true;

		if (sqlEnabled) {
			mysql = new MySQL(plugin.getConfig().getString("IP"), plugin.getConfig().getString("User"), plugin.getConfig().getString("Password"), plugin.getConfig().getString("DatabaseName"), this);
			if (mysql.running && SQLsaveInterval > 0 && !SQLsavingState)
				autoSavingMySQL();
		}
	}

	/**
	 * sets up the users colors so we can write them all to the file
	 */
	private void writeColor() {
		// A missing file is first saved with no ChatColorUsers entry, so the load below reads an
		// existing file.
		if (!new File(plugin.getDataFolder(), "ChatColorList.yml").exists()) {
			plugin.getLogger().info("Could not find ChatColorList.yml creating a new one!");
			FileConfiguration ccList = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			ccList.set("ChatColorUsers", null);
			try {
				ccList.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ChatColorList.yml"));
		List<String> cn = config.getStringList("ColorColorList");
		// Add each player and their colors to the list
		Set<String> uuids = new LinkedHashSet<String>(plugin.nameColor.keySet());
		// Adding chatStyle keys to a set seeded with nameColor keys yields each uuid once, so
		// players with only a color, only a style, or both are all written.
		uuids.addAll(plugin.chatStyle.keySet());
		for (String uuid : uuids) {
			String toAddStyle;
			if (plugin.chatStyle.containsKey(uuid))
				toAddStyle = plugin.nameColor.get(uuid) + "," + plugin.chatStyle.get(uuid);
			else
				toAddStyle = plugin.nameColor.get(uuid);
			// Each entry is "uuid:playerName:color" or "uuid:playerName:color,style"; the color is
			// "null" for a style alone.
			cn.add(uuid + ":" + Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuid)).getName() + ":" + toAddStyle);
		}
		// Replaces the ChatColorUsers list as a whole. An IOException is printed and not rethrown.
		config.set("ChatColorUsers", cn);
		try {
			config.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * sets up the users colors so we can write them all to the database
	 */
	private void writeSQLColor() {
		// Only uuids already in recordNames are visited. Each is either written as color[,style],
		// the same value format as the file, or deleted when it has neither.
		for (int i = 0; i < recordNames.size(); i++) {
			String uuid = recordNames.get(i);
			if (plugin.nameColor.containsKey(uuid) || plugin.chatStyle.containsKey(uuid)) {
				String toAddStyle;
				if (plugin.chatStyle.containsKey(uuid))
					toAddStyle = plugin.nameColor.get(uuid) + "," + plugin.chatStyle.get(uuid);
				else
					toAddStyle = plugin.nameColor.get(uuid);
				// If the connection drops mid-loop, the remaining uuids are abandoned, and with
				// LocalBackup on the whole state goes to the file instead. This path returns
				// without closing the connection.
				if (mysql.running) {
					mysql.writeToDataBase(uuid, Bukkit.getServer().getOfflinePlayer(UUID.fromString(uuid)).getName(), toAddStyle);
				} else {
					if (plugin.getConfig().getBoolean("LocalBackup"))
						writeColor();
					return;
				}
			} else {
				if (mysql.running)
					mysql.deleteValue(uuid);
				else
					return;
				// Removing at i shifts the next uuid into slot i, so the index steps back to avoid
				// skipping it. Removing index 2 of [a,b,c,d] leaves d at index 2, which i--
				// followed by i++ visits.
				recordNames.remove(i--);
			}
		}
		if (mysql.running)
			mysql.closeConnection();
	}

	/**
	 * Imports all the colors from the file
	 */
	private void loadColor() {
		// A missing file is created holding an empty ChatColorUsers list, so the read below gets
		// an empty list and loads nothing.
		if (!new File(plugin.getDataFolder(), "ChatColorList.yml").exists()) {
			plugin.getLogger().info("Could not find ChatColorList.yml creating a new one!");
			FileConfiguration ccList = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			ccList.set("ChatColorUsers", null);
			ccList.set("ChatColorUsers", new ArrayList<String>());
			try {
				ccList.save(new File(plugin.getDataFolder(), "ChatColorList.yml"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileConfiguration ccList = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "ChatColorList.yml"));
		List<String> cn = ccList.getStringList("ChatColorUsers");
		// With a database configured but down, recordNames is rebuilt from the file, so later
		// database saves know which uuids to update or delete.
		if (sqlEnabled && !mysql.running)
			recordNames.clear();
		for (String str : cn) {
			// Entries are "uuid:name:color[,style]": words[0] is the key, the name is ignored, and
			// words[2] holds the values. "u:p:null,x" sets only a style, and an entry with fewer
			// than three ':' parts throws ArrayIndexOutOfBoundsException. Entries only add to the
			// maps, so players absent from the file keep what the maps already held.
			String[] words = str.split(":");
			if (sqlEnabled && !mysql.running)
				recordNames.add(words[0]);
			String[] att = words[2].split(",");
			if (!att[0].equals("null"))
				plugin.nameColor.put(words[0], att[0]);
			if (att.length == 2)
				plugin.chatStyle.put(words[0], att[1]);
		}
	}

	/**
	 * Imports all the colors from database
	 */
	private void loadSQLColor() {
		List<String> cn = new ArrayList<String>();
		try {
			// A failed query marks the connection down, starts the retry chain if enabled, and
			// falls back to the file. Because running is now false, loadColor also rebuilds
			// recordNames.
			cn = mysql.getValues();
		} catch (SQLException e) {
			Bukkit.getLogger().severe("Could not connect to database while getting values error: " + e.getMessage());
			mysql.running = false;
			if (attemptToReconnectEnabled)
				attemptToReconnect();
			Bukkit.getLogger().info("Loading from config file!");
			loadColor();
			return;
		}
		// Cleared only after a successful query, so the rows read here become the set
		// writeSQLColor updates or deletes.
		recordNames.clear();
		for (String str : cn) {
			String[] words = str.split(":");
			recordNames.add(words[0]);
			String[] att = words[2].split(",");
			if (!att[0].equals("null"))
				plugin.nameColor.put(words[0], att[0]);
			if (att.length == 2)
				plugin.chatStyle.put(words[0], att[1]);
		}
	}

	/**
	 *	Reconnects to MySQL
	 */
	protected void reconnectMySQL() {
		// Builds a fresh MySQL when none exists, for example when User was empty or loadConfig
		// stopped early; otherwise it reconnects the existing object.
		if (mysql == null)
			mysql = new MySQL(plugin.getConfig().getString("IP"), plugin.getConfig().getString("User"), plugin.getConfig().getString("Password"), plugin.getConfig().getString("DatabaseName"), this);
		else
			mysql.reconnect(true);
	}

	/**
	 *	starts the saving task
	 */
	private void autoSaving() {
		// Set before scheduling, so a reload sees the chain as active.
		savingState = true;
		// runTaskLater takes its delay in ticks, 20 per second, so an interval of 300 waits 6000
		// ticks. Each run schedules itself again, and saveTask always holds the latest handle.
		saveTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				if (saveTask != null)
					try {
						saveTask.cancel();
					} catch (Throwable e) {
					}
				writeColor();
				saveTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, (saveInterval * 20));
			}
		}, (saveInterval * 20));
	}

	/**
	 *	starts the saving task for SQL
	 */
	private void autoSavingMySQL() {
		// Same chain pattern as autoSaving, driven by SQLsaveInterval and sqlSaveTask.
		SQLsavingState = true;
		sqlSaveTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				if (sqlSaveTask != null)
					try {
						sqlSaveTask.cancel();
					} catch (Throwable e) {
					}
				// When the connection is down, the save is skipped but the task is still
				// rescheduled, so SQLsavingState stays set and a reload can still cancel it.
				if (mysql.running && sqlEnabled)
					writeSQLColor();
				sqlSaveTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, (SQLsaveInterval * 20));
			}
		}, (SQLsaveInterval * 20));
	}

	/**
	 * Will attempt to reconnect to the database
	 */
	protected void attemptToReconnect() {
		Bukkit.getLogger().info("GUIChatColors > Attempting to reconnect to database");
		// Cancelling any pending attempt keeps a single retry chain alive when this is called
		// again.
		if (reconnectTask != null)
			reconnectTask.cancel();
		reconnectTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			// The budget is copied when the chain starts, so a reload does not change the
			// remaining time of a running chain.
			double time = reconnectTime;

			@Override
			public void run() {
				if (reconnectTask != null)
					try {
						reconnectTask.cancel();
					} catch (Throwable e) {
					}
				// The connection may already be up before this attempt runs; then the chain ends
				// without reconnecting.
				if (mysql.running) {
					Bukkit.getLogger().info("GUIChatColors > MySQL reconnect SUCCESSFUL!");
					reconnectTask.cancel();
					return;
				}
				if (!silent)
					Bukkit.getLogger().info("GUIChatColors > Attempting to reconnect to database");
				mysql.reconnect(false);
				if (mysql.running) {
					Bukkit.getLogger().info("GUIChatColors > MySQL reconnect SUCCESSFUL!");
					reconnectTask.cancel();
				} else {
					// Each failure spends interval/60 minutes of the budget. With "30/10", each
					// try costs 0.5, and the 20th failure brings time to 0, ending the chain with
					// the FAILED log.
					time -= (reconnectInterval / 60.0);
					if (time > 0)
						reconnectTask = Bukkit.getServer().getScheduler().runTaskLater(plugin, this, (reconnectInterval * 20));
					else
						Bukkit.getLogger().info("GUIChatColors > MySQL reconnect FAILED!");
				}
			}
		}, (reconnectInterval * 20));
	}

	/**
	 * This is to make sure the name of the inventory is centered
	 * @param invName
	 */
	private String center(String invName) {
		// Each '&' is taken as the start of a two-character color code that takes no visible
		// width.
		int special = 0;
		for (int i = 0; i < invName.length(); i++) {
			if (invName.charAt(i) == '&')
				special++;
		}
		// Division binds first, so the padding is 16 minus half the visible length. For
		// "&6Colors", 8 characters with one code leave 6 visible, giving 13 spaces.
		int numOfSpaces = (16 - (invName.length() - (special * 2)) / 2);
		String spaces = "";
		for (int i = 0; i < numOfSpaces; i++) {
			spaces += " ";
		}
		invName = spaces + invName;
		// loadConfig caps the raw name at 32 characters, so the excess over 32 never exceeds the
		// padding, and trimming from the front removes only spaces.
		while (invName.length() > 32)
			invName = invName.substring(1);
		return ChatColor.translateAlternateColorCodes('&', invName);
	}
}
