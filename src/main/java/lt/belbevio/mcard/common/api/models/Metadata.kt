package lt.belbevio.mcard.common.api.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * endTime is the session's end; the view models count down to it in the device's time zone.
 */
@Serializable
data class Metadata(
    val endTime: LocalDateTime
)
