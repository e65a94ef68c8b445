// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** What a player has open: the top inventory, and below it the player's own. */
public abstract class InventoryView {
	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	/**
	 * The item in a raw slot: the top inventory's slots first, then the bottom's. An empty slot, or one past both,
	 * reads as AIR.
	 */
	public ItemStack getItem(int slot) {
		Inventory top = getTopInventory();
		Inventory bottom = getBottomInventory();
		ItemStack item = slot < 0 ? null : slot < top.getSize() ? top.getItem(slot)
				: slot < top.getSize() + bottom.getSize() ? bottom.getItem(slot - top.getSize()) : null;
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
