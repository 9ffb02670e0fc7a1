/*
 * Handles the chatspy, admin, mod and global chat commands for players by toggling per-player
 * flags in maps held on the shared PlayerChat instance, keyed by player name. Joining the admin or
 * mod channel first removes the player from the other talk maps shown here, and the global command
 * removes them from all three, so these commands leave a player in at most one of CustomChat,
 * ModChat and AdminChat. Separate ignore maps record which channels a player has muted, each gated
 * by a permission and a config switch. Every reply starts with the configured Prefix after its '&'
 * colour codes are translated.
 */
package io.GitHub.VelnoZo.commands;

import io.GitHub.VelnoZo.PlayerChat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Bukkit command executor whose only state is the plugin reference; every toggle it makes lives in
 * the plugin's maps, so other code reading those maps sees the change at once.
 */
public class Commands implements CommandExecutor {

	/**
	 * Source of the config and of every channel and ignore map; the commands below never hold
	 * player state themselves.
	 */
	private PlayerChat plugin;

	public Commands(PlayerChat plugin) {
		this.plugin = plugin;
	}

	/**
	 * Branches on the command name, then on the argument count, then on permission and config. A
	 * branch that replies returns true; falling through to the end returns false, which Bukkit
	 * treats as a failed command.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console and other non-player senders skip every branch and get false, because all state
		// is keyed by a player's name.
		if (sender instanceof Player) {
			Player s = (Player) sender;
			String pName = s.getName();

			/* ChatSpy Command */
			if (cmd.getName().equalsIgnoreCase("chatspy")) {
				// Only the bare command toggles spying; any arguments, or a missing permission,
				// reach the final return false with no reply.
				if (args.length == 0) {
					if (s.hasPermission("PlayerChat.chatspy")) {
						// Presence of the key alone means spying is on, so removing it turns
						// spying off and the value stored is never read here.
						if (plugin.Chatspy.containsKey(pName)) {
							plugin.Chatspy.remove(pName);
							s.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', plugin.getConfig().getString("Prefix"))
									+ " "
									+ ChatColor.LIGHT_PURPLE
									+ "You have disabled chatspy.");
							return true;
						} else {
							plugin.Chatspy.put(pName, true);
							s.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', plugin.getConfig().getString("Prefix"))
									+ " "
									+ ChatColor.LIGHT_PURPLE
									+ "You have enabled chatspy.");
							return true;
						}
					}
				}
			}

			/* AdminChat Command */
			if (cmd.getName().equalsIgnoreCase("admin")) {
				// Zero arguments toggles talking in the admin channel, one argument handles
				// ignoring, and any other count gets the arguments warning.
				if (args.length == 0) {
					if (s.hasPermission("PlayerChat.admin.toggle")) {
						// The default of true means a config with no AdminChat.Enabled key still
						// allows the channel.
						if (plugin.getConfig().getBoolean("AdminChat.Enabled",true)) {
							// A player absent from the map is switched in; CustomChat and ModChat
							// are cleared first so the player ends up talking in only this
							// channel.
							if (!plugin.AdminChat.containsKey(pName)) {
								plugin.CustomChat.remove(s.getName());
								plugin.ModChat.remove(s.getName());
								plugin.AdminChat.put(pName, true);
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.LIGHT_PURPLE
														+ "You are now talking in the "
														+ ChatColor.YELLOW
														+ "Admin"
														+ ChatColor.LIGHT_PURPLE
														+ " channel.");
								return true;
							}
							// The key is known to exist here, so get cannot return null; a true
							// value means the player is in the channel and the command switches
							// them out.
							if (plugin.AdminChat.get(pName)) {
								plugin.AdminChat.remove(pName);
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.DARK_RED
														+ "You are no longer talking in the"
														+ ChatColor.YELLOW
														+ " Admin "
														+ ChatColor.DARK_RED
														+ "channel.");
								return true;
							} else {
								// A stored false is treated like absence: the player is switched
								// into the admin channel with the same clearing of the other
								// channels.
								plugin.CustomChat.remove(s.getName());
								plugin.ModChat.remove(s.getName());
								plugin.AdminChat.put(pName, true);
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.LIGHT_PURPLE
														+ "You are now talking in the "
														+ ChatColor.YELLOW
														+ "Admin"
														+ ChatColor.LIGHT_PURPLE
														+ " channel.");
								return true;
							}
						} else {
							s.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											plugin.getConfig().getString(
													"Prefix"))
													+ " "
													+ ChatColor.DARK_RED
													+ "Sorry, AdminChat is disabled.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.DARK_RED
								+ "You do not have permission to use this command.");
						return true;
					}
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
						if (s.hasPermission("PlayerChat.admin.ignore")) {
							// Ignoring is allowed unless AdminChat.Allow-Ignoring is explicitly
							// false, since a missing key defaults to true.
							if (plugin.getConfig().getBoolean("AdminChat.Allow-Ignoring",true)) {
								// Same toggle pattern as the talk map: absent starts ignoring,
								// true stops ignoring, and a stored false starts ignoring again.
								if (!plugin.IgnoreAdminChat.containsKey(pName)) {
									plugin.IgnoreAdminChat.put(pName, true);
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.LIGHT_PURPLE
															+ "You are now ignoring all comments from "
															+ ChatColor.YELLOW
															+ "Admin"
															+ ChatColor.LIGHT_PURPLE
															+ " channel.");
									return true;
								} else {
									if (plugin.IgnoreAdminChat.get(pName)) {
										plugin.IgnoreAdminChat.remove(pName);
										s.sendMessage(ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.getConfig()
														.getString(
																"Prefix"))
																+ " "
																+ ChatColor.DARK_RED
																+ "You are no longer ignoring the"
																+ ChatColor.YELLOW
																+ " Admin "
																+ ChatColor.DARK_RED
																+ "channel.");
										return true;
									} else {
										plugin.IgnoreAdminChat.put(pName,true);
										s.sendMessage(ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.getConfig()
														.getString(
																"Prefix"))
																+ " "
																+ ChatColor.LIGHT_PURPLE
																+ "You are now ignoring all comments from "
																+ ChatColor.YELLOW
																+ "Admin"
																+ ChatColor.LIGHT_PURPLE
																+ " channel.");
										return true;
									}
								}
							} else {
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.DARK_RED
														+ "You cannot ignore this chat channel.");
								return true;
							}
						} else {
							s.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											plugin.getConfig()
											.getString(
													"Prefix"))
													+ " "
													+ ChatColor.DARK_RED
													+ "You do not have permission to ignore this channel.");
							return true;
						}
					} else {
						// Any single argument other than ignore or i lands here.
						s.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.DARK_RED
								+ "Review your arguments!");
						return true;
					}
				} else {
					// Two or more arguments are rejected without checking permissions.
					s.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("Prefix")) + " "
							+ ChatColor.DARK_RED + "Review your arguments!");
					return true;
				}
			}

			/* ModChat Command */
			if (cmd.getName().equalsIgnoreCase("mod")) {
				// Each path in the zero-argument block returns, so the args.length == 1 test below
				// is only reached with one or more arguments.
				if (args.length == 0) {
					if (s.hasPermission("PlayerChat.mod.toggle")) {
						if (plugin.getConfig().getBoolean("ModChat.Enabled",true)) {
							// Mirrors the admin toggle: entering the mod channel removes the
							// player from CustomChat and AdminChat so only ModChat holds them.
							if (!plugin.ModChat.containsKey(pName)) {
								plugin.CustomChat.remove(s.getName());
								plugin.AdminChat.remove(s.getName());
								plugin.ModChat.put(pName, true);
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.LIGHT_PURPLE
														+ "You are now talking in the "
														+ ChatColor.YELLOW
														+ "Mod"
														+ ChatColor.LIGHT_PURPLE
														+ " channel.");
								return true;
							} else {
								// A true value switches the player out of the mod channel; a
								// stored false switches them back in with the usual clearing.
								if (plugin.ModChat.get(pName)) {
									plugin.ModChat.remove(pName);
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.DARK_RED
															+ "You are no longer talking in the"
															+ ChatColor.YELLOW
															+ " Mod "
															+ ChatColor.DARK_RED
															+ "channel.");
									return true;
								} else {
									plugin.CustomChat.remove(s.getName());
									plugin.AdminChat.remove(s.getName());
									plugin.ModChat.put(pName, true);
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.LIGHT_PURPLE
															+ "You are now talking in the "
															+ ChatColor.YELLOW
															+ "Mod"
															+ ChatColor.LIGHT_PURPLE
															+ " channel.");
									return true;
								}
							}
						} else {
							s.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											plugin.getConfig()
											.getString(
													"Prefix"))
													+ " "
													+ ChatColor.DARK_RED
													+ "Sorry, ModChat is disabled.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.DARK_RED
								+ "You do not have permission to use this command.");
						return true;
					}
				}
				// With one argument the ignore handling runs; with two or more the final else
				// sends the arguments warning.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
						if (s.hasPermission("PlayerChat.mod.ignore")) {
							// ModChat.Allow-Ignoring defaults to true when the key is absent.
							if (plugin.getConfig().getBoolean("ModChat.Allow-Ignoring",true)) {
								// Absent starts ignoring mod chat, true stops it, and a stored
								// false starts it again, the same three cases as admin ignoring.
								if (!plugin.IgnoreModChat.containsKey(pName)) {
									plugin.IgnoreModChat.put(pName, true);
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.LIGHT_PURPLE
															+ "You are now ignoring all comments from "
															+ ChatColor.YELLOW
															+ "Mod"
															+ ChatColor.LIGHT_PURPLE
															+ " channel.");
									return true;
								} else {
									if (plugin.IgnoreModChat.get(pName)) {
										plugin.IgnoreModChat.remove(pName);
										s.sendMessage(ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.getConfig()
														.getString(
																"Prefix"))
																+ " "
																+ ChatColor.DARK_RED
																+ "You are no longer ignoring the"
																+ ChatColor.YELLOW
																+ " Mod "
																+ ChatColor.DARK_RED
																+ "channel.");
										return true;
									} else {
										plugin.IgnoreModChat.put(pName, true);
										s.sendMessage(ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.getConfig()
														.getString(
																"Prefix"))
																+ " "
																+ ChatColor.LIGHT_PURPLE
																+ "You are now ignoring all comments from "
																+ ChatColor.YELLOW
																+ "Mod"
																+ ChatColor.LIGHT_PURPLE
																+ " channel.");
										return true;
									}
								}
							} else {
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.DARK_RED
														+ "You cannot ignore this chat channel.");
								return true;
							}
						} else {
							s.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											plugin.getConfig()
											.getString(
													"Prefix"))
													+ " "
													+ ChatColor.DARK_RED
													+ "You do not have permission to ignore this channel.");
							return true;
						}
					} else {
						s.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.DARK_RED
								+ "Review your arguments!");
						return true;
					}
				} else {
					// Reached for two or more arguments to the mod command.
					s.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("Prefix")) + " "
							+ ChatColor.DARK_RED + "Review your arguments!");
					return true;
				}
			}
			/* GlobalChat Command */
			if (cmd.getName().equalsIgnoreCase("global")) {
				// Returning to global needs no permission or config check; the reply is sent
				// first, then all three talk maps drop the player, so a player in none of them
				// gets the same reply and stays in global.
				if (args.length == 0) {
					// Entering Global
					s.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("Prefix"))
							+ ChatColor.LIGHT_PURPLE
							+ "You have entered the"
							+ ChatColor.YELLOW + " Global" + ChatColor.LIGHT_PURPLE + " channel.");
					// Clearing all three maps undoes any earlier admin, mod or custom selection in
					// one step.
					plugin.CustomChat.remove(s.getName());
					plugin.ModChat.remove(s.getName());
					plugin.AdminChat.remove(s.getName());
					return true;
				} else if (args.length == 1) {
					// Global Ignore
					if (args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("i")) {
						// Ignoring global chat needs its own permission, separate from the admin
						// and mod ignore nodes.
						if (s.hasPermission("PlayerChat.global.ignore")) {
							// Global.Allow-Ignoring defaults to true when the key is missing.
							if (plugin.getConfig().getBoolean("Global.Allow-Ignoring",true)) {
								// Unlike the admin and mod ignores, this toggle looks only at the
								// key: present means ignoring, so the stored value is never read
								// and any present entry is removed.
								if (!plugin.IgnoreGlobalChat.containsKey(pName)) {
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.LIGHT_PURPLE
															+ "You are now ignoring all comments from the "
															+ ChatColor.YELLOW
															+ "Global"
															+ ChatColor.LIGHT_PURPLE
															+ " channel.");
									// The flag is stored after the reply is sent; the order does
									// not change the outcome because nothing reads the map in
									// between.
									plugin.IgnoreGlobalChat.put(pName, true);
									return true;
								} else {
									plugin.IgnoreGlobalChat.remove(pName);
									s.sendMessage(ChatColor
											.translateAlternateColorCodes(
													'&',
													plugin.getConfig()
													.getString(
															"Prefix"))
															+ " "
															+ ChatColor.LIGHT_PURPLE
															+ "You are no longer ignoring the "
															+ ChatColor.YELLOW
															+ "Global"
															+ ChatColor.LIGHT_PURPLE
															+ " channel.");
									return true;
								}
							} else {
								s.sendMessage(ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.getConfig()
												.getString(
														"Prefix"))
														+ " "
														+ ChatColor.DARK_RED
														+ "You cannot ignore this chat channel.");
								return true;
							}
						} else {
							s.sendMessage(ChatColor
									.translateAlternateColorCodes(
											'&',
											plugin.getConfig()
											.getString(
													"Prefix"))
													+ " "
													+ ChatColor.DARK_RED
													+ "You do not have permission to ignore this channel.");
							return true;
						}
					} else {
						// A single argument other than ignore or i is rejected here.
						s.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', plugin.getConfig().getString("Prefix"))
								+ " "
								+ ChatColor.DARK_RED
								+ "Review your arguments!");
						return true;
					}
				} else {
					// Two or more arguments to the global command get the same warning.
					s.sendMessage(ChatColor.translateAlternateColorCodes('&',
							plugin.getConfig().getString("Prefix")) + " "
							+ ChatColor.DARK_RED + "Review your arguments!");
					return true;
				}
			}
		}
		// Reached by non-player senders, by command names none of the branches match, and by
		// chatspy calls that have arguments or lack permission.
		return false;
	}
}
