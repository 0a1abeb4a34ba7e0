// Stand-in for io.realm.RealmConfiguration (realm-android-library): the in-process Realm stand-in
// has no file and no schema, so the configuration carries nothing.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
