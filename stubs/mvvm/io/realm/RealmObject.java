// Stand-in for Realm's RealmObject (io.realm.RealmObject), whose database can't run on the JVM: the base of the app's
// stored models. Objects stay plain Java objects in memory, in the stores that hold them.
package io.realm;

public abstract class RealmObject {
}
