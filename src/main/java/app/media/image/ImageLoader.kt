package app.media.image

import android.content.Context
import com.squareup.picasso.Picasso

/**
 * Loads images into views; Picasso does the work.
 */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): Picasso = Picasso.with(context)
}
