/*
 * Packs many unrelated one-argument callbacks into a single Function1 class. An integer selector
 * picks the branch, the two captured objects are cast to the types that branch needs, and the
 * call's argument is cast as the third input. Most branches pass all three straight to a static
 * helper and return its result. Four branches carry their own logic: a permission check, storing a
 * measured height as Dp, attaching a player listener, and building a video PlayerView. A selector
 * paired with objects of the wrong types is not caught when the instance is built; it fails only
 * when invoke runs and a cast breaks.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.foundation.BorderModifierNode
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.pager.PagerMeasureKt
import androidx.compose.foundation.text.BasicSecureTextField_androidKt
import androidx.compose.foundation.text.`BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1`
import androidx.compose.foundation.text.BasicTextFieldKt
import androidx.compose.foundation.text.ClickableTextKt
import androidx.compose.foundation.text.ContentResolverForSecureTextField
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.util.BufferViewJvmKt
import io.ktor.util.ByteChannelsKt
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteWriteChannel
import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.WritableByteChannel
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.FutureKt

/**
 * first and second are fixed at construction and reused on every call, while value arrives with
 * each invocation. None of the three properties can change after construction.
 */
class DispatchingFunction(
    val selector: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Selectors 0 to 28 pick named branches; any other value, negative included, falls to the
     * SelectionManager branch. A cast to the wrong runtime class throws ClassCastException, and a
     * null cast to a non-null type also throws. Generic arguments such as MutableState<Boolean> or
     * Map<Any?, List<Any?>> are erased, so a cast checks only the outer class, and a wrong element
     * type fails later where the element is used.
     */
    override fun invoke(value: Any?): Any? = when (selector) {
        // Like most branches, this one does no work of its own: it forwards the two captured
        // objects and the cast argument, and returns whatever the helper returns.
        0 -> BasicSecureTextField_androidKt.b(
            first as ContentResolverForSecureTextField,
            second as `BasicSecureTextField_androidKt$platformAllowsRevealLastTyped$settingsObserver$1$1`,
            value as DisposableEffectScope
        )

        1 -> BasicTextFieldKt.l(
            first as TextFieldValue,
            second as (TextFieldValue) -> Unit,
            value as TextFieldValue
        )

        2 -> BorderModifierNode.d(
            first as Path,
            second as Brush,
            value as ContentDrawScope
        )

        3 -> BorderModifierNode.b(
            first as Outline.Generic,
            second as Brush,
            value as ContentDrawScope
        )

        4 -> BringIntoViewRequestPriorityQueue.a(
            first as BringIntoViewRequestPriorityQueue,
            second as ContentInViewNode.Request,
            value as Throwable
        )

        // The captured Ref.IntRef is a mutable holder shared by every call on this instance, so
        // any change the helper makes to it carries over into the next call.
        5 -> BufferViewJvmKt.a(first as Ref.IntRef, second as WritableByteChannel, value as ByteBuffer)

        6 -> ByteChannelsKt.a(first as ByteWriteChannel, second as ByteWriteChannel, value as Throwable)

        7 -> ByteChannelsKt.b(first as ByteChannel, second as ByteChannel, value as Throwable)

        // value is ignored here. launch is called only while the captured state reads false, so
        // once it flips to true, a call does nothing but return a fresh NoOpDisposable.
        8 -> {
            val permissionGranted = first as MutableState<Boolean>
            val manager = second as CustomTabsLauncher
            if (!permissionGranted.value) {
                manager.launch(Manifest.permission.RECORD_AUDIO, null)
            }
            NoOpDisposable()
        }

        9 -> ClickableTextKt.b(
            first as MutableState<TextLayoutResult?>,
            second as (TextLayoutResult) -> Unit,
            value as TextLayoutResult
        )

        10 -> ContextMenuArea_androidKt.d(
            first as Function0<Unit>,
            second as ContextMenuState,
            value as Offset
        )

        11 -> CoreTextFieldSemanticsModifierNode.d(
            first as CoreTextFieldSemanticsModifierNode,
            second as SemanticsPropertyReceiver,
            value as AnnotatedString
        )

        // Only the height is used. With density 2.0, an IntSize of 400 by 300 pixels stores 150.dp
        // in the state, and the width of 400 is dropped.
        12 -> {
            val density = first as Density
            val sizeState = second as MutableState<Dp>
            val size = value as IntSize
            sizeState.value = with(density) { size.height.toDp() }
            // Unit is returned explicitly so the branch yields a value of the invoke result type
            // Any?.
            Unit
        }

        13 -> EditProcessor.a(
            first as EditCommand,
            second as EditProcessor,
            value as EditCommand
        )

        14 -> FocusableNode.b(
            first as MutableInteractionSource,
            second as Interaction,
            value as Throwable
        )

        15 -> FontFamilyResolverImpl.a(
            first as FontFamilyResolverImpl,
            second as TypefaceRequest,
            value as Function1<TypefaceResult, Unit>
        )

        // Both casts check only CompletableFuture and Deferred, not their result types.
        16 -> FutureKt.b(first as CompletableFuture<Any?>, second as Deferred<Any?>, value as Throwable)

        17 -> HandlerContext.A(
            first as HandlerContext,
            second as HandlerTask,
            value as Throwable
        )

        18 -> HttpAuthHeader.Parameterized.a(
            first as HttpAuthHeader.Parameterized,
            second as HeaderValueEncoding,
            value as HeaderValueParam
        )

        19 -> InfiniteTransitionKt.a(
            first as InfiniteTransition,
            second as InfiniteTransition.TransitionAnimationState<*, *>,
            value as DisposableEffectScope
        )

        // value is cast to Int, so a null argument fails here before the helper runs.
        20 -> LazyGridMeasureKt.b(
            first as LazyGridMeasuredLineProvider,
            second as LazyGridMeasuredItemProvider,
            value as Int
        )

        21 -> LazySaveableStateHolder.Companion.a(
            first as SaveableStateRegistry,
            second as SaveableStateHolder,
            value as Map<Any?, List<Any?>>
        )

        // value is ignored. Each call creates a new PlayerStateListener and adds it to the player,
        // so invoking the same instance twice attaches two separate listeners. The returned
        // EffectDisposer receives 0, the player and this exact listener instance.
        22 -> {
            val player = first as ExoPlayer
            val isReady = second as MutableState<Boolean>
            val listener = PlayerStateListener(isReady)
            player.addListener(listener)
            EffectDisposer(0, player, listener)
        }

        // value is passed on without a cast, so any object, null included, reaches the helper.
        23 -> Operations.a(
            first as Operations,
            second as String,
            value
        )

        24 -> PagerMeasureKt.d(
            first as MutableState<*>,
            second as List<*>,
            value as Placeable.PlacementScope
        )

        25 -> Recomposer.c(
            first as Recomposer,
            second as Throwable,
            value as Throwable
        )

        // As in selector 23, value is forwarded uncast; only the captured objects are
        // type-checked.
        26 -> Recomposer.b(
            first as ControlledComposition,
            second as PlatformRippleNode,
            value
        )

        // value must be a Context. Each call builds a new PlayerView and a new ExoPlayer, and
        // writes that player into the captured state.
        27 -> {
            val player = first as MutableState<Player>
            val videoFile = second as MutableState<File>
            val context = value as Context

            val playerView = PlayerView(context).apply {
                // MATCH_PARENT in both dimensions makes the view fill whatever FrameLayout hosts
                // it.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            val exoPlayer = ExoPlayer.Builder(context).build()
            // The state is updated before any media is set, so for a moment it holds a player that
            // is not yet prepared.
            player.value = exoPlayer
            // The file is read from the state once, at this point; a later change to videoFile
            // does not reach this player.
            val mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile.value))

            // setMediaItem has to come before prepare so that prepare loads this item.
            // playWhenReady starts playback as soon as the player is ready, and REPEAT_MODE_OFF
            // plays the file only once.
            exoPlayer.apply {
                setMediaItem(mediaItem)
                prepare()
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_OFF
            }

            // The player is attached to the view with the built-in controls enabled, and the view
            // becomes the branch result.
            playerView.apply {
                setPlayer(exoPlayer)
                useController = true
            }
            playerView
        }

        28 -> SelectionContainerKt.a(
            first as CoroutineScope,
            second as Clipboard,
            value as AnnotatedString
        )

        else -> SelectionManager.j(
            first as SelectionManager,
            second as Function1<Selection?, Unit>,
            value as Selection?
        )
    }
}
