// Stand-in for the Bukkit API (not served here): a plug-in, as other code reaches it.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    String getName();

    boolean isEnabled();

    Logger getLogger();
}
