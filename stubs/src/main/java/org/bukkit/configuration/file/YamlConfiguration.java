// Stand-in for the Bukkit API (not served here): reads a configuration from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** An empty configuration where the file does not exist. */
    public static YamlConfiguration loadConfiguration(final File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        }
        catch (final IOException e) {
            // A read error throws here, where Bukkit logs it and returns the configuration anyway.
            throw new UncheckedIOException(e);
        }
    }

    public static YamlConfiguration loadConfiguration(final Reader reader) {
        final YamlConfiguration config = new YamlConfiguration();
        final Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            config.values.putAll(loaded);
        }
        return config;
    }
}
