// Stand-in for Bukkit's InventoryClickEvent: a click on a slot while a player has an inventory open, in that
// inventory (the top one) or in the player's own below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
	private final HumanEntity who;
	private final Inventory inventory;
	private final Inventory clicked;
	private final int slot;
	private final int rawSlot;
	private Result result = Result.DEFAULT;

	/** rawSlot counts the top inventory's slots first, then the player's own. */
	public InventoryClickEvent(HumanEntity who, Inventory inventory, Inventory clicked, int slot, int rawSlot) {
		this.who = who;
		this.inventory = inventory;
		this.clicked = clicked;
		this.slot = slot;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The slot in the clicked inventory. */
	public int getSlot() {
		return slot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public boolean isCancelled() {
		return result == Result.DENY;
	}

	public void setCancelled(boolean cancel) {
		// Uncancelling sets DEFAULT here; Bukkit sets ALLOW.
		result = cancel ? Result.DENY : Result.DEFAULT;
	}
}
