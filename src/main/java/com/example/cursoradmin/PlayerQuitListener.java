/*
 * Stops a leaving player's cursor and drops their session, so the session set does not keep
 * players who have left.
 */
package com.example.cursoradmin;

import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    private final CursorAdminPlugin plugin;
    private final CursorSessionManager sessionManager;

    public PlayerQuitListener(CursorAdminPlugin plugin, CursorSessionManager sessionManager) {
        this.plugin = plugin;
        this.sessionManager = sessionManager;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Players without a tracked session are ignored, so no API lookup happens for them.
        if (sessionManager.getActiveSessions().contains(event.getPlayer().getUniqueId())) {
            CursorCsApi api = Bukkit.getServicesManager().load(CursorCsApi.class);
            if (api != null) {
                try {
                    api.stopCursor(event.getPlayer().getUniqueId());
                } catch (Exception ignored) {}
            }
            // Runs even when the service is missing or stopCursor threw an Exception, so the quit
            // still clears the tracked session.
            sessionManager.removeSession(event.getPlayer().getUniqueId());
        }
    }
}
