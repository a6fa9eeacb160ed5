/*
 * Reads and edits the plugin's config.yml through the plugin, fetching it on each call so callers
 * get the new object after a reload.
 */
package com.example.cursoradmin;

import org.bukkit.configuration.file.FileConfiguration;

public class PermissionConfig {
    private final CursorAdminPlugin plugin;

    public PermissionConfig(CursorAdminPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        plugin.reloadConfig();
    }

    public FileConfiguration getConfig() {
        return plugin.getConfig();
    }

    public void setLock(String type, String id, String perm, boolean opOnly) {
        String path = "locked-" + type + "s." + id;
        plugin.getConfig().set(path + ".permission", perm);
        plugin.getConfig().set(path + ".operator-only", opOnly);
        // Saved at once, so the lock survives a restart.
        plugin.saveConfig();
    }

    public void removeLock(String type, String id) {
        String path = "locked-" + type + "s." + id;
        // Setting the path to null removes the permission and operator-only keys together.
        plugin.getConfig().set(path, null);
        plugin.saveConfig();
    }
}
