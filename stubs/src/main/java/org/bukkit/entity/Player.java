// Stand-in for a Minecraft server's player: what the parts read and set, kept in fields, and the
// messages he receives printed as "[NAME] TEXT" on the server's output.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

/**
 * A concrete class here, while Bukkit's Player is an interface the server implements; every value
 * lives in a field, and setters such as setState and addPermission let a run set them directly.
 */
public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private final Inventory inventory = new Inventory();
    private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
    private World world;
    private final int spot;
    private float yaw, pitch, fallDistance, saturation = 5;
    private int foodLevel = 20;
    private Vector velocity = new Vector(0, 0, 0);
    private String displayName, listName, state = "none";
    private Sound lastSound;

    public Player(Server server, String name, World world, int spot) {
        this.server = server;
        this.name = displayName = listName = name;
        this.world = world;
        this.spot = spot;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        return isOp() || permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean isOp() {
        return server.getOperators().contains(name);
    }

    public void setOp(boolean op) {
        if (op) {
            server.getOperators().add(name);
        } else {
            server.getOperators().remove(name);
        }
    }

    /** Chat as the server handles it: the event goes to every online player, then, unless cancelled, the line. */
    public void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message, new LinkedHashSet<Player>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (Player recipient : event.getRecipients()) {
                // The line's form is fixed here, while Bukkit builds it from the event's
                // changeable format.
                recipient.sendMessage("<" + displayName + "> " + event.getMessage());
            }
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /** Each player stands still on a block of his own; only the facing changes. */
    public Location getLocation() {
        return new Location(world, spot + 0.5, 64, 0.5, yaw, pitch);
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Nothing is played here; only the sound is remembered, and location, volume and pitch are
        // ignored.
        lastSound = sound;
    }

    public Sound getLastSound() {
        return lastSound;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return listName;
    }

    public void setPlayerListName(String listName) {
        this.listName = listName;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public List<PotionEffect> getActivePotionEffects() {
        return effects;
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.add(effect);
    }

    /** sprinting, sneaking, sleeping, flying or none. */
    public void setState(String state) {
        this.state = state;
    }

    public boolean isSprinting() {
        return state.equals("sprinting");
    }

    public boolean isSneaking() {
        return state.equals("sneaking");
    }

    public boolean isSleeping() {
        return state.equals("sleeping");
    }

    public boolean isFlying() {
        return state.equals("flying");
    }
}
