/*
 * Turns a player's soul count, which is the size of their victim list in the kill tracker, into
 * three flat attribute modifiers: attack damage, movement speed and max health. updateBonus takes
 * the toggles and per-soul amounts from ConfigManager and passes each total to applyModifier.
 * applyModifier first strips any modifier with the same name, so repeated calls replace the old
 * bonus instead of stacking it. refreshAll reapplies bonuses for all online players, and
 * removeBonus strips all three without adding new ones.
 */
package com.zenvotix.zenvotix;

import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;

/** Applies soul-based buffs (damage, speed, health) to players. */
public class DamageManager {

    /**
     * Apply and remove find this class's modifiers only by these names.
     */
    private static final String DAMAGE_MODIFIER = "soulhoard_damage_bonus";
    private static final String SPEED_MODIFIER  = "soulhoard_speed_bonus";
    private static final String HEALTH_MODIFIER = "soulhoard_health_bonus";

    private final ZenvoTix plugin;

    public DamageManager(ZenvoTix plugin) {
        this.plugin = plugin;
    }

    public void updateBonus(Player player) {
        // For example, with 3 victims and the default amounts, updateBonus gives +6 attack damage,
        // +0.03 movement speed and +6 max health.
        int souls = plugin.getKillTracker().getVictims(player.getName()).size();
        ConfigManager cfg = plugin.getConfigManager();

        // A disabled toggle passes 0, so applyModifier only clears the old modifier and adds
        // nothing.
        applyModifier(player, Attribute.GENERIC_ATTACK_DAMAGE, DAMAGE_MODIFIER,
                cfg.isSoulsDamageBonusEnabled() ? souls * cfg.getDamagePerSoul() : 0);

        applyModifier(player, Attribute.GENERIC_MOVEMENT_SPEED, SPEED_MODIFIER,
                cfg.isSoulsSpeedBonusEnabled() ? souls * cfg.getSpeedPerSoul() : 0);

        applyModifier(player, Attribute.GENERIC_MAX_HEALTH, HEALTH_MODIFIER,
                cfg.isSoulsHealthBonusEnabled() ? souls * cfg.getHealthPerSoul() : 0);
    }

    public void removeBonus(Player player) {
        removeModifier(player, Attribute.GENERIC_ATTACK_DAMAGE, DAMAGE_MODIFIER);
        removeModifier(player, Attribute.GENERIC_MOVEMENT_SPEED, SPEED_MODIFIER);
        removeModifier(player, Attribute.GENERIC_MAX_HEALTH, HEALTH_MODIFIER);
    }

    public void refreshAll() {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            updateBonus(player);
        }
    }

    private void applyModifier(Player player, Attribute attribute, String modifierName, double bonus) {
        AttributeInstance attr = player.getAttribute(attribute);
        if (attr == null) return;

        // Removing old modifiers by name first keeps the total at exactly one bonus per attribute.
        attr.getModifiers().stream()
                .filter(m -> m.getName().equals(modifierName))
                .forEach(attr::removeModifier);

        // Only a positive total adds a modifier, so zero souls or a negative per-soul amount
        // leaves the attribute at its base value.
        if (bonus > 0) {
            // This name-based UUID comes from the player name and modifier name, so the same
            // player and attribute always get the same id.
            UUID id = UUID.nameUUIDFromBytes(("soulhoard:" + player.getName() + ":" + modifierName).getBytes());
            AttributeModifier modifier = new AttributeModifier(
                    id,
                    modifierName,
                    bonus,
                    AttributeModifier.Operation.ADD_NUMBER
            );
            attr.addModifier(modifier);
        }
    }

    private void removeModifier(Player player, Attribute attribute, String modifierName) {
        AttributeInstance attr = player.getAttribute(attribute);
        if (attr == null) return;
        attr.getModifiers().stream()
                .filter(m -> m.getName().equals(modifierName))
                .forEach(attr::removeModifier);
    }
}
