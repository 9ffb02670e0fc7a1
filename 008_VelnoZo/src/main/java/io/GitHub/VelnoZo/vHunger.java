/*
 * Handles the plugin's chat command for players: checking or setting their own food level, feeding
 * themselves or another online player, checking another player's level, showing help, and saving
 * or reloading the config. onCommand branches on sender type, then on argument count and words,
 * and each branch checks its own permission node before acting and replying in chat. onEnable
 * registers the food-change listener and writes the default config.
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
	 * Tries the parse and catches the failure: "12" and "-3" give true, while "12.5" and
	 * "3000000000", which is beyond the int range, give false.
	 */
	public static boolean isInt(String s)
	{
	    try
	    {
	        Integer.parseInt(s);
	        return true;
	    } catch(NumberFormatException nfe)  
	    {  
	        return false;
	    }
	}
	/**
	 * The listener reads the config only when events fire, so it can be registered before
	 * saveDefaultConfig writes config.yml when none exists; an IOException from starting metrics
	 * is caught so enabling still completes.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new vHungerListener(this), this);
		saveDefaultConfig();
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		}

	}
  
  public void onDisable() {
  }

 
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
Player target = null;
Player s = (sender instanceof Player) ? (Player)sender : null;
// Every branch runs only for player senders, which is why s is used below without a null check;
// other senders reach the final return true with no reply.
if ((sender instanceof Player)) {
// Only this branch checks the command name; the argument-based branches below answer whatever
// command is routed to this method.
if ((cmd.getName().equalsIgnoreCase("Hunger")) && (args.length == 0)) {
      if (s.hasPermission("vHunger.check")) {
        s.sendMessage(ChatColor.DARK_PURPLE + "Your hunger level is " + ChatColor.LIGHT_PURPLE + s.getFoodLevel() + ".");
        return true;
      } else if (!s.hasPermission("vHunger.check")) {
        s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
        return true;
      }
}
// Two arguments mean "config save|reload", "set <n>" or "nourish <player>"; any other first word
// gets no reply and ends at the final return true.
if (args.length == 2) {
	if(args[0].equalsIgnoreCase("config")) {
	    if (args[1].equalsIgnoreCase("reload")) {
	        if (s.hasPermission("vHunger.config.reload")) {
	          s.sendMessage(ChatColor.GREEN + "Reloading config...");
	          reloadConfig();
	          s.sendMessage(ChatColor.DARK_GREEN + "Config successfully reloaded.");
	          return true;
	        }else if (!s.hasPermission("vHunger.config.reload")) {
	        		s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
	        		return true;
	        }
	    }
	    if (args[1].equalsIgnoreCase("save")) {
		        if (s.hasPermission("vHunger.config.save")) {
		          saveConfig();
		          s.sendMessage(ChatColor.DARK_GREEN + "Config successfully saved.");
		          return true;
		        }else if (!s.hasPermission("vHunger.config.save")) {
		        		s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
		        		return true;
		        }
	    }
	    if (!args[1].equalsIgnoreCase("save") && !args[1].equalsIgnoreCase("reload")) {
	    	s.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
	    	return true;
	    }
	}else {
		if(args[0].equalsIgnoreCase("set")) {
			if (s.hasPermission("vHunger.set")) {
		    	// isInt is checked first so the parse on the next line cannot throw; "25" passes
		    	// here and is then refused by the range check, while "abc" is refused here.
		    	if (isInt(args[1])) {
		    		int i = Integer.parseInt(args[1]);
		    		// Accepts 0 through 20 inclusive, the span of a player's food bar, so 20 is
		    		// applied while 21 or -1 is refused.
		    		if(i < 21 && i > -1) {
		    			s.setFoodLevel(i);
		    			s.sendMessage(ChatColor.GOLD + "You have set your hunger to " + ChatColor.YELLOW + i + ".");
		    			return true;
		    		}else {
		    			s.sendMessage(ChatColor.DARK_RED + "You can only set your hunger to a number between 0 and 20.");
		    			return true;
		    		}
		    	}else {
		    		s.sendMessage(ChatColor.DARK_RED + "You can only set your hunger to an integer.");
		    		return true;
		    	}
		    }else {
		    	s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
		    	return true;
		    }
		}else if(args[0].equalsIgnoreCase("nourish")) {
			// Feeding a named player needs only the others node, even when the name given is the
			// sender's own.
			if (!s.hasPermission("vHunger.nourish.others")) {
			    s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command");
			    return true;
			  } 
		  
		  target = Bukkit.getServer().getPlayer(args[1]);
		  if (target != null) {
		    target.setFoodLevel(20);
		    // Unlike the one-argument self nourish, this also sets saturation to 10.
		    target.setSaturation(10.0F);
		    target.sendMessage(ChatColor.GOLD + "You have been fed.");
		    s.sendMessage(ChatColor.GOLD + "You have fed " + ChatColor.YELLOW + target.getName());
		    return true;
		  } else if (target == null) {
		    s.sendMessage(ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
		    return true;
	  
		 }
		}
	}
}
// One argument means "help", "nourish" for the sender, or otherwise a player name to check.
if (args.length == 1) {
	if (args[0].equalsIgnoreCase("help")) {
		// Help has three tiers: without the help node it is refused, with help but not admin only
		// the header line is shown, and with admin the full command list is shown.
		if (!s.hasPermission("vHunger.help")) {
			s.sendMessage(ChatColor.DARK_RED + "You do not have permission to view this command.");
			return true;
		}else if (!s.hasPermission("vHunger.admin")) {
			s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1)" + ChatColor.AQUA +"] ------");
			return true;
		}else if (s.hasPermission("vHunger.admin")) {
			 	s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1)" + ChatColor.AQUA +"] ------");
	      s.sendMessage(ChatColor.BLUE + "/h " + ChatColor.AQUA + "<playername>" + ChatColor.BLUE + " - " + ChatColor.YELLOW +"Check a player's hunger.");
	      s.sendMessage(ChatColor.BLUE + "/h nourish " + ChatColor.AQUA + "<playername>" + ChatColor.BLUE + " - " + ChatColor.YELLOW +"Feed a player.");
	      s.sendMessage(ChatColor.BLUE + "/h set " + ChatColor.AQUA + "[integer]" + ChatColor.BLUE + " - " + ChatColor.YELLOW + "Set your own hunger.");
	      s.sendMessage(ChatColor.BLUE + "/h config " + ChatColor.AQUA + "[save|reload]" + ChatColor.BLUE + " - " + ChatColor.YELLOW + "Save or reload the config file.");
	      s.sendMessage(ChatColor.AQUA + "------ [" + ChatColor.BLUE + "vHunger (Version 1.1)" + ChatColor.AQUA +"] ------");
	      return true;
		}
	}else if(args[0].equalsIgnoreCase("nourish")) {
	      if (s.hasPermission("vHunger.nourish")) {
	        s.setFoodLevel(20);
	        s.sendMessage(ChatColor.LIGHT_PURPLE + "You have replenished your hunger.");
	        return true;
	      }
	      s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
	      return true;
	}else if(args[0].equals("nourish") || args[0].equalsIgnoreCase("help")) {
		
	}else {
	    	// Any single word other than help or nourish is taken as a player name.
	    	if (!s.hasPermission("vHunger.check.others")) {
	    		s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
	    		return true;
	    	}
	    	
		  target = Bukkit.getServer().getPlayer(args[0]);
		  if (target != null) {
		    s.sendMessage(ChatColor.GOLD + "The hunger level of " + ChatColor.YELLOW + target.getName() + ChatColor.GOLD + " is " + ChatColor.YELLOW + target.getFoodLevel() + ".");
		    return true;
		  } else if (target == null) {
		    s.sendMessage(ChatColor.RED + args[0] + ChatColor.DARK_RED + " is offline or does not exist.");
		    return true;
		  }
	  }
		
}

if(args.length > 2) {
	s.sendMessage(ChatColor.DARK_RED + "Review your arguments!");
	return true;
}
}


	// Returning true here, as on every other path, stops Bukkit from echoing the command's usage
	// text.
	return true;
}
  
}
