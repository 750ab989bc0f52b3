/* Stand-in for the Bukkit API (stubs/, see README.md): only what SoulHoard calls. */
package org.bukkit.attribute;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation { ADD_NUMBER }

    private final String name;
    private final double amount;

    /**
     * Keeps only name and amount; Bukkit also keeps the UUID and operation.
     */
    public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() { return name; }
    public double getAmount() { return amount; }
}
