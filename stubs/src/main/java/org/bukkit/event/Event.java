// Stand-in for Bukkit's Event: the base of every event, with the results an event may take.
package org.bukkit.event;

public abstract class Event {
	public enum Result {
		DENY, DEFAULT, ALLOW
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}
}
