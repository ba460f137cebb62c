// Stand-in for a Bukkit server's player: what the plugin calls on a Player, kept in memory, with what the
// player receives printed and recorded.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.entity.Player;

public class StubPlayer implements Player {
	private final Host host;
	private final String name;
	private final UUID id;
	private final PlayerInventory inventory = new PlayerInventory(null);
	private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();
	/** Everything the player received, colour codes stripped. */
	public final List<String> received = new ArrayList<String>();
	boolean op;
	boolean online;
	boolean playedBefore;
	Location location;
	Inventory open;
	private Scoreboard scoreboard;

	StubPlayer(Host host, String name) {
		this.host = host;
		this.name = name;
		this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = new Location(host.getWorlds().get(0), 0.5, 1, 0.5);
	}

	/** Records and prints one line the player sees. */
	void receive(String line) {
		received.add(line);
		host.show("[" + name + "] " + line);
	}

	/** As a server: a null message throws. */
	public void sendMessage(String message) {
		receive(ChatColor.stripColor(Objects.requireNonNull(message)));
	}

	public void sendTitle(String title, String subtitle) {
		receive("title: " + ChatColor.stripColor(title) + " | " + ChatColor.stripColor(subtitle));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	/** The plugins' attachments first (the last one to set a node wins), then op: undeclared nodes belong to ops. */
	public boolean hasPermission(String node) {
		Boolean value = null;
		for (PermissionAttachment attachment : attachments) {
			Boolean set = attachment.getPermissions().get(node.toLowerCase());
			if (set != null) {
				value = set;
			}
		}
		return value != null ? value : op;
	}

	public PermissionAttachment addAttachment(Plugin plugin) {
		PermissionAttachment attachment = new PermissionAttachment(plugin);
		attachments.add(attachment);
		return attachment;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * No PlayerTeleportEvent fires and this always succeeds, whereas Bukkit fires one that
	 * listeners can cancel.
	 */
	public boolean teleport(Location to) {
		location = to.clone();
		receive("teleported to " + to);
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void openInventory(Inventory inv) {
		open = inv;
		receive("opened " + ChatColor.stripColor(inv.getTitle()) + ": " + Host.slots(inv));
	}

	public void closeInventory() {
		if (open != null) {
			open = null;
			receive("closed the inventory");
		}
	}

	/** The inventory the player has open, or null. */
	public Inventory getOpenInventory() {
		return open;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}
}
