// Stand-in for Bukkit's BukkitScheduler: delayed and repeating tasks run on the main thread as the host
// advances ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		int id;
		Plugin plugin;
		Runnable runnable;
		long due;
		long period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.id = nextId++;
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = currentTick + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
		return task.id;
	}

	public void cancelTask(int taskId) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().id == taskId) {
				it.remove();
			}
		}
	}

	public void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) {
				it.remove();
			}
		}
	}

	/** Advances one tick and runs the tasks due on it. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due <= currentTick && tasks.contains(task)) {
				if (task.period > 0) {
					task.due = currentTick + task.period;
				} else {
					tasks.remove(task);
				}
				try {
					task.runnable.run();
				} catch (RuntimeException ex) {
					// A failing task is only printed here, with no plugin named, while the server
					// logs a warning that names the plugin.
					ex.printStackTrace();
				}
			}
		}
	}
}
