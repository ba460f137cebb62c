// Stand-in for Bukkit's Entity: something in a world with an id and a position.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	UUID getUniqueId();

	Location getLocation();

	World getWorld();

	boolean teleport(Location location);
}
