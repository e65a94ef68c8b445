// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity {
	String getName();

	/** The open view; without a chest open, the player's own crafting view. */
	InventoryView getOpenInventory();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();
}
