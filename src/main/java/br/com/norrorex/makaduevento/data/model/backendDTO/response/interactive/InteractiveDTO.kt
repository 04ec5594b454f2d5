package br.com.norrorex.makaduevento.data.model.backendDTO.response.interactive

import java.io.Serializable

/**
 * The interactives of one talk happening now.
 */
class InteractiveGroupDTO(val id: String, val title: String, val interactives: List<InteractiveDTO>)

/**
 * A poll when it has options, a free-text question when options is empty.
 */
class InteractiveDTO(val id: String, val question: String, val open: Boolean,
                     val options: List<InteractiveOptionDTO>) : Serializable

class InteractiveOptionDTO(val id: String, val text: String) : Serializable
