/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    Player getKiller();
    boolean isOnline();
    void kickPlayer(String message);
    AttributeInstance getAttribute(Attribute attribute);
}
