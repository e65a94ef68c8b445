// Stand-in, not Bukkit (see README): a chest inventory of the console server.
package stubserver;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class ConsoleInventory implements Inventory {
	private final String name;
	private final ItemStack[] items;

	ConsoleInventory(String name, int size) {
		this.name = name;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}
}
