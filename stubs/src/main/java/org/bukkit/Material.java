// Stand-in for Bukkit's Material: the item and block types that the plugin names, and AIR for an empty hand.
package org.bukkit;

public enum Material {
	AIR, STONE, WOOL, NETHER_STAR, STAINED_GLASS_PANE, SKULL_ITEM, DIAMOND_SWORD, BOW, BOOK, WATCH, APPLE;
}
