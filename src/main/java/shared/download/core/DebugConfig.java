/*
 * A shared instance whose isDebug reads AppConfig.DEBUG on each call, not just once.
 */
package shared.download.core;

import app.core.config.AppConfig;

public class DebugConfig {
    public static final DebugConfig instance = new DebugConfig();

    public static DebugConfig getInstance() {
        return instance;
    }

    public boolean isDebug() {
        return AppConfig.DEBUG;
    }
}
