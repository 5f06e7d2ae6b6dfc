// Stand-in for Realm (the real library's native store has no JVM build).
package io.realm;

/**
 * Names a store. Stores are kept in memory, one per file path (files dir + name).
 */
public class RealmConfiguration {
    private final String name;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
    }

    /** The store's file name, e.g. "default.realm". */
    String getName() {
        return name;
    }

    /**
     * Builds a configuration; the name defaults to "default.realm".
     */
    public static class Builder {
        private String name = Realm.DEFAULT_NAME;

        /**
         * Needs no earlier Realm.init here; the library's builder throws IllegalStateException
         * without it.
         */
        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        /** Checks the version; an in-memory store has no schema to migrate. */
        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
