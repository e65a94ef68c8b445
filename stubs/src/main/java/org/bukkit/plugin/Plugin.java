// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	boolean isEnabled();
}
