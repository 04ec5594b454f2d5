// Stand-in for Realm's RealmList: a to-many field of a stored model, here a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
