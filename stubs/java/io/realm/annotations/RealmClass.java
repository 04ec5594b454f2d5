// Stand-in for Realm's @RealmClass: marks a model class; the in-memory store needs nothing from it.
package io.realm.annotations;

public @interface RealmClass {
}
