/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ATTACK_DAMAGE, GENERIC_MOVEMENT_SPEED, GENERIC_MAX_HEALTH
}
