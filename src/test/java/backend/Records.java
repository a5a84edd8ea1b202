package backend;

/** Test helper: what the backend's stand-in holds in one of its collections. */
public final class Records {
    private Records() {
    }

    public static com.google.gson.JsonArray of(String collection) {
        return BackendServer.store.table(collection).deepCopy();
    }

    /** Takes the field out of the collection's records whose key field holds the value. */
    public static void removeField(String collection, String key, String value, String field) {
        for (com.google.gson.JsonElement record : BackendServer.store.table(collection)) {
            if (value.equals(record.getAsJsonObject().get(key).getAsString())) {
                record.getAsJsonObject().remove(field);
            }
        }
    }

    /** Adds a copy of the collection's first record whose key field holds the value, with the fields given in pairs set. */
    public static void copy(String collection, String key, String value, String... fields) {
        for (com.google.gson.JsonElement record : BackendServer.store.table(collection)) {
            if (value.equals(record.getAsJsonObject().get(key).getAsString())) {
                com.google.gson.JsonObject copy = record.getAsJsonObject().deepCopy();
                for (int i = 0; i < fields.length; i += 2) {
                    copy.addProperty(fields[i], fields[i + 1]);
                }
                BackendServer.store.table(collection).add(copy);
                return;
            }
        }
    }
}
