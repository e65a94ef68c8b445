// Stand-in, not Bukkit (see README): a player of the console server.
package stubserver;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Holds only the permissions it joined with; what it is sent and what it opens is printed. */
class ConsolePlayer implements Player {
	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;
	private final Inventory crafting = new ConsoleInventory("container.crafting", 5);
	private final Inventory own = new ConsoleInventory("container.inventory", 36);
	private InventoryView view = view(crafting);

	ConsolePlayer(String name, List<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = new HashSet<String>(permissions);
		this.out = out;
	}

	/** The same name gives the same UUID, after a restart too. */
	static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid(name);
	}

	/**
	 * Only the exact names given at join count here, unlike Bukkit, which also grants a
	 * permission's default, so operators and default-true permissions pass there.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/** Puts the item in the first empty slot of the player's own inventory, and prints that slot. */
	void give(ItemStack item) {
		for (int slot = 0; slot < own.getSize(); slot++) {
			if (own.getItem(slot) == null) {
				own.setItem(slot, item);
				out.println("* " + name + " got " + item.getType() + " in slot " + slot + " of their own inventory");
				return;
			}
		}
		out.println("* " + name + "'s own inventory is full");
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory inventory) {
		view = view(inventory);
		// Prints the title, size and each filled slot for the tests to read; Bukkit prints nothing
		// here.
		out.println("* " + name + " opened \"" + inventory.getName() + "\" (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				out.println("  " + slot + " " + item.getType() + ":" + item.getDurability() + " \"" + meta.getDisplayName() + "\""
						+ (meta.getLore() == null ? "" : " lore " + meta.getLore()));
			}
		}
		return view;
	}

	public void closeInventory() {
		if (view.getTopInventory() != crafting) {
			out.println("* " + name + " closed \"" + view.getTopInventory().getName() + "\"");
			view = view(crafting);
		}
	}

	private InventoryView view(final Inventory top) {
		return new InventoryView() {
			@Override
			public Inventory getTopInventory() {
				return top;
			}

			@Override
			public Inventory getBottomInventory() {
				return own;
			}

			@Override
			public HumanEntity getPlayer() {
				return ConsolePlayer.this;
			}
		};
	}
}
