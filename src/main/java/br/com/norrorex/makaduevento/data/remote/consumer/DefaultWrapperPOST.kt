package br.com.norrorex.makaduevento.data.remote.consumer

/**
 * The API's envelope for the answer of a POST, PUT or DELETE: {"response": ...}.
 */
class DefaultWrapperPOST<T>(val response: T)
