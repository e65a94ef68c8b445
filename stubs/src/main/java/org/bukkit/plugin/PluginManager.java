// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	/** Registers each @EventHandler method of the listener for the plug-in. */
	void registerEvents(Listener listener, Plugin plugin);

	/** Calls the handlers of enabled plug-ins that take this event, in priority order. */
	void callEvent(Event event);
}
