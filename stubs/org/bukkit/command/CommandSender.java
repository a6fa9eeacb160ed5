package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

/**
 * Stand-in for whoever types a command: an operator holds every permission, anyone else only those
 * given. Messages go to the stand-in server's output.
 */
public class CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    protected final PrintStream out;

    public CommandSender(String name, boolean op, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.out = out;
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }
}
