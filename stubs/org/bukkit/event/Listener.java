package org.bukkit.event;

/**
 * Stand-in for Bukkit's marker of classes that hold event handlers.
 */
public interface Listener {
}
