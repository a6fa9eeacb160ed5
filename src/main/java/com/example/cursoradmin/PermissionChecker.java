/*
 * Decides whether a sender may use a group or static id by reading that id's lock, if any, from
 * the shared config on each call.
 */
package com.example.cursoradmin;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PermissionChecker {
    private final PermissionConfig config;

    public PermissionChecker(PermissionConfig config) {
        this.config = config;
    }

    public boolean canAccessGroup(CommandSender sender, String group) {
        return checkAccess(sender, "group", group);
    }

    public boolean canAccessStatic(CommandSender sender, String staticId) {
        return checkAccess(sender, "static", staticId);
    }

    private boolean checkAccess(CommandSender sender, String type, String id) {
        if (!(sender instanceof Player)) {
            return true; // Console has full bypass
        }

        // For example, type group and id vip give locked-groups.vip, the same path that
        // PermissionConfig.setLock writes.
        String path = "locked-" + type + "s." + id;
        if (!config.getConfig().contains(path)) {
            return true; // Not locked
        }

        // The OP test comes before the permission test, so an OP-only lock refuses non-OPs even if
        // they hold the permission.
        boolean opOnly = config.getConfig().getBoolean(path + ".operator-only", false);
        if (opOnly && !sender.isOp()) {
            return false; // OP-only lock and sender is not OP
        }

        String perm = config.getConfig().getString(path + ".permission");
        if (perm == null || perm.isEmpty()) {
            return true; // No required permission set
        }

        return sender.hasPermission(perm);
    }
}
