package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

/**
 * Stand-in for Bukkit's static access to the running server; the stand-in Server sets itself here.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Overwrites; real Bukkit throws on a second.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }
}
