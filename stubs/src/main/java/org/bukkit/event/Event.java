// Stand-in for the Bukkit API (no registry serves it): what a listener's handler receives.
package org.bukkit.event;

/**
 * Bukkit events must declare getHandlers and a static getHandlerList; this stub needs neither.
 */
public abstract class Event {
}
