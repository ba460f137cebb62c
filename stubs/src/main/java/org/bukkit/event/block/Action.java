// Stand-in for Bukkit's Action: the kinds of click that the plugin names.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK;
}
