// Stand-in, not Bukkit (see README): a small console server that loads one plug-in jar and does the host's part.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads console lines: "join NAME [PERMISSION ...]", "NAME: TEXT" (chat, or a command when TEXT starts with /),
 * "click NAME SLOT", "give NAME MATERIAL [DISPLAY NAME]", "stop"; anything else is a console command. Every line,
 * chat, click and task runs on the one thread that calls handle and tick.
 */
public class ConsoleServer implements Server {
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final ConsolePluginManager pluginManager = new ConsolePluginManager(logger);
	private final ConsoleScheduler scheduler = new ConsoleScheduler(logger);
	private final Map<UUID, ConsolePlayer> players = new LinkedHashMap<UUID, ConsolePlayer>();
	private final JavaPluginLoader loader = new JavaPluginLoader();
	private final JavaPlugin plugin;
	private final Map<?, ?> commands;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** Loads the plug-in jar (or classes folder) with its data folder under workDir/plugins. */
	public ConsoleServer(File pluginFile, File workDir, final PrintStream out) throws Exception {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				Throwable thrown = record.getThrown();
				out.println("[" + record.getLevel() + "] " + record.getMessage() + (thrown == null ? "" : ": " + thrown));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		ClassLoader classLoader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = classLoader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalArgumentException(pluginFile + " holds no plugin.yml");
			}
			description = new Yaml().load(in);
		}
		commands = (Map<?, ?>) description.get("commands");
		plugin = loader.loadPlugin(classLoader, (String) description.get("main"), (String) description.get("name"),
				new File(workDir, "plugins"));
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar stub-server.jar <plug-in jar>");
			System.exit(2);
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), out);
		server.start();
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
		System.exit(0);
	}

	public void start() {
		try {
			loader.enablePlugin(plugin);
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
		}
	}

	/** Handles lines as they come and ticks 20 times a second until "stop" or the end of input. */
	public void run(final BufferedReader in) throws InterruptedException {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						lines.put(line);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Console input failed", e);
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis() + 50;
		while (true) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line != null && !handle(line)) {
				return;
			}
			while (System.currentTimeMillis() >= nextTick) {
				tick();
				nextTick += 50;
			}
		}
	}

	/** Handles one console line; false once the server has stopped. */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		if (line.trim().isEmpty()) {
			return true;
		} else if (words[0].equals("stop")) {
			loader.disablePlugin(plugin);
			return false;
		} else if (words[0].equals("join") && words.length > 1) {
			// Joining only adds the player to the map; unlike Bukkit, no PlayerJoinEvent is fired.
			ConsolePlayer player = new ConsolePlayer(words[1], Arrays.asList(words).subList(2, words.length), out);
			players.put(player.getUniqueId(), player);
		} else if (words[0].equals("click") && words.length == 3 && words[2].matches("\\d+")) {
			ConsolePlayer player = player(words[1]);
			if (player != null) {
				InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2]));
				pluginManager.callEvent(event);
				out.println(event.isCancelled() ? "* click cancelled" : "* click not cancelled");
			}
		} else if (words[0].equals("give") && words.length > 2) {
			ConsolePlayer player = player(words[1]);
			if (player != null) {
				ItemStack item;
				try {
					item = new ItemStack(Material.valueOf(words[2]));
				} catch (IllegalArgumentException e) {
					out.println("* no material " + words[2]);
					return true;
				}
				if (words.length > 3) {
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(line.trim().split(" +", 4)[3]);
					item.setItemMeta(meta);
				}
				player.give(item);
			}
		} else if (line.matches("\\S+: .*")) {
			ConsolePlayer player = player(line.substring(0, line.indexOf(':')));
			String text = line.substring(line.indexOf(':') + 2);
			if (player != null && text.startsWith("/")) {
				dispatch(player, text.substring(1));
			} else if (player != null) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(event);
				// The line is printed even when a listener cancels the event, and always as
				// "<name> message", ignoring the event's format; Bukkit drops a cancelled chat and
				// builds the line from the format. The event also fires on this one thread, not
				// asynchronously as Bukkit's player chat does.
				out.println("<" + player.getName() + "> " + event.getMessage());
			}
		} else {
			dispatch(console, line.trim());
		}
		return true;
	}

	/** One server tick: runs the tasks that are due. */
	public void tick() {
		scheduler.tick();
	}

	private ConsolePlayer player(String name) {
		ConsolePlayer player = players.get(ConsolePlayer.uuid(name));
		if (player == null) {
			out.println("* " + name + " has not joined");
		}
		return player;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		String label = words[0].toLowerCase();
		if (commands == null || !commands.containsKey(label)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!plugin.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled");
		} else {
			try {
				// Unlike Bukkit, this ignores what onCommand returns, so no usage message is sent
				// on false. Aliases and the command's permission from plugin.yml are not checked
				// either.
				plugin.onCommand(sender, new Command(label) {
				}, label, Arrays.copyOfRange(words, 1, words.length));
			} catch (Throwable e) {
				logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in " + plugin.getName(), e);
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public OfflinePlayer getOfflinePlayer(final UUID id) {
		OfflinePlayer player = players.get(id);
		return player != null ? player : new OfflinePlayer() {
			public String getName() {
				return null;
			}

			public UUID getUniqueId() {
				return id;
			}
		};
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is ignored here, whereas Bukkit gives it back from the inventory's getHolder.
		return new ConsoleInventory(title, size);
	}
}
