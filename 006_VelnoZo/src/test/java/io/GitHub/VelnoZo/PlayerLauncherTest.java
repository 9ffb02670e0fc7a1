/*
 * Drives the launch plug-in through a scripted console and checks messages, the state reported by
 * show, and reloading of config.yml. In this plug-in /launch takes the items and launches in the
 * same command, so the start and end messages arrive together. Each test starts in a fresh
 * temporary folder with the default config. Setup turns Steve to pitch -30, which fixes the
 * expected launch vectors.
 */
package io.GitHub.VelnoZo;

import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs L1 to L4, L7 and L8 of PlayerLauncher 1.1.3, played from the console as the stand-in server loads the plug-in. */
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
    public void launchTakesTheItemsAndLaunchesAtOnce() {
        String said = console.run("perm Steve PlayerLauncher.launch", "give Steve FEATHER 1", "Steve: /launch", "show Steve");
        // The two messages are adjacent lines of the same run, so no tick passes between them.
        assertTrue(said.contains("[Steve] §6Launching ...\n[Steve] §dWhoosh!"));
        // Direction (0, 0.5, 0.866) times 8 gives 0.00 4.00 6.93.
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
        // The single feather is used up.
        assertTrue(said.contains("inventory {}, "));
    }

    @Test
    public void launchWithoutItemsNeedsBypassAndWithoutPermissionIsRefused() {
        // No permission is refused; the launch permission alone then fails on the item check;
        // bypass launches with no feather.
        assertTrue(console.run("Steve: /launch").contains("[Steve] §4You do not have permission to use this command."));
        assertTrue(console.run("perm Steve PlayerLauncher.launch", "Steve: /launch").contains("[Steve] §6You need to have §41§6 of §4FEATHER§6 to launch."));
        assertTrue(console.run("perm Steve PlayerLauncher.bypass", "Steve: /launch", "show Steve").contains("velocity 0.00 4.00 6.93"));
    }

    @Test
    public void launchOthersFindsOnlinePlayersOnly() {
        String said = console.run("perm Steve PlayerLauncher.launch.others", "Steve: /launch p Alex", "show Alex");
        assertTrue(said.contains("[Steve] §aYou are now launching §2Alex§a."));
        // Alex keeps yaw 0, pitch 0, so the launch is 0.00 0.00 8.00.
        assertTrue(said.contains("velocity 0.00 0.00 8.00"));
        // A name with no online player gets the offline message.
        assertTrue(console.run("Steve: /launch p Nobody").contains("[Steve] §cNobody§4 is offline or does not exist."));
    }

    @Test
    public void helpListsTheCommands() {
        assertTrue(console.run("op Steve", "Steve: /launch help").contains("PlayerLauncher v1.1.3"));
    }

    @Test
    public void reloadRereadsTheConfigFile() throws Exception {
        console.run("op Steve");
        // Rewrites the launch message. It shows up only after /launch reload, and Steve as op
        // launches without a feather.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace("Whoosh!", "Up we go!")).toList());
        assertTrue(console.run("Steve: /launch reload").contains("[Steve] §dReload Completed."));
        assertTrue(console.run("Steve: /launch").contains("[Steve] §dUp we go!"));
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
        // An unknown subcommand, a missing name and an extra argument all get the same reply.
        for (String command : new String[] {"/launch foo", "/launch p", "/launch p Alex extra"}) {
            assertTrue(command, console.run("Steve: " + command).contains("[Steve] §4Review your arguments!"));
        }
    }
}
