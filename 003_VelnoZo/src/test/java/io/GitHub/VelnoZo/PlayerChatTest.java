package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs Q1 to Q6 of PlayerChat 1.2, played from the console as the stand-in server loads the plug-in. */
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


    @Test
    public void adminChatReachesThoseWithTheFlagAndTheReceivePermission() {
        run("join Bob", "perm Bob PlayerChat.admin.toggle", "perm Bob PlayerChat.admin.receive", "perm Alex PlayerChat.admin.toggle");
        assertTrue(run("Steve: /admin", "Bob: /admin").contains("[Bob] §6[PlayerChat]§d You are now talking in the §eAdmin§d channel."));
        assertTrue(run("Alex: /admin").contains("[Alex] §6[PlayerChat]§d You are now talking in the §eAdmin§d channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n[Bob] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n", run("Steve: hi"));
        assertTrue(run("Steve: /admin i").contains("You are now ignoring all comments from §eAdmin§d channel."));
        assertTrue(run("Steve: /admin i").contains("You are no longer ignoring the§e Admin §4channel."));
        assertTrue(run("Bob: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n", run("Steve: hi"));
        assertTrue(run("Bob: hi").contains("[Alex] <Bob> hi"));
    }

    @Test
    public void modChatReachesThoseWithTheFlagAndTheReceivePermission() {
        run("perm Alex PlayerChat.mod.toggle", "Alex: /mod", "Steve: /mod");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n", run("Steve: hi"));
        assertTrue(run("Alex: /mod i").contains("[Alex] §6[PlayerChat]§4 You do not have permission to ignore this channel."));
        assertTrue(run("Steve: /mod i").contains("You are now ignoring all comments from §eMod§d channel."));
    }

    @Test
    public void channelsAreCreatedJoinedAndLeft() {
        run("join Bob", "perm Alex PlayerChat.channel.join", "perm Alex PlayerChat.channel.leave");
        assertTrue(run("Steve: /pc create team").contains("You have successfully created a channel."));
        assertTrue(run("Alex: /pc join team").contains("[Alex] §6[PlayerChat] §dYou are now talking in: §5team"));
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: hi\n[Alex] §6[PlayerChat] §e[team] §dSteve§7: hi\n", run("Steve: hi"));
        assertTrue(run("Alex: /pc leave").contains("[Alex] §6[PlayerChat]§d You have left your channel."));
        assertTrue(run("Alex: out").contains("[Bob] <Alex> out"));
    }

    @Test
    public void muteToggles() {
        assertTrue(run("Steve: /pc mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", run("Alex: hello?"));
        assertTrue(run("Steve: /pc mute Alex").contains("[Steve] §6[PlayerChat] §9You have unmuted §bAlex"));
        assertTrue(run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        assertTrue(run("Alex: /pc mute Steve").contains("[Alex] §6[PlayerChat] §4You are not allowed to use this command."));
    }

    @Test
    public void nicknamesAreSavedAndShownOnChat() {
        assertTrue(run("Steve: /pc nick &aSteve2").contains("You have changed your nickname to: §aSteve2"));
        assertEquals("§aSteve2", YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Nicknames.yml")).getString("Steve"));
        assertTrue(run("Steve: hi").contains("[Alex] <§aSteve2§r> hi"));
        assertTrue(run("Steve: /pc nick Alex Al").contains("[Alex] §6[PlayerChat] §dYour nickname has been changed to: Al"));
        assertTrue(run("Alex: yo", "show Alex").contains("display Al§r, list Al,"));
    }

    @Test
    public void helpHasThreeTiersAndQuittingClearsTheChannels() {
        assertTrue(run("Steve: /pc help").contains("/pc mute §a[playername]"));
        run("perm Alex PlayerChat.help");
        assertEquals(6, run("Alex: /pc help").split("\n").length);
        run("perm Alex PlayerChat.channel.join", "Alex: /pc join team", "Steve: /mod", "quit Alex", "join Alex", "quit Steve", "join Steve");
        assertTrue(run("Alex: hi").contains("[Steve] <Alex> hi"));
        assertTrue(run("Steve: hi").contains("[Alex] <Steve> hi"));
    }
}
