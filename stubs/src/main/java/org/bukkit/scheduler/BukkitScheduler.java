// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task once on the server thread after delay ticks, 20 to a second. */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
