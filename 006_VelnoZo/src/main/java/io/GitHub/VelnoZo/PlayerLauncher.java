/*
 * Handles the /launch command for players: it throws the sender, or a named online player, along
 * the direction they are facing, and offers help and reload subcommands. onEnable stores the
 * instance, writes the config defaults to disk and registers the event handler. onCommand reads
 * the config on every call, so a reload takes effect on the next launch. Self-launch needs
 * PlayerLauncher.launch plus the configured items, unless the player also holds
 * PlayerLauncher.bypass. Launching others needs PlayerLauncher.launch.others and costs nothing.
 */
package io.GitHub.VelnoZo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class PlayerLauncher extends JavaPlugin {

    /**
     * Set in onEnable, so it stays null until the plugin has been enabled.
     */
    public static PlayerLauncher plugin;

    @Override
    public void onEnable() {
        plugin = this;
        // Copying defaults before saveConfig writes every default key into the saved config file,
        // so the Launch.* keys read below are present there.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        getServer().getPluginManager().registerEvents(new LauncherEventHandler(), this);
    }

    @Override
    public void onDisable() {

    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        Player send = sender instanceof Player ? (Player) sender : null;
        Player target = null;

        if (cmd.getName().equalsIgnoreCase("launch") && sender instanceof Player) {
            if (args.length == 0) {
                if (send.hasPermission("PlayerLauncher.launch")) {
                    // contains(Material, amount) counts matching items across all stacks, so 3
                    // stacks of 20 satisfy an amount of 50.
                    if (send.getInventory().contains(Material.matchMaterial(this.getConfig().getString("Launch.Requirement.Item")), this.getConfig().getInt("Launch.Requirement.Amount"))) {
                        send.sendMessage(ChatColor.GOLD + "Launching ...");
                        send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                        send.setVelocity(new Vector(40, 10, 40));
                        Vector dir = send.getLocation().getDirection();
                        // getDirection gives a unit vector, so multiplying by 8 sets the speed
                        // along the look direction; looking flat along -Z gives a velocity of (0,
                        // 0, -8).
                        send.setVelocity(dir.multiply(8));
                        // A negative fall distance means the player must drop about 150 blocks
                        // before any fall damage builds up.
                        send.setFallDistance(-150);
                        send.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Launch.Message")));
                        // If the key is missing, the default true applies and the items are
                        // charged.
                        if (this.getConfig().getBoolean("Launch.Remove-Required-Items-After-Launch", true) == true) {
                            send.getInventory().removeItem(new ItemStack(Material.matchMaterial(this.getConfig().getString("Launch.Requirement.Item")), this.getConfig().getInt("Launch.Requirement.Amount")));
                            return true;
                        } else {
                            return true;
                        }
                    }
                    // Reached only when the player lacked the items.
                    if (send.getInventory().contains(Material.matchMaterial(this.getConfig().getString("Launch.Requirement.Item")), this.getConfig().getInt("Launch.Requirement.Amount")) == false) {
                        // Players without the items are refused here unless they hold bypass.
                        if (!send.hasPermission("PlayerLauncher.bypass")) {
                            send.sendMessage(ChatColor.GOLD + "You need to have " + ChatColor.DARK_RED + this.getConfig().getInt("Launch.Requirement.Amount") + ChatColor.GOLD + " of " + ChatColor.DARK_RED + Material.matchMaterial(this.getConfig().getString("Launch.Requirement.Item")) + ChatColor.GOLD + " to launch.");
                            return true;
                        } else if (send.hasPermission("PlayerLauncher.bypass") && send.hasPermission("PlayerLauncher.launch")) {
                            send.sendMessage(ChatColor.GOLD + "Launching ...");
                            send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                            send.setVelocity(new Vector(40, 10, 40));
                            Vector dir = send.getLocation().getDirection();
                            send.setVelocity(dir.multiply(8));
                            send.setFallDistance(-150);
                            send.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Launch.Message")));
                            return true;
                        }
                    }
                }
                // Reached when the player lacks PlayerLauncher.launch; with no arguments, control
                // then falls through to the later checks and ends at return false.
                if (!send.hasPermission("PlayerLauncher.launch")) {
                    send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                    return true;
                }
            }
            if (args.length == 1) {
                if (!args[0].equalsIgnoreCase("p")) {
                    // The second test never changes the result, so this branch is chosen only by
                    // the word help, in any letter case.
                    if (args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("reload")) {
                        if (send.hasPermission("PlayerLauncher.help")) {
                            send.sendMessage(ChatColor.DARK_PURPLE + "----" + ChatColor.GRAY + " PlayerLauncher v1.1.3 " + ChatColor.DARK_PURPLE + " ----");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch help" + ChatColor.GRAY + " - " + ChatColor.WHITE + "View all PlayerLauncher commands.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch yourself in a chosen direction.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch p [playername]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch another player in a given direction.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch reload" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Reloads the configuration file.");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.help")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }

                    if (args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("help")) {
                        if (send.hasPermission("PlayerLauncher.reload")) {
                            send.sendMessage(ChatColor.GOLD + "Reloading PlayerLauncher ...");
                            reloadConfig();
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "Reload Completed.");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.reload")) {
                            send.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                }
                // A bare p has no player name, and any other unknown word also lands here, so both
                // get the same hint.
                if (args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                } else if(!args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            // Extra words after help or reload are rejected instead of being ignored.
            if (args.length > 1 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reload"))) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            if (args.length == 2 && args[0].equalsIgnoreCase("p")) {
                // The lookup only finds online players, so null covers both offline and unknown
                // names.
                target = Bukkit.getServer().getPlayer(args[1]);
                // The target needs no permission and pays no items; only the sender's
                // launch.others permission is checked.
                if(send.hasPermission("PlayerLauncher.launch.others")) {
                    if(target != null) {
                        send.sendMessage(ChatColor.GREEN + "You are now launching " + ChatColor.DARK_GREEN + target.getName() + ChatColor.GREEN + ".");
                        target.playSound(target.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                        target.setVelocity(new Vector(40, 10, 40));
                        Vector dir = target.getLocation().getDirection();
                        target.setVelocity(dir.multiply(8));
                        target.setFallDistance(-150);
                        target.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Launch.Message")));
                        return true;
                    } else if (target == null && args[0].equalsIgnoreCase("p")) {
                        send.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
                        return true;
                    }
                } else if(!send.hasPermission("PlayerLauncher.launch.others")) {
                        send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                        return true;
                }
            }
            // More than one name after p is treated as a usage error.
            if (args.length > 2 && args[0].equalsIgnoreCase("p")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
        }
        // Returning false makes Bukkit show the command's usage text; this happens for console
        // senders, and for two-argument forms whose first word is not p, help or reload.
        return false;
    }
}
