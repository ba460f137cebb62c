// Stand-in for Bukkit's Server: the plain server's state (one world, the players, the plugins, the scheduler,
// the services, the commands and the console) that the API hands out.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * This is a class, where Bukkit's Server is an interface; it has one world named world, and
 * players exist only as the host adds them through setOnline.
 */
public class Server {
	/** Where the server prints what it shows; null prints nothing. */
	public PrintStream out = System.out;
	/** What the console received, colour codes stripped. */
	public final List<String> consoleLog = new ArrayList<String>();

	private final World world = new World("world");
	private final List<Player> online = new ArrayList<Player>();
	private final Map<String, OfflinePlayer> known = new LinkedHashMap<String, OfflinePlayer>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Logger logger = Logger.getLogger("Server");

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			if (message != null) {
				show("[console] " + ChatColor.stripColor(message));
				consoleLog.add(ChatColor.stripColor(message));
			}
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public void show(String line) {
		if (out != null) {
			out.println(line);
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public int getMaxPlayers() {
		// This is fixed at 20, where Bukkit returns the configured limit.
		return 20;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	public Collection<Player> getOnlinePlayers() {
		// This is a copy taken at the call, where Bukkit gives an unmodifiable view of the live
		// list.
		return Collections.unmodifiableList(new ArrayList<Player>(online));
	}

	/** The online player of that name, ignoring case, or null. */
	public Player getPlayer(String name) {
		// Bukkit also falls back to a name prefix, but here only a whole name matches, ignoring
		// case.
		for (Player player : online) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/** A player who has been here, or one who never was, with the id an offline server gives that name. */
	public OfflinePlayer getOfflinePlayer(final String name) {
		OfflinePlayer player = known.get(name.toLowerCase());
		if (player != null) {
			return player;
		}
		final UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return new OfflinePlayer() {
			public String getName() {
				return name;
			}

			public UUID getUniqueId() {
				return id;
			}

			public boolean isOnline() {
				return false;
			}

			public boolean hasPlayedBefore() {
				return false;
			}
		};
	}

	/** Called by the host when a player comes online or goes. */
	public void setOnline(Player player, boolean isOnline) {
		known.put(player.getName().toLowerCase(), player);
		if (isOnline) {
			online.add(player);
		} else {
			online.remove(player);
		}
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 0 || size % 9 != 0) {
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, not " + size);
		}
		return new Inventory(owner, size, title);
	}

	public int broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return online.size();
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public void unregisterCommands(Plugin plugin) {
		for (Iterator<PluginCommand> it = commands.values().iterator(); it.hasNext();) {
			if (it.next().getPlugin() == plugin) {
				it.remove();
			}
		}
	}
}
