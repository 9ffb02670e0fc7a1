package io.GitHub.VelnoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.GitHub.VelnoZo.console.Console;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs R1 to R3 of PlayerChat 1.0, played from the console as the stand-in server loads the plug-in. */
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
        run("Steve: /admin", "Bob: /admin", "Alex: /admin");
        assertEquals("[Steve] §6[PlayerChat] §c[Admin] Steve§f : §ehi\n[Bob] §6[PlayerChat] §c[Admin] Steve§f : §ehi\n", run("Steve: hi"));
        assertTrue(run("Steve: /admin i").contains("You are now ignoring all comments from §eAdmin§d channel."));
        assertTrue(run("Bob: /admin").contains("You are no longer talking in the§e Admin §4channel."));
        assertTrue(run("Bob: hi").contains("[Alex] <Bob> hi"));
    }

    @Test
    public void modChatReachesThoseWithTheFlagAndTheReceivePermission() {
        run("perm Alex PlayerChat.mod.toggle", "Alex: /mod", "Steve: /mod");
        assertEquals("[Steve] §6[PlayerChat] §9[Mod] Steve§f : §ehi\n", run("Steve: hi"));
        assertTrue(run("Steve: /mod i").contains("You are now ignoring all comments from §eMod§d channel."));
        assertTrue(run("Alex: /mod i").contains("[Alex] §6[PlayerChat]§4 You do not have permission to ignore this channel."));
    }

    @Test
    public void muteToggles() {
        assertTrue(run("Steve: /pc mute Alex").contains("[Alex] §6[PlayerChat] §eYou have been muted!"));
        assertEquals("[Alex] §6[PlayerChat] §cYou are muted and cannot speak.\n", run("Alex: hello?"));
        assertTrue(run("Steve: /pc mute Alex").contains("[Steve] §6[PlayerChat] §9You have unmuted §bAlex"));
        assertTrue(run("Alex: hello!").contains("[Steve] <Alex> hello!"));
        assertTrue(run("Steve: /pc mute Nobody").contains("[Steve] §6[PlayerChat] §cNobody§4 is offline or does not exist."));
    }
}
