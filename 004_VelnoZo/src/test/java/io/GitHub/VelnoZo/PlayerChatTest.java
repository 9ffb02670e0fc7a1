/*
 * Checks the chat plug-in's admin and mod channels and its mute toggle by scripting players
 * through a console in a fresh temporary folder. In this plug-in the staff chat line puts a space
 * on both sides of the colon after the name. Toggle lets a player talk in a staff channel, but
 * only those with receive hear it. Exact assertEquals checks fix both the receivers and their
 * order.
 */
package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs R1 to R3 of PlayerChat 1.0, played from the console as the stand-in server loads the plug-in. */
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
        console.run("join Bob", "perm Bob PlayerChat.admin.toggle", "perm Bob PlayerChat.admin.receive", "perm Alex PlayerChat.admin.toggle");
        console.run("Steve: /admin", "Bob: /admin", "Alex: /admin");
        // Alex toggled in but lacks receive, so only Steve and Bob get the line.
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f : §ehi\n[Bob] §6[PlayerChat] §c[Admin] Steve§f : §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Steve: /admin i").contains("You are now ignoring all comments from §eAdmin§d channel."));
        // While Steve ignores admin chat, Bob's line reaches only Bob; the second /admin i brings
        // Steve back.
        assertEquals("[Bob] §6[PlayerChat] §c[Admin] Bob§f : §eyo\n", console.run("Bob: yo"));
        assertTrue(console.run("Steve: /admin i").contains("You are no longer ignoring the§e Admin §4channel."));
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Bob§f : §eyo\n[Bob] §6[PlayerChat] §c[Admin] Bob§f : §eyo\n", console.run("Bob: yo"));
        assertTrue(console.run("Bob: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        // After Bob toggles out, his line is public and Alex hears it.
        assertTrue(console.run("Bob: hi").contains("[Alex] <Bob> hi"));
    }

    @Test
    public void modChatReachesThoseWithTheFlagAndTheReceivePermission() {
        console.run("join Mia", "perm Mia PlayerChat.mod.toggle", "perm Mia PlayerChat.mod.receive", "perm Mia PlayerChat.mod.ignore");
        console.run("perm Alex PlayerChat.mod.toggle", "Alex: /mod", "Steve: /mod", "Mia: /mod");
        // Alex talks in mod chat but lacks receive, so only Steve and Mia hear it.
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n[Mia] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Mia: /mod i").contains("You are now ignoring all comments from §eMod§d channel."));
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n", console.run("Steve: hi"));
        assertTrue(console.run("Mia: /mod i").contains("You are no longer ignoring the§e Mod §4channel."));
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n[Mia] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n", console.run("Steve: hi"));
        // Alex holds only the toggle permission, so he cannot ignore the channel.
        assertTrue(console.run("Alex: /mod i").contains("[Alex] §6[PlayerChat]§4 You do not have permission to ignore this channel."));
    }

    @Test
    public void muteToggles() {
        assertTrue(console.run("Steve: /pc mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", console.run("Alex: hello?"));
        assertTrue(console.run("Steve: /pc mute Alex").contains("[Steve] §6[PlayerChat] §9You have unmuted §bAlex"));
        assertTrue(console.run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        // A name with no online player gets the offline message and nothing is muted.
        assertTrue(console.run("Steve: /pc mute Nobody").contains("[Steve] §6[PlayerChat] §cNobody§4 is offline or does not exist."));
    }
}
