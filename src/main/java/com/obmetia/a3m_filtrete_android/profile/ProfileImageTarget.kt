/*
 * Glide target that wraps each loaded bitmap in a circular RoundedBitmapDrawable and sets it on
 * the fragment's profileImage view; without a context the drawable is null, so the image is
 * cleared.
 */
package com.obmetia.a3m_filtrete_android.profile

import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget

import kotlinx.android.synthetic.main.fragment_my_profile.view.*

class ProfileImageTarget(
        view: ImageView,
        private val fragment: AccountFragment,
        private val accountViewModel: AccountViewModel
) : BitmapImageViewTarget(view) {

    override fun setResource(bitmap: Bitmap?) {
        val drawable = fragment.context?.resources?.let { resources ->
            RoundedBitmapDrawableFactory.create(resources, bitmap)
        }

        drawable?.isCircular = true
        fragment.view!!.profileImage.setImageDrawable(drawable)
    }
}
