/*
 * Runs a Bukkit plugin that gives players a private mod channel and an admin channel, and lets
 * staff mute others, all from in-memory state keyed by player name. The /admin and /mod commands
 * flip a player's talk flag or ignore flag for a channel, and /pc mute adds or removes a name in
 * the mute list. Three chat listeners read that state on each chat event. A muted player's message
 * is cancelled with a notice. A sender whose channel flag is true has the message cancelled and
 * relayed to online players who have that channel on, are not ignoring it and hold its receive
 * permission. The state is held only in these fields and is never written to the config, which
 * supplies the channel prefixes and the Enabled and Allow-Ignoring switches.
 */
package io.GitHub.VelnoZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerChat extends JavaPlugin implements Listener {
	// chat channel hashmaps and muted player list
	HashMap<String, Boolean> AdminChat = new HashMap<String, Boolean>();
	HashMap<String, Boolean> ModChat = new HashMap<String, Boolean>();
	/**
	 * The ignore maps use the same three states: absent, true or false. Only true blocks delivery
	 * in the chat handlers.
	 */
	HashMap<String, Boolean> IgnoreAdminChat = new HashMap<String, Boolean>();
	HashMap<String, Boolean> IgnoreModChat = new HashMap<String, Boolean>();
	/**
	 * Only the pc mute command adds or removes names, so a mute lasts until that command is used
	 * on the player again.
	 */
	public ArrayList<String> Mute = new ArrayList<String>();
	
	@Override
	public void onEnable() {
		Logger.getLogger("Minecraft");
		// Registers this object so the three chat methods receive AsyncPlayerChatEvent; without it
		// the channels and mutes would never take effect.
		getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml only if no config file exists yet, so the prefix and
		// switch lookups later have a file to read.
		saveDefaultConfig();
	}

	@Override
	public void onDisable() {
		Logger.getLogger("Minecraft");
	}

	@EventHandler
	public void ModChat(AsyncPlayerChatEvent event) {
		String pName = event.getPlayer().getName();

		// Only senders whose flag is exactly true and who are not muted are diverted. Cancelling
		// stops the public broadcast, and the message is then sent only to players who also have
		// the channel on, do not ignore it and hold the receive permission.
		if (Boolean.TRUE.equals(ModChat.get(pName)) && !Mute.contains(pName)){
			event.setCancelled(true);
			// The sender is included in this loop, so they see their own line only if they also
			// pass the flag, ignore and permission checks.
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				if (Boolean.TRUE.equals(ModChat.get(p.getName())) && !Boolean.TRUE.equals(IgnoreModChat.get(p.getName()))) {
					if (p.hasPermission("PlayerChat.mod.receive")) {
						// The prefix is read from the config on every delivery, and '&' codes
						// become colours. For example, with prefix '&c[Mod] ' and sender Alex, the
						// line reads '[PlayerChat] [Mod] Alex : hello' in colour.
						p.sendMessage(ChatColor.GOLD + "[PlayerChat] "
								+ ChatColor.translateAlternateColorCodes('&',
										this.getConfig().getString("ModChat.Prefix")) + pName + ChatColor.WHITE
								+ " : " + ChatColor.YELLOW + event.getMessage());
					} else {
						event.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void AdminChat(AsyncPlayerChatEvent event) {
		String pName = event.getPlayer().getName();

		// This works like the mod channel but uses the admin maps, prefix and permission. A player
		// with both flags on hits both handlers for the same message.
		if (Boolean.TRUE.equals(AdminChat.get(pName)) && !Mute.contains(pName)){
			event.setCancelled(true);
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				if (Boolean.TRUE.equals(AdminChat.get(p.getName())) && !Boolean.TRUE.equals(IgnoreAdminChat.get(p.getName()))) {
					if (p.hasPermission("PlayerChat.admin.receive")) {
						p.sendMessage(ChatColor.GOLD + "[PlayerChat] "
								+ ChatColor.translateAlternateColorCodes('&',
										this.getConfig().getString("AdminChat.Prefix")) + pName + ChatColor.WHITE
								+ " : " + ChatColor.YELLOW + event.getMessage());
					} else {
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void MutedPlayer(AsyncPlayerChatEvent e){
		Player p = e.getPlayer();
		// This is matched by exact stored name. The channel handlers send nothing for a muted
		// player, so this handler alone cancels the event.
		if (Mute.contains(p.getName())){
			e.setCancelled(true);
			// The notice goes only to the muted sender, and the chat line itself is not shown to
			// anyone.
			p.sendMessage(ChatColor.GOLD+"[PlayerChat] "+ChatColor.RED+"You are muted "
					+ "and cannot speak.");
		}
	}

	@EventHandler
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console and other non-player senders get false, which makes Bukkit show the command's
		// usage text.
		if (!(sender instanceof Player)) return false;
		Player s = (Player) sender;
		String pName = s.getName();

		// With no argument, /admin toggles the talk flag. With one argument of 'ignore' or 'i', it
		// toggles the ignore flag. Two or more arguments fall through to the final return false.
		if (cmd.getName().equalsIgnoreCase("admin")) {

			if (args.length == 0) {
				if (s.hasPermission("PlayerChat.admin.toggle")) {
					// The switch defaults to true when the key is absent, so a config without
					// AdminChat.Enabled leaves the channel usable. Turning it off blocks only this
					// toggle: players whose flag is already true are still diverted by the chat
					// handler.
					if (this.getConfig().getBoolean("AdminChat.Enabled", true) != true){
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
								+ " Sorry, AdminChat is disabled.");
						return true;
					}
					// On first use the key is created as true; after that each call flips the
					// stored value, so repeated use gives on, off, on.
					if (!AdminChat.containsKey(pName)) {
						AdminChat.put(pName, true);
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
								+ " You are now talking in the " + ChatColor.YELLOW + "Admin"
								+ ChatColor.LIGHT_PURPLE + " channel.");
						return true;
					} else if (AdminChat.get(s.getName())) {
						AdminChat.put(s.getName(), false);
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED 
									+ " You are no longer talking in the" + ChatColor.YELLOW 
									+ " Admin " + ChatColor.DARK_RED
									+ "channel.");
						return true;
					} else {
						AdminChat.put(s.getName(), true);
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
								+ " You are now talking in the " + ChatColor.YELLOW + "Admin"
								+ ChatColor.LIGHT_PURPLE + " channel.");
						return true;
					}
				} else {
					s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
							+ " You do not have permission to use this command.");
					return true;
				}
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
					if (s.hasPermission("PlayerChat.admin.ignore")) {
						// This check runs after the permission check, so a player without
						// PlayerChat.admin.ignore sees the permission message even when ignoring
						// is disabled.
						if (this.getConfig().getBoolean("AdminChat.Allow-Ignoring", true) != true){
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]"
									+ ChatColor.DARK_RED + " You cannot ignore this chat channel.");
							return true;
						}
						// The ignore flag follows the same pattern as the talk flag: it is created
						// as true and then flipped on each later use.
						if (!IgnoreAdminChat.containsKey(pName)) {
							IgnoreAdminChat.put(pName, true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now ignoring all comments from "
									+ ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE
									+ " channel.");
							return true;
						} else if (IgnoreAdminChat.get(s.getName())) {
							IgnoreAdminChat.put(s.getName(), false);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + 
									ChatColor.DARK_RED + " You are no longer ignoring the"
									+ ChatColor.YELLOW + " Admin " + ChatColor.DARK_RED +  "channel.");
							return true;
						} else {
							IgnoreAdminChat.put(s.getName(), true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now ignoring all comments from "
									+ ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE
									+ " channel.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
								+ " You do not have permission to ignore this channel.");
						return true;
					}
				} else {
					s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
							+ " Review your arguments!");
					return true;
				}
			}
		}

		// ------------------------------------------------------------------------------------
		// MOD COMMANDS
		// ------------------------------------------------------------------------------------

		if (cmd.getName().equalsIgnoreCase("mod")) {

			// /mod mirrors /admin but uses the ModChat maps, the ModChat config keys and the
			// PlayerChat.mod permissions.
			if (args.length == 0) {
				if (s.hasPermission("PlayerChat.mod.toggle")) {
					if (this.getConfig().getBoolean("ModChat.Enabled", true) != true){
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
								+ " Sorry, ModChat is disabled.");
						return true;
					}else{
						if (!ModChat.containsKey(pName)) {
							ModChat.put(s.getName(), true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now talking in the " + ChatColor.YELLOW + "Mod"
									+ ChatColor.LIGHT_PURPLE + " channel.");
							return true;
						} else if (ModChat.get(s.getName())) {
							ModChat.put(s.getName(), false);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
									+ " You are no longer talking in the" + ChatColor.YELLOW
									+ " Mod " + ChatColor.DARK_RED + "channel.");
							return true;
						} else {
							ModChat.put(s.getName(), true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now talking in the " + ChatColor.YELLOW + "Mod"
									+ ChatColor.LIGHT_PURPLE + " channel.");
							return true;
						}
					}
				} else {
					s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
							+ " You do not have permission to use this command.");
					return true;
				}
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
					if (s.hasPermission("PlayerChat.mod.ignore")) {
						if (this.getConfig().getBoolean("ModChat.Allow-Ignoring", true) != true){
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]"
									+ ChatColor.DARK_RED + " You cannot ignore this chat channel.");
							return true;
						}
						if (!IgnoreModChat.containsKey(pName)) {
							IgnoreModChat.put(s.getName(), true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now ignoring all comments from "
									+ ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE
									+ " channel.");
							return true;
						} else if (IgnoreModChat.get(s.getName())) {
							IgnoreModChat.put(s.getName(), false);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + 
									ChatColor.DARK_RED + " You are no longer ignoring the"
									+ ChatColor.YELLOW + " Mod " + ChatColor.DARK_RED +  "channel.");
							return true;
						} else {
							IgnoreModChat.put(s.getName(), true);
							s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.LIGHT_PURPLE
									+ " You are now ignoring all comments from "
									+ ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE
									+ " channel.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
								+ " You do not have permission to ignore this channel.");
						return true;
					}
				} else {
					s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
							+ " Review your arguments!");
					return true;
				}
			}
		}
		// -------------------------------------------------------------
		
		if (cmd.getName().equalsIgnoreCase("pc")){
			// /pc needs exactly two arguments; any other count gets the review message. A first
			// argument other than 'mute' falls through to return false.
			if (args.length == 2){
				//MUTE COMMAND
				if (args[0].equalsIgnoreCase("mute")){
					// Looks up an online player by the given name. Bukkit may match a name prefix,
					// so the list stores the found player's full name while the messages echo
					// args[1] as typed.
					Player p = getServer().getPlayer(args[1]);
					
					if (s.hasPermission("PlayerChat.mute.toggle")){
						
						// An offline or unknown target is reported here, before the permission
						// result or the mute list is touched.
						if (p == null){
							s.sendMessage(ChatColor.GOLD+"[PlayerChat] "
									+ChatColor.RED+args[1]+ChatColor.DARK_RED+" is offline or does not exist.");
							return true;
						}
						
						if (p != null){
							
							// Because this runs before the unmute branch, a player who holds the
							// exempt permission also cannot be unmuted through this command.
							if (p.hasPermission("PlayerChat.mute.exempt")){
								s.sendMessage(ChatColor.GOLD+"[PlayerChat] "+ChatColor.DARK_RED
								+"You may not mute this player.");
								return true;
								}
							
							// The same command toggles the mute: a name already in the list is
							// removed, otherwise it is added, and both the sender and the target
							// are told.
							if (Mute.contains(p.getName())){
								Mute.remove(p.getName());
								s.sendMessage(ChatColor.GOLD+"[PlayerChat] "+ChatColor.BLUE+"You have unmuted "
								+ChatColor.AQUA+args[1]);
								p.sendMessage(ChatColor.GOLD+"[PlayerChat] "
										+ChatColor.LIGHT_PURPLE+"You have been unmuted!");
								return true;
								}

							else if (!Mute.contains(p)){
								Mute.add(p.getName());
								s.sendMessage(ChatColor.GOLD+"[PlayerChat] "
										+ChatColor.DARK_RED+"You have muted "+ChatColor.RED+args[1]+".");
								p.sendMessage(ChatColor.GOLD+"[PlayerChat] "
										+ChatColor.YELLOW+"You have been muted!");
								return true;
								}
							}
						} else {
							s.sendMessage(ChatColor.GOLD+"[PlayerChat] "+ChatColor.DARK_RED
									+"You are not allowed to use this command.");
							return true;
						}
					}
			} else {
				s.sendMessage(ChatColor.GOLD + "[PlayerChat]" + ChatColor.DARK_RED
						+ " Review your arguments!");
				return true;
			}
		}
		
		// Reached by command names that do not match and by argument counts no branch handles, so
		// Bukkit prints the usage text.
		return false;
		
	}
}
