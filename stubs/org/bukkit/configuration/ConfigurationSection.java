/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys directly under this section (SoulHoard asks for no deep keys). */
    Set<String> getKeys(boolean deep);
}
