package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for Bukkit's plug-in base class: its config lives in plugins/&lt;name&gt;/config.yml.
 */
public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;
    private Logger logger;

    /** Called by the stand-in server before onEnable, as a real server does when it loads the jar. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.getOut().println("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Bukkit also attaches the jar's config.yml as defaults here; this stub attaches none, so
        // a key missing on disk reads as null or false.
        config = new FileConfiguration();
        try {
            if (configFile.exists()) {
                config.load(configFile);
            }
        } catch (IOException e) {
            logger.severe("Could not load config.yml: " + e);
        }
    }

    public void saveConfig() {
        try {
            Files.createDirectories(configFile.getParentFile().toPath());
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    public Logger getLogger() {
        return logger;
    }
}
