/*
 * Wires the add-on together on enable: it writes the default config and builds one
 * PermissionConfig shared by the checker and the admin command. It also builds one
 * CursorSessionManager shared by both commands and the quit listener, then registers them all. On
 * disable it stops every tracked cursor.
 */
package com.example.cursoradmin;

import org.bukkit.plugin.java.JavaPlugin;

public class CursorAdminPlugin extends JavaPlugin {

    private PermissionConfig permissionConfig;
    private CursorSessionManager sessionManager;
    private PermissionChecker permissionChecker;

    @Override
    public void onEnable() {
        // Load config
        this.saveDefaultConfig();
        // Created after saveDefaultConfig so that config.yml exists before any lock is read.
        this.permissionConfig = new PermissionConfig(this);

        // Session tracking and lock checks
        this.sessionManager = new CursorSessionManager();
        this.permissionChecker = new PermissionChecker(permissionConfig);

        // Register listeners
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this, sessionManager), this);

        // Register commands
        getCommand("cursorsend").setExecutor(new CursorSendCommand(this, permissionChecker, sessionManager));
        getCommand("cursoradmin").setExecutor(new CursorAdminCommand(this, permissionConfig, sessionManager));

        getLogger().info("CursorAdmin extension for CursorCs has been enabled!");
    }

    @Override
    public void onDisable() {
        // Stop all tracked cursor sessions on shutdown
        sessionManager.cleanupAll(this);
        getLogger().info("CursorAdmin has been disabled.");
    }
}
