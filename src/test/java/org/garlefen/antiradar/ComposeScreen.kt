package org.garlefen.antiradar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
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

    /**
     * Clicks, in a window, the clickable node that holds the text or description (itself or a
     * child); with [near], the one beside a node with that text, e.g. the icon button of a row.
     */
    fun click(view: View, label: String, near: String? = null) {
        fun named(n: SemanticsNode) = text(n) == label ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
        val node = nodes(view).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in n.config &&
                (named(n) || n.children.any(::named)) &&
                (near == null || n.parent?.children?.any { text(it) == near } == true)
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

    /** The root views of the windows on the screen (activity, dialogs, popups), the top one last. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g ->
        (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(g) as List<View>).toList()
    }
}
