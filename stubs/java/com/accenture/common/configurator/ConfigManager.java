/*
 * Stand-in for the maker's configuration library: reads sdp-config/csm.properties (relative to the
 * working directory); a JVM system property of the same key wins.
 */
package com.accenture.common.configurator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager
{
    private static final String SETTINGS_FILE = "sdp-config/csm.properties";

    private static final Properties SETTINGS = new Properties();

    static
    {
        try (InputStream in = new FileInputStream(SETTINGS_FILE))
        {
            SETTINGS.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        }
    }

    public static String getProperty(String key)
    {
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    public static String getProperty(String key, String defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : value;
    }

    public static boolean getPropertyAsBoolean(String key, boolean defaultValue)
    {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
