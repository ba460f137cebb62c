// Stand-in for Bukkit's World: a name and the blocks that the host has set; every other block is air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Object[]> blocks = new HashMap<String, Object[]>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/** The type and data stored for a block, or air. */
	public Object[] blockState(int x, int y, int z) {
		Object[] state = blocks.get(x + "," + y + "," + z);
		return state != null ? state : new Object[] {Material.AIR, (byte) 0};
	}

	public void setBlockState(int x, int y, int z, Material type, byte data) {
		blocks.put(x + "," + y + "," + z, new Object[] {type, data});
	}
}
