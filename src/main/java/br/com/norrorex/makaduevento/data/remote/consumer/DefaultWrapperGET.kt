package br.com.norrorex.makaduevento.data.remote.consumer

/**
 * The API's envelope for the answer of a GET: {"response": ...}.
 */
class DefaultWrapperGET<T>(val response: T)
