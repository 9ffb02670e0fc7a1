// Stand-in for the parts' usage-statistics client: its server can't be had, so it sends nothing.
package io.GitHub.VelnoZo.metrics;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {

    public MetricsLite(JavaPlugin plugin) throws IOException {
    }

    /**
     * Always false, whereas the real client returns false only when opted out.
     */
    public boolean start() {
        return false;
    }
}
