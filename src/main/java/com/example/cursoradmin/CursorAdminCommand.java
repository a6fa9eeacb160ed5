/*
 * Handles /cursoradmin. It reports which players CursorSessionManager tracks and reads or edits
 * the lock entries that PermissionChecker consults. Every call first needs cursoradmin.admin, then
 * branches on the lowercased first argument. Lock edits go through PermissionConfig, which saves
 * them at once, so later cursorsend checks see them without a reload. Every path returns true, so
 * Bukkit never prints the command's usage text.
 */
package com.example.cursoradmin;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CursorAdminCommand implements CommandExecutor {
    private final CursorAdminPlugin plugin;
    private final PermissionConfig config;
    private final CursorSessionManager sessionManager;

    public CursorAdminCommand(CursorAdminPlugin plugin, PermissionConfig config, CursorSessionManager sessionManager) {
        this.plugin = plugin;
        this.config = config;
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before help, so even the help list is hidden from senders without
        // cursoradmin.admin.
        if (!sender.hasPermission("cursoradmin.admin")) {
            sender.sendMessage(ChatColor.RED + "You lack permission for /cursoradmin.");
            return true;
        }

        // No arguments, or help in any case, shows the usage list, so later branches can index
        // args[0] safely.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sender.sendMessage(ChatColor.YELLOW + "=== CursorAdmin Help ===");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin sessions - See active sessions");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin info <player> - Check player session");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin reload - Reload config.yml");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin locks - List locks");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin lock group|static <id> <perm> [op] - Add lock");
            sender.sendMessage(ChatColor.YELLOW + "/cursoradmin unlock group|static <id> - Remove lock");
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so SESSIONS and sessions both match.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "sessions":
                // The count covers every tracked UUID, but the loop names only players still
                // online, so the count can be larger than the names shown.
                sender.sendMessage(ChatColor.AQUA + "Active Addon Sessions: " + sessionManager.getActiveSessions().size());
                for (UUID uuid : sessionManager.getActiveSessions()) {
                    Player p = Bukkit.getPlayer(uuid);
                    if (p != null) {
                        sender.sendMessage(ChatColor.GRAY + " - " + p.getName());
                    }
                }
                break;
            case "info":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Specify player.");
                    return true;
                }
                // Offline players give null and stop here, even if their UUID is still tracked.
                Player p = Bukkit.getPlayer(args[1]);
                if (p == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found.");
                    return true;
                }
                // Membership is by UUID, the same key CursorSendCommand records.
                boolean active = sessionManager.getActiveSessions().contains(p.getUniqueId());
                sender.sendMessage(ChatColor.AQUA + "Session info for " + p.getName() + ": " + (active ? ChatColor.GREEN + "ACTIVE" : ChatColor.RED + "NONE"));
                break;
            case "reload":
                config.reload();
                sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
                break;
            case "locks":
                sender.sendMessage(ChatColor.AQUA + "=== Configured Locks ===");
                // Each section is skipped when absent, and keys are read one level deep, so each
                // key is one locked id.
                if (config.getConfig().contains("locked-groups")) {
                    sender.sendMessage(ChatColor.GOLD + "Groups:");
                    for (String key : config.getConfig().getConfigurationSection("locked-groups").getKeys(false)) {
                        String perm = config.getConfig().getString("locked-groups." + key + ".permission");
                        // getBoolean gives false when operator-only is missing.
                        boolean opOnly = config.getConfig().getBoolean("locked-groups." + key + ".operator-only");
                        sender.sendMessage(ChatColor.GRAY + " - " + key + ": " + perm + " (OP: " + opOnly + ")");
                    }
                }
                if (config.getConfig().contains("locked-statics")) {
                    sender.sendMessage(ChatColor.GOLD + "Statics:");
                    for (String key : config.getConfig().getConfigurationSection("locked-statics").getKeys(false)) {
                        String perm = config.getConfig().getString("locked-statics." + key + ".permission");
                        boolean opOnly = config.getConfig().getBoolean("locked-statics." + key + ".operator-only");
                        sender.sendMessage(ChatColor.GRAY + " - " + key + ": " + perm + " (OP: " + opOnly + ")");
                    }
                }
                break;
            case "lock":
                if (args.length < 4) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cursoradmin lock group|static <id> <perm> [op]");
                    return true;
                }
                // Only a fifth argument equal to op, ignoring case, makes the lock OP-only; any
                // other word or none gives false.
                boolean opOnly = args.length >= 5 && args[4].equalsIgnoreCase("op");
                // The type is lowercased but id and perm keep their case. For example, lock Group
                // vip cursor.vip op stores locked-groups.vip with permission cursor.vip and
                // operator-only true, and PermissionChecker matches the id exactly as it is later
                // typed.
                config.setLock(args[1].toLowerCase(), args[2], args[3], opOnly);
                sender.sendMessage(ChatColor.GREEN + "Locked " + args[1] + " '" + args[2] + "' with perm: " + args[3] + " (OP-Only: " + opOnly + ")");
                break;
            case "unlock":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Usage: /cursoradmin unlock group|static <id>");
                    return true;
                }
                // Deletes the whole locked-<type>s.<id> entry, and the confirmation is sent
                // whether or not that entry existed.
                config.removeLock(args[1].toLowerCase(), args[2]);
                sender.sendMessage(ChatColor.GREEN + "Unlocked " + args[1] + " '" + args[2] + "'.");
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Unknown command.");
                break;
        }

        return true;
    }
}
