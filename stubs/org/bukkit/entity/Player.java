// Stand-in for a Bukkit player: a name, a level, the stack in hand and op.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	public final String name;
	public boolean op;
	private int level;
	private ItemStack hand = new ItemStack(Material.AIR, 0);

	public Player(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack hand) {
		this.hand = hand;
	}

	/**
	 * Any permission is granted exactly when op, ignoring Bukkit's per-permission defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[" + name + "] " + message);
	}
}
