package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        console.load(getClass().getClassLoader());
        run("join Steve", "join Alex", "look Steve 0 -30");
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.run(line);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private File config() {
        return new File(folder.getRoot(), "PlayerLauncher/config.yml");
    }

    @Test
    public void launchTakesTheItemsAtOnceAndLaunchesAfterTheDelay() {
        String said = run("perm Steve PlayerLauncher.launch", "give Steve FEATHER 1", "Steve: /launch", "show Steve");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §6Launching ..."));
        assertTrue(said.contains("inventory {}, "));
        assertFalse(run("tick 59").contains("Whoosh"));
        said = run("tick 1", "show Steve");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §dWhoosh!"));
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
    }

    @Test
    public void launchWithoutItemsNeedsBypassAndWithoutPermissionIsRefused() {
        assertTrue(run("Steve: /launch").contains("[Steve] §4You do not have permission to use this command."));
        assertTrue(run("perm Steve PlayerLauncher.launch", "Steve: /launch").contains("[Steve] §6[PlayerLauncher] §6You need to have §41§6 of §4FEATHER§6 to launch."));
        assertTrue(run("perm Steve PlayerLauncher.bypass", "Steve: /launch", "show Steve").contains("velocity 0.00 4.00 6.93"));
    }

    @Test
    public void launchOthersNeedsPermissionAndAnOnlinePlayer() {
        assertTrue(run("Steve: /launch p Alex").contains("[Steve] §4You do not have permission to use this command."));
        String said = run("perm Steve PlayerLauncher.launch.others", "Steve: /launch p Alex", "show Alex");
        assertTrue(said.contains("[Steve] §6[PlayerLauncher] §aYou are now launching §2Alex§a."));
        assertTrue(said.contains("[Alex] §6[PlayerLauncher] §dWhoosh!"));
        assertTrue(said.contains("velocity 0.00 0.00 8.00"));
        assertTrue(run("Steve: /launch p Nobody").contains("[Steve] §cNobody§4 is offline or does not exist."));
    }

    @Test
    public void helpListsTheCommands() {
        String said = run("op Steve", "Steve: /launch help");
        assertTrue(said.contains("PlayerLauncher v1.2.2"));
        assertTrue(said.contains("/launch delay set [delay in seconds]"));
    }

    @Test
    public void reloadRereadsTheConfigFile() throws Exception {
        run("op Steve");
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace("Whoosh!", "Up we go!")).toList());
        assertTrue(run("Steve: /launch reload").contains("[Steve] §6[PlayerLauncher] §dReload Completed."));
        assertTrue(run("Steve: /launch").contains("[Steve] §6[PlayerLauncher] §dUp we go!"));
    }

    @Test
    public void delaySetIsSavedAndUsed() {
        run("op Steve");
        assertTrue(run("Steve: /launch delay set 1").contains("You have set the delay to §a1 seconds."));
        assertEquals(1, YamlConfiguration.loadConfiguration(config()).getInt("Launch.Delay"));
        run("give Steve FEATHER 1", "Steve: /launch", "tick 19");
        assertTrue(run("tick 1").contains("Whoosh!"));
    }

    @Test
    public void itemSetIsSavedAndRequired() {
        run("op Steve");
        assertTrue(run("Steve: /launch item set DIAMOND 2").contains("You have set the launch item to §aDIAMOND§d and the launch amount to §a2."));
        assertEquals("DIAMOND", YamlConfiguration.loadConfiguration(config()).getString("Launch.Requirement.Item"));
        assertTrue(run("perm Alex PlayerLauncher.launch", "give Alex DIAMOND 1", "Alex: /launch").contains("You need to have §42§6 of §4DIAMOND§6 to launch."));
    }

    @Test
    public void woodenPressurePlateLaunchesOnlyWithPermission() {
        assertTrue(run("step Alex WOOD_PLATE").contains("(step Alex: cancelled)"));
        String said = run("perm Steve PlayerLauncher.launch.pressureplate", "step Steve WOOD_PLATE", "show Steve");
        assertTrue(said.contains("[Steve] §dWhat on earth just happened??"));
        assertTrue(said.contains("velocity 0.00 4.00 6.93, fall distance -150.0"));
    }

    @Test
    public void wrongArgumentsAreReviewed() {
        run("op Steve");
        for (String command : new String[] {"/launch foo", "/launch p", "/launch delay 5", "/launch item set STONE"}) {
            assertTrue(command, run("Steve: " + command).contains("[Steve] §4Review your arguments!"));
        }
    }
}
