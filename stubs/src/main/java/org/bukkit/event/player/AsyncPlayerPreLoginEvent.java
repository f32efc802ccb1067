// Stand-in for the Bukkit API (not served here): a player's login, checked before the player joins.
package org.bukkit.event.player;

import java.net.InetAddress;

public class AsyncPlayerPreLoginEvent {

    /**
     * Only two results; Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
     */
    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private final String name;
    private final InetAddress address;
    private Result result = Result.ALLOWED;
    private String message = "";

    public AsyncPlayerPreLoginEvent(final String name, final InetAddress address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public Result getLoginResult() {
        return result;
    }

    public String getKickMessage() {
        return message;
    }

    public void disallow(final Result result, final String message) {
        this.result = result;
        this.message = message;
    }
}
