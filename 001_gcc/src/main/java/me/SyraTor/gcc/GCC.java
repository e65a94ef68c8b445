/*
 * Lets players pick a chat colour and a chat style, either by the gcc command or from a
 * chest-style menu, and applies them by putting ChatColor codes in front of each chat message. The
 * choices live in two UUID-keyed maps on the plugin. The command handler and the menu click
 * handler write them, the reset item clears both, and the chat listener reads them on every
 * message. Display names, lore and the reset message come from the ConfigStuff instance, and
 * clicked items are matched by their colour-stripped display name against those same names. The
 * menu's title identifies it in click events, and the item type in its slot 0 lets onDisable and
 * the reload command find open menus to close.
 */
package me.SyraTor.gcc;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin's main class and its own listener; onEnable registers it so the chat
 * and inventory click handlers below receive events.
 */
public class GCC extends JavaPlugin implements Listener {

	/**
	 * Both maps are keyed by the player's UUID string. nameColor holds ChatColor colour names and
	 * chatStyle holds ChatColor format names. Chat events read them off the main thread, so they
	 * are concurrent maps.
	 */
	protected ConcurrentHashMap<String, String> nameColor;
	protected ConcurrentHashMap<String, String> chatStyle;
	/**
	 * Sent whenever a player lacks the permission for an option, both from the command and from a
	 * locked menu item.
	 */
	protected String buyMessage;
	/**
	 * Title of the menu: showInventory creates the menu with it, and onInventoryClick ignores any
	 * inventory whose name does not equal it (ignoring case), so other inventories must not share
	 * this title.
	 */
	protected String invName;
	/**
	 * Sent after the menu opens in response to gcc with no arguments.
	 */
	protected String invOpenMessage;
	/**
	 * Template for colour picks; each occurrence of "[COLOR]" is replaced with the chosen colour's
	 * configured name.
	 */
	protected String colorGiveMessage;
	/**
	 * Template for style picks; the handlers look for "[COLOR]+[STYLE]", then "[COLOR]", then
	 * "[STYLE]" in that order to decide what to substitute.
	 */
	protected String chatStyleGiveMessage;
	/**
	 * Source of every item name, lore list, the reset message, the recordNames collection and the
	 * MySQL state read in this class; onEnable also registers it as a listener.
	 */
	protected ConfigStuff cs;

	@Override
	public void onEnable() {
		// The maps are created before ConfigStuff is constructed with this plugin and before any
		// listener is registered, so no event handler can meet a null map.
		nameColor = new ConcurrentHashMap<String, String>();
		chatStyle = new ConcurrentHashMap<String, String>();
		cs = new ConfigStuff(this);
		// register listener
		Bukkit.getPluginManager().registerEvents(this, this);
		// The ConfigStuff instance must exist before it can be registered, which is why it is
		// built on the line above.
		Bukkit.getPluginManager().registerEvents(cs, this);
		Bukkit.getServer().getLogger()
		.info("GUIChatColor ENABLED!");
	}

	/**
	 * Once the plugin is disabled its click listener stops cancelling clicks, so menus still open
	 * at that point are closed here.
	 */
	public void onDisable() {
		// Close the plugin's inventory for everyone who has it open
		for (Player player : Bukkit.getOnlinePlayers()) {
			// A view counts as this plugin's menu when its slot 0 holds WOOL or IRON_FENCE,
			// because showInventory always puts the light-gray option there: as wool when the
			// player has the permission and as an iron fence when it is locked.
			if (player.getOpenInventory().getItem(0).getType()
					.equals(Material.IRON_FENCE)
					|| player.getOpenInventory().getItem(0).getType()
					.equals(Material.WOOL)) {
				player.closeInventory();
			}
		}
		Bukkit.getLogger().info("GUIChatColors DISABLED!");
	}

	// Code same old thing just select a command and set the chatcolor so the
	// chatlistener will do it's job.
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Check Sender
		if (!(sender instanceof Player)) {
			// From the console only gcc is accepted, with its reload and mysql subcommands; any
			// other command gets the red refusal below.
			if (cmd.getName().equalsIgnoreCase("gcc")) {
				// Zero arguments or more than two print usage. Two are allowed so that "mysql
				// reconnect" fits, and with "reload" the second word is ignored, so "gcc reload
				// now" still reloads.
				if (args.length == 0) {
					sender.sendMessage("Usage: gcc reload/mysql reconnect");
					return true;
				} else if (args.length > 2) {
					sender.sendMessage("Usage: gcc reload/mysql reconnect");
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					// reloadConfig rereads the plugin's config file from disk before open menus
					// are closed and the ConfigStuff reloads.
					reloadConfig();
					// Open menus are found the same way as in onDisable, by the item type in slot
					// 0, and are closed before loadConfig runs.
					for (Player player : Bukkit.getOnlinePlayers()) {
						if (player.getOpenInventory().getItem(0).getType()
								.equals(Material.IRON_FENCE)
								|| player.getOpenInventory().getItem(0)
								.getType().equals(Material.WOOL)) {
							player.closeInventory();
						}
					}
					cs.loadConfig();
					Bukkit.getServer().getLogger()
					.info("GCC RELOADED!");
					return true;
				} else if (args[0].equalsIgnoreCase("mysql")) {
					// A reconnect is attempted only when sqlEnabled is set. The reply is judged
					// from mysql.running straight after reconnectMySQL returns, so it reports that
					// flag rather than running a separate check.
					if (args.length > 1 && args[1].equalsIgnoreCase("reconnect")) {
						if(cs.sqlEnabled)
						{
							// Reconnect
							cs.reconnectMySQL();
							if(cs.mysql.running)
							{
								sender.sendMessage("MySQL reconnect SUCCESSFUL!");
							}
							else
							{
								sender.sendMessage("MySQL reconnect FAILED!");
							}
						}
						else
						{
							sender.sendMessage("The plugin cannot connect without atleast a username reload the config!");
						}
					} else {
						// Covers "gcc mysql" on its own and "gcc mysql" followed by any word other
						// than reconnect.
						sender.sendMessage("Usage: gcc mysql reconnect");
					}
					return true;
				} else
					sender.sendMessage("Usage: gcc reload/mysql reconnect");
				return true;
			} else
				sender.sendMessage(ChatColor.RED
						+ "You cannot use this command in the console!");
			return true;
		}
		// The instanceof check above guarantees this cast succeeds.
		Player player = (Player) sender;
		// For players, one argument picks an option directly, more than one prints usage, and none
		// opens the menu. Words such as "reload" or "mysql" are not handled on this path, so a
		// player typing them is told the value isn't a valid colour.
		if (cmd.getName().equalsIgnoreCase("gcc")) {
			if (args.length > 1) {
				player.sendMessage("Usage: gcc [ChatColor]");
				return true;
			} else if (args.length == 1) {
				// Each colour branch follows one pattern: it requires the option's own permission
				// or gcc.*, stores the ChatColor constant name under the UUID (replacing any
				// earlier colour), adds the UUID to recordNames when absent, and sends
				// colorGiveMessage with the configured display name. The argument word does not
				// always match the stored constant: light_gray stores GRAY, pink stores
				// LIGHT_PURPLE and purple stores DARK_PURPLE.
				if (args[0].equalsIgnoreCase("light_gray")) {
					if (player.hasPermission("gcc.gray")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"GRAY");
						// The contains check keeps these paths from adding a UUID twice; a player
						// who picks blue and then red still has a single entry.
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						// Every occurrence of "[COLOR]" is replaced with the configured name; a
						// template without it is sent as it stands.
						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.lgName));
						return true;
					} else {
						// Without the permission nothing is stored, and the buy message is sent
						// instead.
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("blue")) {
					if (player.hasPermission("gcc.blue")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"BLUE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.bName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("aqua")) {
					if (player.hasPermission("gcc.aqua")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"AQUA");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.aName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("green")) {
					if (player.hasPermission("gcc.green")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"GREEN");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.gName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("yellow")) {
					if (player.hasPermission("gcc.yellow")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"YELLOW");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.yName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("red")) {
					if (player.hasPermission("gcc.red")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"RED");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.rName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("pink")) {
					// The permission is gcc.pink but the stored colour is LIGHT_PURPLE; the menu
					// shows this option as magenta wool.
					if (player.hasPermission("gcc.pink")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"LIGHT_PURPLE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.pName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("purple")) {
					// gcc.purple stores DARK_PURPLE, which the menu shows as purple wool with the
					// puName label.
					if (player.hasPermission("gcc.purple")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"DARK_PURPLE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.puName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("white")) {
					if (player.hasPermission("gcc.white")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"WHITE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.wName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("dark_gray")) {
					// dark_gray stores DARK_GRAY under the dlName label, while light_gray above
					// stores plain GRAY.
					if (player.hasPermission("gcc.dark_gray")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"DARK_GRAY");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.dlName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("black")) {
					if (player.hasPermission("gcc.black")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"BLACK");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.blName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("gold")) {
					if (player.hasPermission("gcc.gold")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"GOLD");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.goName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("dark_red")) {
					if (player.hasPermission("gcc.dark_red")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"DARK_RED");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.drName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("dark_green")) {
					if (player.hasPermission("gcc.dark_green")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"DARK_GREEN");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.dgName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("dark_blue")) {
					if (player.hasPermission("gcc.dark_blue")
							|| player.hasPermission("gcc.*")) {
						nameColor.put(player.getUniqueId().toString(),
								"DARK_BLUE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						player.sendMessage(colorGiveMessage.replace("[COLOR]",
								cs.dbName));
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("BOLD")) {
					if (player.hasPermission("gcc.bold")
							|| player.hasPermission("gcc.*")) {
						chatStyle.put(
								player.getUniqueId().toString(), "BOLD");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						// With a colour set, a message holding neither "[COLOR]+[STYLE]" nor
						// "[COLOR]" gets the style alone in place of "[STYLE]".
						if (nameColor.containsKey(player
								.getUniqueId().toString())) {
							// Worked example: with colour RED and the template "Now
							// [COLOR]+[STYLE]", the placeholder becomes the RED code, then the
							// BOLD code, then BName, so the style's name appears in the player's
							// own colour and style.
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ ChatColor.BOLD
																		+ cs.BName));
							} else if (chatStyleGiveMessage
									.contains("[COLOR]")) {
								// When the template holds only "[COLOR]", the colour code and the
								// style name are substituted without the BOLD code.
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ cs.BName));
							} else {
								player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.BOLD + cs.BName));
							}
						} else {
							// Without a colour, both "[COLOR]+[STYLE]" and "[STYLE]" get only the
							// BOLD code and the name; any other template is sent as it stands.
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.BOLD
														+ cs.BName));
							} else if (chatStyleGiveMessage
									.contains("[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[STYLE]",
												""
														+ ChatColor.BOLD
														+ cs.BName));
							} else {
								player.sendMessage(chatStyleGiveMessage);
							}
						}
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("italic")) {
					if (player.hasPermission("gcc.italic")
							|| player.hasPermission("gcc.*")) {
						chatStyle.put(
								player.getUniqueId().toString(), "ITALIC");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						if (nameColor.containsKey(player
								.getUniqueId().toString())) {
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ ChatColor.ITALIC
																		+ cs.iName));
							} else if (chatStyleGiveMessage
									.contains("[COLOR]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ cs.iName));
							} else {
								player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.ITALIC + cs.iName));
							}
						} else {
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.ITALIC
														+ cs.iName));
							} else if (chatStyleGiveMessage
									.contains("[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[STYLE]",
												""
														+ ChatColor.ITALIC
														+ cs.iName));
							} else {
								player.sendMessage(chatStyleGiveMessage);
							}
						}
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("underline")) {
					if (player.hasPermission("gcc.underline")
							|| player.hasPermission("gcc.*")) {
						chatStyle.put(
								player.getUniqueId().toString(),
								"UNDERLINE");
						if(!cs.recordNames
								.contains(player.getUniqueId().toString()))
							cs.recordNames
							.add(player.getUniqueId().toString());

						if (nameColor.containsKey(player
								.getUniqueId().toString())) {
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ ChatColor.UNDERLINE
																		+ cs.uName));
							} else if (chatStyleGiveMessage
									.contains("[COLOR]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]",
												""
														+ ChatColor.valueOf(nameColor
																.get(player
																		.getUniqueId()
																		.toString()))
																		+ cs.uName));
							} else {
								player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.UNDERLINE + cs.uName));
							}
						} else {
							if (chatStyleGiveMessage
									.contains("[COLOR]+[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[COLOR]+[STYLE]",
												""
														+ ChatColor.UNDERLINE
														+ cs.uName));
							} else if (chatStyleGiveMessage
									.contains("[STYLE]")) {
								player.sendMessage(chatStyleGiveMessage
										.replace(
												"[STYLE]",
												""
														+ ChatColor.UNDERLINE
														+ cs.uName));
							} else {
								player.sendMessage(chatStyleGiveMessage);
							}
						}
						return true;
					} else {
						player.sendMessage(buyMessage);
						return true;
					}
				}
				else
				{
					// Reached for any word not listed above; nothing is stored in either map.
					player.sendMessage(ChatColor.RED+"This value isn't a valid color!");
					return true;
				}
			} else {
				// With no argument the menu is built from this player's current permissions, and
				// invOpenMessage is sent after it opens.
				showInventory(player);
				player.sendMessage(invOpenMessage);
			}
		}
		// Returning true stops Bukkit from printing the command's usage text, which it does when a
		// handler returns false.
		return true;
	}

	/**
	 * Builds a 36-slot menu (four rows of nine) for one player. Slots 0 to 14 hold the fifteen
	 * colours, slots 19, 22 and 25 the three styles, slot 31 the reset barrier, and every other
	 * slot a blank black glass pane. Each option appears unlocked when the player has its
	 * permission or gcc.*. Otherwise it appears as an iron fence with the same display name plus
	 * the configured lore.
	 */
	private void showInventory(Player player) {
		// Create Inventory and create the filler glass pane
		Inventory inventory = Bukkit.createInventory(null, 36, invName);
		// Stained glass panes use the same data values as wool, so getWoolData of BLACK selects
		// the black pane.
		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1,
				DyeColor.BLACK.getWoolData());
		ItemMeta fillerMeta = filler.getItemMeta();
		// A single space keeps the tooltip blank but still counts as a display name. That lets
		// onInventoryClick get past its display-name check and cancel clicks on panes, so they
		// cannot be taken out.
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		// Putting all the items in.
		if (player.hasPermission("gcc.blue")
				|| player.hasPermission("gcc.*")) {
			// Each option has its own fixed slot, so the order of these calls does not matter. The
			// first row reads light gray, blue, aqua, green, yellow, red, pink, purple, white
			// across slots 0 to 8.
			inventory.setItem(1, createItem(DyeColor.LIGHT_BLUE, cs.bName));
		} else {
			inventory.setItem(1, createLockedItem(cs.bName, cs.bULore));
		}

		if (player.hasPermission("gcc.red")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(5, createItem(DyeColor.RED, cs.rName));
		} else {
			inventory.setItem(5, createLockedItem(cs.rName, cs.rULore));
		}

		if (player.hasPermission("gcc.green")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(3, createItem(DyeColor.LIME, cs.gName));
		} else {
			inventory.setItem(3, createLockedItem(cs.gName, cs.gULore));
		}

		if (player.hasPermission("gcc.purple")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(7, createItem(DyeColor.PURPLE, cs.puName));
		} else {
			inventory.setItem(7, createLockedItem(cs.puName, cs.puULore));
		}

		if (player.hasPermission("gcc.yellow")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(4, createItem(DyeColor.YELLOW, cs.yName));
		} else {
			inventory.setItem(4, createLockedItem(cs.yName, cs.yULore));
		}

		if (player.hasPermission("gcc.aqua")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(2, createItem(DyeColor.CYAN, cs.aName));
		} else {
			inventory.setItem(2, createLockedItem(cs.aName, cs.aULore));
		}

		if (player.hasPermission("gcc.gray")
				|| player.hasPermission("gcc.*")) {
			// SILVER is the light-gray dye. Slot 0 must stay WOOL or IRON_FENCE, because onDisable
			// and the reload command recognise an open menu by that item type.
			inventory.setItem(0, createItem(DyeColor.SILVER, cs.lgName));
		} else {
			inventory.setItem(0, createLockedItem(cs.lgName, cs.lgULore));
		}

		if (player.hasPermission("gcc.pink")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(6, createItem(DyeColor.MAGENTA, cs.pName));
		} else {
			inventory.setItem(6, createLockedItem(cs.pName, cs.pULore));
		}

		if (player.hasPermission("gcc.white")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(8, createItem(DyeColor.WHITE, cs.wName));
		} else {
			inventory.setItem(8, createLockedItem(cs.wName, cs.wULore));
		}

		if (player.hasPermission("gcc.dark_gray")
				|| player.hasPermission("gcc.*")) {
			// GRAY wool is the darker grey that matches DARK_GRAY chat. The second row holds dark
			// gray, black, gold, dark red, dark green and dark blue in slots 9 to 14.
			inventory
			.setItem(9, createItem(DyeColor.GRAY, cs.dlName));
		} else {
			inventory.setItem(9, createLockedItem(cs.dlName, cs.dlULore));
		}

		if (player.hasPermission("gcc.black")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(10, createItem(DyeColor.BLACK, cs.blName));
		} else {
			inventory.setItem(10, createLockedItem(cs.blName, cs.blULore));
		}

		if (player.hasPermission("gcc.gold")
				|| player.hasPermission("gcc.*")) {
			inventory
			.setItem(11, createItem(DyeColor.ORANGE, cs.goName));
		} else {
			inventory.setItem(11, createLockedItem(cs.goName, cs.goULore));
		}

		if (player.hasPermission("gcc.dark_red")
				|| player.hasPermission("gcc.*")) {
			// Dark red reuses RED wool like slot 5, so the two items differ only by display name,
			// which is all onInventoryClick compares. rName and drName must therefore differ once
			// colours are stripped; otherwise clicking either one gives the colour of the earlier
			// branch, RED.
			inventory.setItem(12, createItem(DyeColor.RED, cs.drName));
		} else {
			inventory.setItem(12, createLockedItem(cs.drName, cs.drULore));
		}

		if (player.hasPermission("gcc.dark_green")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(13, createItem(DyeColor.GREEN, cs.dgName));
		} else {
			inventory.setItem(13, createLockedItem(cs.dgName, cs.dgULore));
		}

		if (player.hasPermission("gcc.dark_blue")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(14, createItem(DyeColor.BLUE, cs.dbName));
		} else {
			inventory.setItem(14, createLockedItem(cs.dbName, cs.dbULore));
		}

		// Panes fill slots 15 to 18 and the gaps in the third row, so the styles sit at 19, 22 and
		// 25 with panes between them.
		inventory.setItem(15, filler);
		inventory.setItem(16, filler);
		inventory.setItem(17, filler);
		inventory.setItem(18, filler);

		if (player.hasPermission("gcc.bold")
				|| player.hasPermission("gcc.*")) {
			// When unlocked, a style is shown as a book and quill rather than wool.
			inventory.setItem(19, createStyleItem(cs.BName));
		} else {
			inventory.setItem(19, createLockedItem(cs.BName, cs.BULore));
		}

		inventory.setItem(20, filler);
		inventory.setItem(21, filler);

		if (player.hasPermission("gcc.italic")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(22, createStyleItem(cs.iName));
		} else {
			inventory.setItem(22, createLockedItem(cs.iName, cs.iULore));
		}

		inventory.setItem(23, filler);
		inventory.setItem(24, filler);

		if (player.hasPermission("gcc.underline")
				|| player.hasPermission("gcc.*")) {
			inventory.setItem(25, createStyleItem(cs.uName));
		} else {
			inventory.setItem(25, createLockedItem(cs.uName, cs.uULore));
		}

		inventory.setItem(26, filler);
		inventory.setItem(27, filler);
		inventory.setItem(28, filler);
		inventory.setItem(29, filler);
		inventory.setItem(30, filler);
		// The barrier in the middle of the bottom row clears both colour and style when clicked.
		inventory.setItem(31, createResetItem(cs.reName, cs.reLore));
		inventory.setItem(32, filler);
		inventory.setItem(33, filler);
		inventory.setItem(34, filler);
		inventory.setItem(35, filler);

		// open inventory
		player.openInventory(inventory);
	}

	// Create wool item with a dyecolor
	private ItemStack createItem(DyeColor dc, String name) {
		// Wool's data value selects its colour, so getWoolData turns the DyeColor into that value
		// for a single-item stack.
		ItemStack item = new ItemStack(Material.WOOL, 1, dc.getWoolData());
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	// Create the iron_fence item with lore.
	private ItemStack createLockedItem(String name, List<String> lore) {
		// Only locked options carry lore, so the configured text shows on hover, while the display
		// name stays the same as the unlocked item's.
		ItemStack item = new ItemStack(Material.IRON_FENCE);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}

	// Create reset item
	private ItemStack createResetItem(String name, List<String> lore) {
		// The reset item also carries configured lore, set from reLore.
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}

	// Create the book item for a chat style
	private ItemStack createStyleItem(String name) {
		ItemStack item = new ItemStack(Material.BOOK_AND_QUILL);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	// Just change the message so it actually uses the ChatColor
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		// The handler runs at HIGHEST priority, so it runs after lower-priority chat listeners and
		// prefixes the message as they left it.
		Player player = e.getPlayer();
		// A player with neither a colour nor a style keeps the message untouched.
		if ((!nameColor.containsKey(player.getUniqueId()
				.toString()))
				&& !chatStyle.containsKey(player.getUniqueId()
						.toString())) {
			return;
		}
		String message = e.getMessage();
		// The colour code goes before the style code because a colour code resets formatting in
		// the client, so a style placed first would be cleared. For example, RED and BOLD on "hi"
		// give the RED code, then the BOLD code, then "hi".
		if (chatStyle.containsKey(player.getUniqueId().toString())
				&& nameColor.containsKey(player.getUniqueId()
						.toString())) {
			// ChatColor.valueOf needs an exact constant name; every value this class stores, such
			// as DARK_PURPLE or UNDERLINE, is one.
			message = ChatColor
					.valueOf(nameColor.get(player.getUniqueId()
							.toString()))
							+ ""
							+ ChatColor
							.valueOf(chatStyle.get(player.getUniqueId()
									.toString())) + message;
		} else if (chatStyle.containsKey(player.getUniqueId().toString())) {
			message = ChatColor
					.valueOf(chatStyle.get(player.getUniqueId()
							.toString())) + message;
		} else if (nameColor.containsKey(player.getUniqueId()
				.toString())) {
			message = ChatColor.valueOf(nameColor.get(player.getUniqueId()
					.toString())) + message;
		}
		// Only the message text gets the codes; the chat format and the player's name are not
		// changed here.
		e.setMessage(message);
	}

	// If a player clicks on an item give the color
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// The menu is identified only by its title, compared with invName ignoring case.
		if (!e.getInventory().getName().equalsIgnoreCase(invName)) {
			return;
		}
		// Only the menu's own slots pick something; the player's inventory below it is left alone.
		if (e.getRawSlot() >= e.getInventory().getSize()) {
			return;
		}
		// Empty slots, items without meta and items without a display name return here without
		// cancelling. Every item that showInventory places has a display name, including the blank
		// panes.
		if (e.getCurrentItem() == null) {
			return;
		}
		if (!e.getCurrentItem().hasItemMeta()) {
			return;
		}
		if (!e.getCurrentItem().getItemMeta().hasDisplayName()) {
			return;
		}
		// Colour codes are stripped on both sides of the comparisons below, so matching works
		// whether or not the configured names carry colour codes.
		String displayName = ChatColor.stripColor(e.getCurrentItem()
				.getItemMeta().getDisplayName());
		Player player = (Player) e.getWhoClicked();
		// Item type is checked before any name match because a locked iron fence carries the same
		// display name as its unlocked item; matching by name first would grant a locked option.
		if (e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) {
			e.setCancelled(true);
			return;
		} else if (e.getCurrentItem().getType() == Material.IRON_FENCE) {
			// A locked option only sends the buy message, and the menu stays open.
			player.sendMessage(buyMessage);
			e.setCancelled(true);
			return;
		} else if (e.getCurrentItem().getType() == Material.BARRIER) {
			// The barrier clears both maps for this UUID but leaves recordNames as it is.
			e.setCancelled(true);
			if (nameColor
					.containsKey(player.getUniqueId().toString())) {
				nameColor
				.remove(player.getUniqueId().toString());
			}
			if (chatStyle.containsKey(player
					.getUniqueId().toString())) {
				chatStyle.remove(player
						.getUniqueId().toString());
			}
			// reMessage comes from the ConfigStuff and is sent whether or not the player had
			// anything set.
			player.sendMessage(cs.reMessage);
			return;
		}

		// Check if name matches with any name then give it a color!
		if (displayName.equalsIgnoreCase(ChatColor.stripColor(cs.rName))) {
			nameColor.put(player.getUniqueId().toString(),
					"RED");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.rName));
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.bName))) {
			nameColor.put(player.getUniqueId().toString(),
					"BLUE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.bName));
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.gName))) {
			nameColor.put(player.getUniqueId().toString(),
					"GREEN");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.gName));
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.puName))) {
			// From this branch on, the message goes out before the map write; nothing in between
			// reads the map, so the order has no effect.
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.puName));
			nameColor.put(player.getUniqueId().toString(),
					"DARK_PURPLE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.yName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.yName));
			nameColor.put(player.getUniqueId().toString(),
					"YELLOW");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.aName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.aName));
			nameColor.put(player.getUniqueId().toString(),
					"AQUA");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.lgName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.lgName));
			nameColor.put(player.getUniqueId().toString(),
					"GRAY");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.pName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.pName));
			nameColor.put(player.getUniqueId().toString(),
					"LIGHT_PURPLE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.wName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.wName));
			nameColor.put(player.getUniqueId().toString(),
					"WHITE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.dlName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.dlName));
			nameColor.put(player.getUniqueId().toString(),
					"DARK_GRAY");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.blName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.blName));
			nameColor.put(player.getUniqueId().toString(),
					"BLACK");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.goName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.goName));
			nameColor.put(player.getUniqueId().toString(),
					"GOLD");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.drName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.drName));
			nameColor.put(player.getUniqueId().toString(),
					"DARK_RED");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.dgName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.dgName));
			nameColor.put(player.getUniqueId().toString(),
					"DARK_GREEN");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		} else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.dbName))) {
			player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.dbName));
			nameColor.put(player.getUniqueId().toString(),
					"DARK_BLUE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			e.setCancelled(true);
			player.closeInventory();
		}
		// If BOLD is clicked add the BOLD chatstyle!
		else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.BName))) {
			// The click is cancelled first so the book stays in the menu; the message below reads
			// only nameColor, not the style being set.
			e.setCancelled(true);
			if (nameColor.containsKey(player
					.getUniqueId().toString())) {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ ChatColor.BOLD
															+ displayName));
				} else if (chatStyleGiveMessage
						.contains("[COLOR]")) {
					// In the "[COLOR]" case the stripped display name of the clicked book is
					// substituted, while the other cases use the configured BName with its own
					// codes.
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ displayName));
				} else {
					player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.BOLD + cs.BName));
				}
			} else {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.BOLD
											+ cs.BName));
				} else if (chatStyleGiveMessage
						.contains("[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[STYLE]",
									""
											+ ChatColor.BOLD
											+ cs.BName));
				} else {
					player.sendMessage(chatStyleGiveMessage);
				}
			}
			// The style replaces any earlier style for this UUID, and the colour is left as it
			// was.
			chatStyle.put(player.getUniqueId().toString(),
					"BOLD");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			// Closing the menu ends the pick; running gcc again rebuilds it from the player's
			// current permissions.
			player.closeInventory();
		}
		// If Italic is clicked add the ITALIC chatstyle!
		else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.iName))) {
			// Same flow as BOLD, using the ITALIC code and iName.
			e.setCancelled(true);
			if (nameColor.containsKey(player
					.getUniqueId().toString())) {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ ChatColor.ITALIC
															+ displayName));
				} else if (chatStyleGiveMessage
						.contains("[COLOR]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ displayName));
				} else {
					player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.ITALIC + cs.iName));
				}
			} else {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.ITALIC
											+ cs.iName));
				} else if (chatStyleGiveMessage
						.contains("[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[STYLE]",
									""
											+ ChatColor.ITALIC
											+ cs.iName));
				} else {
					player.sendMessage(chatStyleGiveMessage);
				}
			}
			chatStyle.put(player.getUniqueId().toString(),
					"ITALIC");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			player.closeInventory();
		}
		// If UnderLine is clicked add the UNDERLINE chatstyle!
		else if (displayName.equalsIgnoreCase(ChatColor
				.stripColor(cs.uName))) {
			// Same flow as BOLD, using the UNDERLINE code and uName.
			e.setCancelled(true);
			if (nameColor.containsKey(player
					.getUniqueId().toString())) {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ ChatColor.UNDERLINE
															+ displayName));
				} else if (chatStyleGiveMessage
						.contains("[COLOR]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]",
									""
											+ ChatColor.valueOf(nameColor
													.get(player
															.getUniqueId()
															.toString()))
															+ displayName));
				} else {
					player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", "" + ChatColor.UNDERLINE + cs.uName));
				}
			} else {
				if (chatStyleGiveMessage
						.contains("[COLOR]+[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[COLOR]+[STYLE]",
									""
											+ ChatColor.UNDERLINE
											+ cs.uName));
				} else if (chatStyleGiveMessage
						.contains("[STYLE]")) {
					player.sendMessage(chatStyleGiveMessage
							.replace(
									"[STYLE]",
									""
											+ ChatColor.UNDERLINE
											+ cs.uName));
				} else {
					player.sendMessage(chatStyleGiveMessage);
				}
			}
			// As with the other styles, this replaces any style already stored for the player.
			chatStyle.put(player.getUniqueId().toString(), "UNDERLINE");
			if(!cs.recordNames.contains(player.getUniqueId().toString()))
				cs.recordNames
				.add(player.getUniqueId().toString());
			player.closeInventory();
		}

	}

	/**
	 * setEnabled(false) marks the plugin as disabled and runs onDisable, which closes any open
	 * menus.
	 */
	protected void shutDown() {

		this.setEnabled(false);
	}


}
