package org.garlefen.antiradar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Reads and clicks a Compose screen under Robolectric through its semantics tree
 * (ui-test-junit4 is not served here).
 */
object ComposeScreen {

    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    // Lets the main looper run what is due within the next frames, recomposition included, a frame
    // at a time (a paused Choreographer draws one each time the clock passes a frame)
    private fun settle() = repeat(12) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    private fun nodes(activity: Activity): List<SemanticsNode> = nodes(activity.window.decorView)

    private fun nodes(view: View): List<SemanticsNode> {
        settle()
        val owner = root(view)?.semanticsOwner ?: return emptyList()
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach(::walk) }
        walk(owner.unmergedRootSemanticsNode)
        return out
    }

    private fun text(node: SemanticsNode): String =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: ""

    /** The texts on the screen, in drawing order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The texts of a window, e.g. a dialog's. */
    fun texts(view: View): List<String> = nodes(view).map(::text).filter { it.isNotEmpty() }

    /** Clicks the clickable node that holds the text (itself or a child). */
    fun click(activity: Activity, label: String) = click(activity.window.decorView, label)

    /** The same in a window, e.g. a dialog's. */
    fun click(view: View, label: String) {
        val all = nodes(view)
        val node = all.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (text(n) == label || n.children.any { text(it) == label })
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Types the text into the index-th text field of the screen. */
    fun type(activity: Activity, index: Int, text: String) {
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /** Clicks the clickable node described so (an icon-only button: itself or a child). */
    fun clickDescribed(view: View, description: String) {
        fun described(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        val node = nodes(view).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && (described(n) || n.children.any(::described))
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Clicks the smallest clickable node on the text's line: the radio button or checkbox of a label. */
    fun clickOnLineOf(view: View, label: String) {
        val all = nodes(view)
        // Unclipped places: a row scrolled out of a dialog's view still has its own
        val y = all.first { text(it) == label }.let { it.positionInRoot.y + it.size.height / 2 }
        val node = all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && y - it.positionInRoot.y in 0f..it.size.height.toFloat() }
            .minBy { it.size.width * it.size.height }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }
}
