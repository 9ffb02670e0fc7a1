/*
 * Exercises the chat plug-in's admin and mod channels, custom channels, mutes, nicknames, tiered
 * help and channel clearing on quit by scripting players through a console. Each test runs in a
 * fresh temporary folder, and setup makes Steve op. Staff chat takes two separate permissions:
 * toggle lets a player talk in the channel, while receive decides who hears it. Exact assertEquals
 * checks fix both the receivers and their order.
 */
package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs Q1 to Q6 of PlayerChat 1.2, played from the console as the stand-in server loads the plug-in. */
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


    @Test
    public void adminChatReachesThoseWithTheFlagAndTheReceivePermission() {
        // Bob can both talk in and hear admin chat, while Alex can talk in it but not hear it.
        console.run("join Bob", "perm Bob PlayerChat.admin.toggle", "perm Bob PlayerChat.admin.receive", "perm Alex PlayerChat.admin.toggle");
        assertTrue(console.run("Steve: /admin", "Bob: /admin").contains("[Bob] §6[PlayerChat]§d You are now talking in the §eAdmin§d channel."));
        // Alex gets the confirmation, yet the next check shows he does not receive Steve's line,
        // because he lacks the receive permission.
        assertTrue(console.run("Alex: /admin").contains("[Alex] §6[PlayerChat]§d You are now talking in the §eAdmin§d channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n[Bob] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Steve: /admin i").contains("You are now ignoring all comments from §eAdmin§d channel."));
        // While Steve ignores the channel, Bob's line reaches only Bob.
        assertEquals("[Bob] §6[PlayerChat] §c[Admin] Bob§f: §eyo\n", console.run("Bob: yo"));
        assertTrue(console.run("Steve: /admin i").contains("You are no longer ignoring the§e Admin §4channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Bob§f: §eyo\n[Bob] §6[PlayerChat] §c[Admin] Bob§f: §eyo\n", console.run("Bob: yo"));
        assertTrue(console.run("Bob: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        // Bob has toggled out, so Steve's admin line reaches Steve alone, while Bob's next line is
        // public and reaches Alex.
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f: §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Bob: hi").contains("[Alex] <Bob> hi"));
    }

    @Test
    public void modChatReachesThoseWithTheFlagAndTheReceivePermission() {
        console.run("join Mia", "perm Mia PlayerChat.mod.toggle", "perm Mia PlayerChat.mod.receive", "perm Mia PlayerChat.mod.ignore");
        // All three toggle into mod chat, but only Steve and Mia hear it; Alex has neither receive
        // nor ignore.
        console.run("perm Alex PlayerChat.mod.toggle", "Alex: /mod", "Steve: /mod", "Mia: /mod");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n[Mia] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Alex: /mod i").contains("[Alex] §6[PlayerChat]§4 You do not have permission to ignore this channel."));
        // Mia's first /mod i ignores the channel and her second ends that, which shows in whether
        // she gets the line.
        assertTrue(console.run("Mia: /mod i").contains("You are now ignoring all comments from §eMod§d channel."));
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Mia: /mod i").contains("You are no longer ignoring the§e Mod §4channel."));
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n[Mia] §6[PlayerChat] §9[Mod] Steve§f: §ehi\n", console.run("Steve: hi"));
    }

    @Test
    public void channelsAreCreatedJoinedAndLeft() {
        console.run("join Bob", "perm Alex PlayerChat.channel.join", "perm Alex PlayerChat.channel.leave");
        // Creating team also puts Steve in it, so his next line reaches the channel.
        assertTrue(console.run("Steve: /pc create team").contains("You have successfully created a channel."));
        assertTrue(console.run("Alex: /pc join team").contains("[Alex] §6[PlayerChat] §dYou are now talking in: §5team"));
        assertEquals("[Steve] §6[PlayerChat] §e[team] §dSteve§7: hi\n[Alex] §6[PlayerChat] §e[team] §dSteve§7: hi\n", console.run("Steve: hi"));
        assertTrue(console.run("Alex: /pc leave").contains("[Alex] §6[PlayerChat]§d You have left your channel."));
        // After leaving, Alex's line is public and Bob hears it.
        assertTrue(console.run("Alex: out").contains("[Bob] <Alex> out"));
    }

    @Test
    public void muteToggles() {
        assertTrue(console.run("Steve: /pc mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", console.run("Alex: hello?"));
        assertTrue(console.run("Steve: /pc mute Alex").contains("[Steve] §6[PlayerChat] §9You have unmuted §bAlex"));
        assertTrue(console.run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        // Without a mute permission Alex is refused.
        assertTrue(console.run("Alex: /pc mute Steve").contains("[Alex] §6[PlayerChat] §4You are not allowed to use this command."));
        // Alex is muted again, then put into the team and admin channels; the mute still silences
        // him there.
        console.run("perm Alex PlayerChat.channel.join", "perm Alex PlayerChat.admin.toggle", "Steve: /pc mute Alex", "Steve: /pc join team", "Alex: /pc join team", "Steve: /admin", "Alex: /admin");
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", console.run("Alex: hello team"));
    }

    @Test
    public void nicknamesAreSavedAndShownOnChat() {
        // Ampersand codes become section-sign codes, and the nickname is saved under the player's
        // name in Nicknames.yml.
        assertTrue(console.run("Steve: /pc nick &aSteve2").contains("You have changed your nickname to: §aSteve2"));
        assertEquals("§aSteve2", YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "PlayerChat/Nicknames.yml")).getString("Steve"));
        assertTrue(console.run("Steve: hi").contains("[Alex] <§aSteve2§r> hi"));
        // Setting another player's nickname tells that player.
        assertTrue(console.run("Steve: /pc nick Alex Al").contains("[Alex] §6[PlayerChat] §dYour nickname has been changed to: Al"));
        // After Alex chats, show reports his display name as the nickname.
        assertTrue(console.run("Alex: yo", "show Alex").contains("display Al§r, list Al,"));
    }

    @Test
    public void helpHasThreeTiersAndQuittingClearsTheChannels() {
        // Op sees the tier that includes mute.
        assertTrue(console.run("Steve: /pc help").contains("/pc mute §a[playername]"));
        console.run("perm Alex PlayerChat.help");
        // The bare help tier prints exactly 6 lines.
        assertEquals(6, console.run("Alex: /pc help").split("\n").length);
        // Alex sits in team and Steve in mod, then both quit and rejoin. The lines after this show
        // each of them back in public chat.
        console.run("perm Alex PlayerChat.channel.join", "Alex: /pc join team", "Steve: /mod", "quit Alex", "join Alex", "quit Steve", "join Steve");
        assertTrue(console.run("Alex: hi").contains("[Steve] <Alex> hi"));
        assertTrue(console.run("Steve: hi").contains("[Alex] <Steve> hi"));
    }
}
