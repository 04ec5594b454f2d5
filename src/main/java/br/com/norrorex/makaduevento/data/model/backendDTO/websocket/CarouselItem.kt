package br.com.norrorex.makaduevento.data.model.backendDTO.websocket

import br.com.norrorex.makaduevento.data.model.backendDTO.response.MediaDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.ScheduleTalkLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.speakers.SpeakerDTOLocal

/**
 * An item of the event's carousel. type: 1 media, 2 talk, 3 voting list, 4 speaker, 5 link, 6 sponsor.
 */
class CarouselItem(
        val id: String = "",
        val type: Int = 0,
        val title: String = "",
        val image: String = "",
        val medias: List<MediaDTOLocal> = listOf(),
        val talk: ScheduleTalkLocal = ScheduleTalkLocal(),
        val speaker: SpeakerDTOLocal = SpeakerDTOLocal(),
        val externalLink: String = ""
)
