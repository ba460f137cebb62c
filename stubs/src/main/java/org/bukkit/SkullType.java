// Stand-in for Bukkit's SkullType: the skull kinds up to PLAYER, whose ordinal is the skull item's data value.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER;
}
