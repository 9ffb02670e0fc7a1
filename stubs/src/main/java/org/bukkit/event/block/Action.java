// Stand-in for the Bukkit API (no registry serves it): how a player interacts; PHYSICAL is stepping on.
package org.bukkit.event.block;

public enum Action {
    /**
     * Only PHYSICAL exists here; Bukkit also has the click actions.
     */
    PHYSICAL
}
