// Stand-in, not the Bukkit API (see README): the stand-in server's loader, in this package to reach JavaPlugin's
// package-private members as a real loader does.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.event.server.PluginDisableEvent;

public final class JavaPluginLoader {
	/** Creates the main class with the data folder pluginsFolder/name. */
	public JavaPlugin loadPlugin(ClassLoader loader, String mainClass, String name, File pluginsFolder) throws ReflectiveOperationException {
		JavaPlugin plugin = Class.forName(mainClass, true, loader).asSubclass(JavaPlugin.class).newInstance();
		plugin.init(name, new File(pluginsFolder, name));
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/** onDisable, then PluginDisableEvent while the plug-in still hears events, then it is disabled. */
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		try {
			plugin.onDisable();
			Bukkit.getPluginManager().callEvent(new PluginDisableEvent(plugin));
		} finally {
			plugin.isEnabled = false;
		}
	}
}
