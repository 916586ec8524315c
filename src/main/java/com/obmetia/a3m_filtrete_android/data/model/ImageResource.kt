/*
 * Describes an image as either a URL with an optional placeholder or a drawable resource, and
 * shows it on an ImageView.
 */
package com.obmetia.a3m_filtrete_android.data.model

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

class ImageResource private constructor(val imageUrl: String? = null, val imageRes: Int? = null) {

    companion object {
        fun fromUrl(imageUrl: String?, @DrawableRes placeHolder: Int? = null) = ImageResource(imageUrl, placeHolder)
        fun fromResId(@DrawableRes resId: Int?) = ImageResource(imageRes = resId)
    }

    /**
     * A URL takes priority: Glide loads it and shows imageRes as the placeholder. With no URL, the
     * resource is set directly. With neither, the view is left unchanged.
     */
    fun displayOn(imageView: ImageView) {
        if (imageUrl != null) {
            Glide.with(imageView)
                .load(imageUrl).also { glide ->
                    if (imageRes != null) {
                        glide.placeholder(imageRes)
                    }
                }.into(imageView)
        } else {
            imageRes?.let(imageView::setImageResource)
        }
    }
}
