package br.com.norrorex.makaduevento.data.repository.user.socialLogin.socialLoginConsumer

import br.com.norrorex.makaduevento.data.remote.consumer.DefaultConsumerOnError

typealias SocialLoginConsumerOnError = DefaultConsumerOnError
