package br.com.norrorex.makaduevento.data.repository.event.local

import br.com.norrorex.makaduevento.data.model.localStorage.EventDTOLocal

import io.realm.Realm

/**
 * The events stored in Realm by the network consumers.
 */
class EventRepositoryLocal {

    fun loadFromCache(): MutableList<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()
        val events = realm.where(EventDTOLocal::class.java).findAll().toMutableList()
        realm.close()
        return events
    }

    fun loadFollowedEvents(): MutableList<EventDTOLocal> {
        val realm = Realm.getDefaultInstance()
        val events = realm.where(EventDTOLocal::class.java).equalTo("followed", true).findAll().toMutableList()
        realm.close()
        return events
    }

    fun save(events: List<EventDTOLocal>) {
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { transactionRealm -> transactionRealm.insertOrUpdate(events) }
        realm.close()
    }
}
