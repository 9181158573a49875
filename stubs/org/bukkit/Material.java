// Stand-in for Bukkit's Material: the item types the plugin handles.
package org.bukkit;

public enum Material {
	AIR, GLASS_BOTTLE, EXP_BOTTLE
}
