/*
 * Handles /cursorsend, which starts or stops a cursor for an online player through the CursorCsApi
 * service and records the result in CursorSessionManager. Checks run in a fixed order: the
 * sender's cursoradmin.send permission, the argument count, the target lookup,
 * cursoradmin.send.others for other targets, and the service's presence. Only then does the action
 * in args[1] run. Group and static actions also pass PermissionChecker's lock check first. Every
 * path returns true.
 */
package com.example.cursoradmin;

import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CursorSendCommand implements CommandExecutor {
    private final CursorAdminPlugin plugin;
    private final PermissionChecker checker;
    private final CursorSessionManager sessionManager;

    public CursorSendCommand(CursorAdminPlugin plugin, PermissionChecker checker, CursorSessionManager sessionManager) {
        this.plugin = plugin;
        this.checker = checker;
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("cursoradmin.send")) {
            sender.sendMessage(ChatColor.RED + "You lack permission to use this command.");
            return true;
        }

        // At least a player and an action are needed, so args[1] exists below; help as the first
        // word lands here whatever follows.
        if (args.length < 2 || args[0].equalsIgnoreCase("help")) {
            sender.sendMessage(ChatColor.YELLOW + "=== CursorSend Help ===");
            sender.sendMessage(ChatColor.YELLOW + "/cursorsend <player> group <groupName> [fake|real]");
            sender.sendMessage(ChatColor.YELLOW + "/cursorsend <player> static <hologramId>");
            sender.sendMessage(ChatColor.YELLOW + "/cursorsend <player> stop");
            return true;
        }

        String targetName = args[0];
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "Player not found or offline.");
            return true;
        }

        // Names are compared exactly, so sending to yourself needs only cursoradmin.send, while
        // any other target also needs cursoradmin.send.others.
        if (!target.getName().equals(sender.getName()) && !sender.hasPermission("cursoradmin.send.others")) {
            sender.sendMessage(ChatColor.RED + "You lack permission to send cursors to other players.");
            return true;
        }

        // Looked up on each call, so null means no CursorCsApi provider is registered at this
        // moment, and nothing is changed.
        CursorCsApi api = Bukkit.getServicesManager().load(CursorCsApi.class);
        if (api == null) {
            sender.sendMessage(ChatColor.RED + "CursorCs API is not loaded.");
            return true;
        }

        String action = args[1].toLowerCase();
        switch (action) {
            case "group":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Missing group name.");
                    return true;
                }
                String group = args[2];
                // Console senders pass this check; players must satisfy the lock stored under
                // locked-groups.<group>, if there is one.
                if (!checker.canAccessGroup(sender, group)) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission for this locked group.");
                    return true;
                }
                boolean fakeMode = false;
                // Only fake, ignoring case, turns fake mode on; real, any other word or no fourth
                // argument leaves it false.
                if (args.length >= 4 && args[3].equalsIgnoreCase("fake")) {
                    fakeMode = true;
                }
                // The API call comes first, so if it throws, the player is not recorded as having
                // a session.
                api.startCursor(target.getUniqueId(), fakeMode, group);
                sessionManager.addSession(target.getUniqueId());
                sender.sendMessage(ChatColor.GREEN + "Sent group '" + group + "' to " + target.getName() + " (fake=" + fakeMode + ")");
                break;

            case "static":
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.RED + "Missing static ID.");
                    return true;
                }
                String staticId = args[2];
                if (!checker.canAccessStatic(sender, staticId)) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission for this locked static.");
                    return true;
                }
                // Only the lock is checked here; no API call is made for statics
                sender.sendMessage(ChatColor.YELLOW + "Static sent to " + target.getName() + " (Depends on CursorCs static API implementation).");
                break;

            case "stop":
                // Stop is sent even when no session is tracked, and removeSession on an untracked
                // UUID changes nothing.
                api.stopCursor(target.getUniqueId());
                sessionManager.removeSession(target.getUniqueId());
                sender.sendMessage(ChatColor.GREEN + "Stopped cursor session for " + target.getName());
                break;

            default:
                sender.sendMessage(ChatColor.RED + "Unknown action: " + action);
                break;
        }

        return true;
    }
}
