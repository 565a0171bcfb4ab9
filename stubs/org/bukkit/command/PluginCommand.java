// Stand-in for the Bukkit API: a command declared in plugin.yml, with the executor and tab completer
// the plugin sets on it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        // Empty here; Bukkit offers player names without a completer.
        return tabCompleter == null ? new ArrayList<>() : tabCompleter.onTabComplete(sender, this, label, args);
    }
}
