package app.util

/** Distances as the rider reads them. */
object DistanceUtils {
    /** Metres to whole kilometres, rounded. */
    @JvmStatic fun convertDistance(meters: Long): Long = Math.round(meters / 1000.0)
}
