/*
 * Drives the vHunger plug-in through the Console. Before each test, a server rooted in a new
 * temporary folder loads the plug-in from the test class path. Steve and Alex join, and only Steve
 * becomes operator. Tests feed console lines and check the text that run returns, which holds only
 * what that call printed. Config edits change config.yml on disk and count only after a /h config
 * reload line.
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

/** Jobs H1 to H7 of vHunger 1.1.2, played from the console as the stand-in server loads the plug-in. */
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
        // This is plain text replacement on each line, with no YAML parsing: a from string found
        // nowhere leaves the file unchanged without failing. The method fails if config.yml does
        // not exist yet.
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace(from, to)).toList());
    }

    private File config() {
        return new File(folder.getRoot(), "vHunger/config.yml");
    }

    @Test
    public void hungerShowsTheOwnLevel() {
        // Joined players start at food 20. Steve answers through operator rights, while Alex, who
        // holds no permission yet, is refused.
        assertTrue(console.run("Steve: /h").contains("[Steve] §5Your hunger level is §d20."));
        assertTrue(console.run("Alex: /hunger").contains("[Alex] §4You do not have permission to use this command."));
    }

    @Test
    public void hungerNameShowsAnotherPlayersLevel() {
        // "al" reaches Alex because Server.getPlayer falls back to an online name starting with
        // it, ignoring case. "Nobody" starts no name, so the offline message follows.
        assertTrue(console.run("Steve: /hunger al").contains("[Steve] §6The hunger level of §eAlex§6 is §e20."));
        assertTrue(console.run("Steve: /hunger Nobody").contains("[Steve] §cNobody§4 is offline or does not exist."));
    }

    @Test
    public void setTakesWholeNumbersFromZeroToTwenty() {
        // A value above the range and a value that is not a number get two different refusals. 0,
        // the low edge, is accepted, and show confirms it as food 0.
        assertTrue(console.run("Steve: /hunger set 21").contains("[Steve] §4You can only set your hunger to an integer between 0 and 20."));
        assertTrue(console.run("Steve: /hunger set abc").contains("[Steve] §4You can only set your hunger to an integer."));
        String said = console.run("Steve: /hunger set 0", "show Steve");
        assertTrue(said.contains("[Steve] §6You have set your hunger to §e0."));
        assertTrue(said.contains("food 0,"));
    }

    @Test
    public void nourishFeedsOneselfAndOthers() {
        console.run("Steve: /h set 3", "perm Alex vHunger.set", "Alex: /h set 5");
        assertTrue(console.run("Steve: /h nourish", "show Steve").contains("food 20, saturation 20.0"));
        String said = console.run("Steve: /h nourish Alex", "show Alex");
        assertTrue(said.contains("[Alex] §6You have been fed."));
        assertTrue(said.contains("food 20, saturation 20.0"));
    }

    @Test
    public void configReloadRereadsAndSaveWritesTheFile() throws Exception {
        // Level: 4 becomes Level: 12, so after the reload a change from 12 to 11 poisons Alex.
        // Deleting the file before save shows that save writes the settings held in memory, with
        // two-space indent.
        edit("Level: 4", "Level: 12");
        assertTrue(console.run("Steve: /h config reload").contains("[Steve] §2Config successfully reloaded."));
        assertTrue(console.run("perm Alex vHunger.set", "Alex: /h set 12", "food Alex 11").contains("You have been food poisoned!"));
        assertTrue(config().delete());
        assertTrue(console.run("Steve: /h config save").contains("[Steve] §2Config successfully saved."));
        assertTrue(Files.readAllLines(config().toPath()).contains("  Level: 12"));
    }

    @Test
    public void helpAndVersionAnswerByPermission() {
        assertTrue(console.run("Steve: /h help").contains("/h config §b[save|reload]"));
        // This is an exact match: with only vHunger.help, Alex gets the header and the two lines
        // for commands open to him, and nothing else.
        assertEquals("[Alex] §b------ [§9vHunger (Version 1.1.2)§b] ------\n[Alex] §9/h - §eCheck your hunger.\n[Alex] §9/h version - §eView the plugin informations.\n",
                console.run("perm Alex vHunger.help", "Alex: /h help"));
        String said = console.run("Steve: /h version");
        assertTrue(said.contains("[Steve] §9Name: §bvHunger\n[Steve] §9Version: §b1.1.2"));
        assertTrue(said.contains("[Steve] §9Author: §b[VelnoZo]"));
    }

    @Test
    public void foodChangeAtAnEffectLevelGivesTheEffectInListedWorldsToThoseNotExempt() {
        // Alex is not operator. When he drops from 4 to 3 in the default world, he is poisoned for
        // 100 ticks at amplifier 0 and hears thunder. The event stays uncancelled, so food really
        // becomes 3.
        String said = console.run("perm Alex vHunger.set", "Alex: /h set 4", "food Alex 3", "show Alex");
        assertTrue(said.contains("[Alex] §6You have been food poisoned!"));
        assertTrue(said.contains("(food Alex: not cancelled)"));
        assertTrue(said.contains("food 3,"));
        assertTrue(said.contains("effects [POISON 100 ticks, amplifier 0]"));
        assertTrue(said.contains("sound AMBIENCE_THUNDER"));
        assertTrue(console.run("Alex: /h set 8", "food Alex 7").contains("[Alex] §6You feel dizzy..."));
        assertTrue(console.run("Alex: /h set 2", "food Alex 1").contains("[Alex] §6You have lost your senses.."));
        // Stripping every line sent to the player leaves only the event line. Equality therefore
        // shows that Steve, the operator, got no effect message, and the next line shows the same
        // for Alex once he is in the nether.
        assertEquals("(food Steve: not cancelled)\n", console.run("Steve: /h set 4", "food Steve 3").replaceAll("\\[Steve\\] .*\n", ""));
        assertEquals("(food Alex: not cancelled)\n", console.run("world Alex nether", "Alex: /h set 4", "food Alex 3").replaceAll("\\[Alex\\] .*\n", ""));
    }

    @Test
    public void playersNotExemptDepleteByTheirState() {
        // Each food request is one below the current level, and show reveals the extra loss per
        // state. Sprinting turns 19 into 17, sneaking turns 16 into 15, and swimming (water under
        // the player) turns 14 into 11. None leaves 10, and Steve sprinting stays at 19.
        assertTrue(console.run("state Alex sprinting", "food Alex 19", "show Alex").contains("food 17,"));
        assertTrue(console.run("state Alex sneaking", "food Alex 16", "show Alex").contains("food 15,"));
        assertTrue(console.run("state Alex swimming", "food Alex 14", "show Alex").contains("food 11,"));
        assertTrue(console.run("state Alex none", "food Alex 10", "show Alex").contains("food 10,"));
        assertTrue(console.run("state Steve sprinting", "food Steve 19", "show Steve").contains("food 19,"));
    }

    @Test
    public void noHungerCancelsEveryFoodChange() throws Exception {
        // Turning Hunger: true to false and reloading makes the plug-in cancel every food event,
        // so no effect is given even at the poison level.
        edit("Hunger: true", "Hunger: false");
        String said = console.run("Steve: /h config reload", "perm Alex vHunger.set", "Alex: /h set 4", "food Alex 3", "show Alex");
        assertTrue(said.contains("(food Alex: cancelled)"));
        assertTrue(said.contains("effects []"));
    }
}
