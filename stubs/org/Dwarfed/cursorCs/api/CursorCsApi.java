package org.Dwarfed.cursorCs.api;

import java.util.UUID;

/**
 * Stand-in for the CursorCs plug-in's API, with the two calls that CursorAdmin makes.
 */
public interface CursorCsApi {
    void startCursor(UUID player, boolean fake, String group);

    void stopCursor(UUID player);
}
