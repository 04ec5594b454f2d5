package br.com.norrorex.makaduevento.data.repository.user.login.verifyEmailExistsConsumer

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias UploadImageConsumerOnError = DefaultConsumerOnError
