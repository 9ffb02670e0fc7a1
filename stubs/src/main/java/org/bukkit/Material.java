// Stand-in for the Bukkit API (no registry serves it): Minecraft 1.8 materials with their ids, for
// those the parts, their configs and the console use.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), WATER(8), STONE_PLATE(70), WOOD_PLATE(72), DIAMOND(264),
    FEATHER(288);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Finds a material by id or by name, forgiving case and spaces; null when none matches. */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase().replaceAll("\\s+", "_").replaceAll("\\W", "");
        for (Material m : values()) {
            if (m.name().equals(filtered) || String.valueOf(m.id).equals(name)) {
                return m;
            }
        }
        return null;
    }
}
