/*
 * Checks in Robolectric, with native graphics so the picture holds real pixels, that a launch
 * lands on OnboardingActivity. AppRunner.backend is read once before the class and
 * AppRunner.tearDown runs after each test; the picture and printout come before the assertion, so
 * they remain when it fails.
 */
package com.obmetia.a3m_filtrete_android

import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingActivity
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): launches the app, prints what the screen shows and saves a picture of it. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() { AppRunner.backend }
    }

    @After fun tearDown() = AppRunner.tearDown()

    @Test
    fun splashRoutesToOnboardingWhenNobodyIsLoggedIn() {
        val screen = AppRunner.launch()
        // A relative path, resolved against the working directory of the test run.
        val picture = File("target/screenshots/start.png")
        AppRunner.screenshot(screen, picture)
        println("Screen: ${screen.javaClass.simpleName}\n" + AppRunner.texts(screen.window.decorView).joinToString("\n") { "  $it" } + "\nPicture: ${picture.absolutePath}")
        assertTrue(screen is OnboardingActivity)
    }
}
