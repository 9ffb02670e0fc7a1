/*
 * Runs a chat plugin for a Bukkit server with name-based custom channels, toggleable admin and mod
 * channels with per-player ignore flags, a mute list, and nicknames saved to Nicknames.yml. Player
 * commands (/admin, /mod, /pc) write the in-memory maps and list keyed by player name. The
 * AsyncPlayerChatEvent handlers read those maps to cancel a message and resend it only to matching
 * online players. Quitting clears a player's channel and ignore flags but not their mute.
 * Nicknames are loaded lazily through getNicknames, written back by saveNicknames, and applied as
 * the display name each time the player chats.
 */
package io.GitHub.VelnoZo;

import io.GitHub.VelnoZo.metrics.MetricsLite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and the event listener; onEnable registers this same
 * instance, so the handlers below and the command method share one set of maps.
 */
public class PlayerChat extends JavaPlugin implements Listener {
	/**
	 * Holds the names of muted players; it lives only in memory, so a mute lasts until toggled off
	 * or the plugin instance goes away.
	 */
	public ArrayList<String> Mute = new ArrayList<String>();
	/**
	 * Both fields stay null until reloadNicknames first runs, and getNicknames and saveNicknames
	 * rely on that null to detect the unloaded state.
	 */
	private FileConfiguration Nicknames = null;
	private File NicknamesFile = null;
	public void onEnable() {
		Logger.getLogger("Minecraft");
		// Registers the handlers before config is touched; the handlers read config only when a
		// message arrives.
		getServer().getPluginManager().registerEvents(this, this);		
		// Copies the bundled config.yml into the data folder only when none exists, so the ModChat
		// and AdminChat keys read later are present on a first start.
		saveDefaultConfig();		
		// At this point Nicknames is still null, so saveNicknames returns at its null check
		// without writing anything.
		saveNicknames();
		// Any IOException from creating or starting MetricsLite is caught and ignored, so enabling
		// goes on either way.
		try {
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {
		}
	}
	public void onDisable() {
		Logger.getLogger("Minecraft");
	}
	/**
	 * Reads Nicknames.yml from the data folder into a fresh configuration, replacing any earlier
	 * in-memory copy. A Nicknames.yml bundled in the jar, if one exists, becomes the defaults
	 * layer used for keys the file lacks.
	 */
	public void reloadNicknames() {
	    if (NicknamesFile == null) {
	    	NicknamesFile = new File(getDataFolder(), "Nicknames.yml");
	    }
	    // loadConfiguration on a file that does not exist yet gives an empty configuration, so a
	    // first run starts with no nicknames.
	    Nicknames = YamlConfiguration.loadConfiguration(NicknamesFile);
	    InputStream defConfigStream = getResource("Nicknames.yml");
	    if (defConfigStream != null) {
	    	YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	        Nicknames.setDefaults(defConfig);
	    }
	}
	/**
	 * Loads lazily, so the first caller pays for the read and later callers get the same object
	 * that set() and save() act on.
	 */
	public FileConfiguration getNicknames() {
	    if (Nicknames == null) {
	        reloadNicknames();
	    }
	    return Nicknames;
	}
	/**
	 * Writes the in-memory nicknames back to disk, and does so only after something has loaded
	 * them. A failed write is logged at SEVERE and the in-memory values are kept.
	 */
	public void saveNicknames() {
	    // Both fields are set only by reloadNicknames, so this is true only before any
	    // getNicknames call and then skips the write.
	    if (Nicknames == null || NicknamesFile == null) {
	    return;
	    }
	    try {
	        getNicknames().save(NicknamesFile);
	    } catch (IOException ex) {
	        getLogger().log(Level.SEVERE, "Could not save config to " + NicknamesFile, ex);
	    }
	}
	/**
	 * Copies the bundled Nicknames.yml into the data folder only when no such file exists; passing
	 * false to saveResource keeps an existing file from being overwritten.
	 */
	public void DefaultNicknamesConfig() {
	    if (NicknamesFile == null) {
	        NicknamesFile = new File(getDataFolder(), "Nicknames.yml");
	    }
	    if (!NicknamesFile.exists()) {            
	         saveResource("Nicknames.yml", false);
	     }
	}
	/**
	 * Each map is keyed by player name and holds three states: absent, true, or false. The command
	 * toggles treat absent the same as false.
	 */
	HashMap<String, Boolean> AdminChat                   = new HashMap<String, Boolean>();
	HashMap<String, Boolean> ModChat                     = new HashMap<String, Boolean>();
	HashMap<String, Boolean> IgnoreAdminChat             = new HashMap<String, Boolean>();
	HashMap<String, Boolean> IgnoreModChat               = new HashMap<String, Boolean>();
	/**
	 * Maps a player name to the channel name they last created or joined; two players share a
	 * channel when their strings are equal.
	 */
	HashMap<String, String> CustomChat = new HashMap<String, String>();
		/**
		 * Takes over a chat message whose sender has a custom channel and is not muted, and sends
		 * it only to online players whose channel string equals the sender's. The sender matches
		 * their own entry, so they see their own line. For example, with Alice and Bob in "build"
		 * and Carol in "pvp", Alice's message goes to Alice and Bob only.
		 */
		@EventHandler
		public void CustomChannels(AsyncPlayerChatEvent e) {
			String pName = e.getPlayer().getName();
			// A muted sender is skipped here, and MutedPlayer cancels their message on its own.
			if(CustomChat.get(pName) != null && !Mute.contains(pName)) {
				e.setCancelled(true);
				for (Player p : getServer().getOnlinePlayers()) {
					e.setCancelled(true);
					// The tag printed is the recipient's channel name, which equals the sender's
					// because it only runs on a match.
					if(CustomChat.get(pName).equals(CustomChat.get(p.getName()))) {
						p.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.YELLOW + "[" + CustomChat.get(p.getName()) + "] " + ChatColor.LIGHT_PURPLE + e.getPlayer().getDisplayName() + ChatColor.GRAY + ": " + e.getMessage());
					}
					if(!CustomChat.containsKey(pName)){
						e.setCancelled(true);
					}
					if(!CustomChat.containsKey(p.getName())){
						e.setCancelled(true);
					}
				}
			}
		}
		/**
		 * Clears the channel and admin/mod flags so that a player joining again starts outside
		 * every channel; Mute is left untouched, so a mute stays in place across a reconnect.
		 */
		@EventHandler
		public void onQuit(PlayerQuitEvent e){
			CustomChat.remove(e.getPlayer().getName());
			AdminChat.remove(e.getPlayer().getName());
			ModChat.remove(e.getPlayer().getName());
			IgnoreModChat.remove(e.getPlayer().getName());
			IgnoreAdminChat.remove(e.getPlayer().getName());
		}
		/**
		 * Reroutes a message from a player whose mod toggle is true. It goes only to online
		 * players whose own mod toggle is true, who are not ignoring mod chat, and who hold
		 * PlayerChat.mod.receive. The sender is one of those recipients only if they hold that
		 * permission too.
		 */
		@EventHandler
		public void ModChat(AsyncPlayerChatEvent event) {
			final String pName = event.getPlayer().getName();
			// Boolean.TRUE.equals makes an absent entry (null) count as off without unboxing a
			// null.
			if(Boolean.TRUE.equals(ModChat.get(pName)) && !Mute.contains(pName)) {
				event.setCancelled(true);
					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
						// A player who turned on ignore still has their mod toggle true, yet gets
						// nothing; ignore only matters while the toggle is on.
						if(Boolean.TRUE.equals(ModChat.get(p.getName())) && !Boolean.TRUE.equals(IgnoreModChat.get(p.getName()))) {
							// The cancel in the else branch repeats the one above, so a recipient
							// without the permission is simply skipped.
							if(p.hasPermission("PlayerChat.mod.receive")){
								// ModChat.Prefix from config has its & color codes turned into
								// real color codes before it is put in front of the sender's name.
								p.sendMessage(ChatColor.GOLD + "[" + "PlayerChat"+ "] " + ChatColor.translateAlternateColorCodes('&',getConfig().getString("ModChat.Prefix")) + pName + ChatColor.WHITE + ": " + ChatColor.YELLOW + event.getMessage());
							} else {
								event.setCancelled(true);
							}
						}
					}
			}
		}
		/**
		 * If Nicknames.yml has an entry under the chatter's player name, it becomes their display
		 * name each time they chat. The RESET suffix keeps the nickname's colors from running into
		 * the text that follows.
		 */
		@EventHandler
		public void Nicks(AsyncPlayerChatEvent e) {
			if(getNicknames().getString(e.getPlayer().getName()) != null) {
				e.getPlayer().setDisplayName(getNicknames().getString(e.getPlayer().getName()) + ChatColor.RESET);
			}
		}
		/**
		 * Works the same way as the mod channel handler, using the admin maps, the
		 * PlayerChat.admin.receive permission and the AdminChat.Prefix config key.
		 */
		@EventHandler
		public void AdminChat(AsyncPlayerChatEvent event) {
			final String pName = event.getPlayer().getName();
			// A player with both the admin and mod toggles on has the message go through both
			// handlers, so it can reach both audiences.
			if(Boolean.TRUE.equals(AdminChat.get(pName)) && !Mute.contains(pName)) {
				event.setCancelled(true);
					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
						if(Boolean.TRUE.equals(AdminChat.get(p.getName())) && !Boolean.TRUE.equals(IgnoreAdminChat.get(p.getName()))) {
							if(p.hasPermission("PlayerChat.admin.receive")){
								p.sendMessage(ChatColor.GOLD + "[" + "PlayerChat"+ "] " + ChatColor.translateAlternateColorCodes('&',getConfig().getString("AdminChat.Prefix")) + pName + ChatColor.WHITE + ": " + ChatColor.YELLOW + event.getMessage());
							} else {
								event.setCancelled(true);
							}
						}
					}
			}
		}
		/**
		 * Cancels every message from a name in Mute and tells the sender why; the channel handlers
		 * also skip muted senders, so a muted message is not rerouted either.
		 */
		@EventHandler
		public void MutedPlayer(AsyncPlayerChatEvent e) {
			Player p = e.getPlayer();
			if(Mute.contains(p.getName())) {
				e.setCancelled(true);
				p.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.RED + "You are muted and cannot speak.");				
			}
		}
		/**
		 * Handles /admin, /mod and /pc for player senders only; console senders fall through to
		 * return false. Each branch that finishes returns true, and any path that matches no
		 * branch reaches the final return false.
		 */
		@EventHandler
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			if(sender instanceof Player) {
				Player s = (Player) sender;
				String pName = s.getName();
				// With no arguments, /admin toggles talking in the admin channel; "ignore" or "i"
				// toggles ignoring it. Any other count of arguments matches neither block and ends
				// at return false.
				if(cmd.getName().equalsIgnoreCase("admin")) {
				  if(args.length == 0) {
				    if(s.hasPermission("PlayerChat.admin.toggle")){
				    	// The second argument to getBoolean means the channel is treated as
				    	// enabled when the config has no AdminChat.Enabled key.
				    	if(this.getConfig().getBoolean("AdminChat.Enabled",true)){
				    		// The three branches make a toggle: absent becomes true, true becomes
				    		// false, and false becomes true. So the first /admin turns the channel
				    		// on, the second turns it off, and the third turns it on again.
				    		if(!AdminChat.containsKey(pName)) {
				    			AdminChat.put(pName, true);
				    			s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now talking in the " + ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE + " channel.");
				    			return true;
				    		} else {
				    			if(AdminChat.get(pName)) {
				    				AdminChat.put(pName, false);
				    				s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You are no longer talking in the" + ChatColor.YELLOW + " Admin " + ChatColor.DARK_RED + "channel.");
				    				return true;
				    			} else {
				    				AdminChat.put(pName, true);
								    s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now talking in the " + ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE + " channel.");
								    return true;
				    			}
				    		}
				    	} else {
				    		s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " Sorry, AdminChat is disabled.");
				    		return true;
				    	}
				    } else {
				    	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You do not have permission to use this command.");
				    	return true;
				    }
				  } if(args.length == 1) {
					  if(args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
						  if(s.hasPermission("PlayerChat.admin.ignore")) {
							  // As with Enabled, a missing AdminChat.Allow-Ignoring key counts as
							  // true.
							  if(this.getConfig().getBoolean("AdminChat.Allow-Ignoring",true)){
								  // Same three-state toggle as the channel toggle, applied to the
								  // ignore map.
								  if(!IgnoreAdminChat.containsKey(pName)) {
						    			IgnoreAdminChat.put(pName, true);
						    			s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now ignoring all comments from " + ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE + " channel.");
						    			return true;
						    		} else {
						    			if(IgnoreAdminChat.get(pName)) {
						    				IgnoreAdminChat.put(pName, false);
						    				s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You are no longer ignoring the" + ChatColor.YELLOW + " Admin " + ChatColor.DARK_RED + "channel.");
						    				return true;
						    			} else {
						    				IgnoreAdminChat.put(pName, true);
										    s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now ignoring all comments from " + ChatColor.YELLOW + "Admin" + ChatColor.LIGHT_PURPLE + " channel.");
										    return true;
						    			}
						    		}
							  } else {
								  s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You cannot ignore this chat channel.");
								  return true;
							  }
						  } else {
						    	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You do not have permission to ignore this channel.");
						    	return true;
						    }
					  } else {
						  s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " Review your arguments!");
						  return true;
					  }
				  }
				}
				// Mirrors the /admin branch using the mod maps, the PlayerChat.mod.* permissions
				// and the ModChat config keys.
				if(cmd.getName().equalsIgnoreCase("mod")) {
				  if(args.length == 0) {
				    if(s.hasPermission("PlayerChat.mod.toggle")){
				    	if(this.getConfig().getBoolean("ModChat.Enabled",true)){
				    		if(!ModChat.containsKey(pName)) {
				    			ModChat.put(pName, true);
						    	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now talking in the " + ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE + " channel.");
						    	return true;
				    		} else {
				    			if(ModChat.get(pName)) {
				    				ModChat.put(pName, false);
				    				s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You are no longer talking in the" + ChatColor.YELLOW + " Mod " + ChatColor.DARK_RED + "channel.");
								    return true;
				    			} else {
				    				ModChat.put(pName, true);
				    				s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now talking in the " + ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE + " channel.");
								    return true;
				    			}
				    		}
				    	} else {
				    		s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " Sorry, ModChat is disabled.");
				    		return true;
				    	}
				    } else {
				    	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You do not have permission to use this command.");
				    	return true;
				    }
				  }
				  if(args.length == 1) {
					  if(args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
						  if(s.hasPermission("PlayerChat.mod.ignore")) {
							  if(this.getConfig().getBoolean("ModChat.Allow-Ignoring",true)){
								  if(!IgnoreModChat.containsKey(pName)) {
						    			IgnoreModChat.put(pName, true);
						    			s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now ignoring all comments from " + ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE + " channel.");
						    			return true;
						    		} else {
						    			if(IgnoreModChat.get(pName)) {
						    				IgnoreModChat.put(pName, false);
						    				s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You are no longer ignoring the" + ChatColor.YELLOW + " Mod " + ChatColor.DARK_RED + "channel.");
						    				return true;
						    			} else {
						    				IgnoreModChat.put(pName, true);
										    s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE + " You are now ignoring all comments from " + ChatColor.YELLOW + "Mod" + ChatColor.LIGHT_PURPLE + " channel.");
										    return true;
						    			}
						    		}
							  } else {
								  s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You cannot ignore this chat channel.");
								  return true;
							  }
						  } else {
						    	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " You do not have permission to ignore this channel.");
						    	return true;
						    }
					  } else {
						  s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " Review your arguments!");
						  return true;
					  }
				  }
				}
				// Sends /pc to a sub-command by the number of arguments: two for mute, nick
				// (self), create and join; one for help and leave; three for nick on another
				// player; zero or more than three gets the arguments warning.
				if(cmd.getName().equalsIgnoreCase("pc")) {
					if(args.length == 2) {
						if(args[0].equalsIgnoreCase("mute")) {
							// Looks up the target before the permission check, but only uses it
							// afterwards; a null means nobody online matched args[1].
							Player p = getServer().getPlayer(args[1]);
							if(!(s.hasPermission("PlayerChat.mute.toggle"))) {
					        	s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.DARK_RED + "You are not allowed to use this command.");
					        	return true;
				        	}
							if(p == null) {
								s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
								return true;
							}
							if(p != null) {
								
									// The exempt permission is checked on the target, so a player
									// holding it can never be muted or unmuted with this command.
									if(p.hasPermission("PlayerChat.mute.exempt")) {
										s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] " + ChatColor.DARK_RED + "You may not mute this player.");
										return true;
									} else {
										// Mute toggles on the target's exact player name, so "/pc
										// mute bo" that resolves to "Bob" adds or removes "Bob".
										// The confirmation message still echoes args[1] as it was
										// typed.
										if(Mute.contains(p.getName())) {
											Mute.remove(p.getName());
											s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.BLUE + "You have unmuted " + ChatColor.AQUA + args[1]);
											p.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE + "You have been unmuted!");
											return true;
										} else {
											if(!(Mute.contains(p))) {
												Mute.add(p.getName());
												s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.DARK_RED + "You have muted " + ChatColor.RED + args[1] + ".");
												p.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.YELLOW + "You have been muted!");	
												return true;
											}
										}
									}
							}
						} else {
							if(args[0].equalsIgnoreCase("nick") || args[0].equalsIgnoreCase("nickname")) {
								if(s.hasPermission("PlayerChat.nick")) {
									// With exactly two arguments, only args[1] is joined, so the
									// nickname is a single word; the trailing space the loop adds
									// is removed by trim.
									StringBuilder sb = new StringBuilder();
							        for (int i = 1; i < args.length;i++) {
							                sb.append(args[i]).append(" ");
							        }
							        String nick = sb.toString().trim();
							        // replaceAll takes a regex, and "&" has no special meaning in
							        // one, so each ampersand becomes the section sign used for
							        // colors; for example "&aBob" becomes a green "Bob".
							        nick = nick.replaceAll("&", "§");
							         s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE +  "You have changed your nickname to: " + nick);
							         // Sets the tab-list name right away, while the chat display
							         // name only changes when the Nicks handler runs on this
							         // player's next message.
							         s.setPlayerListName(nick);
							         // The entry is stored under the player's name and saved at
							         // once; the getNicknames call here also loads the file first,
							         // which lets saveNicknames get past its null check.
							         getNicknames().set(s.getName(), nick);
							         saveNicknames();
							         return true;
								} else {
									s.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
									return true;
								}
							} else if(args[0].equalsIgnoreCase("create")){
								if(s.hasPermission("PlayerChat.channel.create")){
									s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE + "You have successfully created a channel.");
									// Creating and joining store the same thing, a name in
									// CustomChat; a channel exists only as long as some player's
									// entry holds that string.
									CustomChat.put(s.getName(), args[1]);
									return true;
								}
							} else if(args[0].equalsIgnoreCase("join")){
								if(s.hasPermission("PlayerChat.channel.join")){
									CustomChat.put(s.getName(), args[1]);
									s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE + "You are now talking in: " + ChatColor.DARK_PURPLE + args[1]);
									return true;
								} else {
									s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.DARK_RED + "You do not have permission to use this command.");
									return true;
								}
							}
						}
					} else if(args.length == 1) {
						// Picks the help text by permission tier: admin and mod get the full list,
						// and help-only gets the channel commands. A player with none of the three
						// gets no reply and the method returns false.
						if(args[0].equalsIgnoreCase("help")){
							if(s.hasPermission("PlayerChat.admin")) {
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"   + ChatColor.GREEN + "] ------");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc join "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc create "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc leave "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Leave your current chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/admin - "   + ChatColor.YELLOW + "Toggle the adminchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/mod - "   + ChatColor.YELLOW + "Toggle the modchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/admin i - "   + ChatColor.YELLOW + "Toggle ignoring of the adminchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/mod i - "   + ChatColor.YELLOW + "Toggle ignoring of the modchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc mute "  + ChatColor.GREEN + "[playername]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Toggle a player's mute status.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc nick "  + ChatColor.GREEN + "<playername> [nickname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Change a player's nickname.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc help - "  + ChatColor.YELLOW + "Get a list of all PlayerChat commands.");
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"+ ChatColor.GREEN + "] ------");
								return true;
							} else if(!(s.hasPermission("PlayerChat.admin")) && s.hasPermission("PlayerChat.mod")) {
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"+ ChatColor.GREEN + "] ------");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc join "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc create "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc leave "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Leave your current chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/admin - "   + ChatColor.YELLOW + "Toggle the adminchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/mod - "   + ChatColor.YELLOW + "Toggle the modchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/admin i - "   + ChatColor.YELLOW + "Toggle ignoring of the adminchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/mod i - "   + ChatColor.YELLOW + "Toggle ignoring of the modchat.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc mute "  + ChatColor.GREEN + "[playername]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Toggle a player's mute status.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc nick "  + ChatColor.GREEN + "<playername> [nickname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Change a player's nickname.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc help - "  + ChatColor.YELLOW + "Get a list of all PlayerChat commands.");
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"+ ChatColor.GREEN + "] ------");
								return true;
							} else if(!(s.hasPermission("PlayerChat.admin")) && !(s.hasPermission("PlayerChat.mod")) && s.hasPermission("PlayerChat.help")){
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"+ ChatColor.GREEN + "] ------");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc help - "  + ChatColor.YELLOW + "Get a list of all PlayerChat commands.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc join "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc create "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
								s.sendMessage(ChatColor.DARK_GREEN   + "/pc leave "  + ChatColor.GREEN + "[channelname]"   + ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Leave your current chat channel.");
								s.sendMessage(ChatColor.GREEN   + "------ ["  + ChatColor.DARK_GREEN + "PlayerChat Version 1.2"+ ChatColor.GREEN + "] ------");
								return true;
							}
						} else {
							// Leave ignores any channel argument. It only removes the entry when
							// the player has the permission and is in a channel; otherwise
							// execution reaches return false.
							if(args[0].equalsIgnoreCase("leave")){
								if(s.hasPermission("PlayerChat.channel.leave") && (CustomChat.containsKey(pName))) {
									CustomChat.remove(pName);
									s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.LIGHT_PURPLE  + " You have left your channel.");
									return true;
								}
							} else {
								s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.DARK_RED + "Review your arguments!");
								return true;
							}
						}
					} else if(args.length == 3) {
						if(args[0].equalsIgnoreCase("nick")){
							if(!(s.hasPermission("PlayerChat.nick.others"))) {
								s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.DARK_RED + "You do not have permission to use this command.");
								return true;
							}
							// getServer().getPlayer resolves online players only, so a nickname
							// cannot be set for someone who is offline.
							Player p = getServer().getPlayer(args[1]);
							if(p != null) {
								StringBuilder sb = new StringBuilder();
						        // Starting at index 2 skips "nick" and the target name; with
						        // length fixed at 3 this collects only args[2], for example "/pc
						        // nick Alice &cAl" gives "§cAl".
						        for (int i = 2; i < args.length;i++) {
						                sb.append(args[i]).append(" ");
						        }
						        String nick = sb.toString().trim();
						        nick = nick.replaceAll("&", "§");
						          s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE + "You have changed this nickname of " + ChatColor.DARK_PURPLE + p.getName() + ChatColor.LIGHT_PURPLE + " to: " + nick);
						          p.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.LIGHT_PURPLE + "Your nickname has been changed to: " + nick);
						          p.setPlayerListName(nick);
						          // Stored under the target's resolved player name, not the text
						          // typed in args[1], so it matches the lookup the Nicks handler
						          // does.
						          getNicknames().set(p.getName(), nick);
						          saveNicknames();
						        return true;
							} else if(p == null) {
								s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "] "  + ChatColor.RED + args[1] + ChatColor.DARK_RED + " is offline or does not exist.");
								return true;
							}
						}
					} else if(args.length > 3 || args.length == 0) {
						s.sendMessage(ChatColor.GOLD   + "["  + "PlayerChat"   + "]"  + ChatColor.DARK_RED + " Review your arguments!");
						return true;
					}
				}
			}
			// Reached by console senders, command names not handled above, and any branch that
			// does not return early; Bukkit answers false by showing the command's usage text.
			return false;
		}
}
