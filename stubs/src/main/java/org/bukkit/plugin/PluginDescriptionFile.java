// Stand-in for the Bukkit API (no registry serves it): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        // No key is checked here, while Bukkit rejects a file lacking name, main or version.
        map = new Yaml().load(stream);
    }

    private String string(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public String getName() {
        return string("name");
    }

    public String getMain() {
        return string("main");
    }

    public String getVersion() {
        return string("version");
    }

    public String getWebsite() {
        return string("website");
    }

    public List<String> getAuthors() {
        // Bukkit also reads a single author key, while here only authors is read.
        List<String> authors = new ArrayList<String>();
        if (map.get("authors") instanceof List) {
            for (Object author : (List<?>) map.get("authors")) {
                authors.add(author.toString());
            }
        }
        return authors;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<String, Map<String, Object>>();
    }
}
