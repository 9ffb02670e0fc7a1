package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs H1 to H7 of vHunger 1.1, played from the console as the stand-in server loads the plug-in. */
public class vHungerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Console console;

    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        console.load(getClass().getClassLoader());
        run("join Steve", "join Alex", "op Steve");
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.run(line);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void edit(String from, String to) throws Exception {
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace(from, to)).toList());
    }

    private File config() {
        return new File(folder.getRoot(), "vHunger/config.yml");
    }

    @Test
    public void hungerShowsTheOwnLevel() {
        assertTrue(run("Steve: /h").contains("[Steve] §5Your hunger level is §d20."));
        assertTrue(run("Alex: /hunger").contains("[Alex] §4You do not have permission to use this command."));
    }

    @Test
    public void hungerNameShowsAnotherPlayersLevel() {
        assertTrue(run("Steve: /hunger Alex").contains("[Steve] §6The hunger level of §eAlex§6 is §e20."));
        assertTrue(run("Steve: /hunger version").contains("[Steve] §cversion§4 is offline or does not exist."));
    }

    @Test
    public void setTakesWholeNumbersFromZeroToTwenty() {
        assertTrue(run("Steve: /hunger set -1").contains("[Steve] §4You can only set your hunger to a number between 0 and 20."));
        assertTrue(run("Steve: /hunger set 1.5").contains("[Steve] §4You can only set your hunger to an integer."));
        assertTrue(run("Steve: /hunger set 20", "show Steve").contains("[Steve] §6You have set your hunger to §e20."));
    }

    @Test
    public void nourishFeedsOneselfAndOthers() {
        run("Steve: /h set 3", "perm Alex vHunger.set", "Alex: /h set 5");
        assertTrue(run("Steve: /h nourish", "show Steve").contains("food 20, saturation 5.0"));
        assertTrue(run("Steve: /h nourish Alex", "show Alex").contains("food 20, saturation 10.0"));
        assertTrue(run("Alex: /h nourish Steve").contains("[Alex] §4You do not have permission to use this command"));
    }

    @Test
    public void configReloadRereadsAndSaveWritesTheFile() throws Exception {
        edit("Level: 4", "Level: 12");
        assertTrue(run("Steve: /h config reload").contains("[Steve] §2Config successfully reloaded."));
        assertTrue(run("perm Alex vHunger.set", "Alex: /h set 12", "food Alex 11").contains("You have been food poisoned!"));
        assertTrue(config().delete());
        assertTrue(run("Steve: /h config save").contains("[Steve] §2Config successfully saved."));
        assertTrue(Files.readAllLines(config().toPath()).contains("    Level: 12"));
    }

    @Test
    public void helpAnswersByPermission() {
        assertTrue(run("Steve: /h help").contains("/h config §b[save|reload]"));
        assertEquals("[Alex] §b------ [§9vHunger (Version 1.1)§b] ------\n", run("perm Alex vHunger.help", "Alex: /h help"));
    }

    @Test
    public void foodChangeAtAnEffectLevelGivesTheEffect() {
        String said = run("Steve: /h set 8", "food Steve 7", "show Steve");
        assertTrue(said.contains("[Steve] §6You feel dizzy..."));
        assertTrue(said.contains("(food Steve: not cancelled)"));
        assertTrue(said.contains("food 7,"));
        assertTrue(said.contains("effects [WEAKNESS 200 ticks, amplifier 0]"));
        assertTrue(run("Steve: /h set 4", "food Steve 3").contains("[Steve] §6You have been food poisoned!"));
        assertTrue(run("Steve: /h set 2", "food Steve 1").contains("[Steve] §6You have lost your senses.."));
    }

    @Test
    public void disabledSettingsCancelFoodChanges() throws Exception {
        edit("Disabled: false", "Disabled: true");
        String said = run("Steve: /h config reload", "food Steve 19", "show Steve");
        assertTrue(said.contains("(food Steve: cancelled)"));
        assertTrue(said.contains("food 20,"));
    }
}
