// Stand-in for the Bukkit API (no registry serves it): a player's items, counted by material.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class Inventory {
    private final Map<Material, Integer> amounts = new LinkedHashMap<Material, Integer>();

    /** True when all stacks of the material hold at least amount in total. */
    public boolean contains(Material material, int amount) {
        if (material == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        return amount <= 0 || amounts.getOrDefault(material, 0) >= amount;
    }

    /**
     * Never full here; Bukkit's addItem returns what finds no slot.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            amounts.merge(item.getType(), item.getAmount(), Integer::sum);
        }
    }

    /** Takes each stack's amount, or as much of it as there is. */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = amounts.getOrDefault(item.getType(), 0) - item.getAmount();
            if (left > 0) {
                amounts.put(item.getType(), left);
            } else {
                amounts.remove(item.getType());
            }
        }
    }

    @Override
    public String toString() {
        return amounts.toString();
    }
}
