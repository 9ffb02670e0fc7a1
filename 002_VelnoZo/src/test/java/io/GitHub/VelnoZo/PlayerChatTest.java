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

/** Jobs P1 to P9 of PlayerChat 1.2.5, played from the console as the stand-in server loads the plug-in. */
public class PlayerChatTest {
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
        return new File(folder.getRoot(), "PlayerChat/config.yml");
    }

    @Test
    public void adminChatReachesReceiversWhoDoNotIgnoreIt() {
        assertTrue(run("Steve: /admin").contains("[Steve] §6[PlayerChat] §dYou are now talking in the §eAdmin§d channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi admins\n", run("Steve: hi admins"));
        run("join Bob", "perm Bob PlayerChat.admin.receive", "Steve: /admin i");
        assertEquals("[Bob] §6[PlayerChat] §c[Admin] Steve§f: §eignored\n", run("Steve: ignored"));
        assertTrue(run("Steve: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        assertTrue(run("Steve: public").contains("[Alex] <Steve> public"));
    }

    @Test
    public void modChatReachesReceiversWhoDoNotIgnoreIt() {
        run("Steve: /mod", "join Bob", "perm Bob PlayerChat.mod.receive");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi mods\n[Bob] §6[PlayerChat] §9[Mod] Steve§f: §ehi mods\n", run("Steve: hi mods"));
        assertTrue(run("Bob: /mod i").contains("You do not have permission to ignore this channel."));
        run("perm Bob PlayerChat.mod.ignore", "Bob: /mod i");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §eagain\n", run("Steve: again"));
    }

    @Test
    public void staffChatShowsNicknamesAsConfigured() throws Exception {
        edit("Nicknames: true", "Nicknames: swap");
        edit("Nicknames: false", "Nicknames: true");
        edit("Nicknames: swap", "Nicknames: false");
        run("Steve: /chat nick Boss");
        assertTrue(run("Steve: /admin", "Steve: a").contains("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ea"));
        assertTrue(run("Steve: /mod", "Steve: m").contains("[Steve] §6[PlayerChat] §9[Mod] Boss§r§f: §em"));
    }

    @Test
    public void globalBringsBackPublicChatAndItsIgnoreHidesIt() {
        run("Steve: /mod");
        assertTrue(run("Steve: /global").contains("[Steve] §6[PlayerChat]§dYou have entered the§e Global§d channel."));
        assertEquals("[Steve] <Steve> hello\n[Alex] <Steve> hello\n", run("Steve: hello"));
        assertTrue(run("Alex: /global i").contains("[Alex] §6[PlayerChat] §4You do not have permission to ignore this channel."));
        run("perm Alex PlayerChat.global.ignore", "Alex: /global i");
        assertEquals("[Steve] <Steve> quiet\n", run("Steve: quiet"));
        run("Alex: /global i");
        assertTrue(run("Steve: loud").contains("[Alex] <Steve> loud"));
    }

    @Test
    public void chatspySeesOtherChannels() {
        run("perm Alex PlayerChat.channel.create", "Alex: /chat create den");
        assertTrue(run("Steve: /chatspy").contains("You have enabled chatspy."));
        assertEquals("[Steve] §e[den] §r§oAlex: secret\n[Alex] §6[PlayerChat] §e[den] §dAlex§7: secret\n", run("Alex: secret"));
        run("Steve: /chatspy");
        assertEquals("[Alex] §6[PlayerChat] §e[den] §dAlex§7: unseen\n", run("Alex: unseen"));
    }

    @Test
    public void channelsAreCreatedJoinedAndLeft() {
        assertTrue(run("perm Alex PlayerChat.channel.join", "Alex: /chat join team").contains("[Alex] §6[PlayerChat] §4Sorry, this channel does not exist."));
        run("Steve: /chat create team");
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Channels.yml")).contains("Channels.team"));
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: alone\n", run("Steve: alone"));
        assertTrue(run("Alex: /chat join team").contains("You are now chatting in: §5team"));
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: both\n[Alex] §6[PlayerChat] §e[team] §dSteve§7: both\n", run("Steve: both"));
        assertTrue(run("Steve: /chat leave").contains("You have left your channel."));
        assertTrue(run("Steve: out").contains("[Alex] <Steve> out"));
    }

    @Test
    public void muteTogglesAndSilencesAllButExemptPlayers() {
        assertTrue(run("Steve: /chat mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", run("Alex: hello?"));
        assertTrue(run("Steve: /chat mute Alex").contains("You have unmuted §bAlex."));
        assertTrue(run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        assertTrue(run("Alex: /chat mute Steve").contains("[Alex] §6[PlayerChat] §4You do not have permission to use this command."));
        assertTrue(run("perm Alex PlayerChat.mute.toggle", "Alex: /chat mute Steve").contains("You may not mute this player."));
    }

    @Test
    public void nicknamesAreSavedAndShown() {
        assertTrue(run("Steve: /chat nick &aSteve2").contains("You have changed your nickname to: §r§aSteve2"));
        assertEquals("§aSteve2", YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Nicknames.yml")).getString("Steve"));
        assertTrue(run("Steve: hi").contains("[Alex] <§aSteve2§r> hi"));
        assertTrue(run("Steve: /chat nick Alex Al", "show Alex").contains("display Al, list Al,"));
        assertTrue(run("quit Steve").contains("[Alex] §aSteve2§e has left the game."));
        String said = run("join Steve", "show Steve");
        assertTrue(said.contains("[Alex] §aSteve2§e has joined the game."));
        assertTrue(said.contains("display §aSteve2§r, list §aSteve2,"));
    }

    @Test
    public void helpHasThreeTiers() {
        assertTrue(run("Steve: /chat help").contains("/chatspy - §eView all chat."));
        String said = run("perm Alex PlayerChat.mod", "Alex: /chat help");
        assertTrue(said.contains("/chat mute §a[playername]"));
        assertFalse(said.contains("/chatspy"));
        run("join Bob", "perm Bob PlayerChat.help");
        assertEquals(8, run("Bob: /chat help").split("\n").length);
    }
}
