// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	/** A player known to the server by that UUID; its name is null when the server never saw it. */
	OfflinePlayer getOfflinePlayer(UUID id);

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
