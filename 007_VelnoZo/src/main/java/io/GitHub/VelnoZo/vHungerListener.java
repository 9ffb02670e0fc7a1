/*
 * Reacts to every food-level change with several handlers that each read the plugin's config
 * afresh, so a reload takes effect at once. When "Hunger" is false, every handler cancels the
 * change. Otherwise three handlers add a potion effect and a message when the player's current
 * level, before the change, matches a configured level. The last handler adds an extra drain based
 * on what the player is doing. Effects and drain apply only in the worlds listed under "Worlds"
 * and skip players with vHunger.effects.exempt.
 */
package io.GitHub.VelnoZo;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class vHungerListener implements Listener {
	/**
	 * This holds the plugin only so its config can be read.
	 */
	private vHunger plugin;
	public vHungerListener(vHunger plugin) {
		this.plugin = plugin;
		}
	
	/**
	 * Returns true when the player's world is identical to one of the listed worlds that is
	 * currently loaded. Unloaded names are skipped, and an empty list yields false, so nothing
	 * applies until a world is listed.
	 */
	public boolean checkPlayersWorld(List<String> l, Player p) {
		for (String world : l) {
			if (Bukkit.getWorld(world) != null) {
				if (p.getWorld() == Bukkit.getWorld(world)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@EventHandler
	public void Poison(FoodLevelChangeEvent e) {
		// This is read per event, so "/h config reload" changes behaviour without re-registering.
		FileConfiguration c = plugin.getConfig();
		Player p = (Player) e.getEntity();
		// A missing "Hunger" key counts as true.
		if (c.getBoolean("Hunger", true)){
			if (c.getBoolean("Poison.Enabled", true)) {
				// The player still has the old level here. If Poison.Level is missing, getInt
				// returns 0, so it fires on changes while the player is at 0.
				if (p.getFoodLevel() == c.getInt("Poison.Level")){
					if (checkPlayersWorld(c.getStringList("Worlds"), p)) {
						if (!p.hasPermission("vHunger.effects.exempt")) {
							p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
							p.sendMessage(ChatColor.GOLD + "You have been food poisoned!");
							// Duration is in seconds and multiplied into ticks, so 5 gives 100
							// ticks. Amplifier 0 means effect level I.
							p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, c.getInt("Poison.Duration") * 20, c.getInt("Poison.Amplifier")));
						} else {
							e.setCancelled(false);
						}
					}
				}
			}
			if (c.getBoolean("Poison.Disabled", false)){
				e.setCancelled(false);
				}
			} else {
				// With hunger off, this cancels the change, so the bar never moves.
				e.setCancelled(true);
			}
		}
	
	@EventHandler
	public void Weakness(FoodLevelChangeEvent e) {
		FileConfiguration c = plugin.getConfig();
		Player p = (Player) e.getEntity();
		if (c.getBoolean("Hunger", true)) {
			if (c.getBoolean("Weakness.Enabled", true)) {
				// This is the same trigger rule as poison, keyed on Weakness.Level.
				if (p.getFoodLevel() == c.getInt("Weakness.Level")){
					if (checkPlayersWorld(c.getStringList("Worlds"), p)) {
						if (!p.hasPermission("vHunger.effects.exempt")) {
							p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
							p.sendMessage(ChatColor.GOLD + "You feel dizzy...");
							// Duration in seconds becomes ticks, so 10 gives 200.
							p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, c.getInt("Weakness.Duration") * 20, c.getInt("Weakness.Amplifier")));
						} else {
							e.setCancelled(false);
						}
					}
				}
			}
			if (c.getBoolean("Weakness.Enabled", false)){
				e.setCancelled(false);
				}
			} else {
				e.setCancelled(true);
			}
		}
		
	@EventHandler
	public void Confusion(FoodLevelChangeEvent e) {
		FileConfiguration c = plugin.getConfig();
		Player p = (Player) e.getEntity();
		if (c.getBoolean("Hunger", true)) {
			if (c.getBoolean("Confusion.Enabled", true)) {
				// This is the same trigger rule, keyed on Confusion.Level.
				if (p.getFoodLevel() == c.getInt("Confusion.Level")){
					if (checkPlayersWorld(c.getStringList("Worlds"), p)) {
						if (!p.hasPermission("vHunger.effects.exempt")) {
							p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1.0F, 1.0F);
							p.sendMessage(ChatColor.GOLD + "You have lost your senses..");
							// A Confusion.Duration of 3 gives 60 ticks of nausea.
							p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, c.getInt("Confusion.Duration") * 20, c.getInt("Confusion.Amplifier")));
						} else {
							e.setCancelled(false);
						}
					}
				}
			}
			if (c.getBoolean("Confusion.Enabled", false)){
				e.setCancelled(false);
				}
			} else {
				e.setCancelled(true);
			}
		}
	
	@EventHandler
	public void noHunger(FoodLevelChangeEvent e) {
		FileConfiguration c = plugin.getConfig();
		// This needs no Player cast, so it cancels for any entity whenever hunger is off.
		if (!c.getBoolean("Hunger", true)){
			e.setCancelled(true);
			}
		}
	
	/**
	 * The rate is subtracted from the new level the event will set. If the event lowers 18 to 17
	 * while the player sprints at rate 2, the level becomes 15. A negative rate slows loss
	 * instead.
	 */
	@EventHandler
	public void Scaling(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		FileConfiguration c = plugin.getConfig();
		if (c.getBoolean("Hunger", true)) {
			if (checkPlayersWorld(c.getStringList("Worlds"), p)) {
				if (!p.hasPermission("vHunger.effects.exempt")) {
					// Only the first matching state counts, checked in the order sprinting,
					// sneaking, sleeping, flying, then water. The rate comes off the level that
					// the change sets.
					if (p.isSprinting()) {
						e.setFoodLevel(e.getFoodLevel() - c.getInt("Depletion-Rate.Sprinting"));
					} else if (p.isSneaking()) {
						e.setFoodLevel(e.getFoodLevel() - c.getInt("Depletion-Rate.Sneaking"));
						} else if (p.isSleeping()) {
							e.setFoodLevel(e.getFoodLevel() - c.getInt("Depletion-Rate.Sleeping"));
							} else if (p.isFlying()) {
								e.setFoodLevel(e.getFoodLevel() - c.getInt("Depletion-Rate.Flying"));
							} else if (p.getLocation().getBlock().getType().equals(Material.WATER)) {
									e.setFoodLevel(e.getFoodLevel() - c.getInt("Depletion-Rate.Swimming"));
							} else {
								e.setCancelled(false);
							}
						}
					} else {
						e.setCancelled(false);
					}
				} else {
					// This cancels the change when hunger is turned off.
					e.setCancelled(true);
				}
			}
		}
