/*
 * Lets players choose a chat colour and a chat style, either by naming one as the /gcc argument or
 * by clicking it in a 27-slot menu, and puts the matching formatting codes in front of each chat
 * message they send. Each choice is stored in one of two concurrent maps as a ChatColor constant
 * name keyed by the player's UUID string. The command handler and the menu click handler write
 * these maps, the chat listener reads them, and the menu's barrier item clears both. Each new
 * choice also adds the UUID once to cs.recordNames. Console senders get a reload subcommand and a
 * MySQL reconnect subcommand instead of the colour options.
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
 * Serves as both the plugin and an event listener, and onEnable registers it as a listener for
 * itself, so onPlayerChat and onInventoryClick receive events only after enabling.
 */
public class GCC extends JavaPlugin implements Listener {

    /**
     * Maps a player UUID string to the name of a ChatColor constant, for example "DARK_PURPLE".
     * Values must stay valid constant names because ChatColor.valueOf reads them back. Chat events
     * read both maps off the main thread, so they are concurrent maps.
     */
    protected ConcurrentHashMap<String, String> nameColor = null;
    /**
     * Holds the formatting constant names "BOLD", "ITALIC" or "UNDERLINE" under the same
     * UUID-string keys as nameColor, and a player can have an entry in both maps at once.
     */
    protected ConcurrentHashMap<String, String> chatStyle = null;
    /**
     * Sent unchanged, with no placeholder replacement, both when a command lacks its permission
     * and when a locked menu entry is clicked.
     */
    protected String buyMessage = null;
    /**
     * Serves as the menu title and as the key by which onInventoryClick recognises the menu, so
     * any inventory whose name equals this ignoring case is handled as the menu.
     */
    protected String invName = null;
    protected String invOpenMessage = null;
    /**
     * The "[COLOR]" placeholder in this text is replaced with the chosen colour's display name,
     * and String.replace changes every occurrence of it.
     */
    protected String colorGiveMessage = null;
    /**
     * Checked first for the combined "[COLOR]+[STYLE]" placeholder and only then for "[COLOR]" or
     * "[STYLE]" alone, so the combined form takes priority when the text contains it.
     */
    protected String chatStyleGiveMessage = null;
    /**
     * Created in onEnable with this plugin passed in, and registered as a second listener. It
     * supplies the menu names and lore, recordNames, loadConfig and the MySQL state.
     */
    private ConfigStuff cs = null;


    @Override
    public void onEnable() {
        // Both maps are created fresh on every enable, so this class keeps no choices from before
        // a disable.
        nameColor = new ConcurrentHashMap<String, String>();
        chatStyle = new ConcurrentHashMap<String, String>();
        // Must exist before the registration below, and before any command or click, because those
        // read its fields without a null check.
        cs = new ConfigStuff(this);
        Bukkit.getPluginManager().registerEvents(this, this);
        Bukkit.getPluginManager().registerEvents(cs, this);
        Bukkit.getServer().getLogger().info("GUIChatColor ENABLED!");
    }

    @Override
    public void onDisable() {
        // Closes the menu for anyone who has it open. It recognises the menu by slot 0 of the open
        // view holding iron fence or wool, which is the item showInventory always places there.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getOpenInventory().getItem(0).getType().equals(Material.IRON_FENCE) || player.getOpenInventory().getItem(0).getType().equals(Material.WOOL)) {
                player.closeInventory();
            }
        }
        Bukkit.getLogger().info("GUIChatColors DISABLED!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("gcc")) {
                // With more than one word, no selection is attempted.
                if (args.length > 1) {
                    player.sendMessage("Usage: gcc [ChatColor]");
                } else if (args.length == 1) {

                    // Each colour branch follows the same steps: check the permission, store the
                    // ChatColor constant name, record the UUID, then confirm with the display
                    // name. Arguments are matched ignoring case, so "LightGray" also selects GRAY.
                    if (args[0].equalsIgnoreCase("lightgray")) {
                        // Returning early means a player without permission has nothing stored or
                        // recorded.
                        if (!player.hasPermission("gcc.gray")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "GRAY");
                        // The contains check keeps each UUID in recordNames at most once, however
                        // often the player changes their choice.
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.lgName));
                    } else if (args[0].equalsIgnoreCase("blue")) {
                        if (!player.hasPermission("gcc.blue")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "BLUE");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.bName));

                    } else if (args[0].equalsIgnoreCase("aqua")) {
                        if (!player.hasPermission("gcc.aqua")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "AQUA");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.aName));
                    } else if (args[0].equalsIgnoreCase("green")) {
                        if (!player.hasPermission("gcc.green")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "GREEN");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.gName));
                    } else if (args[0].equalsIgnoreCase("yellow")) {
                        if (!player.hasPermission("gcc.yellow")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "YELLOW");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.yName));
                    } else if (args[0].equalsIgnoreCase("red")) {
                        if (!player.hasPermission("gcc.red")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "RED");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.rName));
                    } else if (args[0].equalsIgnoreCase("pink")) {
                        if (!player.hasPermission("gcc.pink")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        // The argument word and the stored constant differ here: "pink" stores
                        // LIGHT_PURPLE, and the confirmation uses cs.pName.
                        nameColor.put(player.getUniqueId().toString(), "LIGHT_PURPLE");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.pName));
                    } else if (args[0].equalsIgnoreCase("purple")) {
                        if (!player.hasPermission("gcc.purple")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        // "purple" stores DARK_PURPLE rather than a constant named PURPLE, which
                        // ChatColor.valueOf reads back later.
                        nameColor.put(player.getUniqueId().toString(), "DARK_PURPLE");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.puName));
                    } else if (args[0].equalsIgnoreCase("white")) {
                        if (!player.hasPermission("gcc.white")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        nameColor.put(player.getUniqueId().toString(), "WHITE");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.wName));
                    } else if (args[0].equalsIgnoreCase("BOLD")) {
                        if (!player.hasPermission("gcc.bold")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        chatStyle.put(player.getUniqueId().toString(), "BOLD");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        // The confirmation shows the player's current colour when one exists. For
                        // example, with "RED" stored and a message containing "[COLOR]+[STYLE]",
                        // the placeholder becomes the red code, then the bold code, then cs.BName.
                        // With only "[COLOR]" in the message, the bold code is left out. With
                        // neither, "[STYLE]" is replaced, and if that is also absent the text is
                        // sent unchanged.
                        if (nameColor.containsKey(player.getUniqueId().toString())) {
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                // The empty string forces string concatenation. Two ChatColor
                                // operands joined with plus would not compile, because neither
                                // operand is a String.
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.BOLD + cs.BName));
                            } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + cs.BName));
                            } else {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.BOLD + cs.BName));
                            }
                        } else {
                            // With no colour stored, even the combined placeholder gets only the
                            // style code and name.
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.BOLD + cs.BName));
                            } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.BOLD + cs.BName));
                            } else {
                                // Reached when the message has neither placeholder, so the
                                // configured text is sent exactly as written.
                                player.sendMessage(chatStyleGiveMessage);
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("italic")) {
                        // Follows the same permission, store, record and message steps as the bold
                        // branch, using ITALIC and cs.iName.
                        if (!player.hasPermission("gcc.italic")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        chatStyle.put(player.getUniqueId().toString(), "ITALIC");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        if (nameColor.containsKey(player.getUniqueId().toString())) {
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.ITALIC + cs.iName));
                            } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + cs.iName));
                            } else {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.ITALIC + cs.iName));
                            }
                        } else {
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.ITALIC + cs.iName));
                            } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.ITALIC + cs.iName));
                            } else {
                                player.sendMessage(chatStyleGiveMessage);
                            }
                        }
                    } else if (args[0].equalsIgnoreCase("underline")) {
                        // Follows the same steps as the bold branch, using UNDERLINE and cs.uName.
                        if (!player.hasPermission("gcc.underline")) {
                            player.sendMessage(buyMessage);
                            return true;
                        }
                        chatStyle.put(player.getUniqueId().toString(), "UNDERLINE");
                        if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                            cs.recordNames.add(player.getUniqueId().toString());
                        }
                        if (nameColor.containsKey(player.getUniqueId().toString())) {
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.UNDERLINE + cs.uName));
                            } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + cs.uName));
                            } else {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.UNDERLINE + cs.uName));
                            }
                        } else {
                            if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.UNDERLINE + cs.uName));
                            } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                                player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.UNDERLINE + cs.uName));
                            } else {
                                player.sendMessage(chatStyleGiveMessage);
                            }
                        }
                    } else {
                        // Any other single word changes nothing and only gets this reply.
                        player.sendMessage(ChatColor.RED + "This value isn't a valid color!");
                    }
                } else {
                    // With no argument, the menu opens first and the configured opening message
                    // follows it.
                    showInventory(player);
                    player.sendMessage(invOpenMessage);
                }
            }
        } else {
            // Console path. It accepts only this command name, and every other path sends a usage
            // or error reply.
            if (cmd.getName().equalsIgnoreCase("gcc")) {
                if (args.length == 0) {
                    sender.sendMessage("Usage: gcc reload/mysql reconnect");
                } else if (args.length > 2) {
                    sender.sendMessage("Usage: gcc reload/mysql reconnect");
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // Discards the cached configuration and reads the file again before the open
                    // menus are closed and cs.loadConfig runs.
                    reloadConfig();
                    // Menus built before the reload carry the old display names, while clicks are
                    // compared against the current cs names, so open menus are closed before the
                    // names change.
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.getOpenInventory().getItem(0).getType().equals(Material.IRON_FENCE) || player.getOpenInventory().getItem(0).getType().equals(Material.WOOL)) {
                            player.closeInventory();
                        }
                    }
                    cs.loadConfig();
                    Bukkit.getServer().getLogger().info("GCC RELOADED!");
                } else if (args[0].equalsIgnoreCase("mysql")) {
                    // Only the exact pair "mysql reconnect" (ignoring case) triggers a reconnect,
                    // and anything else after "mysql" gets the usage text.
                    if (args.length == 2 && args[1].equalsIgnoreCase("reconnect")) {
                        if (cs.sqlEnabled) {
                            cs.reconnectMySQL();
                            // Success is judged by reading cs.mysql.running immediately after the
                            // reconnect call returns.
                            if (cs.mysql.running) {
                                sender.sendMessage("MySQL reconnect SUCCESSFUL!");
                            } else {
                                sender.sendMessage("MySQL reconnect FAILED!");
                            }
                        } else {
                            sender.sendMessage("The plugin cannot connect without atleast a username reload the config!");
                        }
                    } else {
                        sender.sendMessage("Usage: gcc mysql reconnect");
                    }
                } else {
                    sender.sendMessage("Usage: gcc reload/mysql reconnect");
                }
            } else {
                // A console sender that runs another command name handled by this plugin ends up
                // here.
                sender.sendMessage(ChatColor.RED + "You cannot use this command in the console!");
            }
        }
        return true;
    }


    /**
     * Builds a fresh menu for each opening. The top row holds the colours in slots 0 to 8 (gray,
     * blue, aqua, green, yellow, red, pink, purple, white). The middle row holds the styles in
     * slots 10, 13 and 16 between filler panes. The bottom row holds the reset item at slot 22,
     * surrounded by filler. The slot number alone sets the position, so the order of the setItem
     * calls does not matter.
     */
    private void showInventory(Player player) {
        // Has no holder and 27 slots, which is three rows of nine. The title is the only thing
        // onInventoryClick uses to recognise this menu.
        Inventory inventory = Bukkit.createInventory(null, 27, invName);
        // The dye's wool data value also sets the stained pane's colour.
        ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getWoolData());
        ItemMeta fillerMeta = filler.getItemMeta();
        // Giving the pane a display name, even a single space, lets a click on it pass the
        // display-name checks in onInventoryClick and reach the branch that cancels it. A pane
        // without a name would return before cancellation.
        fillerMeta.setDisplayName(" ");
        filler.setItemMeta(fillerMeta);
        // Each entry is a coloured wool block when the player has the permission and an iron fence
        // with the cs lore when they do not. The click handler tells the two apart by material.
        if (player.hasPermission("gcc.blue")) {
            inventory.setItem(1, createItem(DyeColor.BLUE, cs.bName));
        } else {
            inventory.setItem(1, createLockedItem(cs.bName, cs.bULore));
        }
        if (player.hasPermission("gcc.red")) {
            inventory.setItem(5, createItem(DyeColor.RED, cs.rName));
        } else {
            inventory.setItem(5, createLockedItem(cs.rName, cs.rULore));
        }
        if (player.hasPermission("gcc.green")) {
            // Green chat is shown with LIME wool. The dye names on this menu do not always match
            // the chat colour names.
            inventory.setItem(3, createItem(DyeColor.LIME, cs.gName));
        } else {
            inventory.setItem(3, createLockedItem(cs.gName, cs.gULore));
        }
        if (player.hasPermission("gcc.purple")) {
            inventory.setItem(7, createItem(DyeColor.PURPLE, cs.puName));
        } else {
            inventory.setItem(7, createLockedItem(cs.puName, cs.puULore));
        }
        if (player.hasPermission("gcc.yellow")) {
            inventory.setItem(4, createItem(DyeColor.YELLOW, cs.yName));
        } else {
            inventory.setItem(4, createLockedItem(cs.yName, cs.yULore));
        }
        if (player.hasPermission("gcc.aqua")) {
            inventory.setItem(2, createItem(DyeColor.CYAN, cs.aName));
        } else {
            inventory.setItem(2, createLockedItem(cs.aName, cs.aULore));
        }
        if (player.hasPermission("gcc.gray")) {
            // Slot 0 always holds either wool or an iron fence, and onDisable and the reload
            // subcommand rely on this to detect an open menu.
            inventory.setItem(0, createItem(DyeColor.GRAY, cs.lgName));
        } else {
            inventory.setItem(0, createLockedItem(cs.lgName, cs.lgULore));
        }
        if (player.hasPermission("gcc.pink")) {
            inventory.setItem(6, createItem(DyeColor.MAGENTA, cs.pName));
        } else {
            inventory.setItem(6, createLockedItem(cs.pName, cs.pULore));
        }
        if (player.hasPermission("gcc.white")) {
            inventory.setItem(8, createItem(DyeColor.WHITE, cs.wName));
        } else {
            inventory.setItem(8, createLockedItem(cs.wName, cs.wULore));
        }
        inventory.setItem(9, filler);

        if (player.hasPermission("gcc.bold")) {
            // Style entries are writable books with only a name, and the click handler matches
            // them by that name.
            inventory.setItem(10, createStyleItem(cs.BName));
        } else {
            inventory.setItem(10, createLockedItem(cs.BName, cs.BULore));
        }
        inventory.setItem(11, filler);
        inventory.setItem(12, filler);
        if (player.hasPermission("gcc.italic")) {
            inventory.setItem(13, createStyleItem(cs.iName));
        } else {
            inventory.setItem(13, createLockedItem(cs.iName, cs.iULore));
        }
        inventory.setItem(14, filler);
        inventory.setItem(15, filler);
        if (player.hasPermission("gcc.underline")) {
            inventory.setItem(16, createStyleItem(cs.uName));
        } else {
            inventory.setItem(16, createLockedItem(cs.uName, cs.uULore));
        }
        inventory.setItem(17, filler);
        inventory.setItem(18, filler);
        inventory.setItem(19, filler);
        inventory.setItem(20, filler);
        inventory.setItem(21, filler);
        // The reset entry is added for every player, whatever permissions they have.
        inventory.setItem(22, createResetItem(cs.reName, cs.reLore));
        inventory.setItem(23, filler);
        inventory.setItem(24, filler);
        inventory.setItem(25, filler);
        inventory.setItem(26, filler);
        player.openInventory(inventory);
    }

    /**
     * The wool's damage value comes from the dye, so for example DyeColor.RED gives red wool. Only
     * the display name is set, with no lore.
     */
    private ItemStack createItem(DyeColor dc, String name) {
        ItemStack item = new ItemStack(Material.WOOL, 1, dc.getWoolData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }


    private ItemStack createLockedItem(String name, List<String> lore) {
        // The iron fence type is what marks an entry as locked. The click handler checks the type
        // before any name, so a locked entry is refused even though its name matches a colour.
        ItemStack item = new ItemStack(Material.IRON_FENCE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createResetItem(String name, List<String> lore) {
        // The barrier type is the only thing the click handler uses to recognise the reset entry.
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createStyleItem(String name) {
        // The book type itself is not checked on click, and selection depends only on the stripped
        // display name.
        ItemStack item = new ItemStack(Material.BOOK_AND_QUILL);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }


    /**
     * HIGHEST priority runs this after listeners at lower priorities, so their edits to the
     * message are kept and the prefix is added on top. The colour code is placed before the style
     * code because a Minecraft colour code clears any formatting before it. For example, RED with
     * BOLD turns "hi" into the red code, then the bold code, then "hi".
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        // Chat from players with neither entry is left exactly as sent.
        if (nameColor.containsKey(player.getUniqueId().toString()) || chatStyle.containsKey(player.getUniqueId().toString())) {
            String message = e.getMessage();
            if (chatStyle.containsKey(player.getUniqueId().toString()) && nameColor.containsKey(player.getUniqueId().toString())) {
                message = ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.valueOf(chatStyle.get(player.getUniqueId().toString())) + message;
            } else if (chatStyle.containsKey(player.getUniqueId().toString())) {
                message = ChatColor.valueOf(chatStyle.get(player.getUniqueId().toString())) + message;
            } else if (nameColor.containsKey(player.getUniqueId().toString())) {
                message = ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + message;
            }
            // Only the message body changes, and the sender's name and the chat format stay
            // untouched.
            e.setMessage(message);
        }
    }

    /**
     * Decides what a click in the menu does by first checking the item type (pane, fence, barrier)
     * and then checking names. Colour names are matched with contains, trying red, blue, green,
     * purple, yellow, aqua, gray, pink and white in that order. The first colour name contained in
     * the clicked item's name wins, so this order decides the outcome when one name contains
     * another. Style names must match the whole name, ignoring case.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getInventory().getName().equalsIgnoreCase(invName)) {
            // Only the menu's own slots pick something; the player's inventory below it is left alone.
            if (e.getRawSlot() >= e.getInventory().getSize()) return;
            // Empty slots and items with no name return here without cancelling the click.
            if (e.getCurrentItem() == null) return;
            if (!e.getCurrentItem().hasItemMeta()) return;
            if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
            // Colour codes are removed from both the clicked name and the cs names, so matching
            // depends only on the visible text.
            String displayName = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
            Player player = (Player) e.getWhoClicked();
            // Cancelling stops the filler pane from being picked up.
            if (e.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) {
                e.setCancelled(true);
            } else if (e.getCurrentItem().getType() == Material.IRON_FENCE) {
                // The menu stays open after a locked entry is clicked, so the player can choose
                // another entry.
                player.sendMessage(buyMessage);
                e.setCancelled(true);
            } else if (e.getCurrentItem().getType() == Material.BARRIER) {
                // Clears both the colour and the style, but leaves cs.recordNames unchanged and
                // does not close the menu.
                e.setCancelled(true);
                if (nameColor.containsKey(player.getUniqueId().toString())) {
                    nameColor.remove(player.getUniqueId().toString());
                }
                if (chatStyle.containsKey(player.getUniqueId().toString())) {
                    chatStyle.remove(player.getUniqueId().toString());
                }
                player.sendMessage(cs.reMessage);
            } else if (displayName.contains(ChatColor.stripColor(cs.rName))) {
                nameColor.put(player.getUniqueId().toString(), "RED");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.rName));
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.bName))) {
                nameColor.put(player.getUniqueId().toString(), "BLUE");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.bName));
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.gName))) {
                nameColor.put(player.getUniqueId().toString(), "GREEN");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.gName));
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.puName))) {
                // These branches send the confirmation before storing the colour. The order makes
                // no difference, because the message depends only on the cs display name.
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.puName));
                nameColor.put(player.getUniqueId().toString(), "DARK_PURPLE");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.yName))) {
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.yName));
                nameColor.put(player.getUniqueId().toString(), "YELLOW");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.aName))) {
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.aName));
                nameColor.put(player.getUniqueId().toString(), "AQUA");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.lgName))) {
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.lgName));
                nameColor.put(player.getUniqueId().toString(), "GRAY");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.pName))) {
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.pName));
                nameColor.put(player.getUniqueId().toString(), "LIGHT_PURPLE");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.contains(ChatColor.stripColor(cs.wName))) {
                player.sendMessage(colorGiveMessage.replace("[COLOR]", cs.wName));
                nameColor.put(player.getUniqueId().toString(), "WHITE");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                e.setCancelled(true);
                player.closeInventory();
            } else if (displayName.equalsIgnoreCase(ChatColor.stripColor(cs.BName))) {
                e.setCancelled(true);
                if (nameColor.containsKey(player.getUniqueId().toString())) {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.BOLD + displayName));
                    } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + displayName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.BOLD + cs.BName));
                    }
                } else {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.BOLD + cs.BName));
                    } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.BOLD + cs.BName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage);
                    }
                }
                // Storing the style after the confirmation has no effect on the message, because
                // the message never reads chatStyle.
                chatStyle.put(player.getUniqueId().toString(), "BOLD");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                player.closeInventory();
            } else if (displayName.equalsIgnoreCase(ChatColor.stripColor(cs.iName))) {
                e.setCancelled(true);
                if (nameColor.containsKey(player.getUniqueId().toString())) {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.ITALIC + displayName));
                    } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + displayName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.ITALIC + cs.iName));
                    }
                } else {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.ITALIC + cs.iName));
                    } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.ITALIC + cs.iName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage);
                    }
                }
                chatStyle.put(player.getUniqueId().toString(), "ITALIC");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                player.closeInventory();
            } else if (displayName.equalsIgnoreCase(ChatColor.stripColor(cs.uName))) {
                e.setCancelled(true);
                if (nameColor.containsKey(player.getUniqueId().toString())) {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + "" + ChatColor.UNDERLINE + displayName));
                    } else if (chatStyleGiveMessage.contains("[COLOR]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]", ChatColor.valueOf(nameColor.get(player.getUniqueId().toString())) + displayName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.UNDERLINE + cs.uName));
                    }
                } else {
                    if (chatStyleGiveMessage.contains("[COLOR]+[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[COLOR]+[STYLE]", ChatColor.UNDERLINE + cs.uName));
                    } else if (chatStyleGiveMessage.contains("[STYLE]")) {
                        player.sendMessage(chatStyleGiveMessage.replace("[STYLE]", ChatColor.UNDERLINE + cs.uName));
                    } else {
                        player.sendMessage(chatStyleGiveMessage);
                    }
                }
                chatStyle.put(player.getUniqueId().toString(), "UNDERLINE");
                if (!cs.recordNames.contains(player.getUniqueId().toString())) {
                    cs.recordNames.add(player.getUniqueId().toString());
                }
                player.closeInventory();
            }
        }
    }

    /**
     * Calling setEnabled(false) makes Bukkit run onDisable, which closes any open menus. It is
     * protected so that code in the same package can call it.
     */
    protected void shutDown() {
        setEnabled(false);
    }
}
