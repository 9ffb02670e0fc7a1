/*
 * Routes chat among per-player channels and keeps nicknames applied, using name-keyed maps and
 * lists held on the PlayerChat instance. At normal priority the custom, admin and mod handlers
 * each cancel a member's message and send their own formatted copies. The global handler at HIGH
 * priority removes recipients who ignore global chat, and the mute handler at HIGHEST cancels
 * anything a muted player says. Join, chat and quit handlers read the nickname file to set display
 * and list names and the join and quit messages, and quitting clears the player's channel and
 * ignore entries.
 */
package io.GitHub.VelnoZo;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener implements Listener {
	
	 /**
	  * Shared owner of the channel maps, the mute list, the config and the nickname file; each
	  * handler reads and writes that state through this reference.
	  */
	 private PlayerChat plugin;
	    
	 public ChatListener(PlayerChat plugin) 
	 {
		 this.plugin = plugin;	
	 }
	
	/**
	 * Custom Channels
	 */
	@EventHandler
	public void CustomChannels(AsyncPlayerChatEvent e) {
		// pN keys the channel lookups, while pD, the display name, is what members see in the
		// formatted line.
		String pN = e.getPlayer().getName();
		String pD = e.getPlayer().getDisplayName();
		// A player in a custom channel never reaches global chat; members whose channel name
		// matches, ignoring case, get the message directly, unless the speaker is muted.
		if (plugin.CustomChat.containsKey(pN) && !plugin.Mute.contains(pN)) {

			e.setCancelled(true);
			for (Player p : plugin.getServer().getOnlinePlayers()) {
				if (plugin.CustomChat.containsKey(p.getName())) {
					
					// Example: the recipient's own channel name is printed, so when a speaker in
					// "Build" reaches a member in "build", that member sees "[build]".
					if (plugin.CustomChat.get(p.getName()).equalsIgnoreCase(plugin.CustomChat.get(pN))) {
						
						//send message
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.YELLOW + "[" + plugin.CustomChat.get(p.getName()) + "] "
								+ ChatColor.LIGHT_PURPLE + pD + ChatColor.GRAY + ": " + e.getMessage());
					} else {
						e.setCancelled(false);
					}
					e.setCancelled(true);
				}
				
				// Spies get this plain italic copy in addition to any channel copy, so a spy in
				// the same channel receives the message twice.
				if (plugin.Chatspy.containsKey(p.getName())) {
					p.sendMessage(ChatColor.YELLOW + "[" + plugin.CustomChat.get(pN) + "] " + ChatColor.RESET
							+ ChatColor.ITALIC + pN + ": " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Global Channel
	 */
	@EventHandler(priority=EventPriority.HIGH)
	public void ignoreDefaultChannel(AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		// Only players in none of the admin, mod or custom channels count as global speakers here;
		// channel members are left to their own handlers.
		if (!plugin.AdminChat.containsKey(p.getName()) && !plugin.CustomChat.containsKey(p.getName())
				&& !plugin.ModChat.containsKey(p.getName())) {

			// A speaker with a chatspy entry skips this filtering, so their message reaches every
			// recipient the event already had.
			if (!plugin.Chatspy.containsKey(p.getName())) {
				for (Player player : plugin.getServer().getOnlinePlayers()) {	
					
					if (plugin.IgnoreGlobalChat.containsKey(player.getName())) {
						// Removing the player from the recipient set hides the message from them
						// while it still goes to everyone else.
						e.getRecipients().remove(player);
					}else{ 
						// If any online player is not ignoring global chat, the event is marked
						// not cancelled.
						e.setCancelled(false);
					}
				}
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		String s = p.getName();
		
		// Channel and ignore entries are keyed by name and cleared here, so a rejoining player
		// starts in global chat; chatspy and mute entries are left as they are.
		plugin.CustomChat.remove(e.getPlayer().getName());
		plugin.AdminChat.remove(e.getPlayer().getName());
		plugin.ModChat.remove(e.getPlayer().getName());
		plugin.IgnoreModChat.remove(e.getPlayer().getName());
		plugin.IgnoreAdminChat.remove(e.getPlayer().getName());
		plugin.IgnoreGlobalChat.remove(e.getPlayer().getName());

		// getString can also return a value from the bundled defaults set on the nickname file,
		// not only from saved entries.
		if (plugin.getNicknames().getString(s) != null) 
		{
			p.setPlayerListName(plugin.getNicknames().getString(s));
			// The appended RESET stops the nickname's colours from running into the text that
			// follows it.
			p.setDisplayName(plugin.getNicknames().getString(s) + ChatColor.RESET);
			e.setQuitMessage(plugin.getNicknames().getString(s) + ChatColor.YELLOW + " has left the game.");
		}else 
		{
			e.setQuitMessage(ChatColor.YELLOW + s + " has left the game.");
		}
		
	}

	/**
	 * Admin Chat
	 */
	@EventHandler
	public void AdminChat(AsyncPlayerChatEvent event) {
		String pName = event.getPlayer().getName();
		// Muted players skip this branch entirely, and the mute handler deals with their event.
		if (plugin.AdminChat.containsKey(pName) && !plugin.Mute.contains(pName)) {
			
			event.setCancelled(true);

			for (Player p : plugin.getServer().getOnlinePlayers()) {
				
				// Recipients need the receive permission and no IgnoreAdminChat entry; the speaker
				// sees their own message only if they pass the same test.
				if (p.hasPermission("PlayerChat.admin.receive") && !plugin.IgnoreAdminChat.containsKey(p.getName())) {
					
					// Spies get the shorter spy line below instead of the normal formatted one,
					// never both.
					if (!plugin.Chatspy.containsKey(p.getName())) {
						
						// The default is true when the key is unset, so admin chat shows display
						// names unless this is turned off.
						if (plugin.getConfig().getBoolean("AdminChat.Nicknames", true))
						{
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
									+ " " + ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("AdminChat.Prefix"))
									+ event.getPlayer().getDisplayName() + ChatColor.WHITE + ": " + ChatColor.YELLOW + event.getMessage());
						}else
						{
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
									+ " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("AdminChat.Prefix"))
									+ pName + ChatColor.WHITE + ": "
									+ ChatColor.YELLOW + event.getMessage());
						}					
					}
					
					if (plugin.Chatspy.containsKey(p.getName())) {
						p.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("AdminChat.Prefix"))
								+ ChatColor.RESET + ChatColor.ITALIC + pName + ": " + event.getMessage()
								);		
					}
					
				}
			}
		}
	}

	/**
	 * Mod Chat
	 */
	@EventHandler
	public void ModChat(AsyncPlayerChatEvent event) {
		String pName = event.getPlayer().getName();
		if (plugin.ModChat.containsKey(pName) && !plugin.Mute.contains(pName)) {
			
			event.setCancelled(true);

			for (Player p : plugin.getServer().getOnlinePlayers()) {
				
				if (p.hasPermission("PlayerChat.mod.receive") && !plugin.IgnoreModChat.containsKey(p.getName())) {
					
					if (!plugin.Chatspy.containsKey(p.getName())) {
					
						// Unlike admin chat, the default here is false, so mod chat shows account
						// names unless ModChat.Nicknames is set to true.
						if (!plugin.getConfig().getBoolean("ModChat.Nicknames", false)) 
						{
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
									+ " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ModChat.Prefix"))
									+ pName + ChatColor.WHITE + ": "
									+ ChatColor.YELLOW + event.getMessage());
						}else
						{
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
									+ " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ModChat.Prefix"))
									+ event.getPlayer().getDisplayName() + ChatColor.WHITE + ": " 
									+ ChatColor.YELLOW + event.getMessage());
						}			
					}
					
					if (plugin.Chatspy.containsKey(p.getName())) 
					{
						p.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ModChat.Prefix"))
								+ ChatColor.RESET + ChatColor.ITALIC + pName + ": " + event.getMessage());		
					}
					
				}
			}
		}
	}
	
	@EventHandler
	public void Nicks(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String name = p.getName();
		String nick = plugin.getNicknames().getString(name);
		
		if (nick != null) 
		{
			// Reapplied on every chat, so an edited nickname takes effect without a rejoin.
			p.setDisplayName(nick + ChatColor.RESET);
			// The length includes the two-character reset code, so a 14-character nick (colour
			// codes included) gives 16 and sets the list name, while a 15-character one gives 17
			// and leaves it unchanged.
			if (p.getDisplayName().length() <= 16) 
			{
				p.setPlayerListName(plugin.getNicknames().getString(name) + ChatColor.RESET);	
			}	
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String s = p.getName();

		// Mirrors onQuit: a saved nickname sets the list and display names and leads the join
		// message, and otherwise the account name is shown in yellow.
		if (plugin.getNicknames().getString(s) != null) {

			p.setPlayerListName(plugin.getNicknames().getString(s));
			p.setDisplayName(plugin.getNicknames().getString(s) + ChatColor.RESET);
			e.setJoinMessage(plugin.getNicknames().getString(s) + ChatColor.YELLOW + " has joined the game.");
		}else {
			
			e.setJoinMessage(ChatColor.YELLOW + s + " has joined the game.");

		}
	}

	/**
	 * HIGHEST priority runs after the channel handlers, so a mute cancels the event last. The
	 * channel handlers send nothing for a muted player.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void MutedPlayer(AsyncPlayerChatEvent e){
		final Player p = e.getPlayer();
		
		if(plugin.Mute.contains(p.getName())) {
			e.setCancelled(true);
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix")) + " " + ChatColor.RED + "You are muted and cannot speak.");
		}
	}

}
