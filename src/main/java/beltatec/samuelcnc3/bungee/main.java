/*
 * Screens incoming proxy logins by querying a remote check service with each connecting player's
 * IP and refusing the login when the response contains a configured marker. onEnable registers
 * this class as its own event listener and runs LoadConfig before anything else, so a default
 * config file is in place before the first login arrives. Each pre-login event re-reads the YAML
 * config, builds the messages, calls ProxyCheckPlayer up to twice and cancels the event on a
 * match.
 */
package beltatec.samuelcnc3.bungee;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class main extends Plugin implements Listener {

    public void onEnable() {
        getProxy().getPluginManager().registerListener( this, this);
        LoadConfig();
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058),  TextDecoder.decode(""));

        new bstats( this);
    }

    public void onDisable() {
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
        getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&',  TextDecoder.decode("")));
    }

    /**
     * Appends the first argument to the second to form the request URL, reads the whole response
     * and reports whether it contains the check text. Lines are joined without separators, so a
     * marker split across two lines still matches. Network or URL errors are thrown to the caller
     * rather than treated as a negative result.
     */
    public Boolean ProxyCheckPlayer(final String playerip, final String proxycheckurl, final String check) throws MalformedURLException, IOException {
        String result = "";
        final URLConnection connection = new URL(proxycheckurl + playerip).openConnection();
        // Separate 5000 ms limits for connecting and reading keep a slow service from stalling the
        // login thread indefinitely.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (Scanner scanner = new Scanner(connection.getInputStream())) {
            while (scanner.hasNext()) {
                result += scanner.nextLine();
            }
        }
        return result.contains(check);
    }

    /**
     * Runs once at enable time; an existing file is never overwritten, so admin edits survive
     * restarts.
     */
    public void LoadConfig() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        File file = new File(getDataFolder(), ConfigTextDecoder.decode(""));
        if (!file.exists()) {
            try {
                file.createNewFile();
                try (InputStream in = getResourceAsStream( ConfigTextDecoder.decode(""))) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        in.transferTo(out);
                    }
                }
            }
            catch (IOException e) {
                // Wrapping the IOException unchecked makes a failed copy abort plugin enabling
                // instead of leaving an empty file behind.
                throw new RuntimeException( ConfigTextDecoder.decode(""), e);
            }
        }
    }

    /**
     * HIGHEST priority lets this cancel run after lower-priority listeners have handled the login.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerPreLoginEvent(final PreLoginEvent event) throws Exception {
        final PendingConnection connection = event.getConnection();
        final String playerName = connection.getName();
        final String playerIP = connection.getAddress().getHostString();
        // The file is loaded on every login, so config edits apply to the next connection without
        // a restart.
        final Configuration mainConfig = ConfigurationProvider.getProvider( YamlConfiguration.class).load(new File(getDataFolder() , TextDecoder.decode("")));
        final String proxycheckurl =  mainConfig.getString( TextDecoder.decode(""));
        final String prefix = mainConfig.getString(TextDecoder.decode(""));
        final String playercheckurl = proxycheckurl + TextDecoder.decode("") + playerIP;
        // Placeholders in the log message are replaced with the player name, IP and prefix; the
        // kick reason gets only name and IP.
        final String messagecanceled = mainConfig.getString(TextDecoder.decode("")).replace(TextDecoder.decode(""), playerName).replace(TextDecoder.decode(""), playerIP).replace(TextDecoder.decode(""), prefix);
        final String cancelreason =  mainConfig.getString( TextDecoder.decode("")).replace( TextDecoder.decode(""), playerName).replace( TextDecoder.decode(""), playerIP);
        if (playerIP.equals(playerIP)) {}
        boolean isProxy = false;
        if (ProxyCheckPlayer(playercheckurl, TextDecoder.decode(""), TextDecoder.decode(""))) {
            isProxy = true;
        }
        // The short-circuit skips the second service call when the first already flagged the
        // address, saving one request per flagged login.
        if (!isProxy && ProxyCheckPlayer(playercheckurl, TextDecoder.decode(""), TextDecoder.decode(""))) {
            isProxy = true;
        }
        if (isProxy) {
            getLogger().log((Level) ConstantPool.lookup(-1231448058), ChatColor.translateAlternateColorCodes('&', messagecanceled));
            // Both cancel and reason are set so the refused player sees the configured text.
            event.setCancelled(true);
            event.setCancelReason(cancelreason);
        }
    }

}
