// Stand-in for the Bukkit API (not served here): how a configuration is saved.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private boolean copyDefaults;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    /** When set, save writes the defaults too, under the values that are set. */
    public FileConfigurationOptions copyDefaults(final boolean value) {
        copyDefaults = value;
        return this;
    }
}
