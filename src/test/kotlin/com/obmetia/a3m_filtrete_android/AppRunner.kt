package com.obmetia.a3m_filtrete_android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.feature.splash.SplashActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File

/** Runs the app under Robolectric as a phone would: the backend stand-in on this machine, the launcher, then each activity started. */
object AppRunner {
    /** One stand-in server a JVM, on a free port; the app's base URL setting points at it before the app reads it. */
    val backend: BackendServer by lazy {
        BackendServer().also {
            it.start(0)
            System.setProperty("backend.base.url", it.baseUrl)
        }
    }

    /** Each test gets a new Application, which starts Koin again: a test class calls this after each test. */
    fun tearDown() {
        stopKoin()
        RefreshTokenHandler.instance = null
    }

    fun launch(): Activity = follow(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    /** Builds each activity that [from] starts, in turn, and returns the last one. */
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    /** Runs the main looper until [done] holds; the app's background work (Rx, OkHttp) runs on its own threads meanwhile. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
