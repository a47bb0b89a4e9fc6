package unnamed;

import java.util.UUID;

/**
 * What the app knows about this user's session: an id for it, and the analytics configuration file
 * (an asset) that goes with it.
 */
public class SessionInfo {
    private static final String CONFIG_FILE_NAME = "ADBMobileConfig.json";

    private final String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }

    public String getConfigFileName() {
        return CONFIG_FILE_NAME;
    }
}
