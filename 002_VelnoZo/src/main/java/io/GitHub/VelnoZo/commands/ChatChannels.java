/*
 * Handles the /chat command for players by branching first on the number of arguments and then on
 * the first argument. The branches toggle mutes, set nicknames, create, join or leave custom
 * channels, or print a help list sized to the player's permissions. State is shared with the
 * plugin object: the Mute name collection, the CustomChat map from player name to channel name,
 * the ModChat and AdminChat collections, and the nickname and channel configurations, which are
 * saved after they are changed. Most replies begin with the configured Prefix, with its & colour
 * codes translated.
 */
package io.GitHub.VelnoZo.commands;

import io.GitHub.VelnoZo.PlayerChat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatChannels implements CommandExecutor {

	/**
	 * Owning plugin, used for the server, the configuration, the shared chat collections and the
	 * nickname and channel storage.
	 */
	private PlayerChat plugin;

	public ChatChannels(PlayerChat plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only players are handled; any other sender, such as the console, falls through to the
		// final return false.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// The sender's name is the key for CustomChat, and the join and leave branches use it
			// for their lookups.
			String pName = player.getName();
			if (cmd.getName().equalsIgnoreCase("chat")) {
				// Two arguments means a subcommand plus one value: a player name for mute, a
				// nickname for nick, or a channel name for create and join.
				if (args.length == 2) {
					if (args[0].equalsIgnoreCase("mute")) {
						// Resolved before the permission check; the result is null when no online
						// player matches, and that case is handled separately below.
						Player target = plugin.getServer().getPlayer(args[1]);
						if (!player.hasPermission("PlayerChat.mute.toggle")) {
							player.sendMessage(
									ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix")) + " "
											+ ChatColor.DARK_RED + "You do not have permission to use this command.");
							return true;
						}
						// Offline names can be unmuted but not muted. If args[1] is stored exactly
						// as typed it is removed; otherwise the sender is told the player is
						// offline or unknown.
						if (target == null) {
							if (plugin.Mute.contains(args[1])) {
								plugin.Mute.remove(args[1]);
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.GREEN
												+ "You have unmuted " + args[1] + ".");
								return true;
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("Prefix")) + " " + ChatColor.RED + args[1]
											+ ChatColor.DARK_RED + " is offline or does not exist.");
							return true;
						}
						if (target != null) {
							// The exemption is checked before the toggle, so an online exempt
							// player can be neither muted nor unmuted by this command.
							if (target.hasPermission("PlayerChat.mute.exempt")) {
								player.sendMessage(
										ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("Prefix")) + " "
												+ ChatColor.DARK_RED + "You may not mute this player.");
								return true;
							}
							// The stored key is the resolved player's own name rather than the
							// typed argument, so a later toggle finds it even if the name is typed
							// differently. The reply still echoes args[1].
							if (plugin.Mute.contains(target.getName())) {
								plugin.Mute.remove(target.getName());
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.BLUE
												+ "You have unmuted " + ChatColor.AQUA + args[1] + ".");
								target.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
												+ "You have been unmuted!");
								return true;
							} else if (!plugin.Mute.contains(target)) {
								plugin.Mute.add(target.getName());
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.DARK_RED
												+ "You have muted " + ChatColor.RED + args[1] + ".");
								target.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.YELLOW
												+ "You have been muted!");
								return true;
							}
						}
					} else if (args[0].equalsIgnoreCase("nick") || args[0].equalsIgnoreCase("nickname")) {
						if (player.hasPermission("PlayerChat.nick")) {
							StringBuilder sb = new StringBuilder();
							// Because this branch only runs with two arguments, the loop runs once
							// (i = 1), and the nickname is just args[1] with the trailing space
							// trimmed off.
							for (int i = 1; i < args.length; i++) {
								sb.append(args[i]).append(" ");
							}
							String nick = sb.toString().trim();
							// Every ampersand becomes the section sign Minecraft uses for
							// formatting codes, so "&cBob" becomes "§cBob".
							nick = nick.replaceAll("&", "\u00a7");
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
											+ "You have changed your nickname to: " + ChatColor.RESET + nick);
							/* Only nicknames of up to 16 characters go into the player list */
							if (nick.length() <= 16) {
								player.setPlayerListName(nick);
								// A section keyed by the player's name is created if it is
								// missing; the set call that follows then stores the nickname
								// string under that key.
								if (plugin.getNicknames().getConfigurationSection(player.getName()) == null) {
									plugin.getNicknames().createSection(player.getName());
								}
								player.setDisplayName(nick);
								plugin.getNicknames().set(player.getName(), nick);
								// Written to disk straight away so the nickname is kept across
								// restarts.
								plugin.saveNicknames();
								return true;
							}
							if (plugin.getNicknames().getConfigurationSection(player.getName()) == null) {
								plugin.getNicknames().createSection(player.getName());
							}
							player.setDisplayName(nick);
							plugin.getNicknames().set(player.getName(), nick);
							plugin.saveNicknames();
							return true;
						}
						// This reply, unlike most others, has no configured prefix.
						player.sendMessage(ChatColor.DARK_RED + "You do not have permission to use this command.");
						return true;
					} else if (args[0].equalsIgnoreCase("create")) {
						// If the CustomChannels.Enabled key is missing, the default of true keeps
						// channels enabled.
						if (plugin.getConfig().getBoolean("CustomChannels.Enabled", true)) {
							if (player.hasPermission("PlayerChat.channel.create")) {
								String channel = args[1];
								// The dotted path makes a section named after the channel inside
								// the Channels section of the channel file. That is also where
								// join later looks for channel names.
								plugin.getChannels().createSection("Channels." + channel);
								// The creator is put straight into the new channel and taken out
								// of the mod and admin chat collections. This happens even if the
								// creator was already in another custom channel.
								plugin.CustomChat.put(player.getName(), args[1]);
								plugin.ModChat.remove(player.getName());
								plugin.AdminChat.remove(player.getName());
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
												+ "You have successfully created a channel.");
								plugin.saveChannels();
								return true;
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("Prefix")) + " " + ChatColor.DARK_RED
											+ "You do not have permission to use this command.");
							return true;
						}
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
										+ " " + ChatColor.DARK_RED + "Sorry, Custom Chat channels are disabled.");
						return true;
					} else if (args[0].equalsIgnoreCase("join")) {
						if (plugin.getConfig().getBoolean("CustomChannels.Enabled", true)) {
							if (player.hasPermission("PlayerChat.channel.join")) {
								// A player already mapped in CustomChat must use /chat leave
								// before joining another channel.
								if (!plugin.CustomChat.containsKey(pName)) {
									// Only the keys directly under the Channels section are
									// checked, so a name joins only if a channel with that name
									// was created.
									if (plugin.getChannels().getConfigurationSection("Channels").contains(args[1])) {
										plugin.CustomChat.put(player.getName(), args[1]);
										plugin.ModChat.remove(player.getName());
										plugin.AdminChat.remove(player.getName());
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
														+ "You are now chatting in: " + ChatColor.DARK_PURPLE
														+ args[1]);
										return true;
									} else {
										player.sendMessage(ChatColor.translateAlternateColorCodes('&',
												plugin.getConfig().getString("Prefix")) + " " + ChatColor.DARK_RED + "Sorry, this channel does not exist.");
										return true;
									}
								}
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.DARK_RED
												+ "You must leave your current channel first.");
								return true;
							}
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',
									plugin.getConfig().getString("Prefix")) + " " + ChatColor.DARK_RED
											+ "You do not have permission to use this command.");
							return true;
						}
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
										+ " " + ChatColor.DARK_RED + "Sorry, Custom Chat channels are disabled.");
						return true;
					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
										+ " " + ChatColor.DARK_RED + "Review your arguments!");
						return true;
					}

				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("help")) {
						// Permissions are checked from highest to lowest: admin first, then mod,
						// then help. A player with none of the three gets none of the lists, and
						// the method falls through to return false.
						if (player.hasPermission("PlayerChat.admin")) {
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat join " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat create " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat leave - " + ChatColor.YELLOW
									+ "Leave your current chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/global - " + ChatColor.YELLOW
									+ "Enter the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/global i - " + ChatColor.YELLOW
									+ "Ignore the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/admin - " + ChatColor.YELLOW
									+ "Toggle the adminchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/mod - " + ChatColor.YELLOW
									+ "Toggle the modchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/admin i - " + ChatColor.YELLOW
									+ "Toggle ignoring of the adminchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/mod i - " + ChatColor.YELLOW
									+ "Toggle ignoring of the modchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chatspy - " + ChatColor.YELLOW
									+ "View all chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat mute " + ChatColor.GREEN + "[playername]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Toggle a player's mute status.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat nick " + ChatColor.GREEN + "<playername> [nickname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Change a player's nickname.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat help - " + ChatColor.YELLOW
									+ "Get a list of all PlayerChat commands.");
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							return true;
						} else if (!player.hasPermission("PlayerChat.admin") && player.hasPermission("PlayerChat.mod")) {
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat join " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat create " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat leave - " + ChatColor.YELLOW
									+ "Leave your current chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/global - " + ChatColor.YELLOW
									+ "Enter the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/global i - " + ChatColor.YELLOW
									+ "Ignore the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/admin - " + ChatColor.YELLOW
									+ "Toggle the adminchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/mod - " + ChatColor.YELLOW
									+ "Toggle the modchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/admin i - " + ChatColor.YELLOW
									+ "Toggle ignoring of the adminchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/mod i - " + ChatColor.YELLOW
									+ "Toggle ignoring of the modchat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat mute " + ChatColor.GREEN + "[playername]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Toggle a player's mute status.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat nick " + ChatColor.GREEN + "<playername> [nickname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Change a player's nickname.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat help - " + ChatColor.YELLOW
									+ "Get a list of all PlayerChat commands.");
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							return true;
						} else if (!player.hasPermission("PlayerChat.admin") && !player.hasPermission("PlayerChat.mod")
								&& player.hasPermission("PlayerChat.help")) {
							// The basic list shows only the global-chat and channel commands, in a
							// different order from the other two lists.
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							player.sendMessage(ChatColor.DARK_GREEN + "/global - " + ChatColor.YELLOW
									+ "Enter the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/global i - " + ChatColor.YELLOW
									+ "Ignore the default chat.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat help - " + ChatColor.YELLOW
									+ "Get a list of all PlayerChat commands.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat join " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Join a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat create " + ChatColor.GREEN + "[channelname]"
									+ ChatColor.DARK_GREEN + " - " + ChatColor.YELLOW + "Create a specified Chat channel.");
							player.sendMessage(ChatColor.DARK_GREEN + "/chat leave - " + ChatColor.YELLOW
									+ "Leave your current chat channel.");
							player.sendMessage(ChatColor.GREEN + "------ [" + ChatColor.DARK_GREEN
									+ "PlayerChat Version 1.2.5" + ChatColor.GREEN + "] ------");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("leave")) {
						if (plugin.getConfig().getBoolean("CustomChannels.Enabled", true)) {
							if (player.hasPermission("PlayerChat.channel.leave")) {
								// Only removes the CustomChat entry; the ModChat and AdminChat
								// collections are not touched. A sender who lacks permission or is
								// not in a channel gets no reply here, and the method returns
								// false.
								if (plugin.CustomChat.containsKey(pName)) {
									plugin.CustomChat.remove(pName);
									player.sendMessage(ChatColor.translateAlternateColorCodes('&',
											plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
													+ "You have left your channel.");
									return true;
								}
							}
						} else {
							player.sendMessage(
									ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
											+ " " + ChatColor.DARK_RED + "Sorry, Custom Chat channels are disabled.");
							return true;
						}

					} else {
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix"))
										+ " " + ChatColor.DARK_RED + "Review your arguments!");
						return true;
					}
				} else if (args.length == 3) {
					if (args[0].equalsIgnoreCase("nick")) {
						if (player.hasPermission("PlayerChat.nick.others")) {
							Player target = plugin.getServer().getPlayer(args[1]);
							if (target != null) {
								StringBuilder sb = new StringBuilder();
								// With exactly three arguments the loop runs once (i = 2), so the
								// nickname is args[2].
								for (int i = 2; i < args.length; i++) {
									sb.append(args[i]).append(" ");
								}
								String nick = sb.toString().trim();
								nick = nick.replaceAll("&", "\u00a7");
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.LIGHT_PURPLE
												+ "You have changed this nickname of " + ChatColor.DARK_PURPLE
												+ target.getName() + ChatColor.LIGHT_PURPLE + " to: " + nick);
								// This block sets the list name and saves the nickname but does
								// not return. Execution then continues to the section check and
								// the unconditional save below, whatever the length.
								if (nick.length() <= 16) {
									target.setPlayerListName(nick);
									target.setDisplayName(nick);
									plugin.getNicknames().set(target.getName(), nick);
									plugin.saveNicknames();
								}
								// The same steps as the short-nickname case in the own-nick
								// branch, done here for the target. The target gets no message
								// about the change.
								if (plugin.getNicknames().getConfigurationSection(target.getName()) == null) {
									plugin.getNicknames().createSection(target.getName());
								}
								target.setDisplayName(nick);
								plugin.getNicknames().set(target.getName(), nick);
								plugin.saveNicknames();
								return true;
							} else if (target == null) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										plugin.getConfig().getString("Prefix")) + " " + ChatColor.RED + args[1]
												+ ChatColor.DARK_RED + " is offline or does not exist.");
								return true;
							}
						}
						// Reached when the sender lacks PlayerChat.nick.others. A three-argument
						// command whose first word is not "nick" skips this branch and ends at
						// return false.
						player.sendMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix")) + " "
										+ ChatColor.DARK_RED + "You do not have permission to use this command.");
						return true;
					}
				} else if (args.length > 3 || args.length == 0) {
					player.sendMessage(
							ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Prefix")) + " "
									+ ChatColor.DARK_RED + "Review your arguments!");
					return true;
				}
			}
		}
		// Returned for non-players, for commands other than chat, and for any branch above that
		// does not return; Bukkit then shows the command's usage text.
		return false;
	}

}
