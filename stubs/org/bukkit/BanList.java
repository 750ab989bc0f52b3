/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit;

import java.util.Date;

public interface BanList {
    enum Type { NAME }

    BanEntry addBan(String target, String reason, Date expires, String source);
    void pardon(String target);
}
