package org.Dwarfed.cursorCs;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.Dwarfed.cursorCs.api.CursorCsApi;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for the CursorCs plug-in's service: keeps each player's cursor, its group and mode, and
 * prints a line on each start and stop.
 */
public class CursorCsStandIn implements CursorCsApi {
    private final Map<UUID, String> cursors = new HashMap<>();
    private final PrintStream out;

    public CursorCsStandIn(PrintStream out) {
        this.out = out;
    }

    @Override
    public void startCursor(UUID player, boolean fake, String group) {
        cursors.put(player, group + (fake ? " fake" : " real"));
        out.println("[CursorCs] started cursor for " + nameOf(player) + ": group " + cursors.get(player));
    }

    @Override
    public void stopCursor(UUID player) {
        String cursor = cursors.remove(player);
        out.println("[CursorCs] stopped cursor for " + nameOf(player) + (cursor == null ? ": none was running" : ": group " + cursor));
    }

    /** The running cursor's group and mode, such as "vip fake", or null. */
    public String cursor(UUID player) {
        return cursors.get(player);
    }

    private static String nameOf(UUID player) {
        Player online = Bukkit.getPlayer(player);
        return online == null ? player.toString() : online.getName();
    }
}
