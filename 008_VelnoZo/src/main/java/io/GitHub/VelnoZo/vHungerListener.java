/*
 * Applies configurable potion effects when a player's food level changes, using three handlers for
 * poison, weakness and confusion that share the same event. Each handler reads the config afresh,
 * so a reload takes effect at once. Each fires its effect when enabled and the player's current
 * food level equals its configured level, and each can cancel the change on its own.
 */
package io.GitHub.VelnoZo;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class vHungerListener implements Listener {
  private vHunger plugin;
  
  public vHungerListener(vHunger plugin) {
    this.plugin = plugin;
  }
  
  @EventHandler
  public void Poison(FoodLevelChangeEvent e) {
    FileConfiguration c = this.plugin.getConfig();
    Player p = (Player)e.getEntity();
    if ((c.getBoolean("HungerEffects.Poison.Enabled", true)) && 
      (p.getFoodLevel() == c.getInt("HungerEffects.Poison.Level"))) {
      p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
      p.sendMessage(ChatColor.GOLD + "You have been food poisoned!");
      // configured duration is in seconds, potion effects take ticks
      p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 
        c.getInt("HungerEffects.Poison.Duration") * 20, 
        c.getInt("HungerEffects.Poison.Amplifier")));
    }
    // Cancellation is independent of the effect check: if any handler's Disabled key is true the
    // event is cancelled, so the food level stays where it was even when this handler's effect is
    // off.
    if (c.getBoolean("HungerEffects.Poison.Disabled", false)) {
      e.setCancelled(true);
    }
  }
  @EventHandler
  public void Weakness(FoodLevelChangeEvent e) {
    FileConfiguration c = this.plugin.getConfig();
    Player p = (Player)e.getEntity();
    if ((c.getBoolean("HungerEffects.Weakness.Enabled", true)) && 
      (p.getFoodLevel() == c.getInt("HungerEffects.Weakness.Level"))) {
      p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
      p.sendMessage(ChatColor.GOLD + "You feel dizzy...");
      p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 
        c.getInt("HungerEffects.Weakness.Duration") * 20, 
        c.getInt("HungerEffects.Weakness.Amplifier")));
    }
    if (c.getBoolean("HungerEffects.Weakness.Disabled", false)) {
      e.setCancelled(true);
    }
  }
  @EventHandler
  public void Confusion(FoodLevelChangeEvent e) {
    FileConfiguration c = this.plugin.getConfig();
    Player p = (Player)e.getEntity();
    if ((c.getBoolean("HungerEffects.Confusion.Enabled", true)) && 
      (p.getFoodLevel() == c.getInt("HungerEffects.Confusion.Level"))) {
      p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
      p.sendMessage(ChatColor.GOLD + "You have lost your senses..");
      p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 
        c.getInt("HungerEffects.Confusion.Duration") * 20, 
        c.getInt("HungerEffects.Confusion.Amplifier")));
    }
    if (c.getBoolean("HungerEffects.Confusion.Disabled", false)) {
      e.setCancelled(true);
    }
  }
}
