// Stand-in for a player's connection to the BungeeCord proxy (the proxy is not served here): a name and an
// address. What nothing calls throws UnsupportedOperationException.
package stubs.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.connection.PendingConnection;

record HostConnection(String getName, InetSocketAddress getAddress) implements PendingConnection {
    @Override public int getVersion() { throw new UnsupportedOperationException(); }
    @Override public InetSocketAddress getVirtualHost() { throw new UnsupportedOperationException(); }
    @Override public ListenerInfo getListener() { throw new UnsupportedOperationException(); }
    @Override public String getUUID() { throw new UnsupportedOperationException(); }
    @Override public UUID getUniqueId() { throw new UnsupportedOperationException(); }
    @Override public void setUniqueId(final UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public boolean isOnlineMode() { throw new UnsupportedOperationException(); }
    @Override public void setOnlineMode(final boolean onlineMode) { throw new UnsupportedOperationException(); }
    @Override public boolean isLegacy() { throw new UnsupportedOperationException(); }
    @Override public boolean isTransferred() { throw new UnsupportedOperationException(); }
    @Override public CompletableFuture<byte[]> retrieveCookie(final String cookie) { throw new UnsupportedOperationException(); }
    @Override public CompletableFuture<byte[]> sendData(final String channel, final byte[] data) { throw new UnsupportedOperationException(); }
    /**
     * getSocketAddress throws here even though the record holds an address, while BungeeCord
     * returns the same address from getSocketAddress as from getAddress.
     */
    @Override public SocketAddress getSocketAddress() { throw new UnsupportedOperationException(); }
    @Override public void disconnect(final String reason) { throw new UnsupportedOperationException(); }
    @Override public void disconnect(final BaseComponent... reason) { throw new UnsupportedOperationException(); }
    @Override public void disconnect(final BaseComponent reason) { throw new UnsupportedOperationException(); }
    @Override public boolean isConnected() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
