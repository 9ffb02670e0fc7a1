/*
 * Handles the /launch command for players: it checks permissions and a configured item
 * requirement, then throws a player along their look direction. It also offers help, reload, and
 * admin subcommands that rewrite config values. Everything reads the shared config keys under
 * Launch: Delay, Requirement.Item, Requirement.Amount, Prefix, Message and
 * Remove-Required-Items-After-Launch. onCommand dispatches by argument count and first word
 * through a chain of checks in which each matched shape returns true. Shapes that match nothing
 * reach return false. At enable, an event listener is registered with this plugin instance.
 */
package io.GitHub.VelnoZo;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class PlayerLauncher extends JavaPlugin {

    public static PlayerLauncher plugin;
    // Is used to determine if the String entered as the amount of item required to launch is actually a number.
    public boolean isInt(String s) {
        // parseInt succeeds only for an optional sign followed by decimal digits within int range,
        // so "12" gives true while "12a", " 12" and "3000000000" give false; callers check this
        // first so the later parseInt never throws.
        try{
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    public void setDelay(int i) {
        // Each setter changes the value in memory and then writes the config to disk, so it
        // outlives a restart; the delay is in seconds, e.g. 3 stored here becomes 60 ticks when a
        // launch is scheduled.
        getConfig().set("Launch.Delay",i);
        saveConfig();
    }
    public void setAmount(int i) {
        // The amount is both the total the inventory check needs and the number of items a
        // self-launch removes.
        getConfig().set("Launch.Requirement.Amount",i);
        saveConfig();
    }
    public void setItem(String string) {
        // Stored as the name string, not as a material; Material.matchMaterial resolves it again
        // every time it is used.
        getConfig().set("Launch.Requirement.Item",string);
        saveConfig();
    }
    public void onEnable() {
        // The listener receives this instance so it works with the same plugin and its config.
        getServer().getPluginManager().registerEvents(new LauncherEventHandler(this), this);
        // Writes the bundled config.yml only when no config file exists yet, so values already
        // edited on disk are kept.
        this.saveDefaultConfig();
        Logger.getLogger("Minecraft");
    }
    public void onDisable() {
        Logger.getLogger("Minecraft");
    }
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        //Initialize
        Player send = sender instanceof Player ? (Player) sender : null;
        Player target = null;

        // A non-player sender, or any argument shape that no branch below matches, ends at return
        // false, which makes Bukkit show the command's usage text.
        if (cmd.getName().equalsIgnoreCase("launch") && sender instanceof Player){


            // With no arguments the sender launches themself; every path in this block returns, so
            // no other branch sees an empty argument list.
            if (args.length == 0) {
                if (!send.hasPermission("PlayerLauncher.launch")) {
                    send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                    return true;
                }
                if (send.hasPermission("PlayerLauncher.launch")) {
                    // contains(material, amount) is true when the stacks of that material add up
                    // to at least the amount, e.g. two stacks of 32 meet an amount of 64.
                    if (send.getInventory().contains(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount"))) {
                        send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.GOLD + "Launching ...");

                        // Only the launch waits for the delay; the item removal below runs at
                        // once, when the command is given, not when the task fires.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {

                                send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                                // The velocity that takes effect is the last one set: the unit
                                // look direction multiplied by 8, so a player looking level is
                                // pushed at speed 8 that way.
                                send.setVelocity(new Vector(40, 10, 40));
                                Vector dir = send.getLocation().getDirection();
                                send.setVelocity(dir.multiply(8));
                                // A negative fall distance means the fall after the launch must
                                // first cover about 150 blocks before it counts toward fall
                                // damage.
                                send.setFallDistance(-150.0F);
                                // Prefix and message are read when the task runs, so a reload
                                // during the delay changes what this player sees.
                                send.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Prefix")) + ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Message")));

                            }
                                //20L is a second, for context.

                        },getConfig().getInt("Launch.Delay") * 20L);

                        //Removes the required items from the player if the config setting allows it.
                        if (getConfig().getBoolean("Launch.Remove-Required-Items-After-Launch", true)) {
                            // The true passed to getBoolean makes removal the default when the key
                            // is absent from the config.
                            Inventory inv = send.getInventory();
                            //Removes the full amount set as required, not just 1.
                            inv.removeItem(new ItemStack(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount")));
                            // Both branches return, so a player who meets the requirement never
                            // reaches the bypass check below.
                            return true;
                        } else {
                            return true;
                        }
                    }
                    // Reached only when the requirement is not met: players with the bypass
                    // permission launch right away, with no delay and nothing removed, and
                    // everyone else is told what is needed.
                    if (!send.getInventory().contains(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount"))) {
                        if (!send.hasPermission("PlayerLauncher.bypass")) {
                            // The material prints as its enum name, e.g. DIAMOND, not as the text
                            // stored in the config.
                            send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.GOLD + "You need to have " + ChatColor.DARK_RED + getConfig().getInt("Launch.Requirement.Amount") + ChatColor.GOLD + " of " + ChatColor.DARK_RED + Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")) + ChatColor.GOLD + " to launch.");
                            return true;
                        } else if (send.hasPermission("PlayerLauncher.bypass") && send.hasPermission("PlayerLauncher.launch")) {
                                    send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.GOLD + "Launching ...");
                                    send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                                    send.setVelocity(new Vector(40, 10, 40));
                                    Vector dir = send.getLocation().getDirection();
                                    send.setVelocity(dir.multiply(8));
                                    send.setFallDistance(-150.0F);
                                    send.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Prefix")) + ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Message")));
                                    return true;
                            }
                        }
                    }
                }

            // Every one-word command returns in this block: help and reload each check their own
            // permission, and any other word, including a bare p or delay, gets the usage message.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("reload")) {
                    if (send.hasPermission("PlayerLauncher.help")) {
                        send.sendMessage(ChatColor.DARK_PURPLE + "----" + ChatColor.GRAY + " PlayerLauncher v1.2.2 " + ChatColor.DARK_PURPLE + " ----");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch help" + ChatColor.GRAY + " - " + ChatColor.WHITE + "View all PlayerLauncher commands.");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch yourself in a chosen direction.");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch p [playername]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch another player in a given direction.");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch reload" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Reloads the configuration file.");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch delay set [delay in seconds]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Set the delay to launch a player.");
                        send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch item set [item] [amount]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Set the item that a player needs to launch.");
                        return true;
                    } else if (!send.hasPermission("PlayerLauncher.help")) {
                        send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                        return true;
                    }
                }
                if (args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("help")) {
                    if (send.hasPermission("PlayerLauncher.reload")) {
                        send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.GOLD + "Reloading PlayerLauncher ...");
                        // reloadConfig rereads the file, so values edited on disk replace those in
                        // memory.
                        reloadConfig();
                        send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.LIGHT_PURPLE + "Reload Completed.");
                        return true;
                    }
                    if (!send.hasPermission("PlayerLauncher.reload")) {
                        send.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                        return true;
                    }
                }
                if (args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                } else if (!args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }

            // Help and reload take no further words, so any extra word gets the usage message.
            if (args.length > 1 && (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reload"))) {

                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }

            // Launching another player needs only launch.others; the target is launched at once,
            // with no delay, no item check and no item removal.
            if (args.length == 2 && args[0].equalsIgnoreCase("p") && !args[0].equalsIgnoreCase("delay")) {
                // getPlayer searches online players only and returns null when no one matches the
                // name.
                target = Bukkit.getServer().getPlayer(args[1]);

                if (send.hasPermission("PlayerLauncher.launch.others")) {
                    if (target != null) {
                        send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.GREEN + "You are now launching " + ChatColor.DARK_GREEN + target.getName() + ChatColor.GREEN + ".");

                        target.playSound(target.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                        target.setVelocity(new Vector(40, 10, 40));
                        Vector dir = target.getLocation().getDirection();
                        target.setVelocity(dir.multiply(8));
                        target.setFallDistance(-150.0F);
                        target.sendMessage(ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Prefix")) + ChatColor.translateAlternateColorCodes('&',getConfig().getString("Launch.Message")));
                        return true;
                    }
                    else if (target == null && args[0].equalsIgnoreCase("p")) {
                        // The name is echoed exactly as typed, since there is no player object to
                        // take it from.
                        send.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
                        return true;
                    }
                }
                if (!send.hasPermission("PlayerLauncher.launch.others")) {

                    send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                    return  true;
                }
            }
            // Extra words after p and a player name are rejected here.
            if (args.length > 2 && !(args[0].equalsIgnoreCase("delay")) && args[0].equalsIgnoreCase("p")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            // Three words are valid only as delay set followed by a number; any other first word
            // gets the usage message, and every path in this block returns.
            if (args.length == 3) {
                if (args[0].equalsIgnoreCase("delay")) {
                    if (args[1].equalsIgnoreCase("set")) {
                        if (send.hasPermission("PlayerLauncher.delay.set")) {
                            // A non-numeric value gets the usage message.
                            if (!isInt(args[2])) {
                                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                                return true;
                            }
                            int input = Integer.parseInt(args[2]);
                            setDelay(input);
                            // Reloading right after saving makes the reply read the value back
                            // from the file, e.g. "/launch delay set 5" stores 5 and reports "5
                            // seconds".
                            reloadConfig();
                            send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.LIGHT_PURPLE + "You have set the delay to " + ChatColor.GREEN + getConfig().getInt("Launch.Delay") + " seconds.");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.delay.set")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                    if (!args[1].equalsIgnoreCase("set")) {
                        send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                        send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                        return true;
                    }

                }
                if(!args[0].equalsIgnoreCase("delay")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            // Four or more words after delay are rejected.
            if (args.length > 3 && args[0].equalsIgnoreCase("delay")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }

            // This catches a two-word delay command; a one-word delay already returned in the
            // single-argument block.
            if (args.length < 3 && args.length > 0 && args[0].equalsIgnoreCase("delay")) {

                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            // Four words are valid only as item set followed by a material name and an amount;
            // every path in this block returns.
            if (args.length == 4) {
                if (args[0].equalsIgnoreCase("item")){
                    if (args[1].equalsIgnoreCase("set")) {
                        if (send.hasPermission("PlayerLauncher.item.set")) {
                            // A bad number, or a name that matches no material, gets the usage
                            // message before either config value changes.
                            if (!isInt(args[3]) || Material.matchMaterial(args[2]) == null) {
                                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                                return true;
                            }
                            int input = Integer.parseInt(args[3]);
                            setAmount(input);
                            // The item name is stored exactly as typed, and matchMaterial resolves
                            // it again at launch time.
                            setItem(args[2]);
                            // For "/launch item set diamond 3" the config holds "diamond" and 3,
                            // and the reply shows both exactly as stored.
                            reloadConfig();
                            send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Prefix")) + ChatColor.LIGHT_PURPLE + "You have set the launch item to " + ChatColor.GREEN + getConfig().getString("Launch.Requirement.Item") + ChatColor.LIGHT_PURPLE + " and the launch amount to " + ChatColor.GREEN + getConfig().getInt("Launch.Requirement.Amount") + ".");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.item.set")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                    if(!args[1].equalsIgnoreCase("set")) {
                        send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                        send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                        return true;
                    }
                }
                if (!args[0].equalsIgnoreCase("item")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            // An item command with two or three words is missing arguments; a one-word item
            // already returned earlier.
            if (args.length < 4 && args.length > 0 && args[0].equalsIgnoreCase("item")){
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
           // More than four words is rejected when the first is item or the second is set; other
           // long commands fall through to return false.
           if (args.length > 4 && (args[0].equalsIgnoreCase("item") || args[1].equalsIgnoreCase("set"))) {

               send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
               send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
               return true;
           }
        }
        // Reached by console senders and by shapes no branch matched, such as a two-word command
        // whose first word is not p, delay, item, help or reload.
        return false;
    }
}
