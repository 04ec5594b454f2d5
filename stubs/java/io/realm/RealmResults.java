// Stand-in for Realm's RealmResults: the rows a RealmQuery found, as a snapshot list.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
