/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.attribute;

import java.util.Collection;

public interface AttributeInstance {
    Collection<AttributeModifier> getModifiers();
    void addModifier(AttributeModifier modifier);
    void removeModifier(AttributeModifier modifier);
}
