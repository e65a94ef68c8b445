// Stand-in, not Bukkit (see README): the console server's plugin manager.
package stubserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

class ConsolePluginManager implements PluginManager {
	private final Logger logger;
	private final List<Registration> registrations = new ArrayList<Registration>();

	ConsolePluginManager(Logger logger) {
		this.logger = logger;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, unlike Bukkit, which also finds the listener's own
		// non-public handlers; a handler with a wrong signature is skipped silently, where Bukkit
		// logs it.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				registrations.add(new Registration(plugin, listener, method, handler));
			}
		}
		// A stable sort: handlers of one priority keep the order they were registered in.
		Collections.sort(registrations, new Comparator<Registration>() {
			public int compare(Registration a, Registration b) {
				return a.handler.priority().compareTo(b.handler.priority());
			}
		});
	}

	public void callEvent(Event event) {
		for (Registration registration : new ArrayList<Registration>(registrations)) {
			if (registration.plugin.isEnabled() && registration.method.getParameterTypes()[0].isInstance(event)) {
				try {
					registration.method.invoke(registration.listener, event);
				} catch (InvocationTargetException e) {
					logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
							+ registration.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private static final class Registration {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler handler;

		Registration(Plugin plugin, Listener listener, Method method, EventHandler handler) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.handler = handler;
		}
	}
}
