// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

/**
 * Names a store. Stores are kept in memory, one per file path (files dir + name).
 */
public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
    }

    /** The store's file name, e.g. "default.realm". */
    String getName() {
        return name;
    }

    /** The schema version (kept only for completeness). */
    long getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * Builds a configuration; the name defaults to "default.realm".
     */
    public static class Builder {
        private String name = Realm.DEFAULT_NAME;
        private long schemaVersion;

        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
