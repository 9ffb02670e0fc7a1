// Stand-in for the Bukkit API (no registry serves it): a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final Player entity;
    private int level;
    private boolean cancelled;

    public FoodLevelChangeEvent(Player entity, int level) {
        this.entity = entity;
        this.level = level;
    }

    public Player getEntity() {
        return entity;
    }

    public int getFoodLevel() {
        return level;
    }

    /** The level the player gets unless the change is cancelled, kept between 0 and 20. */
    public void setFoodLevel(int level) {
        this.level = Math.max(0, Math.min(20, level));
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
