// Stand-in for the Bukkit API (no registry serves it): a command from plugin.yml, its name, aliases
// and usage, run by its executor (the plug-in unless one was set).
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name, usage;
    private final List<String> aliases;
    private CommandExecutor executor;

    public Command(String name, String usage, List<String> aliases, CommandExecutor executor) {
        this.name = name;
        this.usage = usage;
        this.aliases = aliases;
        this.executor = executor;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
