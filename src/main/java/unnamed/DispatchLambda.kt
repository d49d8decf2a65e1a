/*
 * Packs many one-argument callbacks into one Function1 class. The creator fixes a kind and two
 * captured values, and invoke casts them and the argument to the parameter types of one static
 * helper, calls it and returns its result. Kinds 0 to 14 each pick their own helper, and any other
 * kind, negative ones included, falls to the WindowInsetsHolder branch. The fields never change,
 * so an instance always runs the same branch.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.View

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult

import io.ktor.client.engine.UtilsKt
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.network.tls.TLSClientHandshake
import io.ktor.utils.io.ByteWriteChannel

import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer

// Runs one of several merged lambda bodies, chosen by kind, with the two captured values and the argument
public class DispatchLambda(private val kind: Int, private val first: Any?, private val second: Any?) : Function1<Any?, Any?> {
  /**
   * Casts are checked at call time: a value of the wrong class throws ClassCastException, so the
   * captured values and the argument must suit the kind chosen at construction. Whatever the
   * helper returns is passed back as Any?.
   */
  public override fun invoke(value: Any?): Any? = when (kind) {
  0 -> SelectionManager_androidKt.d(first as SelectionManager, second as ContextMenuState, value as ContextMenuScope)
  1 -> SelectionManager_androidKt.i(first as SelectionManager, second as Context, value as TextContextMenuBuilderScope)
  // Only this branch forwards second and value uncast, so they reach the helper as Any?.
  2 -> `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, value)
  3 -> SerializableSaverKt.a(first as KSerializer<*>, second as SaverConfiguration, value as Bundle)
  // Casting value to Int here, and to Long in kind 13, throws when value is null, since a non-null
  // primitive type cannot hold it.
  4 -> `SnapshotStateList$Companion$CREATOR$1`.a(first as Parcel, second as ClassLoader, value as Int)
  5 -> SuspendAnimationKt.f(first as Function2<*, *, *>, second as TwoWayConverter<*, *>, value as AnimationScope<*, *>)
  6 -> TLSClientHandshake.h(first as TLSClientHandshake, second as ByteWriteChannel, value as Throwable)
  7 -> TextLinkScope.f(first as TextLinkScope, second as AnnotatedString.Range<*>, value as GraphicsLayerScope)
  // Kinds 8 to 11 and the fallback branch all expect a DisposableEffectScope as the argument, and
  // passing anything else fails the cast.
  8 -> Transition.d(first as CoroutineScope, second as Transition<*>, value as DisposableEffectScope)
  9 -> TransitionKt.b(first as Transition<*>, second as Transition<*>, value as DisposableEffectScope)
  // At run time this cast checks only for DeferredAnimation, because generic type arguments are
  // erased.
  10 -> TransitionKt.a(first as Transition<*>, second as Transition<*>.DeferredAnimation<*, *>, value as DisposableEffectScope)
  11 -> TransitionKt.e(first as Transition<*>, second as Transition<*>.TransitionAnimationState<*, *>, value as DisposableEffectScope)
  12 -> TypefaceRequestCache.a(first as TypefaceRequestCache, second as TypefaceRequest, value as TypefaceResult)
  13 -> UpdatableAnimationState.a(first as UpdatableAnimationState, second as Function1<*, *>, value as Long)
  14 -> UtilsKt.b(first as Headers, second as OutgoingContent, value as HeadersBuilder)
  else -> WindowInsetsHolder.Companion.a(first as WindowInsetsHolder, second as View, value as DisposableEffectScope)
  }
}
