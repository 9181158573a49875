// Stand-in for a Bukkit server, its plugin and services managers; main is its console.
package org.bukkit;

import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<Player, Double> balances = new HashMap<>();
	private final Map<String, JavaPlugin> plugins = new HashMap<>();
	private final Set<JavaPlugin> enabled = new HashSet<>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
	private final CommandSender console = new CommandSender();
	private final Economy bank = new Economy() {
		public double getBalance(Player player) {
			return balances.getOrDefault(player, 0.0);
		}

		public void withdrawPlayer(Player player, double amount) {
			balances.put(player, getBalance(player) - amount);
		}
	};
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(boolean vault) throws ReflectiveOperationException {
		Bukkit.server = this;
		if (vault) {
			plugins.put("Vault", new JavaPlugin());
			register(Economy.class, bank);
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugins.put(plugin.name, plugin);
		enabled.add(plugin);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(!Arrays.asList(args).contains("novault"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.handle(in.nextLine());
		}
	}

	/**
	 * A line whose second word starts with a slash runs as that player's command; other lines are
	 * console directives, and an unrecognised first word goes to the console as a command.
	 */
	public void handle(String line) {
		String[] words = line.trim().split(" +");
		if (words.length > 1 && words[1].startsWith("/")) {
			command(players.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
			return;
		}
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1]));
			break;
		case "give":
			getPlayer(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
			break;
		case "money":
			balances.put(getPlayer(words[1]), Double.parseDouble(words[2]));
			break;
		case "op":
			getPlayer(words[1]).op = true;
			break;
		case "list":
			for (Player p : players.values()) {
				ItemStack hand = p.getItemInHand();
				console.sendMessage(p.name + ": level " + p.getLevel() + ", " + hand.getType() + " x" + hand.getAmount()
						+ ", $" + bank.getBalance(p));
			}
			break;
		default:
			command(console, words);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String name = words[0].startsWith("/") ? words[0].substring(1) : "";
		if (!enabled.contains(plugin) || !commands.containsKey(name)) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			// Unlike Bukkit, which replaces <command> in the usage text with the label, this stub
			// sends the usage text unchanged.
			if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length))) {
				Object usage = commands.get(name).get("usage");
				sender.sendMessage(usage == null ? "/" + name : usage.toString());
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while performing this command: " + e);
		}
	}

	/**
	 * This stub returns the server itself, whereas Bukkit returns a separate PluginManager object.
	 */
	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugin(JavaPlugin plugin) {
		enabled.remove(plugin);
		plugin.onDisable();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// This server fires no events, so it keeps no listeners.
	}

	public <T> void register(Class<T> type, T provider) {
		services.put(type, new RegisteredServiceProvider<>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
		return (RegisteredServiceProvider<T>) services.get(type);
	}
}
