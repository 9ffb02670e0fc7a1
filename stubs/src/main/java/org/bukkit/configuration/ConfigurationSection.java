// Stand-in for the Bukkit API (no registry serves it): a section of a configuration with dotted
// paths. A value missing here is read from the root's defaults, and a section that only the
// defaults hold is created here when asked for.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * A concrete class here, while Bukkit's ConfigurationSection is an interface that MemorySection
 * implements.
 */
public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection() {
        root = (FileConfiguration) this;
        path = "";
    }

    private ConfigurationSection(FileConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    public Object get(String path) {
        return get(path, getDefault(path));
    }

    public Object get(String path, Object def) {
        // The path separator is always '.' here, while Bukkit takes it from the root's options.
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        ConfigurationSection section = getConfigurationSection(path.substring(0, dot));
        return section == null ? def : section.get(path.substring(dot + 1), def);
    }

    private Object getDefault(String path) {
        ConfigurationSection defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(fullPath(path));
    }

    private String fullPath(String path) {
        return this.path.isEmpty() ? path : this.path + "." + path;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path) {
        // Every item is turned into text here, even a map or null, while Bukkit keeps only strings
        // and primitive wrappers.
        List<String> result = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                result.add(String.valueOf(item));
            }
        }
        return result;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            child(path.substring(0, dot)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            return child(path.substring(0, dot)).createSection(path.substring(dot + 1));
        }
        ConfigurationSection section = new ConfigurationSection(root, fullPath(path));
        map.put(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        if (value != null) {
            return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
        }
        return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
    }

    private ConfigurationSection child(String node) {
        ConfigurationSection section = getConfigurationSection(node);
        return section != null ? section : createSection(node);
    }

    /** The values as nested maps, with the defaults first when the root copies them. */
    public Map<String, Object> getValues() {
        // Bukkit's getValues takes a deep flag and gives child sections or dotted keys, while here
        // there is no flag and child sections always become nested plain maps.
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        ConfigurationSection defaults = root.getDefaults();
        Object defaultSection = defaults == null || path.isEmpty() ? defaults : defaults.get(path);
        if (root.options().copyDefaults() && defaultSection instanceof ConfigurationSection) {
            result.putAll(((ConfigurationSection) defaultSection).getValues());
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).getValues() : value);
        }
        return result;
    }

    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                createSection(key).load((Map<?, ?>) entry.getValue());
            } else {
                set(key, entry.getValue());
            }
        }
    }
}
