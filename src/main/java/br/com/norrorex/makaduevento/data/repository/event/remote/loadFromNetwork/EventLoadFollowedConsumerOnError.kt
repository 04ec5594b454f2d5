package br.com.norrorex.makaduevento.data.repository.event.remote.loadFromNetwork

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias EventLoadFollowedConsumerOnError = DefaultConsumerOnError
