package br.com.norrorex.makaduevento.data.repository.timeline.remote.loadMore

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias LoadMoreConsumerOnError = DefaultConsumerOnError
