package com.bravinix.rupeeeconomy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin on the stand-in server in a temporary folder and runs console lines against it.
 */
abstract class PluginTestBase {

    @TempDir
    File dir;
    Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        // Amounts must print as ₹750.00; a locale with a decimal comma would break the expected
        // text.
        Locale.setDefault(Locale.US);
        server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start();
    }

    @AfterEach
    void stopServer() {
        // Null when a restart failed before a new server was built.
        if (server != null) server.stop();
    }

    /**
     * Stops the server and starts a new one on the same folder.
     */
    void restart() throws Exception {
        server.stop();
        server = null;
        startServer();
    }

    /**
     * Runs the lines and returns what they printed; a plugin error fails the test.
     */
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.run(line);
        String printed = out.toString(StandardCharsets.UTF_8);
        // Server.run catches plugin exceptions and only prints "[server] Error", so this check is
        // what fails the test.
        assertFalse(printed.contains("[server] Error"), printed);
        return printed;
    }

    static void assertHas(String printed, String... expected) {
        for (String e : expected) assertTrue(printed.contains(e), "expected \"" + e + "\" in:\n" + printed);
    }

    static void assertLacks(String printed, String... unexpected) {
        for (String e : unexpected) assertFalse(printed.contains(e), "unexpected \"" + e + "\" in:\n" + printed);
    }

    File dataFile(String name) {
        return new File(dir, "plugins/RupeeEconomyCompanies/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(dataFile(name).toPath());
    }

    /**
     * The id that follows "ID: " in the printed text.
     */
    static String idIn(String printed) {
        // The greedy leading .* picks the last ID in the text; with none, the whole text comes
        // back unchanged.
        return printed.replaceAll("(?s).*ID: ([A-Z0-9]+).*", "$1");
    }
}
