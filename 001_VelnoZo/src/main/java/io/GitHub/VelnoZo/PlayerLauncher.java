/*
 * Runs the /launch command for players. With no arguments it checks the sender's inventory for the
 * configured item and amount, launches them after the configured delay and can take the items; a
 * bypass permission launches at once without items. The subcommands help, reload, p <name>, delay
 * set <seconds> and item set <item> <amount> show help, reread the config, launch another online
 * player or store new settings under Launch.* in the plugin config, which onEnable seeds from
 * defaults. Each setter saves to disk, and the command then rereads the file before replying.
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
     * Set to the running instance in onEnable, so it is null until the plugin has been enabled.
     */
    public static PlayerLauncher plugin;

    //check to see if a string that holds an arg is an Int
    public boolean isInt(String s) {
        // True only when parseInt accepts the whole string: "12" and "-3" pass, while "1.5", "abc"
        // and numbers beyond the int range fail, so callers can parse again without catching.
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setDelay(int i) {
        // Stored in seconds; the launch task multiplies it by 20 to get ticks. saveConfig writes
        // it to disk so the later reloadConfig in onCommand reads it back.
        getConfig().set("Launch.Delay", i);
        this.saveConfig();
    }

    //setters for the required amount and item used to launch
    public void setAmount(int i){
        // The total count the player must hold, across all stacks, before a plain /launch works.
        getConfig().set("Launch.Requirement.Amount", i);
        this.saveConfig();
    }
    public void setItem(String string){
        // Kept as the raw name; matchMaterial turns it into a Material each time it is used.
        getConfig().set("Launch.Requirement.Item", string);
        this.saveConfig();
    }
    //on enable and disable
    public void onEnable() {
        // Assigned before the listener is registered so the static field is ready first.
        plugin = this;
        // Fills keys missing from the user's config with the bundled defaults, and saveConfig
        // writes the merged result to disk.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
        //register the pressure plate listener
        getServer().getPluginManager().registerEvents(new LauncherEventHandler(), this);
    }


    public void onDisable() { // on shutdown

    }


    /**
     * Handles only the launch command sent by a player. The argument count picks the branch, and
     * most branches send a message and return true.
     */
    public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, final String[] args) {
        // Null for the console, but the body below runs only for Player senders, so send is never
        // null where it is used.
        final Player send = sender instanceof Player ? (Player) sender : null;
        Player target = null;

        if (cmd.getName().equalsIgnoreCase("launch") && sender instanceof Player) {
            if (args.length == 0) {
                //since they do not have arguments, lets check their inventory
                if (send.hasPermission("PlayerLauncher.launch")) {
                    // contains(Material, int) counts the material across all stacks, so an Amount
                    // of 5 is met by stacks of 3 and 2.
                    if (send.getInventory().contains(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount"))) {
                        send.sendMessage(ChatColor.GOLD + "Launching ...");
                        //launch after the configured delay (seconds converted to ticks)
                        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                            @Override
                            public void run() {
                                // Runs later, so it launches the player from wherever they are by
                                // then and reads Launch.Message from the config as it stands at
                                // that moment.
                                send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                                send.setVelocity(new Vector(40, 10, 40));
                                Vector dir = send.getLocation().getDirection();
                                send.setVelocity(dir.multiply(8));
                                send.setFallDistance(-150);
                                // Converts & colour codes in the configured message into Minecraft
                                // colour codes.
                                send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Message")));
                            }
                        }, getConfig().getInt("Launch.Delay") * 20L);

                        // The items are taken right away, before the delayed launch fires; a
                        // missing key counts as true.
                        if (getConfig().getBoolean("Launch.Remove-Required-Items-After-Launch", true)) {
                            // removeItem takes the amount across matching stacks, so with an
                            // Amount of 5 and stacks of 3 and 2, both stacks are emptied.
                            send.getInventory().removeItem(new ItemStack(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount")));
                            return true;
                        } else {
                            return true;
                        }
                    }
                    // Reached only when the contains check above failed, because that branch
                    // always returns.
                    if (!send.getInventory().contains(Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")), getConfig().getInt("Launch.Requirement.Amount"))) {
                        //missing the required items and no bypass permission
                        if (!send.hasPermission("PlayerLauncher.bypass")) {
                            // Shows the Material enum name that the configured item resolves to.
                            send.sendMessage(ChatColor.GOLD + "You need to have " + ChatColor.DARK_RED + getConfig().getInt("Launch.Requirement.Amount") + ChatColor.GOLD + " of " + ChatColor.DARK_RED + Material.matchMaterial(getConfig().getString("Launch.Requirement.Item")) + ChatColor.GOLD + " to launch.");
                            return true;
                        }
                        //with bypass permission, launch right away without the items
                        if (send.hasPermission("PlayerLauncher.bypass") && send.hasPermission("PlayerLauncher.launch")) {
                            send.sendMessage(ChatColor.GOLD + "Launching ...");
                            send.playSound(send.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                            send.setVelocity(new Vector(40, 10, 40));
                            Vector dir = send.getLocation().getDirection();
                            send.setVelocity(dir.multiply(8));
                            send.setFallDistance(-150);
                            send.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Message")));
                            return true;
                        }

                    }
                }
                // Every zero-argument path returns by this point, so the checks below can read
                // args[0] without an index error.
                if (!send.hasPermission("PlayerLauncher.launch")) {
                    send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                    return true;
                }
            }
            // Help and reload are answered here; every other single argument, including p without
            // a name, reaches the warning below.
            if (args.length == 1) {
                if (!args[0].equalsIgnoreCase("p")) { // if args does not have p at all
                    if (args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("reload")) { //if they did get help and no reload
                        if (send.hasPermission("PlayerLauncher.help")) {
                            send.sendMessage(ChatColor.DARK_PURPLE + "----" + ChatColor.GRAY + " PlayerLauncher v1.1.8 " + ChatColor.DARK_PURPLE + " ----");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch help" + ChatColor.GRAY + " - " + ChatColor.WHITE + "View all PlayerLauncher commands.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch yourself in a chosen direction.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch p [playername]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Launch another player in a given direction.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch reload" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Reloads the configuration file.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch delay set [delay in seconds]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Set the delay to launch a player.");
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "/launch item set [item] [amount]" + ChatColor.GRAY + " - " + ChatColor.WHITE + "Set the item that a player needs to launch.");
                            return true;
                        }
                        if (!send.hasPermission("PlayerLauncher.help")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                    if (args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("help")) {
                        if (send.hasPermission("PlayerLauncher.reload")) {
                            send.sendMessage(ChatColor.GOLD + "Reloading PlayerLauncher ...");
                            // Rereads the config file from disk, so edits made by hand take effect
                            // without a restart.
                            this.reloadConfig();
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "Reload Completed.");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.reload")) {
                            send.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                }
                // Both branches return, so no single-argument call goes past this block.
                if (args[0].equalsIgnoreCase("p")) { //any other single argument gets a warning to review the arguments
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                } else if (!args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            // Extra words after help or reload, such as /launch help 2, are rejected.
            if (args.length > 1) { //if they try more arguments after help/reload
                if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("reload")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            if (args.length == 2) { //launch another player
                if (args[0].equalsIgnoreCase("p") && !args[0].equalsIgnoreCase("delay")) {
                    // getPlayer looks among online players and gives null when none matches, which
                    // the branch below reports.
                    target = Bukkit.getServer().getPlayer(args[1]);
                            if (send.hasPermission("PlayerLauncher.launch.others")) {
                                if (target != null) {
                                    send.sendMessage(ChatColor.GREEN + "You are now launching " + ChatColor.DARK_GREEN + target.getName() + ChatColor.GREEN + ".");
                                    // The target is launched at once, with no delay and no item
                                    // check; playSound on a Player is heard only by that player.
                                    target.playSound(target.getLocation(), Sound.BLAZE_DEATH, 1, 1);
                                    target.setVelocity(new Vector(40, 10, 40));
                                    Vector dir = target.getLocation().getDirection();
                                    target.setVelocity(dir.multiply(8));
                                    target.setFallDistance(-150);
                                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Launch.Message")));
                                    return true;
                                }
                                // The name matched no online player.
                                if (target == null && args[0].equalsIgnoreCase("p")) {
                                    send.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
                                    return true;
                                }
                            } else if (!send.hasPermission("PlayerLauncher.launch.others")) {
                                    send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                                    return true;
                            }
                    }
                }

            // /launch p with a name plus extra words is rejected; delay is excluded here so its
            // own checks below handle it.
            if (args.length > 2 && !args[0].equalsIgnoreCase("delay")) { //too many arguments for /launch p
                if (args[0].equalsIgnoreCase("p")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            if (args.length == 3) {
                if (args[0].equalsIgnoreCase("delay")) {
                    if (args[1].equalsIgnoreCase("set")) {
                        if (send.hasPermission("PlayerLauncher.delay.set")) {
                            int input;
                            // A value that is not a number gets the argument warning.
                            if (!isInt(args[2])) {
                                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                                return true;
                            }
                            // Parsing cannot throw here because isInt accepted the same string.
                            input = Integer.parseInt(args[2]);
                            setDelay(input);
                            // Rereads the saved file so the reply shows the value as it was
                            // stored.
                            this.reloadConfig();
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "You have set the delay to " + ChatColor.GREEN + this.getConfig().getInt("Launch.Delay") + " seconds.");
                            return true;
                        } else if (!send.hasPermission("PlayerLauncher.delay.set")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                    // delay followed by a word other than set, as in /launch delay get 5.
                    if (!args[1].equalsIgnoreCase("set")) {
                        send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                        send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                        return true;
                    }
                }
                // Any other three-word command, including item set with no amount, gets the
                // warning.
                if (!args[0].equalsIgnoreCase("delay")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            } else if (args.length > 3 && args[0].equalsIgnoreCase("delay")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            // Covers /launch delay and /launch delay set; args[0] exists because the empty case
            // returned earlier.
            if (args.length < 3 && args[0].equalsIgnoreCase("delay")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            // Expects /launch item set <item> <amount>, as in /launch item set diamond 3.
            if (args.length == 4) {
                if (args[0].equalsIgnoreCase("item")) {
                    if (args[1].equalsIgnoreCase("set")) {
                        if (send.hasPermission("PlayerLauncher.item.set")) {
                            int input;
                            // An amount that is not a number, or a name that matches no material,
                            // gets the argument warning before either setting is changed.
                            if (!isInt(args[3]) || Material.matchMaterial(args[2]) == null) {
                                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                                return true;
                            }
                            input = Integer.parseInt(args[3]);
                            setAmount(input);
                            // The name is saved as given; Material.matchMaterial resolves it
                            // again when someone launches.
                            setItem(args[2]);
                            // Rereads the saved file so the reply below reflects what was written.
                            this.reloadConfig();
                            // The reply reads both values back from the reloaded config.
                            send.sendMessage(ChatColor.LIGHT_PURPLE + "You have set the launch item to " + ChatColor.GREEN + this.getConfig().getString("Launch.Requirement.Item") + ChatColor.LIGHT_PURPLE + " and the launch amount to " + ChatColor.GREEN + this.getConfig().getInt("Launch.Requirement.Amount") + ".");
                            return true;

                        } else if (!send.hasPermission("PlayerLauncher.item.set")) {
                            send.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
                            return true;
                        }
                    }
                    // item followed by a word other than set, as in /launch item get stone 2.
                    if (!args[1].equalsIgnoreCase("set")) {
                        send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                        send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                        return true;
                    }
                }
                // Four words that do not start with item are rejected.
                if (!args[0].equalsIgnoreCase("item"))
                {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
            // Only two-word calls reach this check, since one-, three- and four-word calls have
            // already returned.
            if (args.length < 4 && args[0].equalsIgnoreCase("message")) {
                send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                return true;
            }
            // Catches calls with five or more words whose first word is message or whose second
            // word is set, such as item set with extra words.
            if (args.length > 4) {
                if (args[0].equalsIgnoreCase("message") || args[1].equalsIgnoreCase("set")) {
                    send.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
                    send.sendMessage(ChatColor.GOLD + "Use /launch help for a list of commands.");
                    return true;
                }
            }
        }
        // Console senders, other commands and unmatched patterns such as /launch foo bar land
        // here; Bukkit then shows the command's usage text.
        return false;
    }
}
