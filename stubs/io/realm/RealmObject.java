// Stand-in for io.realm.RealmObject (realm-android-library): base class of the app's models in the
// in-process Realm stand-in.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this object from the shared store. */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
