package org.bukkit.command;

/**
 * Stand-in for a command that plugin.yml declares; the plug-in sets its executor.
 */
public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
