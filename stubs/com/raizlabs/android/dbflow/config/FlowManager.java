// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served here. init keeps the configuration;
// no table of the app is read or written through DBFlow.
package com.raizlabs.android.dbflow.config;

public class FlowManager {
    private static FlowConfig config;

    public static void init(FlowConfig flowConfig) {
        // Only the configuration is stored here; DBFlow's own init also loads and sets up the
        // configured databases.
        config = flowConfig;
    }

    public static FlowConfig getConfig() {
        return config;
    }
}
