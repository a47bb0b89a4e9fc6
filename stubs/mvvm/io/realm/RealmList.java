// Stand-in for Realm's RealmList (io.realm.RealmList): a to-many field of a stored model, kept in memory as a list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
