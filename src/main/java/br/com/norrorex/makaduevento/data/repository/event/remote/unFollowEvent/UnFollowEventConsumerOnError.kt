package br.com.norrorex.makaduevento.data.repository.event.remote.unFollowEvent

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias UnFollowEventConsumerOnError = DefaultConsumerOnError
