package lib.app.core.model;

import java.util.List;

/**
 * The more-apps answer (Gson): {"success": true, "apps": [...]}.
 */
public class AppListResponse {

    private boolean success;
    /**
     * Null when the answer has no "apps" key.
     */
    private List<AppItem> apps;

    public boolean isSuccess() {
        return success;
    }

    public List<AppItem> getApps() {
        return apps;
    }
}
