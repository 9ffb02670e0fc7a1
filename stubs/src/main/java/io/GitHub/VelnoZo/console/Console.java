// The console start (stand-in for a Minecraft server's host): loads the plug-in jars named on its
// command line, each in its own class loader, and plays players by lines read from standard input.
// The lines are listed in README.md.
package io.GitHub.VelnoZo.console;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Console {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Server server;

    public Console(File pluginFolder) {
        server = new Server(pluginFolder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    public void load(ClassLoader loader) throws Exception {
        server.getPluginManager().loadPlugin(loader);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("plugins"));
        for (String jar : args) {
            console.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        }
        PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            stdout.print(console.run(line));
        }
    }

    /** Carries out console lines and returns what they printed. */
    public String run(String... lines) {
        out.reset();
        for (String line : lines) {
            runLine(line);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A line that can't be carried out is answered with "? ". */
    private void runLine(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].endsWith(":")) {
                Player player = online(words[0].substring(0, words[0].length() - 1));
                String text = line.substring(line.indexOf(':') + 1).trim();
                if (text.startsWith("/")) {
                    server.dispatchCommand(player, text.substring(1));
                } else {
                    player.chat(text);
                }
            } else if (words[0].equals("join")) {
                server.join(words[1]);
            } else if (words[0].equals("quit")) {
                server.quit(online(words[1]));
            } else if (words[0].equals("op")) {
                online(words[1]).setOp(true);
            } else if (words[0].equals("perm")) {
                online(words[1]).addPermission(words[2]);
            } else if (words[0].equals("give")) {
                online(words[1]).getInventory().addItem(new ItemStack(material(words[2]), Integer.parseInt(words[3])));
            } else if (words[0].equals("look")) {
                online(words[1]).setRotation(Float.parseFloat(words[2]), Float.parseFloat(words[3]));
            } else if (words[0].equals("step")) {
                Player player = online(words[1]);
                Block block = player.getLocation().getBlock();
                block.setType(material(words[2]));
                call(words, new PlayerInteractEvent(player, Action.PHYSICAL, block));
            } else if (words[0].equals("food")) {
                Player player = online(words[1]);
                FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Integer.parseInt(words[2]));
                if (!call(words, event)) {
                    player.setFoodLevel(event.getFoodLevel());
                }
            } else if (words[0].equals("state")) {
                Player player = online(words[1]);
                boolean swimming = words[2].equals("swimming");
                player.setState(swimming ? "none" : words[2]);
                player.getLocation().getBlock().setType(swimming ? Material.WATER : Material.AIR);
            } else if (words[0].equals("world")) {
                online(words[1]).setWorld(server.createWorld(words[2]));
            } else if (words[0].equals("tick")) {
                server.getScheduler().tick(Integer.parseInt(words[1]));
            } else if (words[0].equals("show")) {
                show(online(words[1]));
            } else if (!words[0].isEmpty()) {
                server.print("? unknown line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("? " + line + ": " + e);
        }
    }

    private Player online(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }

    /** Calls the event, prints whether it was cancelled and returns that. */
    private boolean call(String[] words, Event event) {
        server.getPluginManager().callEvent(event);
        boolean cancelled = ((Cancellable) event).isCancelled();
        server.print("(" + words[0] + " " + words[1] + ": " + (cancelled ? "cancelled" : "not cancelled") + ")");
        return cancelled;
    }

    private void show(Player p) {
        Vector v = p.getVelocity();
        server.print(String.format(Locale.ROOT, "(show %s: food %d, saturation %.1f, velocity %.2f %.2f %.2f, fall distance %.1f, effects %s,"
                + " inventory %s, display %s, list %s, world %s, sound %s)", p.getName(), p.getFoodLevel(), p.getSaturation(),
                v.getX() + 0.0, v.getY() + 0.0, v.getZ() + 0.0, p.getFallDistance(), p.getActivePotionEffects(), p.getInventory(),
                p.getDisplayName(), p.getPlayerListName(), p.getWorld().getName(), p.getLastSound()));
    }
}
