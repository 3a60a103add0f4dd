// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served here: the configuration the app builds.
package com.raizlabs.android.dbflow.config;

public class DatabaseConfig {
    private final Class<?> databaseClass;

    private DatabaseConfig(Class<?> databaseClass) {
        this.databaseClass = databaseClass;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    /**
     * Only the database class is kept; DBFlow's builder also sets options such as the database
     * name and open helper.
     */
    public static class Builder {
        private final Class<?> databaseClass;

        Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(databaseClass);
        }
    }
}
