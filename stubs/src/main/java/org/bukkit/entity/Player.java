// Stand-in for the Bukkit API (not served here): an online player.
package org.bukkit.entity;

public interface Player {

    boolean hasPermission(String name);

    void sendMessage(String message);
}
