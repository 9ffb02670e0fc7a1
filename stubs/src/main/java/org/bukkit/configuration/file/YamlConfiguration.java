// Stand-in for the Bukkit API (no registry serves it): a configuration read from YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Object values = new Yaml().load(reader);
            // A top level that is not a map is silently ignored here, while Bukkit treats it as an
            // invalid configuration and logs it.
            if (values instanceof Map) {
                config.load((Map<?, ?>) values);
            }
        } catch (IOException | YAMLException e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load configuration", e);
        }
        return config;
    }
}
