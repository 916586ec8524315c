/*
 * Loads an image from a possibly null URL into an ImageView through Glide, with the request
 * started from the given context. The three bitmap variants differ only in their transform or
 * placeholder, and each attaches a RequestListener that runs the caller's callbacks. Every
 * listener returns false, so Glide still sets the loaded image or error state on the view itself.
 * The drawable variant instead tints the view once the image is ready.
 */
package com.obmetia.a3m_filtrete_android.shared.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Adds no listener or options, so success and failure are left entirely to Glide's defaults.
 */
fun ImageView.loadWithGlide(context: Context, url: String?){
    Glide.with(context).load(url).into(this)
}

/**
 * Center-crop scales the bitmap to fill the view and cuts off whatever overflows; both callbacks
 * default to doing nothing.
 */
fun ImageView.loadBitmapWithCenterCropGlide(context: Context, url: String?, onCompleted: () -> Unit = {}, onError: () -> Unit = {}){
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(RequestOptions.centerCropTransform())
        .listener(object: RequestListener<Bitmap>{
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                onError.invoke()
                // Returning false lets Glide still deliver the result or error to the ImageView.
                return false
            }

            // Runs only on success, before Glide puts the bitmap into the view.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onCompleted.invoke()
                return false
            }
        }).into(this)
}

/**
 * Same flow as the center-crop variant, but fit-center scales the whole bitmap to fit inside the
 * view without cutting anything off.
 */
fun ImageView.loadBitmapWithFitCenterGlide(context: Context, url: String?, onCompleted: () -> Unit = {}, onError: () -> Unit = {}){
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(RequestOptions.fitCenterTransform())
        .listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                onError.invoke()
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                onCompleted.invoke()
                return false
            }
        }).into(this)
}

/**
 * Loads a Drawable rather than a Bitmap and offers no caller callbacks.
 */
fun ImageView.loadDrawableWithColorGlide(context: Context, url: String?, @ColorRes color: Int){
    Glide.with(context)
        .load(url)
        .listener(object: RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // The tint is set before Glide places the drawable, because returning false lets
                // it proceed.
                setColorFilter(ContextCompat.getColor(context, color))
                return false
            }

            // On failure the view is left untinted.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false
        }).into(this)
}

/**
 * Shows [placeholder] while loading and when the load fails; [onError] runs on failure.
 */
fun ImageView.loadBitmapWithPlaceholder(context: Context, url: String?, @DrawableRes placeholder: Int, onError: () -> Unit = {}) {
    // No explicit transform is set, so Glide chooses one from the view's scale type.
    Glide.with(context)
        .asBitmap()
        .load(url)
        .placeholder(placeholder)
        .listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                onError.invoke()
                return false
            }

            // Success needs no callback; returning false lets Glide replace the placeholder with
            // the bitmap.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean) = false
        }).into(this)
}
