/*
 * Drives the vHunger plug-in through the Console. Each test gets a new temporary plug-in folder
 * and a server that loads the plug-in from the test class path, with Steve as operator and Alex as
 * a plain player. Tests send console lines and check the text that run returns for that call
 * alone. Config edits rewrite config.yml and take effect only after /h config reload.
 */
package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs H1 to H7 of vHunger 1.1, played from the console as the stand-in server loads the plug-in. */
public class vHungerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;

    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot());
        console.load(getClass().getClassLoader());
        console.run("join Steve", "join Alex", "op Steve");
    }

    private void edit(String from, String to) throws Exception {
        // This is text replacement on each line without parsing YAML; a string found nowhere
        // changes nothing and raises no error.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace(from, to)).toList());
    }

    private File config() {
        return new File(folder.getRoot(), "vHunger/config.yml");
    }

    @Test
    public void hungerShowsTheOwnLevel() {
        assertTrue(console.run("Steve: /h").contains("[Steve] §5Your hunger level is §d20."));
        assertTrue(console.run("Alex: /hunger").contains("[Alex] §4You do not have permission to use this command."));
    }

    @Test
    public void hungerNameShowsAnotherPlayersLevel() {
        assertTrue(console.run("Steve: /hunger Alex").contains("[Steve] §6The hunger level of §eAlex§6 is §e20."));
        // "version" is taken as a player name here. Since no online name starts with it, the
        // offline message names it.
        assertTrue(console.run("Steve: /hunger version").contains("[Steve] §cversion§4 is offline or does not exist."));
    }

    @Test
    public void setTakesWholeNumbersFromZeroToTwenty() {
        // -1 is below the range and 1.5 is a number but not an integer, so each gets its own
        // refusal. 20, the top of the range, is accepted.
        assertTrue(console.run("Steve: /hunger set -1").contains("[Steve] §4You can only set your hunger to a number between 0 and 20."));
        assertTrue(console.run("Steve: /hunger set 1.5").contains("[Steve] §4You can only set your hunger to an integer."));
        assertTrue(console.run("Steve: /hunger set 20", "show Steve").contains("[Steve] §6You have set your hunger to §e20."));
    }

    @Test
    public void nourishFeedsOneselfAndOthers() {
        console.run("Steve: /h set 3", "perm Alex vHunger.set", "Alex: /h set 5");
        // After set 3 and set 5, nourish fills food to 20 for both, with saturation 5.0 for Steve
        // and 10.0 for Alex. Alex, holding only vHunger.set, may not nourish others.
        assertTrue(console.run("Steve: /h nourish", "show Steve").contains("food 20, saturation 5.0"));
        assertTrue(console.run("Steve: /h nourish Alex", "show Alex").contains("food 20, saturation 10.0"));
        assertTrue(console.run("Alex: /h nourish Steve").contains("[Alex] §4You do not have permission to use this command"));
    }

    @Test
    public void configReloadRereadsAndSaveWritesTheFile() throws Exception {
        // After the reload, Level: 12 makes a change from 12 to 11 poison Alex. The file that save
        // rewrites after deletion holds that setting indented by four spaces.
        edit("Level: 4", "Level: 12");
        assertTrue(console.run("Steve: /h config reload").contains("[Steve] §2Config successfully reloaded."));
        assertTrue(console.run("perm Alex vHunger.set", "Alex: /h set 12", "food Alex 11").contains("You have been food poisoned!"));
        assertTrue(config().delete());
        assertTrue(console.run("Steve: /h config save").contains("[Steve] §2Config successfully saved."));
        assertTrue(Files.readAllLines(config().toPath()).contains("    Level: 12"));
    }

    @Test
    public void helpAnswersByPermission() {
        assertTrue(console.run("Steve: /h help").contains("/h config §b[save|reload]"));
        // This is an exact match: with only vHunger.help, Alex receives the header line and
        // nothing more.
        assertEquals("[Alex] §b------ [§9vHunger (Version 1.1)§b] ------\n", console.run("perm Alex vHunger.help", "Alex: /h help"));
    }

    @Test
    public void foodChangeAtAnEffectLevelGivesTheEffect() {
        // Going from 8 to 7 leaves the event uncancelled, sets food 7 and gives weakness for 200
        // ticks at amplifier 0, even to Steve, the operator.
        String said = console.run("Steve: /h set 8", "food Steve 7", "show Steve");
        assertTrue(said.contains("[Steve] §6You feel dizzy..."));
        assertTrue(said.contains("(food Steve: not cancelled)"));
        assertTrue(said.contains("food 7,"));
        assertTrue(said.contains("effects [WEAKNESS 200 ticks, amplifier 0]"));
        assertTrue(console.run("Steve: /h set 4", "food Steve 3").contains("[Steve] §6You have been food poisoned!"));
        assertTrue(console.run("Steve: /h set 2", "food Steve 1").contains("[Steve] §6You have lost your senses.."));
    }

    @Test
    public void disabledSettingsCancelFoodChanges() throws Exception {
        // With Disabled: true reloaded, the food event is cancelled, so Console never applies the
        // 19 and food stays at 20.
        edit("Disabled: false", "Disabled: true");
        String said = console.run("Steve: /h config reload", "food Steve 19", "show Steve");
        assertTrue(said.contains("(food Steve: cancelled)"));
        assertTrue(said.contains("food 20,"));
    }
}
