// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Base of a plug-in's main class, created and enabled by JavaPluginLoader. */
public abstract class JavaPlugin implements Plugin {
	boolean isEnabled;
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	final void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public String getName() {
		return name;
	}

	/** plugins/<name>/ in the server's working folder. */
	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Bukkit.getLogger();
	}

	public final boolean isEnabled() {
		return isEnabled;
	}

	/** Enabling calls onEnable, disabling calls onDisable; a plug-in may disable itself. */
	protected final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** config.yml from the data folder, read once until reloadConfig. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	/** Copies the jar's config.yml into the data folder unless one is there already. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in == null) {
				throw new IOException("the plug-in jar holds no config.yml");
			}
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml to " + file, e);
		}
	}
}
