// Stand-in for Bukkit's Inventory: a fixed number of slots with a title.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
	private final ItemStack[] slots;
	private final String title;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public int getSize() {
		return slots.length;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	/** Puts each item in the first free slot; what does not fit is returned by its argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int free = firstEmpty();
			if (free < 0) {
				left.put(i, items[i]);
			} else {
				// Never merges into a partial stack, unlike Bukkit.
				slots[free] = items[i];
			}
		}
		return left;
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public boolean contains(ItemStack item) {
		for (ItemStack slot : slots) {
			if (slot != null && slot.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].equals(item)) {
				slots[i] = null;
			}
		}
	}

}
