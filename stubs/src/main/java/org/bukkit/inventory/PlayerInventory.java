// Stand-in for Bukkit's PlayerInventory: a player's 36 slots and the held one.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private int held;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "Inventory");
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		// No 0 to 8 check, unlike Bukkit.
		held = slot;
	}

	/** The held stack, or air with amount 0 for an empty hand. */
	public ItemStack getItemInHand() {
		ItemStack item = getItem(held);
		return item != null ? item : new ItemStack(Material.AIR, 0);
	}

	public void setItemInHand(ItemStack item) {
		setItem(held, item);
	}
}
