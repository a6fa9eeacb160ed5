/*
 * Keeps the UUIDs of players whose cursor this add-on started, so that quits and shutdown can stop
 * them. Being a HashSet, adding a UUID twice keeps one entry.
 */
package com.example.cursoradmin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.Bukkit;

public class CursorSessionManager {
    private final Set<UUID> activeSessions = new HashSet<>();

    public void addSession(UUID playerId) {
        activeSessions.add(playerId);
    }

    public void removeSession(UUID playerId) {
        activeSessions.remove(playerId);
    }

    public Set<UUID> getActiveSessions() {
        // Returns the live set itself, so callers see later changes.
        return activeSessions;
    }

    public void cleanupAll(CursorAdminPlugin plugin) {
        CursorCsApi api = Bukkit.getServicesManager().load(CursorCsApi.class);
        if (api != null) {
            for (UUID uuid : activeSessions) {
                // Each stop has its own try, so one failing player does not keep the rest from
                // being stopped.
                try {
                    api.stopCursor(uuid);
                } catch (Exception ignored) {}
            }
        }
        activeSessions.clear();
    }
}
