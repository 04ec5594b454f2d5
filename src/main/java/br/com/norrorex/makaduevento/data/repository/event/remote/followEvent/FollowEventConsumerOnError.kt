package br.com.norrorex.makaduevento.data.repository.event.remote.followEvent

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias FollowEventConsumerOnError = DefaultConsumerOnError
