/*
 * Drives the launch plug-in through a scripted console and checks three things: what players are
 * told, what the show command reports about them, and what ends up in config.yml. Each test starts
 * from a fresh temporary folder, so the plug-in writes its default config on load and no setting
 * carries over between tests. Console.run takes one or more scripted lines and returns everything
 * said during them as "[Player] message" lines, which the assertions search with contains or match
 * exactly. Steve's pitch of -30, set up before every test, is what fixes the expected launch
 * vectors.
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

/** Jobs L1 to L8 of PlayerLauncher 1.1.8, played from the console as the stand-in server loads the plug-in. */
public class PlayerLauncherTest {
    /**
     * A new root per test means config edits and saved settings begin from the plug-in's defaults
     * every time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;

    /**
     * Runs before every test. It loads the plug-in into a console rooted at the temporary folder,
     * joins two players and turns Steve to yaw 0, pitch -30, the view every launch of Steve
     * follows.
     */
    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot());
        console.load(getClass().getClassLoader());
        console.run("join Steve", "join Alex", "look Steve 0 -30");
    }

    /**
     * Where the plug-in keeps its config under the console root; tests read it back, or rewrite it
     * before a reload.
     */
    private File config() {
        return new File(folder.getRoot(), "PlayerLauncher/config.yml");
    }

    @Test
    public void launchTakesTheItemsAtOnceAndLaunchesAfterTheDelay() {
        // Three feathers go in and two remain right after /launch, so one required FEATHER is
        // taken at once. Velocity is still zero because the launch waits for the delay.
        String said = console.run("perm Steve PlayerLauncher.launch", "give Steve FEATHER 3", "Steve: /launch", "show Steve");
        assertTrue(said.contains("[Steve] §6Launching ..."));
        assertTrue(said.contains("inventory {FEATHER=2}"));
        assertTrue(said.contains("velocity 0.00 0.00 0.00"));
        // Nothing fires after 59 ticks but the launch lands on tick 60, which at 20 ticks a second
        // is a 3-second default delay.
        assertFalse(console.run("tick 59").contains("Whoosh"));
        said = console.run("tick 1", "show Steve");
        assertTrue(said.contains("[Steve] §dWhoosh!"));
        // Direction from yaw 0 and pitch -30 is (0, sin 30°, cos 30°) = (0, 0.5, 0.866); times 8
        // that gives 0.00 4.00 6.93.
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
        assertTrue(said.contains("sound BLAZE_DEATH"));
    }

    @Test
    public void launchWithoutItemsNeedsBypassAndWithoutPermissionIsRefused() {
        // Order matters here. With no permission the command is refused, and the launch permission
        // alone then fails on the item check.
        assertTrue(console.run("Steve: /launch").contains("[Steve] §4You do not have permission to use this command."));
        assertTrue(console.run("perm Steve PlayerLauncher.launch", "Steve: /launch").contains("You need to have §41§6 of §4FEATHER§6 to launch."));
        // Bypass skips the item check, and the velocity is already set when show runs, so this
        // launch also happens without waiting for the delay.
        String said = console.run("perm Steve PlayerLauncher.bypass", "Steve: /launch", "show Steve");
        assertTrue(said.contains("[Steve] §dWhoosh!"));
        assertTrue(said.contains("velocity 0.00 4.00 6.93"));
    }

    @Test
    public void launchKeepsTheItemsWhenTheConfigSaysSo() throws Exception {
        // Op gives Steve every permission, reload among them.
        console.run("op Steve");
        // Flips the removal setting in the file. The reload that follows must pick it up, after
        // which the launch leaves the single feather in place.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream()
                .map(line -> line.replace("Remove-Required-Items-After-Launch: true", "Remove-Required-Items-After-Launch: false")).toList());
        String said = console.run("Steve: /launch reload", "give Steve FEATHER 1", "Steve: /launch", "show Steve");
        assertTrue(said.contains("inventory {FEATHER=1}"));
    }

    @Test
    public void launchOthersFindsOnlinePlayersOnly() {
        // Alex faces yaw 90, pitch 0, so the direction is (-1, 0, 0) and the launch is -8.00 0.00
        // 0.00.
        console.run("op Steve", "look Alex 90 0");
        // The lower-case fragment "al" still finds Alex, so the target lookup matches part of a
        // name regardless of case; Alex is launched at once.
        String said = console.run("Steve: /launch p al", "show Alex");
        assertTrue(said.contains("[Steve] §aYou are now launching §2Alex§a."));
        assertTrue(said.contains("[Alex] §dWhoosh!"));
        assertTrue(said.contains("velocity -8.00 0.00 0.00"));
        // A name with no online player gets the offline message instead of a launch.
        assertTrue(console.run("Steve: /launch p Nobody").contains("[Steve] §cNobody§4 is offline or does not exist."));
    }

    @Test
    public void helpListsTheCommands() {
        // Help is refused until Steve is op; after that it shows the version and the command list.
        assertTrue(console.run("Steve: /launch help").contains("[Steve] §4You do not have permission to use this command."));
        String said = console.run("op Steve", "Steve: /launch help");
        assertTrue(said.contains("PlayerLauncher v1.1.8"));
        assertTrue(said.contains("/launch item set [item] [amount]"));
    }

    @Test
    public void reloadRereadsTheConfigFile() throws Exception {
        console.run("op Steve");
        // Rewrites the launch message in config.yml. Only after /launch reload does Alex, who has
        // bypass and needs no feather, hear the new text.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace("Whoosh!", "Up we go!")).toList());
        assertTrue(console.run("Steve: /launch reload").contains("[Steve] §dReload Completed."));
        assertTrue(console.run("perm Alex PlayerLauncher.launch", "perm Alex PlayerLauncher.bypass", "Alex: /launch").contains("[Alex] §dUp we go!"));
    }

    @Test
    public void delaySetIsSavedAndUsed() {
        console.run("op Steve");
        assertTrue(console.run("Steve: /launch delay set 5").contains("You have set the delay to §a5 seconds."));
        // The delay is stored under Launch.Delay as whole seconds. Five seconds is 100 ticks, so
        // nothing fires after 99 and the launch lands on tick 100.
        assertEquals(5, YamlConfiguration.loadConfiguration(config()).getInt("Launch.Delay"));
        console.run("give Steve FEATHER 1", "Steve: /launch", "tick 99");
        assertTrue(console.run("tick 1").contains("Whoosh!"));
        // A delay that is not a number is rejected.
        assertTrue(console.run("Steve: /launch delay set soon").contains("[Steve] §4Review your arguments!"));
    }

    @Test
    public void itemSetIsSavedAndRequired() {
        console.run("op Steve");
        assertTrue(console.run("Steve: /launch item set DIAMOND 2").contains("You have set the launch item to §aDIAMOND§d and the launch amount to §a2."));
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(config());
        assertEquals("DIAMOND", saved.getString("Launch.Requirement.Item"));
        assertEquals(2, saved.getInt("Launch.Requirement.Amount"));
        // One diamond falls short of the 2 now required.
        assertTrue(console.run("perm Alex PlayerLauncher.launch", "give Alex DIAMOND 1", "Alex: /launch").contains("You need to have §42§6 of §4DIAMOND§6 to launch."));
        // An unknown material name is rejected and leaves the saved item as it was, which the next
        // two checks confirm.
        assertTrue(console.run("Steve: /launch item set NOTHING 1").contains("[Steve] §4Review your arguments!"));
        assertEquals("DIAMOND", YamlConfiguration.loadConfiguration(config()).getString("Launch.Requirement.Item"));
        assertTrue(console.run("Alex: /launch").contains("You need to have §42§6 of §4DIAMOND§6 to launch."));
    }

    @Test
    public void woodenPressurePlateLaunchesOnlyWithPermission() {
        // Without the pressure plate permission, stepping on a wooden plate cancels the event.
        assertTrue(console.run("step Alex WOOD_PLATE").contains("(step Alex: cancelled)"));
        String said = console.run("perm Steve PlayerLauncher.launch.pressureplate", "step Steve WOOD_PLATE", "show Steve");
        assertTrue(said.contains("[Steve] §dWhat on earth just happened??"));
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
        // A stone plate is left alone: the event is not cancelled and no one is told anything.
        assertEquals("(step Alex: not cancelled)\n", console.run("step Alex STONE_PLATE"));
    }

    @Test
    public void wrongArgumentsAreReviewed() {
        console.run("op Steve");
        // Unknown subcommands, missing or extra arguments and a missing amount all get the same
        // reply.
        for (String command : new String[] {"/launch foo", "/launch p", "/launch p Alex extra", "/launch delay 5", "/launch item set STONE"}) {
            assertTrue(command, console.run("Steve: " + command).contains("[Steve] §4Review your arguments!"));
        }
    }
}
