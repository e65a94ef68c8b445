// Stand-in for the Bukkit 1.8 API (see README): only the members the plug-ins and the stand-in server call.
package org.bukkit.inventory;

public interface Inventory {
	String getName();

	int getSize();

	/** The item in the slot, or null when it is empty. */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);
}
