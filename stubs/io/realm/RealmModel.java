// Stand-in for io.realm.RealmModel (realm-android-library): marker for the models the in-process
// Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
