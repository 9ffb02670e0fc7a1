/*
 * Plugin entry point that holds all per-player chat state and two YAML files, nicknames and
 * channels, kept in the plugin's data folder. On enable it registers the chat listener and the
 * command executors, handing each this instance so they share the same maps, then copies default
 * files into place and starts metrics. Both YAML files follow one pattern: a lazy getter loads the
 * file on first use, reload reads the disk file and layers the bundled copy beneath it as
 * defaults, and save writes only after a load has happened.
 */
package io.GitHub.VelnoZo;

import io.GitHub.VelnoZo.commands.ChatChannels;
import io.GitHub.VelnoZo.commands.Commands;
import io.GitHub.VelnoZo.metrics.MetricsLite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerChat extends JavaPlugin{

	/**
	 * Loaded lazily by getNicknames and null until first access, which saveNicknames relies on to
	 * skip writing.
	 */
	public FileConfiguration Nicknames = null;
	public File NicknamesFile = null;
	
	public FileConfiguration Channels = null;
	public File ChannelsFile = null;
	
	/**
	 * Account names of muted players; every chat handler checks it before relaying, and each
	 * lookup scans the list.
	 */
	public  ArrayList<String> Mute= new ArrayList<String>();

	public static PlayerChat plugin;

	// Chat Channels
	public HashMap<String, Boolean> Chatspy = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> AdminChat = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> ModChat = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> IgnoreAdminChat = new HashMap<String, Boolean>();
	public HashMap<String, Boolean> IgnoreModChat = new HashMap<String, Boolean>();
	/**
	 * Values are channel names, which the listener compares ignoring case to group members.
	 */
	public HashMap<String, String> CustomChat = new HashMap<String, String>();
	public HashMap<String, Boolean> IgnoreGlobalChat = new HashMap<String, Boolean>();
	
	
	public void onEnable() {

		Logger.getLogger("Minecraft");
                
                // Each executor and the listener receive this instance, so commands and chat
                // handlers work on the same maps.
                getServer().getPluginManager().registerEvents(new ChatListener(this), this);
                
		getCommand("admin").setExecutor(new Commands(this));
		getCommand("mod").setExecutor(new Commands(this));
		getCommand("chat").setExecutor(new ChatChannels(this));
		getCommand("global").setExecutor(new Commands(this));
		getCommand("chatspy").setExecutor(new Commands(this));
		
		// Writes the bundled config.yml only when none exists, so an edited one is left in place.
		this.saveDefaultConfig();
		// The bundled channel and nickname files are copied in when missing. Channels and
		// Nicknames are still null, so the saves below return without writing anything.
		DefaultChannelsConfig();
		DefaultNicknamesConfig();
		saveChannels();
		saveNicknames();
		
		// A failed metrics start is swallowed, so enabling still completes.
		try {
	        MetricsLite metrics = new MetricsLite(this);
	        metrics.start();
		} catch (IOException e) {
			//Failed
		}
		
	}

	public void onDisable() {

		Logger.getLogger("Minecraft");

	}

	/**
	 * Nicknames Start
	 * <p>
	 * Reloads the file
	 */
	public void reloadNicknames() {

		if (NicknamesFile == null) {
			NicknamesFile = new File(this.getDataFolder(), "Nicknames.yml");
		}

		// A missing file loads as an empty configuration rather than an error, so the first reload
		// still works.
		Nicknames = YamlConfiguration.loadConfiguration(NicknamesFile);

		InputStream defConfigStream = this.getResource("Nicknames.yml");
		
		if (defConfigStream != null) {

			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			// With defaults set, keys missing from the disk file fall back to the bundled file's
			// values on get calls.
			Nicknames.setDefaults(defConfig);
		}
	}

	/**
	 * <p>
	 * Gets the file
	 *
	 * @return Nicks
	 */
	public FileConfiguration getNicknames() {

		if (Nicknames == null) {

			reloadNicknames();
		}
		
		return Nicknames;
	}

	/**
	 * <p>
	 * Saves the Nicknames
	 * </p>
	 */
	public void saveNicknames() {
		
		// Saving before any load does nothing, which keeps an empty configuration from overwriting
		// the disk file.
		if (Nicknames == null || NicknamesFile == null)
			return;
		
		try {
			getNicknames().save(NicknamesFile);
			
		} catch (IOException ex) {
			this.getLogger().log(Level.SEVERE, "Could not save config to " + NicknamesFile, ex);
		}
	}

	/**
	 * Saves a default config if it does not exist
	 *
	 */
	public void DefaultNicknamesConfig() {

		// Setting the File here lets a later reload or save reuse the same path.
		if (NicknamesFile == null) {
			NicknamesFile = new File(this.getDataFolder(), "Nicknames.yml");
		}

		if (!NicknamesFile.exists()) {
			// Copies the bundled file only when the disk file is absent; false also keeps an
			// existing file from being replaced.
			this.saveResource("Nicknames.yml", false);
		}                
	}

	//////////////////////////////// Nicknames End
        ///////////////////////////////////////
	/**
	 * Channels Start
	 * <p>
	 * Reloads the file
	 */
	public void reloadChannels() {

		if (ChannelsFile == null) {
			ChannelsFile = new File(this.getDataFolder(), "Channels.yml");
		}

		// Same load-then-layer-defaults steps as reloadNicknames, applied to Channels.yml.
		Channels = YamlConfiguration.loadConfiguration(ChannelsFile);

		InputStream defConfigStream = this.getResource("Channels.yml");
		
		if (defConfigStream != null) {

			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			Channels.setDefaults(defConfig);
		}
	}

	/**
	 * <p>
	 * Gets the file
	 *
	 * @return Channels
	 */
	public FileConfiguration getChannels() {

		if (Channels == null) {

			reloadChannels();
		}
		
		return Channels;
	}

	/**
	 * <p>
	 * Saves the Channels
	 * </p>
	 */
	public void saveChannels() {
		
		// As with nicknames, this does nothing until getChannels or reloadChannels has loaded the
		// file.
		if (Channels == null || ChannelsFile == null)
			return;
		
		try {
			getChannels().save(ChannelsFile);
			
		} catch (IOException ex) {
			this.getLogger().log(Level.SEVERE, "Could not save config to " + ChannelsFile, ex);
		}
	}

	/**
	 * Saves a default config if it does not exist
	 *
	 */
	public void DefaultChannelsConfig() {

		if (ChannelsFile == null) {
			ChannelsFile = new File(this.getDataFolder(), "Channels.yml");
		}

		if (!ChannelsFile.exists()) {
			this.saveResource("Channels.yml", false);
		}                
	}

}
