// Stand-in for the Bukkit API (no registry serves it): the potion effects the parts give.
package org.bukkit.potion;

public enum PotionEffectType {
    /**
     * Only three types; Bukkit has many.
     */
    CONFUSION, POISON, WEAKNESS
}
