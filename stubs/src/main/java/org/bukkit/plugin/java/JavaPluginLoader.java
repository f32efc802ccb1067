// Stand-in for the Bukkit API (not served here): loads a plug-in jar through its plugin.yml and turns it on and off.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    /** The plug-in's data folder is named after it, beside the jar. */
    public JavaPlugin loadPlugin(final File file) throws Exception {
        final URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
        final PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        final JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(file.getParentFile(), description.getName()));
        return plugin;
    }

    public void enablePlugin(final JavaPlugin plugin) {
        // An exception from onEnable propagates here, where Bukkit logs it and carries on.
        plugin.setEnabled(true);
    }

    public void disablePlugin(final JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
