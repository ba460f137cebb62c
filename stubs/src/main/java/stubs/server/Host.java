// Stand-in for a Bukkit server: the plain server that loads a plugin jar the way a server does (plugin.yml,
// main class, onEnable) and turns the example's lines into players' actions. It does the server's part and
// no more.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Runs a plugin the way a server would: load reads plugin.yml from the jar or folder and creates
 * its main class, and the action methods (join, chat, move, drop, click and the like) fire the
 * matching event through the plugin manager, most of them then acting on whether a listener
 * cancelled it. The line method parses one script line and hands it to one of these calls. Players
 * sit in a map keyed by their lower-cased name and stay there after quitting, so a rejoin reuses
 * the same StubPlayer.
 */
public class Host extends Server {
	private final File pluginsFolder;
	private final Map<String, StubPlayer> players = new LinkedHashMap<String, StubPlayer>();
	/** Vault's chat, with the groups that the example sets. */
	public final GroupChat chat = new GroupChat();

	public Host(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
		getServicesManager().register(Chat.class, chat);
	}

	/** Loads a plugin from its jar (or a folder laid out like one): plugin.yml, then its main class. */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Host.class.getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new IOException(file + " has no plugin.yml");
		}
		PluginDescriptionFile description;
		InputStream in = yml.openStream();
		try {
			description = new PluginDescriptionFile(in);
		} finally {
			in.close();
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()), file, loader);
		getPluginManager().addPlugin(plugin);
		return plugin;
	}

	/** The player of that name, online or not; null if never seen. */
	public StubPlayer player(String name) {
		return players.get(name.toLowerCase());
	}

	private StubPlayer online(String name) {
		StubPlayer player = player(name);
		if (player == null || !player.online) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public StubPlayer join(String name, boolean op) {
		StubPlayer player = player(name);
		if (player == null) {
			player = new StubPlayer(this, name);
			players.put(name.toLowerCase(), player);
		} else if (player.online) {
			throw new IllegalArgumentException(name + " is already online");
		}
		player.op = op;
		player.online = true;
		setOnline(player, true);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		getPluginManager().callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		player.playedBefore = true;
		return player;
	}

	public void quit(String name) {
		StubPlayer player = online(name);
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + name + " left the game");
		getPluginManager().callEvent(event);
		player.open = null;
		player.online = false;
		setOnline(player, false);
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	/** Runs a command line such as "/k create North" as the sender types it. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.startsWith("/") ? line.substring(1).split(" ", -1) : line.split(" ", -1);
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException ex) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			ex.printStackTrace();
			return false;
		}
	}

	/** What pressing tab after the line offers: the command's completer, else the online names. */
	public List<String> complete(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ", -1);
		PluginCommand command = getPluginCommand(words[0]);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		List<String> offered = null;
		if (command != null && command.getTabCompleter() != null) {
			offered = command.getTabCompleter().onTabComplete(sender, (Command) command, words[0], args);
		}
		if (offered == null) {
			offered = new ArrayList<String>();
			String last = args.length > 0 ? args[args.length - 1].toLowerCase() : "";
			for (Player player : getOnlinePlayers()) {
				if (player.getName().toLowerCase().startsWith(last)) {
					offered.add(player.getName());
				}
			}
		}
		return offered;
	}

	/** A chat line: shown to everyone as the format says unless a listener cancels it. */
	public void chat(String name, String message) {
		StubPlayer player = online(name);
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			// The line goes to every online player and the console, without consulting the event's
			// recipient set as Bukkit does, and the event fires on the calling thread, whereas a
			// server fires a player's chat off the main thread.
			String line = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
			for (Player target : getOnlinePlayers()) {
				target.sendMessage(line);
			}
			getConsoleSender().sendMessage(line);
		}
	}

	/** Walks to the position; the player stands there while the move event runs, and goes back if it is cancelled. */
	public void move(String name, double x, double y, double z) {
		StubPlayer player = online(name);
		Location from = player.getLocation();
		Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
		player.location = to.clone();
		PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
		getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			player.location = from;
		}
	}

	public void use(String name) {
		StubPlayer player = online(name);
		getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
	}

	/**
	 * Drops one of the stack in the player's slot (the held one, or any slot from the inventory screen); it lies
	 * in the world unless a listener takes it away, or cancels and it goes back.
	 */
	public void drop(String name, int slot) {
		final StubPlayer player = online(name);
		final ItemStack held = player.getInventory().getItem(slot);
		if (held == null) {
			return;
		}
		final ItemStack one = held.clone();
		one.setAmount(1);
		if (held.getAmount() > 1) {
			held.setAmount(held.getAmount() - 1);
		} else {
			player.getInventory().setItem(slot, null);
		}
		final boolean[] removed = {false};
		Item drop = new Item() {
			public ItemStack getItemStack() {
				return one;
			}

			public void remove() {
				removed[0] = true;
			}

			public java.util.UUID getUniqueId() {
				// A new random id on every call, unlike a real entity, whose id stays the same.
				return java.util.UUID.randomUUID();
			}

			public Location getLocation() {
				return player.getLocation();
			}

			public org.bukkit.World getWorld() {
				return player.getWorld();
			}

			public boolean teleport(Location location) {
				return false;
			}
		};
		PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
		getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			ItemStack now = player.getInventory().getItem(slot);
			if (now == null) {
				player.getInventory().setItem(slot, one);
			} else if (now == held) {
				held.setAmount(held.getAmount() + 1);
			} else {
				player.getInventory().addItem(one);
			}
		} else if (!removed[0]) {
			player.receive("dropped " + slot(one));
		}
	}

	/**
	 * Clicks a slot of the open inventory (or of the player's own); slots past the open one's size are the player's
	 * own, from 0 on. An allowed click takes the item out.
	 */
	public void click(String name, int rawSlot) {
		StubPlayer player = online(name);
		Inventory top = player.open != null ? player.open : player.getInventory();
		Inventory inventory = rawSlot < top.getSize() ? top : player.getInventory();
		int slot = inventory == top ? rawSlot : rawSlot - top.getSize();
		InventoryClickEvent event = new InventoryClickEvent(player, top, inventory, slot, rawSlot);
		getPluginManager().callEvent(event);
		ItemStack item = inventory.getItem(slot);
		// An allowed click removes the item from the slot outright, unlike a real click, which
		// puts it on the cursor.
		if (!event.isCancelled() && item != null) {
			inventory.setItem(slot, null);
			player.receive("took " + slot(item));
		}
	}

	public void hit(String attacker, String victim) {
		StubPlayer damager = online(attacker);
		StubPlayer target = online(victim);
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target);
		getPluginManager().callEvent(event);
		// Only a line is recorded, and the victim takes no damage, unlike on a server.
		if (!event.isCancelled()) {
			target.receive("hit by " + attacker);
		}
	}

	public void die(String name) {
		StubPlayer player = online(name);
		// No death event fires before this respawn, unlike on a server.
		PlayerRespawnEvent event = new PlayerRespawnEvent(player, new Location(getWorlds().get(0), 0.5, 1, 0.5));
		getPluginManager().callEvent(event);
		player.location = event.getRespawnLocation().clone();
		player.receive("respawned at " + player.location);
	}

	/** Advances the scheduler, 20 ticks a second. */
	public void waitSeconds(double seconds) {
		for (int i = 0; i < seconds * 20; i++) {
			getScheduler().tick();
		}
	}

	public void stop() {
		for (Plugin plugin : getPluginManager().getPlugins()) {
			getPluginManager().disablePlugin(plugin);
		}
	}

	static String slot(ItemStack item) {
		return ChatColor.stripColor(item.toString());
	}

	/** The filled slots of an inventory as "slot=item" pairs. */
	static String slots(Inventory inventory) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < inventory.getSize(); i++) {
			if (inventory.getItem(i) != null) {
				text.append(text.length() > 0 ? ", " : "").append(i).append('=').append(slot(inventory.getItem(i)));
			}
		}
		return text.toString();
	}

	/** The sidebar lines, highest score first, then each tab-list tag with its players. */
	public List<String> board(String name) {
		List<String> lines = new ArrayList<String>();
		Scoreboard scoreboard = online(name).getScoreboard();
		if (scoreboard == null) {
			return lines;
		}
		Objective sidebar = scoreboard.getObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			lines.add("sidebar: " + ChatColor.stripColor(sidebar.getDisplayName()));
			List<Score> scores = new ArrayList<Score>(sidebar.getScores().values());
			scores.sort((a, b) -> b.getScore() - a.getScore());
			for (Score score : scores) {
				lines.add(score.getScore() + " " + ChatColor.stripColor(score.getEntry()));
			}
		}
		for (Team team : scoreboard.getTeams()) {
			for (String entry : team.getEntries()) {
				if (player(entry) != null) {
					lines.add("tab: " + ChatColor.stripColor(team.getPrefix()) + entry);
				}
			}
		}
		return lines;
	}

	/** Runs one line of the example. */
	public void line(String line) {
		String[] w = line.trim().split("\\s+");
		String rest = w.length > 2 ? line.trim().split("\\s+", 3)[2] : "";
		switch (w[0]) {
		case "join":
			join(w[1], w.length > 2 && w[2].equals("op"));
			break;
		case "quit":
			quit(w[1]);
			break;
		case "tab":
			show("[tab] " + String.join(", ", complete(online(w[1]), rest)));
			break;
		case "chat":
			chat(w[1], rest);
			break;
		case "move":
			move(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			break;
		case "block":
			String[] type = w[4].split(":");
			getWorlds().get(0).setBlockState(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
					Material.valueOf(type[0].toUpperCase()), type.length > 1 ? Byte.parseByte(type[1]) : 0);
			break;
		case "hold":
			online(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "use":
			use(w[1]);
			break;
		case "drop":
			drop(w[1], w.length > 2 ? Integer.parseInt(w[2]) : online(w[1]).getInventory().getHeldItemSlot());
			break;
		case "click":
			click(w[1], Integer.parseInt(w[2]));
			break;
		case "hit":
			hit(w[1], w[2]);
			break;
		case "die":
			die(w[1]);
			break;
		case "perm":
			// The attachment is made with a null plugin, which this stub accepts and Bukkit's
			// addAttachment rejects with an exception.
			online(w[1]).addAttachment(null).setPermission(w[2], true);
			break;
		case "group":
			chat.setGroup(w[1], w[2], w.length > 3 ? w[3] : "", w.length > 4 ? w[4] : "");
			break;
		case "inv":
			StubPlayer player = online(w[1]);
			if (player.open != null) {
				show("[" + w[1] + "] open " + ChatColor.stripColor(player.open.getTitle()) + ": " + slots(player.open));
			}
			show("[" + w[1] + "] own: " + slots(player.getInventory()) + " (held " + player.getInventory().getHeldItemSlot() + ")");
			break;
		case "board":
			for (String entry : board(w[1])) {
				show("[" + w[1] + "] " + entry);
			}
			break;
		case "wait":
			waitSeconds(Double.parseDouble(w[1]));
			break;
		case "stop":
			stop();
			break;
		default:
			if (w.length > 1 && w[1].startsWith("/")) {
				dispatch(online(w[0]), line.trim().split("\\s+", 2)[1]);
			} else {
				show("? unknown line: " + line);
			}
		}
	}
}
