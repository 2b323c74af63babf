/*
 * Runs ExampleActivity under Robolectric with native graphics on a 360×900 dp screen, waits for
 * the pay button, then writes a PNG of the checkout sheet.
 */
package io.primer.checkout.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Runs [ExampleActivity] under Robolectric and saves what it shows to target/example-screenshot.png. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
class ExampleScreenshot {
    @get:Rule
    val rule = createAndroidComposeRule<ExampleActivity>()

    @Test
    fun showsTheCheckoutSheet() {
        // waitUntil polls the semantics tree for up to 5,000 ms and throws if no node with this
        // text appears, so a slow start fails here rather than at the capture.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Pay €12.50").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Pay €12.50").assertExists()
        // The sheet lives in its own window: capture its content, from the app bar down.
        val image = rule.onNodeWithTag("primer_app_bar").onParent().captureToImage().asAndroidBitmap()
        // The path is relative to the test's working directory, and outputStream does not create
        // the target directory, so it must already exist; PNG is lossless, so the quality of 100
        // has no effect.
        File("target/example-screenshot.png").outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
