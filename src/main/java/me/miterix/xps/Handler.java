/*
 * Registers itself with the plugin's server as an event listener when constructed.
 */
package me.miterix.xps;

import org.bukkit.event.Listener;

public class Handler implements Listener {
	public Handler(XPStorage plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
}
