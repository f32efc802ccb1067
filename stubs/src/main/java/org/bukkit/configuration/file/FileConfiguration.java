// Stand-in for the Bukkit API (not served here): a configuration of top-level keys with defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    /** The value set under path, else its default; the empty path names this configuration itself. */
    public Object get(final String path) {
        if (path.isEmpty()) {
            return this;
        }
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public String getString(final String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(final String path) {
        // A set value that is not a Boolean gives false here, where Bukkit falls back to the
        // default's Boolean.
        return Boolean.TRUE.equals(get(path));
    }

    public void addDefault(final String path, final Object value) {
        defaults.put(path, value);
    }

    public void setDefaults(final FileConfiguration defaults) {
        // Copies the values once, so later changes to the given configuration are not seen, unlike
        // Bukkit, which keeps the configuration itself.
        this.defaults.putAll(defaults.values);
    }

    public void save(final File file) throws IOException {
        final Map<String, Object> saved = new LinkedHashMap<>();
        if (options.copyDefaults()) {
            saved.putAll(defaults);
        }
        saved.putAll(values);
        final DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(dumperOptions).dump(saved));
    }
}
