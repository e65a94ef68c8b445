// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

/** What a player has open: the top inventory seen by that player. */
public abstract class InventoryView {
	public abstract Inventory getTopInventory();

	public abstract HumanEntity getPlayer();

	/** The item in a slot; an empty slot, or one past the top inventory, reads as AIR. */
	public ItemStack getItem(int slot) {
		Inventory top = getTopInventory();
		ItemStack item = slot >= 0 && slot < top.getSize() ? top.getItem(slot) : null;
		return item == null ? new ItemStack(Material.AIR) : item;
	}
}
