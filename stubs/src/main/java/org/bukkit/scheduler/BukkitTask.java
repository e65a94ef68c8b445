// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.scheduler;

public interface BukkitTask {
	/** The task will not run, or not run again. */
	void cancel();
}
