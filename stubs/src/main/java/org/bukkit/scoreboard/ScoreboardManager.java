// Stand-in for Bukkit's ScoreboardManager: hands out a new scoreboard per call.
package org.bukkit.scoreboard;

public class ScoreboardManager {
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
