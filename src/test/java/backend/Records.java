package backend;

/** Test helper: what the backend's stand-in holds in one of its collections. */
public final class Records {
    private Records() {
    }

    public static com.google.gson.JsonArray of(String collection) {
        return BackendServer.store.table(collection).deepCopy();
    }
}
