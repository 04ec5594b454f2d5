// Stand-in for Realm's RealmList: a to-many field of a stored model, here a plain list.
package io.realm;

public class RealmList<E> extends java.util.ArrayList<E> {
}
