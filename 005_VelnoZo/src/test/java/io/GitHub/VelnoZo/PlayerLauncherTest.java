/*
 * Drives the launch plug-in through a scripted console and checks what players are told, what the
 * show command reports and what config.yml holds. Plug-in replies carry a "[PlayerLauncher]"
 * prefix, but the pressure plate message and the permission refusal do not. Each test starts in a
 * fresh temporary folder with the default config. Setup turns Steve to pitch -30, which fixes the
 * expected launch vectors.
 */
package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs L1 to L8 of PlayerLauncher 1.2.2, played from the console as the stand-in server loads the plug-in. */
public class PlayerLauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;

    /**
     * Runs before every test: loads the plug-in, joins Steve and Alex, and turns Steve to yaw 0,
     * pitch -30.
     */
    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot());
        console.load(getClass().getClassLoader());
        console.run("join Steve", "join Alex", "look Steve 0 -30");
    }

    /**
     * Where the plug-in keeps its config under the console root.
     */
    private File config() {
        return new File(folder.getRoot(), "PlayerLauncher/config.yml");
    }

    @Test
    public void launchTakesTheItemsAtOnceAndLaunchesAfterTheDelay() {
        String said = console.run("perm Steve PlayerLauncher.launch", "give Steve FEATHER 1", "Steve: /launch", "show Steve");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §6Launching ..."));
        // The one feather is taken at once, before the delay, leaving the inventory empty.
        assertTrue(said.contains("inventory {}, "));
        // The launch lands on tick 60, a 3-second default delay at 20 ticks a second.
        assertFalse(console.run("tick 59").contains("Whoosh"));
        said = console.run("tick 1", "show Steve");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §dWhoosh!"));
        // Direction (0, 0.5, 0.866) times 8 gives 0.00 4.00 6.93.
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
    }

    @Test
    public void launchWithoutItemsNeedsBypassAndWithoutPermissionIsRefused() {
        assertTrue(console.run("Steve: /launch").contains("[Steve] §4You do not have permission to use this command."));
        // With the launch permission but no feather, the item check refuses Steve.
        assertTrue(console.run("perm Steve PlayerLauncher.launch", "Steve: /launch").contains("[Steve] §6[PlayerLauncher] §6You need to have §41§6 of §4FEATHER§6 to launch."));
        // Bypass lets Steve launch with no feather, and the velocity is already set when show
        // runs.
        assertTrue(console.run("perm Steve PlayerLauncher.bypass", "Steve: /launch", "show Steve").contains("velocity 0.00 4.00 6.93"));
    }

    @Test
    public void launchOthersNeedsPermissionAndAnOnlinePlayer() {
        // Launching someone else needs the separate launch.others permission.
        assertTrue(console.run("Steve: /launch p Alex").contains("[Steve] §4You do not have permission to use this command."));
        String said = console.run("perm Steve PlayerLauncher.launch.others", "Steve: /launch p Alex", "show Alex");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §aYou are now launching §2Alex§a."));
        assertTrue(said.contains("[Alex] §6[PlayerLauncher] §dWhoosh!"));
        // Alex keeps the default yaw 0, pitch 0, so the direction is (0, 0, 1) and the launch is
        // 0.00 0.00 8.00.
        assertTrue(said.contains("velocity 0.00 0.00 8.00"));
        assertTrue(console.run("Steve: /launch p Nobody").contains("[Steve] §cNobody§4 is offline or does not exist."));
    }

    @Test
    public void helpListsTheCommands() {
        String said = console.run("op Steve", "Steve: /launch help");
        assertTrue(said.contains("PlayerLauncher v1.2.2"));
        assertTrue(said.contains("/launch delay set [delay in seconds]"));
    }

    @Test
    public void reloadRereadsTheConfigFile() throws Exception {
        console.run("op Steve");
        // Rewrites the launch message. /launch reload then makes the plug-in use it, and Steve as
        // op needs no feather.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace("Whoosh!", "Up we go!")).toList());
        assertTrue(console.run("Steve: /launch reload").contains("[Steve] §6[PlayerLauncher] §dReload Completed."));
        assertTrue(console.run("Steve: /launch").contains("[Steve] §6[PlayerLauncher] §dUp we go!"));
    }

    @Test
    public void delaySetIsSavedAndUsed() {
        console.run("op Steve");
        assertTrue(console.run("Steve: /launch delay set 1").contains("You have set the delay to §a1 seconds."));
        // One second is stored as 1 and becomes 20 ticks, so nothing fires after 19 and the launch
        // lands on tick 20.
        assertEquals(1, YamlConfiguration.loadConfiguration(config()).getInt("Launch.Delay"));
        console.run("give Steve FEATHER 1", "Steve: /launch", "tick 19");
        assertTrue(console.run("tick 1").contains("Whoosh!"));
    }

    @Test
    public void itemSetIsSavedAndRequired() {
        console.run("op Steve");
        assertTrue(console.run("Steve: /launch item set DIAMOND 2").contains("You have set the launch item to §aDIAMOND§d and the launch amount to §a2."));
        assertEquals("DIAMOND", YamlConfiguration.loadConfiguration(config()).getString("Launch.Requirement.Item"));
        // One diamond falls short of the 2 now required.
        assertTrue(console.run("perm Alex PlayerLauncher.launch", "give Alex DIAMOND 1", "Alex: /launch").contains("You need to have §42§6 of §4DIAMOND§6 to launch."));
        // An unknown material is rejected, and Alex still faces the DIAMOND requirement.
        assertTrue(console.run("Steve: /launch item set NOTHING 1").contains("[Steve] §4Review your arguments!"));
        assertTrue(console.run("Alex: /launch").contains("You need to have §42§6 of §4DIAMOND§6 to launch."));
    }

    @Test
    public void woodenPressurePlateLaunchesOnlyWithPermission() {
        // Without the permission the step event is cancelled.
        assertTrue(console.run("step Alex WOOD_PLATE").contains("(step Alex: cancelled)"));
        String said = console.run("perm Steve PlayerLauncher.launch.pressureplate", "step Steve WOOD_PLATE", "show Steve");
        assertTrue(said.contains("[Steve] §dWhat on earth just happened??"));
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
    }

    @Test
    public void wrongArgumentsAreReviewed() {
        console.run("op Steve");
        // An unknown subcommand, a missing name, a missing "set" and a missing amount all get the
        // same reply.
        for (String command : new String[] {"/launch foo", "/launch p", "/launch delay 5", "/launch item set STONE"}) {
            assertTrue(command, console.run("Steve: " + command).contains("[Steve] §4Review your arguments!"));
        }
    }
}
