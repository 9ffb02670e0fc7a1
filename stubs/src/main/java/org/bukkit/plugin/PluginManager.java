// Stand-in for a Minecraft server's plug-in manager: loads a plug-in from the plugin.yml its class
// loader holds, registers its commands and listeners, and calls event handlers by priority.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A concrete class here, while Bukkit's PluginManager is an interface; handlers are kept by
 * priority alone and matched to an event by their parameter type.
 */
public class PluginManager {
    private final Server server;
    private final Map<EventPriority, List<Map.Entry<Listener, Method>>> handlers =
            new EnumMap<EventPriority, List<Map.Entry<Listener, Method>>>(EventPriority.class);

    public PluginManager(Server server) {
        this.server = server;
        for (EventPriority priority : EventPriority.values()) {
            handlers.put(priority, new ArrayList<Map.Entry<Listener, Method>>());
        }
    }

    /** Loads, sets up and enables the plug-in that plugin.yml in the loader names. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        // Bukkit's loadPlugin takes a jar file and leaves enabling to enablePlugin, while here a
        // class loader is read and onEnable runs at once.
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(server.getPluginFolder(), description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue().get("aliases");
            server.register(new Command(entry.getKey(), String.valueOf(entry.getValue().getOrDefault("usage", "")),
                    aliases instanceof List ? (List<String>) aliases
                            : aliases == null ? Collections.<String>emptyList() : Arrays.asList(aliases.toString()), plugin));
        }
        plugin.onEnable();
        return plugin;
    }

    /** Registers each @EventHandler method that takes one event; a method of any other shape is logged and skipped. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            handlers.get(annotation.priority()).add(new SimpleEntry<Listener, Method>(listener, method));
        }
    }

    /** Calls every handler of the event, LOWEST first and MONITOR last; one that throws is logged. */
    public void callEvent(Event event) {
        for (List<Map.Entry<Listener, Method>> list : handlers.values()) {
            for (Map.Entry<Listener, Method> handler : list) {
                // EventHandler has no ignoreCancelled flag here, so every matching handler runs
                // even for a cancelled event, unlike Bukkit, where a handler can opt out.
                if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.getValue().invoke(handler.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                                + handler.getKey().getClass().getName(), e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
