/*
 * Lets players trade experience levels in several ways: fill a held stack of glass bottles with
 * levels, empty a stack of experience bottles back into levels, give levels to another online
 * player, set a player's level, and buy levels through a Vault economy. onEnable looks up the
 * Economy service and keeps it in a static field. If the service is not found, the plugin disables
 * itself before loading its config. Every command goes through onCommand, which branches on the
 * command name. The buyxp branch reads lvl-buy-enabled and lvl-cost from the config on each call,
 * so a reload through xpsr changes them without a restart.
 */
package me.miterix.xps;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class XPStorage extends JavaPlugin {
	/**
	 * Assigned only in checkVaultEco during onEnable, and read by the buyxp branch of onCommand.
	 */
	public static Economy eco = null;

	@Override
	public void onEnable() {
		// Handler is constructed before the Vault check, so it is created even when the plugin
		// then disables itself.
		new Handler(this);
		if (!checkVaultEco()) {
			this.getLogger().severe("Vault/Economy plugin not found!");
			this.getServer().getPluginManager().disablePlugin(this);
			// Returning here skips loadConfig, so no config file is written for a plugin that has
			// just been disabled.
			return;
		}
		loadConfig();
	}

    @Override
	public void onDisable() {
	}

	/**
	 * Gives true only when the Vault plugin is loaded and a non-null Economy provider is
	 * registered. As a side effect it stores that provider in eco.
	 */
	private boolean checkVaultEco() {
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> prov = this.getServer().getServicesManager().getRegistration(Economy.class);
		if (prov == null) {
			return false;
		}
		eco = prov.getProvider();
		if (eco != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * These defaults supply the values the buyxp branch reads when the config file lacks the keys.
	 */
	private void loadDefaults () {
		this.getConfig().addDefault("lvl-buy-enabled", true);
		this.getConfig().addDefault("lvl-cost", 125);
	}

	private void loadConfig () {
		loadDefaults();
		// With copyDefaults on, saveConfig writes any missing default keys into the file and keeps
		// values that are already there.
		this.getConfig().options().copyDefaults(true);

		this.saveConfig();
	}

	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("storexp")) {
	        if (sender instanceof Player) { //<-- check sender is a player
	        Player player = (Player) sender;
	        // One level is stored per bottle. For example, at level 20 with 16 glass bottles in
	        // hand, the level drops to 4 and the stack becomes 16 experience bottles. At level 10
	        // the player gets the not-enough message and nothing changes.
	        if(player.getItemInHand().getType() == Material.GLASS_BOTTLE){
	        	int amt = player.getItemInHand().getAmount();
				if(player.getLevel() >= amt) {
					player.setLevel(player.getLevel() - amt);
     
					player.setItemInHand(new ItemStack(Material.EXP_BOTTLE, amt));
				}else {
					player.sendMessage(ChatColor.RED + "You don't have enough xp!");
				}
	        }else {
	        	player.sendMessage(ChatColor.RED + "It's impossible to store xp in the item you are holding!");
	        }
	        } else {//<-- sender was not a player
	        	this.getLogger().info("This command can only be executed by a player!");
	        } 
	        return true; //<-- return true even if it fails since it was the plugin's command
	    } else if (cmd.getName().equalsIgnoreCase("getxp")) {
	        if (sender instanceof Player) { //<-- check sender is a player
		        Player player = (Player) sender;
		        if(player.getItemInHand().getType() == Material.EXP_BOTTLE){
		        	int amt = player.getItemInHand().getAmount();
		        	// There is no upper check here: each experience bottle in the stack adds one
		        	// level, and the stack is turned back into the same number of glass bottles.
		        	player.setLevel(player.getLevel() + amt);
				     
					player.setItemInHand(new ItemStack(Material.GLASS_BOTTLE, amt));
		        }else {
		        	player.sendMessage(ChatColor.RED + "The item you are holding does not have any xp stored!");
		        }
	        } else {//<-- sender was not a player
		        this.getLogger().info("This command can only be executed by a player!");
	        }
	        return true; //<-- return true even if it fails since it was the plugin's command
	    }else if (cmd.getName().equalsIgnoreCase("givexp")) {
	        if (sender instanceof Player) { //<-- check sender is a player
	        Player player = (Player) sender;
	        if(args.length == 2){
	           Player target = Bukkit.getPlayer(args[0]);
	           // A non-numeric amount returns false, so Bukkit shows the usage text registered for
	           // the command instead of a message from this code.
	           int xp; try { xp = Integer.valueOf(args[1]); } catch (NumberFormatException e) { return false; }
	           if(xp < 0){
	        	   player.sendMessage(ChatColor.RED + "Usage: /givexp <player> <amount>");
	           }else if(player.getLevel() >= xp){
	          	 if(target != null){
     
	 	           player.setLevel(player.getLevel() - xp);
			       target.setLevel(target.getLevel() + xp);
	        	}else{
	         		player.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online!");
	          	}
	        }else {
				player.sendMessage(ChatColor.RED + "You don't have enough xp.");
			}
	       }else {
                 player.sendMessage(ChatColor.RED + "Usage: /givexp <player> <amount>");
 
             }
	      }else {//<-- sender was not a player
		        this.getLogger().info("This command can only be executed by a player!");
	       } 
	       return true; //<-- return true even if it fails since it was the plugin's command
	    }else if (cmd.getName().equalsIgnoreCase("setxp")) {
 
	        if(args.length == 2){
	        	// The target is looked up before the sender check so that both the player branch
	        	// and the console branch can use it. Only player senders need the xp.set
	        	// permission.
	        	Player target = Bukkit.getPlayer(args[0]);
	        	if (sender instanceof Player) { //<-- check sender is a player
	               Player player = (Player) sender;
	               if(player.hasPermission("xp.set")){
	        	    	if(target != null){
	        	    		int xp; try { xp = Integer.valueOf(args[1]); } catch (NumberFormatException e) { return false; }
	                		target.setLevel(xp);
	        	    	}else {
			 	      		player.sendMessage(ChatColor.RED + "Player " + args[0] + " is not online!");
			      		}
	              }else {
		            player.sendMessage(ChatColor.RED + "You do not have permission to execute this command!");
	              }
	        	} else {//<-- sender was not a player
	        		// From the console, no permission is checked; only the target being online
	        		// matters.
	        		if(target != null){
    	    		int xp; try { xp = Integer.valueOf(args[1]); } catch (NumberFormatException e) { return false; }
            		target.setLevel(xp);
    	    	}else {
		 	      		this.getLogger().info("Player " + args[0] + " is not online!");
		      		}
	           } 	    	
	       } else {
	    	  if (sender instanceof Player) { //<-- check sender is a player
	    	       Player player = (Player) sender;
	               player.sendMessage(ChatColor.RED + "Usage: /setxp <player> <amount>");
           }else{
           	    this.getLogger().info("Usage: /setxp <player> <amount>");
           } 
       }
	      return true; //<-- return true even if it fails since it was the plugin's command
	    }else if (cmd.getName().equalsIgnoreCase("buyxp")) { 
		      if (sender instanceof Player) { 
		      Player p = (Player)sender;
		      if(args.length == 1){ 
		    	 int xpl; try { xpl = Integer.valueOf(args[0]); } catch (NumberFormatException e) { return false; }
		    	 if(this.getConfig().getBoolean("lvl-buy-enabled")){ 
		    		if(xpl < 0){
		    			p.sendMessage(ChatColor.RED + "False Usage! /buyxp <amount of exp levels>");
		    		} else if(eco.getBalance(p) >= (long) xpl * this.getConfig().getInt("lvl-cost")){
		    			eco.withdrawPlayer(p, (long) xpl * this.getConfig().getInt("lvl-cost"));
		    			
		    			p.setLevel(p.getLevel() + xpl);
		    			
		    			p.sendMessage(ChatColor.GREEN + "You successfully bought " + xpl + " XP levels and paid $" + (long) xpl * this.getConfig().getInt("lvl-cost") + "!");
		    		} else
		    			p.sendMessage(ChatColor.RED + "You don't have enough money!"); 
			     }else{
			         p.sendMessage(ChatColor.YELLOW + "Buying experience levels is not enabled on this server!");
			     } 
		       }else{
			       p.sendMessage(ChatColor.RED + "False Usage! /buyxp <amount of exp levels>");
			  } 
		  }else{
			       sender.sendMessage("Only a player can execute this command!");
		  }      
		 return true;  
	    }else if (cmd.getName().equalsIgnoreCase("xpsr")) {
		     if (sender instanceof Player) {
                 Player p = (Player) sender;
                 if(p.hasPermission("xp.reload")){
                   // reloadConfig rereads the file from disk, so a changed lvl-cost or
                   // lvl-buy-enabled applies from the next buyxp. A console sender reloads without
                   // a permission check.
                   reloadConfig();
             }else{
             	p.sendMessage(ChatColor.RED + "You do not have permission to execute this command!");
             } 
        }else{
        	reloadConfig();
       } 
	     return true;
	  } 

    // Unmatched commands end here.
    return false; 
	} 

}
