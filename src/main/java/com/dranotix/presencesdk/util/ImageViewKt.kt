/*
 * Loads an image URL into an ImageView with Picasso, showing the default drawable when the URL is
 * blank or the load fails.
 */
@file:JvmName("ImageViewKt")

package com.dranotix.presencesdk.util

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso

fun ImageView.loadWithPicasso(picasso: Picasso, imageUrl: String?, defaultImage: Int) {
    if (imageUrl.isNullOrBlank()) {
        this.setImageDrawable(ContextCompat.getDrawable(this.context, defaultImage))
    } else {
        // The target box is the screen width by half of it, for example 1080x540. onlyScaleDown
        // keeps smaller images from being enlarged.
        val targetWidth = this.context.resources.displayMetrics.widthPixels
        picasso.load(imageUrl)
            .error(defaultImage)
            .resize(targetWidth, targetWidth / 2)
            .onlyScaleDown()
            .into(this)
    }
}
