package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;

/** Stand-in for the Bukkit server API: holds the listeners' @EventHandler methods and calls them. */
public class PluginManager {

	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	/** Calls each handler whose parameter takes the event. */
	public void callEvent(PlayerEvent event) {
		// Registration order; Bukkit orders handlers by priority.
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
