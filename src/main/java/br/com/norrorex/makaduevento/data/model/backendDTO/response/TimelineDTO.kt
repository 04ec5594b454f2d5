package br.com.norrorex.makaduevento.data.model.backendDTO.response

import br.com.norrorex.makaduevento.data.model.backendDTO.response.discussionForum.PostLocal
import br.com.norrorex.makaduevento.data.model.localStorage.NextTalkLocal

/**
 * A page of the timeline; skip is the offset the page was asked for.
 */
class TimelineDTO(
        var skip: Int = 0,
        var posts: MutableList<PostLocal> = mutableListOf(),
        var nextTalks: MutableList<NextTalkLocal> = mutableListOf()
)
