// Stand-in for the Minecraft server: loads the plugin that plugin.yml on the class path names, keeps
// the players and their inventories, and runs console lines. Its main is the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): /(.*)");
    private static final Pattern TAB_LINE = Pattern.compile("tab (\\w+) /(.*)");

    private final File folder;
    private final PrintStream out;
    private final File joinedFile;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> joined = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) { print("console", message); }
        @Override
        public boolean hasPermission(String permission) { return true; }
        @Override
        public String getName() { return "CONSOLE"; }
    };
    private JavaPlugin plugin;

    /**
     * The folder holds plugins/<name>/ and the names of everyone who has joined.
     */
    public Server(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        folder.mkdirs();
        joinedFile = new File(folder, "joined-players.txt");
        if (joinedFile.exists()) {
            for (String name : Files.readAllLines(joinedFile.toPath())) joined.put(uuidOf(name), name);
        }
    }

    /**
     * The console: starts the plugin, runs lines from standard input until stop or their end, then
     * disables it. The first argument is the server folder.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            // each line has run
        }
        server.stop();
    }

    public void start() throws Exception {
        YamlConfiguration description = new YamlConfiguration();
        try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description.load(in);
        }
        String name = description.getString("name");
        Bukkit.setServer(this);
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command.toLowerCase(), new PluginCommand(command));
        }
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        print(name, "Enabling " + name + " v" + description.getString("version"));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * Runs one console line and prints what it gives; returns false for stop.
     */
    public boolean run(String line) {
        if (line.isBlank() || line.startsWith("#")) return true;
        if (line.trim().equals("stop")) return false;
        try {
            Matcher player = PLAYER_LINE.matcher(line);
            Matcher tab = TAB_LINE.matcher(line);
            if (line.startsWith("/")) {
                dispatchCommand(console, line.substring(1));
            } else if (player.matches()) {
                dispatchCommand(join(player.group(1)), player.group(2));
            } else if (tab.matches()) {
                CommandSender sender = tab.group(1).equalsIgnoreCase("console") ? console : join(tab.group(1));
                String[] parts = tab.group(2).split(" ", -1);
                PluginCommand command = commands.get(parts[0].toLowerCase());
                sender.sendMessage(command == null ? "Unknown command."
                        : String.valueOf(command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
            } else {
                runServerLine(line.trim().split("\\s+"));
            }
        } catch (RuntimeException e) {
            print("server", "Error: " + e + (e.getCause() != null ? " caused by " + e.getCause() : ""));
            e.printStackTrace();
        }
        return true;
    }

    private void runServerLine(String[] w) {
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "quit" -> quit(w[1]);
            case "op" -> ops.add(w[1].toLowerCase());
            case "hold" -> join(w[1]).getInventory().setItemInMainHand(
                    new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "items" -> show(join(w[1]), join(w[1]).getInventory());
            case "view" -> show(join(w[1]), join(w[1]).getOpenInventory());
            case "click" -> click(join(w[1]), Integer.parseInt(w[2]));
            case "close" -> join(w[1]).closeInventory();
            case "tick" -> scheduler.tick(Long.parseLong(w[1]));
            default -> print("server", "Lines: /<command> [args], <player>: /<command> [args], join, quit, op <player>,"
                    + " hold <player> <MATERIAL> [amount], items, view, click <player> <slot>, close,"
                    + " tab <player|console> /<command> [args], tick <n>, stop");
        }
    }

    /**
     * Unlike Bukkit's dispatchCommand, this returns nothing, answers an unknown command with a
     * message to the sender, and lets an executor's exception propagate as is instead of wrapped
     * in a CommandException.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /**
     * Returns the online player of that name, first joining them if they are not online.
     */
    public Player join(String name) {
        Player player = online.get(name.toLowerCase());
        if (player != null) return player;
        String known = knownName(name);
        player = new Player(known, uuidOf(known));
        online.put(known.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (joined.putIfAbsent(player.getUniqueId(), known) == null) {
            try {
                Files.writeString(joinedFile.toPath(), known + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return player;
    }

    private void quit(String name) {
        Player player = online.get(name.toLowerCase());
        if (player == null) return;
        player.closeInventory();
        online.remove(name.toLowerCase());
    }

    private void show(Player player, Inventory inv) {
        if (inv == null) {
            print(player.getName(), "(no inventory open)");
            return;
        }
        print(player.getName(), inv.getTitle());
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            print(player.getName(), "  " + i + ": " + item.getType() + " x" + item.getAmount()
                    + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                    + (meta.getLore().isEmpty() ? "" : " " + String.join(" | ", meta.getLore())));
        }
    }

    private void click(Player player, int slot) {
        Inventory inv = player.getOpenInventory();
        if (inv == null || slot < 0 || slot >= inv.getSize()) {
            print(player.getName(), "(no such slot open)");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(inv, player, slot);
        pluginManager.callEvent(event);
        ItemStack item = inv.getItem(slot);
        if (!event.isCancelled() && item != null) {
            inv.setItem(slot, null);
            player.getInventory().addItem(item);
        }
    }

    /**
     * Prints a message as [name] text, one line each, colour codes removed.
     */
    public void print(String name, String message) {
        for (String line : ChatColor.stripColor(message).split("\n")) out.println("[" + name + "] " + line);
    }

    /**
     * The name as first joined, so a name typed in another case finds the same player.
     */
    private String knownName(String name) {
        return joined.values().stream().filter(n -> n.equalsIgnoreCase(name)).findFirst().orElse(name);
    }

    /**
     * An offline-mode server derives each player's UUID from the name.
     */
    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only a whole name matches here, ignoring case, unlike Bukkit's getPlayer(String), which also
     * accepts the start of an online player's name.
     */
    public Player getPlayer(String name) { return online.get(name.toLowerCase()); }

    public Player getPlayer(UUID uuid) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        if (getPlayer(name) != null) return getPlayer(name);
        String known = knownName(name);
        return new OfflinePlayer(known, uuidOf(known));
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return getPlayer(uuid) != null ? getPlayer(uuid) : new OfflinePlayer(joined.get(uuid), uuid);
    }

    /**
     * A fresh, changeable list is returned here, unlike Bukkit, which returns an unmodifiable view
     * of the online players.
     */
    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }
    public boolean hasJoined(UUID uuid) { return joined.containsKey(uuid); }
    public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }
    public CommandSender getConsole() { return console; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
}
