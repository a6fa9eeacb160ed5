package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for an online player, whose UUID is made from its name as an offline-mode server makes it.
 */
public class Player extends CommandSender {
    private final UUID uniqueId;

    public Player(String name, boolean op, Set<String> permissions, PrintStream out) {
        super(name, op, permissions, out);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        // Prefixed with the name, which Bukkit doesn't add.
        out.println("[" + getName() + "] " + message);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
