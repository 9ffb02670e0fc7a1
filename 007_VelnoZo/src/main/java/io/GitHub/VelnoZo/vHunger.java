/*
 * Runs a Bukkit plugin that lets players check, set and refill food levels through commands, and
 * hands food-change events to a listener that reads the same config. onEnable registers the
 * listener, starts metrics and writes the default config, and the listener reads that config at
 * event time. onCommand acts only for player senders and branches on the argument count: none
 * shows your own level; one is version, help, self-nourish or another player's name; two is config
 * save/reload, set or nourish a named player. Each branch checks its own permission node before
 * acting.
 */
package io.GitHub.VelnoZo;

import io.GitHub.VelnoZo.metrics.MetricsLite;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class vHunger extends JavaPlugin {
	
	/**
	 * Returns true only when Integer.parseInt accepts s, meaning an optional sign and decimal
	 * digits within int range: "20" and "-3" pass, but "2.5", "" and "99999999999" fail, and so
	 * does null, because parseInt throws NumberFormatException for it.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
		} catch(NumberFormatException nfe) {
			return false;
	}
	return true;
}
	
public void onEnable() {
	// The listener gets this plugin so that it can call getConfig on each event.
	getServer().getPluginManager().registerEvents(new vHungerListener(this), this);
	try {
	// An IOException from metrics is swallowed, so startup carries on without them.
	MetricsLite metrics = new MetricsLite(this);
	    metrics.start();
	} catch (IOException e) { }
	// saveDefaultConfig writes the bundled config only when no config file exists yet, so existing
	// edits survive a restart.
	saveDefaultConfig();
}

public void onDisable() {}

/**
 * Console and other non-player senders skip every branch and reach the final return true with no
 * reply.
 */
@SuppressWarnings("deprecation")
public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	// Filled only by the nourish and check-other-player branches, which use it for a name lookup
	// among online players.
	Player target = null;
	if (sender instanceof Player) {
		Player s = (Player) sender;
		// Only this zero-argument branch checks the command name.
		if (cmd.getName().equalsIgnoreCase("Hunger") && args.length == 0) {
			if (s.hasPermission("vHunger.check")) {
				s.sendMessage(ChatColor.DARK_PURPLE + "Your hunger level is " + ChatColor.LIGHT_PURPLE + s.getFoodLevel() + ".");
				return true;
			} else if (!s.hasPermission("vHunger.check")) {
				s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
				return true;
				}
		
			}
		// With two arguments, a first word other than config, set or nourish matches nothing and
		// falls through to the silent return true at the end.
		if (args.length == 2) {
			if (args[0].equalsIgnoreCase("config")) {
				if (args[1].equalsIgnoreCase("reload")) {
					if (s.hasPermission("vHunger.config.reload")) {
						s.sendMessage(ChatColor.GREEN + "Reloading config...");
						// This rereads the file from disk, and the listener sees the new values on
						// its next event because it calls getConfig every time.
						this.reloadConfig();
						s.sendMessage(ChatColor.DARK_GREEN + "Config successfully reloaded.");
						return true;
					} else if (!s.hasPermission("vHunger.config.reload")) {
						s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
						return true;
					}
				}
				if (args[1].equalsIgnoreCase("save")) {
					if (s.hasPermission("vHunger.config.save")) {
						// This writes the in-memory config over the file, so hand edits that were
						// never reloaded are lost.
						this.saveConfig();
						s.sendMessage(ChatColor.DARK_GREEN + "Config successfully saved.");
						return true;
					} else if (!s.hasPermission("vHunger.config.save")) {
						s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
						return true;
					}
				}
				if ((args[1].equalsIgnoreCase("save")) || (args[1].equalsIgnoreCase("reload"))) {}
				else {
					// Reached for any second word after config other than save or reload, for
					// example "/h config foo".
					s.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
					return true;
					}
		
				} else if (args[0].equalsIgnoreCase("set")) {
					if (s.hasPermission("vHunger.set")) {
						if (isInt(args[1])){
							int i = Integer.parseInt(args[1]);
							// Accepts 0 through 20 inclusive, so 20 is set while 21 and -1 are
							// rejected.
							if ((i < 21) && (i > -1)){
								s.setFoodLevel(i);
								s.sendMessage(ChatColor.GOLD + "You have set your hunger to " + ChatColor.YELLOW + i +".");
								return true;
							} else {
								s.sendMessage(ChatColor.DARK_RED + "You can only set your hunger to an integer between 0 and 20.");
								return true;
								}
						} else {
							s.sendMessage(ChatColor.DARK_RED + "You can only set your hunger to an integer.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
						return true;
					}
				} else if (args[0].equalsIgnoreCase("nourish")) {
					if (s.hasPermission("vHunger.nourish.others")) {
						target = Bukkit.getServer().getPlayer(args[1]);
						if (target != null) {
							// A food level and saturation of 20 each refill the target completely.
							target.setFoodLevel(20);
							target.setSaturation(20);
							target.sendMessage(ChatColor.GOLD + "You have been fed.");
							s.sendMessage(ChatColor.GOLD + "You have fed " + ChatColor.YELLOW + target.getName() + ".");
							return true;
						} else if (target == null) {
							s.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
							return true;
						}
					} else {
					s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
					return true;
					}
				}
			}
	// Version and help always return inside their branches, so code after this if-else runs only
	// for other single words.
	if (args.length == 1) {
	if (args[0].equalsIgnoreCase("version")) {
		if (s.hasPermission("vHunger.version")) {
			s.sendMessage(ChatColor.BLUE + "----" + ChatColor.AQUA + " [Plugin Information]" + ChatColor.BLUE + " ----");
			s.sendMessage(ChatColor.BLUE + "Name: " + ChatColor.AQUA + this.getDescription().getName());
			s.sendMessage(ChatColor.BLUE + "Version: " + ChatColor.AQUA + this.getDescription().getVersion());
			s.sendMessage(ChatColor.BLUE + "Website: " + ChatColor.AQUA + this.getDescription().getWebsite());
			s.sendMessage(ChatColor.BLUE + "Author: " + ChatColor.AQUA + this.getDescription().getAuthors());
			return true;
		} else {
			s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
			return true;
			}
		} else if (args[0].equalsIgnoreCase("help")) {
			if (s.hasPermission("vHunger.help")) {
				// Admins get the full command list, and players with only vHunger.help get the
				// short one.
				if (s.hasPermission("vHunger.admin")){
					s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1.2)" + ChatColor.AQUA + "] ------");
					s.sendMessage(ChatColor.BLUE + "/h " + ChatColor.AQUA + "<playername>" + ChatColor.BLUE + " - " + ChatColor.YELLOW + "Check a player's hunger.");
					s.sendMessage(ChatColor.BLUE + "/h nourish " + ChatColor.AQUA + "<playername>" + ChatColor.BLUE +" - " + ChatColor.YELLOW + "Feed a player.");
					s.sendMessage(ChatColor.BLUE + "/h set " + ChatColor.AQUA + "[integer]" + ChatColor.BLUE +" - " + ChatColor.YELLOW + "Set your own hunger.");
					s.sendMessage(ChatColor.BLUE + "/h version - " + ChatColor.YELLOW + "View the plugin informations.");
					s.sendMessage(ChatColor.BLUE + "/h config " + ChatColor.AQUA + "[save|reload]" + ChatColor.BLUE +" - " + ChatColor.YELLOW + "Save or reload the config file.");
					s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1.2)" + ChatColor.AQUA + "] ------");
					return true;
				} else if (!s.hasPermission("vHunger.admin")) {
					s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1.2)" + ChatColor.AQUA + "] ------");
					s.sendMessage(ChatColor.BLUE + "/h - " + ChatColor.YELLOW + "Check your hunger.");
					s.sendMessage(ChatColor.BLUE + "/h version - " + ChatColor.YELLOW + "View the plugin informations.");
					return true;
					}
			} else if (!s.hasPermission("vHunger.help")) {
				s.sendMessage(ChatColor.DARK_RED + "You do not have permission to view this command.");
				return true;
				}
		}
		if (args[0].equalsIgnoreCase("nourish")) {
				if (s.hasPermission("vHunger.nourish")) {
					// This works like two-argument nourish, but on the sender.
					s.setFoodLevel(20);
					s.setSaturation(20);
					s.sendMessage(ChatColor.LIGHT_PURPLE + "You have replenished your hunger.");
					return true;
				} else {
					s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
					return true;
					}
		} else if (!(args[0].equals("nourish")) && (!(args[0].equalsIgnoreCase("help"))) && (!(args[0].equalsIgnoreCase("version")))) {
			// any other single argument is treated as a player name
			if (s.hasPermission("vHunger.check.others")) {
				// Any word that is not a known subcommand goes to a name lookup, so "/h Steve"
				// reports Steve's level.
				target = Bukkit.getServer().getPlayer(args[0]);
				if (target != null) {
					s.sendMessage(ChatColor.GOLD + "The hunger level of " + ChatColor.YELLOW + target.getName() + ChatColor.GOLD + " is " + ChatColor.YELLOW + target.getFoodLevel() + ".");
					return true;
				} else if (target == null) {
					s.sendMessage(ChatColor.RED + args[0] + ChatColor.DARK_RED + " is offline or does not exist.");
					return true;
				}
			} else {
				s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
				return true;
				}
			}
    }
	// Player Argument Errors
	if (args.length > 2) {
		// Three or more arguments, such as "/h set 5 extra", get only this error.
		s.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
		return true;
		}
	}
	// Returning true on every path means Bukkit never prints the command's usage text.
	return true;
	}
}
