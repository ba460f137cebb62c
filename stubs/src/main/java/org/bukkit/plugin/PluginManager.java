// Stand-in for Bukkit's PluginManager: enables and disables plugins and passes events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Server server;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/** Every @EventHandler method of the listener gets the events of its parameter's type. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] {plugin, listener, method});
			}
		}
	}

	/** Passes the event to each handler in the order they were registered; a failing handler is logged. */
	public void callEvent(Event event) {
		// Handlers run in registration order with no EventPriority sorting, and ignoreCancelled is
		// not checked, unlike Bukkit.
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException ex) {
					server.getConsoleSender().sendMessage("Could not pass event " + event.getEventName() + " to " + ((Plugin) handler[0]).getName());
					ex.getCause().printStackTrace();
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		for (String name : plugin.getDescription().getCommands().keySet()) {
			server.registerCommand(new org.bukkit.command.PluginCommand(name, plugin));
		}
		((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(true);
		// Only a RuntimeException from onEnable is caught here, so an Error escapes, while Bukkit
		// catches any Throwable.
		try {
			plugin.onEnable();
		} catch (RuntimeException ex) {
			server.getLogger().severe("Error occurred while enabling " + plugin.getName());
			ex.printStackTrace();
			disablePlugin(plugin);
		}
	}

	/** Runs onDisable, then drops the plugin's listeners, tasks and commands. */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
		try {
			plugin.onDisable();
		} catch (RuntimeException ex) {
			server.getLogger().severe("Error occurred while disabling " + plugin.getName());
			ex.printStackTrace();
		}
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			if (handler[0] == plugin) {
				handlers.remove(handler);
			}
		}
		server.getScheduler().cancelTasks(plugin);
		server.unregisterCommands(plugin);
	}
}
