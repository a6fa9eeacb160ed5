package com.example.cursoradmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.Dwarfed.cursorCs.CursorCsStandIn;
import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads CursorAdmin in the stand-in server, as the program does, and types its commands as the
 * console or as a player.
 */
class CursorAdminTest {
    /**
     * JUnit gives each test its own empty folder, so every test starts without a config.yml.
     */
    @TempDir
    File plugins;
    /**
     * Shared sink for all output; run() resets it so each call returns only what that one line
     * printed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private CursorCsStandIn cursorCs;

    @BeforeEach
    void start() throws Exception {
        start(true);
    }

    private void start(boolean withCursorCs) throws Exception {
        PrintStream print = new PrintStream(out, true);
        server = new Server(plugins, print);
        cursorCs = new CursorCsStandIn(print);
        // Without this registration the services manager holds no CursorCsApi provider, and
        // loading it yields null.
        if (withCursorCs) {
            server.getServicesManager().register(CursorCsApi.class, cursorCs);
        }
        server.load();
        // Alice is an operator, Bob may send to himself and holds vip.use, Carol holds nothing.
        run("join Alice op");
        run("join Bob cursoradmin.send vip.use");
        run("join Carol");
    }

    private String run(String line) throws Exception {
        out.reset();
        // Lines starting with join, quit or as are server actions; any other line is dispatched as
        // a console command, and the console holds every permission.
        server.console(line);
        return out.toString();
    }

    private void assertSays(String line, String expected) throws Exception {
        String said = run(line);
        // A substring match, so expected may be a fragment; on failure the message shows the whole
        // output.
        assertTrue(said.contains(expected), line + " said: " + said);
    }

    private String cursor(String player) {
        // Looks the player up by name, so this throws NullPointerException once the player has
        // quit.
        return cursorCs.cursor(server.getPlayer(player).getUniqueId());
    }

    private Path config() {
        return plugins.toPath().resolve("CursorAdmin/config.yml");
    }

    @Test
    void enablingWritesDefaultConfigAndRegistersBothCommands() throws Exception {
        // The default config comes from the class path's config.yml during enable, before any lock
        // exists.
        assertTrue(Files.readString(config()).contains("locked-groups: {}"));
        assertSays("cursorsend", "=== CursorSend Help ===");
        // The server strips the leading slash before looking the command up.
        assertSays("/cursoradmin help", "/cursoradmin lock group|static <id> <perm> [op] - Add lock");
    }

    @Test
    void groupStartsCursorInItsModeAndTracksSession() throws Exception {
        assertSays("as Alice cursorsend Bob group vip fake", "Sent group 'vip' to Bob (fake=true)");
        assertEquals("vip fake", cursor("Bob"));
        assertSays("cursorsend Alice group red real", "(fake=false)");
        assertEquals("red real", cursor("Alice"));
        assertSays("cursoradmin sessions", "Active Addon Sessions: 2");
    }

    @Test
    void staticChecksItsLock() throws Exception {
        assertSays("as Bob cursorsend Bob static h1", "Static sent to Bob");
        // h1 now needs holo.use without op, which Bob lacks, so the second send is refused.
        run("cursoradmin lock static h1 holo.use");
        assertSays("as Bob cursorsend Bob static h1", "You don't have permission for this locked static.");
    }

    @Test
    void stopEndsCursorAndSession() throws Exception {
        run("cursorsend Bob group vip");
        assertSays("cursorsend Bob stop", "Stopped cursor session for Bob");
        assertNull(cursor("Bob"));
        assertSays("cursoradmin info Bob", "NONE");
    }

    @Test
    void adminListsSessionsInfoAndLocks() throws Exception {
        run("cursorsend Bob group vip");
        String sessions = run("cursoradmin sessions");
        // Only Bob was sent a cursor, so Alice must not appear in the list.
        assertTrue(sessions.contains("Active Addon Sessions: 1") && sessions.contains(" - Bob") && !sessions.contains("Alice"));
        assertSays("cursoradmin info Bob", "ACTIVE");
        assertSays("cursoradmin info Alice", "NONE");
        // Lowercase op sets the operator flag here; the next test shows uppercase OP does too.
        run("cursoradmin lock group vip vip.use op");
        run("cursoradmin lock static h1 holo.use");
        String locks = run("cursoradmin locks");
        assertTrue(locks.contains("vip: vip.use (OP: true)") && locks.contains("h1: holo.use (OP: false)"), locks);
    }

    @Test
    void lockAndUnlockAreSavedAndApplyToCursorSend() throws Exception {
        assertSays("cursoradmin lock group vip vip.use OP", "Locked group 'vip' with perm: vip.use (OP-Only: true)");
        String saved = Files.readString(config());
        // The lock is saved to disk at once, not only held in memory.
        assertTrue(saved.contains("permission: vip.use") && saved.contains("operator-only: true"), saved);
        assertSays("as Bob cursorsend Bob group vip", "You don't have permission for this locked group.");
        assertSays("cursoradmin unlock group vip", "Unlocked group 'vip'.");
        // Unlocking removes the permission from the file as well.
        assertFalse(Files.readString(config()).contains("vip.use"));
        assertSays("as Bob cursorsend Bob group vip", "Sent group 'vip'");
    }

    @Test
    void reloadAppliesLockWrittenOnDisk() throws Exception {
        assertSays("as Bob cursorsend Bob group vip", "Sent group 'vip'");
        // A lock with no operator-only key, on a permission Bob lacks, written straight to disk.
        Files.writeString(config(), "locked-groups:\n  vip:\n    permission: staff.use\n");
        assertSays("cursoradmin reload", "Configuration reloaded.");
        assertSays("as Bob cursorsend Bob group vip", "You don't have permission for this locked group.");
    }

    @Test
    void quittingStopsTrackedCursor() throws Exception {
        run("cursorsend Bob group vip");
        // Kept before the quit, since cursor("Bob") can no longer find a player who has left.
        UUID bob = server.getPlayer("Bob").getUniqueId();
        run("quit Bob");
        assertNull(cursorCs.cursor(bob));
        assertSays("cursoradmin sessions", "Active Addon Sessions: 0");
    }

    @Test
    void disablingStopsEveryTrackedCursor() throws Exception {
        run("cursorsend Alice group vip");
        run("cursorsend Bob group red fake");
        // Alice and Bob are still online when onDisable runs, so the plug-in itself must stop both
        // cursors.
        server.stop();
        assertNull(cursor("Alice"));
        assertNull(cursor("Bob"));
    }

    @Test
    void lockRule() throws Exception {
        // Cases: staff is operator-only, open has an empty permission, vip needs a permission Bob
        // holds, red one he lacks, and blue has no entry.
        Files.writeString(config(), "locked-groups:\n  staff: {operator-only: true, permission: vip.use}\n"
                + "  open: {permission: ''}\n  vip: {permission: vip.use}\n  red: {permission: red.use}\n");
        run("cursoradmin reload");
        assertSays("as Bob cursorsend Bob group blue", "Sent group 'blue'");
        // Bob holds vip.use, yet the operator-only flag still refuses him.
        assertSays("as Bob cursorsend Bob group staff", "locked group");
        assertSays("as Alice cursorsend Alice group staff", "Sent group 'staff'");
        // A lock with an empty permission does not stop Bob.
        assertSays("as Bob cursorsend Bob group open", "Sent group 'open'");
        assertSays("as Bob cursorsend Bob group vip", "Sent group 'vip'");
        assertSays("as Bob cursorsend Bob group red", "locked group");
        // The console holds every permission, so the red lock lets it through.
        assertSays("cursorsend Bob group red", "Sent group 'red'");
    }

    @Test
    void commandsRefuseBadRequests() throws Exception {
        // Carol joined with no permissions, so both commands refuse her.
        assertSays("as Carol cursorsend Carol group vip", "You lack permission to use this command.");
        assertSays("as Carol cursoradmin sessions", "You lack permission for /cursoradmin.");
        // Bob's cursoradmin.send covers only himself, and Alice is another player.
        assertSays("as Bob cursorsend Alice group vip", "You lack permission to send cursors to other players.");
        // Dave never joined.
        assertSays("cursorsend Dave group vip", "Player not found or offline.");
        assertSays("cursorsend Bob group", "Missing group name.");
        assertSays("cursorsend Bob static", "Missing static ID.");
        assertSays("cursorsend Bob jump", "Unknown action: jump");
        assertSays("cursoradmin frob", "Unknown command.");
        assertSays("cursoradmin lock group vip", "Usage: /cursoradmin lock group|static <id> <perm> [op]");
        assertSays("cursoradmin unlock group", "Usage: /cursoradmin unlock group|static <id>");
        assertSays("cursoradmin info", "Specify player.");
        assertSays("cursoradmin info Dave", "Player not found.");
        // None of the refused requests may start a cursor or a session.
        assertNull(cursor("Alice"));
        assertSays("cursoradmin sessions", "Active Addon Sessions: 0");
    }

    @Test
    void cursorSendNeedsCursorCs() throws Exception {
        // Builds a second server over the same folder with no CursorCs provider; the static Bukkit
        // server now points at it.
        start(false);
        assertSays("cursorsend Bob group vip", "CursorCs API is not loaded.");
        // The failed send leaves no session behind.
        assertSays("cursoradmin sessions", "Active Addon Sessions: 0");
    }
}
