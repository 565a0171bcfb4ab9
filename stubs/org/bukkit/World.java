// Stand-in for the Bukkit API: a world, known by its name only.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
}
