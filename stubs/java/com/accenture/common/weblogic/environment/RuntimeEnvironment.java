/*
 * Stand-in for the application server's JNDI data sources: a data source name maps to the
 * settings <name>.DRIVER, <name>.URL, <name>.USER and <name>.PSW of sdp-config/csm.properties.
 */
package com.accenture.common.weblogic.environment;

import com.accenture.common.configurator.ConfigManager;

import java.sql.Connection;
import java.sql.DriverManager;

public class RuntimeEnvironment
{
    public static Connection acquireDbConnection(String jndiName)
    {
        String url = ConfigManager.getProperty(jndiName + ".URL");
        if (url == null)
        {
            throw new IllegalStateException("No data source configured under the name " + jndiName);
        }
        try
        {
            Class.forName(ConfigManager.getProperty(jndiName + ".DRIVER"));
            return DriverManager.getConnection(url, ConfigManager.getProperty(jndiName + ".USER"),
                    ConfigManager.getProperty(jndiName + ".PSW"));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot open data source " + jndiName, e);
        }
    }
}
