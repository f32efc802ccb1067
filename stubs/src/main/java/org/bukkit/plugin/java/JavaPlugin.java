// Stand-in for the Bukkit API (not served here): the base class of a plug-in, with its folder, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean enabled;
    private FileConfiguration config;

    final void init(final PluginDescriptionFile description, final File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
    }

    final void setEnabled(final boolean enabled) {
        // Calls onEnable or onDisable even when the state is unchanged; Bukkit calls them only on
        // a change.
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Logger getLogger() {
        // A plain logger named after the plug-in, whereas Bukkit gives a PluginLogger that
        // prefixes each message with the plug-in's name and reports to the server's logger.
        return Logger.getLogger(getName());
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public InputStream getResource(final String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** config.yml of the data folder, with the jar's config.yml as its defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            try (InputStream defaults = getResource("config.yml")) {
                if (defaults != null) {
                    config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
                }
            }
            catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        final File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getResource("config.yml")) {
            Files.copy(in, file.toPath());
        }
        catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
