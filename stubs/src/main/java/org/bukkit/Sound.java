// Stand-in for the Bukkit API (no registry serves it): the sounds the parts play.
package org.bukkit;

public enum Sound {
    AMBIENCE_THUNDER, BLAZE_DEATH
}
