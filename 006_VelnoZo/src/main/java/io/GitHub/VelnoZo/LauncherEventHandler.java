/*
 * Launches players who step on a wooden pressure plate and hold the pressure plate permission, and
 * cancels the interaction for everyone else; PlayerLauncher.onEnable registers it.
 */
package io.GitHub.VelnoZo;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.Vector;

/**
 * Listens for players stepping on wooden pressure plates and launches those with the pressure plate
 * permission.
 */
public class LauncherEventHandler implements Listener {
    @EventHandler
    public void Launcher(PlayerInteractEvent event) {
        //stepping on a wooden pressure plate (block id 72)
        if (event.getAction().equals(Action.PHYSICAL) && event.getClickedBlock().getTypeId() == 72) {
            Player p = event.getPlayer();
            if (p.hasPermission("PlayerLauncher.launch.pressureplate")) {
                p.sendMessage(ChatColor.GRAY + "This Pressure plate doesn't seem to work ...");
                p.playSound(p.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                p.setVelocity(new Vector(40, 10, 40));
                Vector dir = p.getLocation().getDirection();
                // The velocity that stays is the player's look direction times 8; getDirection is
                // a unit vector, so looking level sends the player along their view at speed 8.
                p.setVelocity(dir.multiply(8));
                p.sendMessage(ChatColor.LIGHT_PURPLE + "What on earth just happened??");
                // A negative fall distance lets the player drop back up to zero before fall damage
                // starts to build.
                p.setFallDistance(-150);
            }
            // Cancelling the physical interaction keeps players without the permission from
            // pressing the plate.
            if (!p.hasPermission("PlayerLauncher.launch.pressureplate")) {
                event.setCancelled(true);
            }
        }
    }
}
