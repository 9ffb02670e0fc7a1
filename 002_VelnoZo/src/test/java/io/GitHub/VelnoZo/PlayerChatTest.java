/*
 * Exercises the chat plug-in's staff channels, the global channel, custom channels, chatspy,
 * mutes, nicknames and tiered help by scripting players through a console. Each test runs in a
 * fresh temporary folder where the plug-in writes its config.yml, Channels.yml and Nicknames.yml.
 * Exact assertEquals checks pin down which players receive a message and in what order, not only
 * its wording. Setup makes Steve op, so he holds every permission, while Alex and any later player
 * get only the permissions granted with perm.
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

/** Jobs P1 to P9 of PlayerChat 1.2.5, played from the console as the stand-in server loads the plug-in. */
public class PlayerChatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Console console;

    /**
     * Runs before every test: loads the plug-in, joins Steve and Alex, and makes Steve op.
     */
    @Before
    public void enable() throws Exception {
        console = new Console(folder.getRoot());
        console.load(getClass().getClassLoader());
        console.run("join Steve", "join Alex", "op Steve");
    }

    /**
     * Replaces text in every line of config.yml. The test that uses it runs no reload, yet its
     * chat output reflects the edited values.
     */
    private void edit(String from, String to) throws Exception {
        Files.write(config().toPath(), Files.readAllLines(config().toPath()).stream().map(line -> line.replace(from, to)).toList());
    }

    private File config() {
        return new File(folder.getRoot(), "PlayerChat/config.yml");
    }

    @Test
    public void adminChatReachesReceiversWhoDoNotIgnoreIt() {
        assertTrue(console.run("Steve: /admin").contains("[Steve] §6[PlayerChat] §dYou are now talking in the §eAdmin§d channel."));
        // The message goes only to Steve, since Alex has no permission to receive admin chat.
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi admins\n", console.run("Steve: hi admins"));
        console.run("join Bob", "perm Bob PlayerChat.admin.receive", "Steve: /admin i");
        // While Steve ignores the channel he keeps talking in it but no longer hears it, so only
        // Bob, who holds the receive permission, gets the line.
        assertEquals("[Bob] §6[PlayerChat] §c[Admin] Steve§f: §eignored\n", console.run("Steve: ignored"));
        // A second /admin toggles talking off, and the next line goes to public chat in the plain
        // "<name> message" form.
        assertTrue(console.run("Steve: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        assertTrue(console.run("Steve: public").contains("[Alex] <Steve> public"));
    }

    @Test
    public void modChatReachesReceiversWhoDoNotIgnoreIt() {
        console.run("Steve: /mod", "join Bob", "perm Bob PlayerChat.mod.receive");
        // Exact output: the sender gets the line first, then Bob through his receive permission.
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi mods\n[Bob] §6[PlayerChat] §9[Mod] Steve§f: §ehi mods\n", console.run("Steve: hi mods"));
        // Receiving mod chat does not bring the right to ignore it; that takes the separate
        // mod.ignore permission.
        assertTrue(console.run("Bob: /mod i").contains("You do not have permission to ignore this channel."));
        console.run("perm Bob PlayerChat.mod.ignore", "Bob: /mod i");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §eagain\n", console.run("Steve: again"));
    }

    @Test
    public void staffChatShowsNicknamesAsConfigured() throws Exception {
        // Swaps every "Nicknames: true" with "Nicknames: false". The "swap" placeholder stops the
        // second edit from turning the first one's results back.
        edit("Nicknames: true", "Nicknames: swap");
        edit("Nicknames: false", "Nicknames: true");
        edit("Nicknames: swap", "Nicknames: false");
        console.run("Steve: /chat nick Boss");
        // With the swapped settings, admin chat shows Steve's real name while mod chat shows his
        // nickname Boss.
        assertTrue(console.run("Steve: /admin", "Steve: a").contains("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ea"));
        assertTrue(console.run("Steve: /mod", "Steve: m").contains("[Steve] §6[PlayerChat] §9[Mod] Boss§r§f: §em"));
    }

    @Test
    public void globalBringsBackPublicChatAndItsIgnoreHidesIt() {
        console.run("Steve: /mod");
        // /global takes Steve out of mod chat, so "hello" reaches both players as public chat.
        assertTrue(console.run("Steve: /global").contains("[Steve] §6[PlayerChat]§dYou have entered the§e Global§d channel."));
        assertEquals("[Steve] <Steve> hello\n[Alex] <Steve> hello\n", console.run("Steve: hello"));
        // Ignoring global chat needs its own permission; once Alex ignores it, only Steve hears
        // public messages, until a second /global i undoes this.
        assertTrue(console.run("Alex: /global i").contains("[Alex] §6[PlayerChat] §4You do not have permission to ignore this channel."));
        console.run("perm Alex PlayerChat.global.ignore", "Alex: /global i");
        assertEquals("[Steve] <Steve> quiet\n", console.run("Steve: quiet"));
        console.run("Alex: /global i");
        assertTrue(console.run("Steve: loud").contains("[Alex] <Steve> loud"));
    }

    @Test
    public void chatspySeesOtherChannels() {
        console.run("perm Alex PlayerChat.channel.create", "Alex: /chat create den");
        assertTrue(console.run("Steve: /chatspy").contains("You have enabled chatspy."));
        // Creating den puts Alex in it. Steve's spy copy, in its own format, arrives before the
        // channel line to Alex.
        assertEquals("[Steve] §e[den] §r§oAlex: secret\n[Alex] §6[PlayerChat] §e[den] §dAlex§7: secret\n", console.run("Alex: secret"));
        console.run("Steve: /chatspy");
        assertEquals("[Alex] §6[PlayerChat] §e[den] §dAlex§7: unseen\n", console.run("Alex: unseen"));
    }

    @Test
    public void channelsAreCreatedJoinedAndLeft() {
        // Joining a channel that was never created is refused.
        assertTrue(console.run("perm Alex PlayerChat.channel.join", "Alex: /chat join team").contains("[Alex] §6[PlayerChat] §4Sorry, this channel does not exist."));
        console.run("Steve: /chat create team");
        // Creating a channel records it under Channels.team in Channels.yml and puts Steve in it,
        // so his next line reaches only him.
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Channels.yml")).contains("Channels.team"));
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: alone\n", console.run("Steve: alone"));
        assertTrue(console.run("Alex: /chat join team").contains("You are now chatting in: §5team"));
        // Once Alex joins, channel lines go to both members, Steve first.
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: both\n[Alex] §6[PlayerChat] §e[team] §dSteve§7: both\n", console.run("Steve: both"));
        assertTrue(console.run("Steve: /chat leave").contains("You have left your channel."));
        // After Steve leaves, his line is public, and Alex sees it while still in team.
        assertTrue(console.run("Steve: out").contains("[Alex] <Steve> out"));
    }

    @Test
    public void muteTogglesAndSilencesAllButExemptPlayers() {
        // The first /chat mute mutes Alex and tells him; the second unmutes him.
        assertTrue(console.run("Steve: /chat mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", console.run("Alex: hello?"));
        assertTrue(console.run("Steve: /chat mute Alex").contains("You have unmuted §bAlex."));
        assertTrue(console.run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        assertTrue(console.run("Alex: /chat mute Steve").contains("[Alex] §6[PlayerChat] §4You do not have permission to use this command."));
        // Even with the toggle permission Alex may not mute Steve, who is op.
        assertTrue(console.run("perm Alex PlayerChat.mute.toggle", "Alex: /chat mute Steve").contains("You may not mute this player."));
        console.run("perm Alex PlayerChat.channel.join", "Steve: /chat mute Alex", "Steve: /chat create team", "Alex: /chat join team");
        // Alex is muted again before joining team, and the mute still holds inside the channel.
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", console.run("Alex: hello team"));
    }

    @Test
    public void nicknamesAreSavedAndShown() {
        // Ampersand colour codes become section-sign codes, and the result is saved under the
        // player's name in Nicknames.yml.
        assertTrue(console.run("Steve: /chat nick &aSteve2").contains("You have changed your nickname to: §r§aSteve2"));
        assertEquals("§aSteve2", YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Nicknames.yml")).getString("Steve"));
        assertTrue(console.run("Steve: hi").contains("[Alex] <§aSteve2§r> hi"));
        // Naming another player sets that player's display and list names.
        assertTrue(console.run("Steve: /chat nick Alex Al", "show Alex").contains("display Al, list Al,"));
        // Quit and join messages use the nickname, and rejoining restores it from the saved file.
        assertTrue(console.run("quit Steve").contains("[Alex] §aSteve2§e has left the game."));
        String said = console.run("join Steve", "show Steve");
        assertTrue(said.contains("[Alex] §aSteve2§e has joined the game."));
        assertTrue(said.contains("display §aSteve2§r, list §aSteve2,"));
    }

    @Test
    public void helpHasThreeTiers() {
        // Op sees the top tier, which includes chatspy.
        assertTrue(console.run("Steve: /chat help").contains("/chatspy - §eView all chat."));
        // The PlayerChat.mod tier lists mute but not chatspy.
        String said = console.run("perm Alex PlayerChat.mod", "Alex: /chat help");
        assertTrue(said.contains("/chat mute §a[playername]"));
        assertFalse(said.contains("/chatspy"));
        console.run("join Bob", "perm Bob PlayerChat.help");
        // The bare help tier prints exactly 8 lines.
        assertEquals(8, console.run("Bob: /chat help").split("\n").length);
    }
}
