/*
 * Coroutine body that builds a comma-separated description of the device from Build fields and
 * sends it, tagged CRASH and together with message, through the view model's NetworkUtils. It is a
 * suspend-lambda state machine: invoke makes a fresh copy bound to the given continuation and runs
 * invokeSuspend. In invokeSuspend, label 0 builds and sends the report, and label 1 resumes with
 * the send result. A true result sets objectRef.element; the debug log line is written whenever
 * the send returns without an exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package unnamed

import android.os.Build
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.garlefen.antiradar.utils.NetworkUtils
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

class SendCrashReportAction(
    @JvmField val viewModel: MainViewModel,
    @JvmField val message: String,
    @JvmField val objectRef: Ref.BooleanRef,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField var label: Int = 0

    /**
     * Returns a new instance sharing viewModel, message and objectRef, so each run keeps its own
     * label starting at 0; the scope argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SendCrashReportAction(
            viewModel,
            message,
            objectRef,
            completion as Continuation<Any?>
        ) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as SendCrashReportAction)
            .invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var outcome: Any?
        val label = this.label
        // Label 1 means the coroutine is resuming after sendMessageToSrv suspended, so result
        // carries the send outcome and getOrThrow rethrows any failure from that call; any other
        // nonzero label is an illegal resume.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            outcome = result.getOrThrow()
        } else {
            // Rethrows if the coroutine was started with a failure, before any work is done.
            result.getOrThrow()
            val networkUtils: NetworkUtils = viewModel.networkUtils
            val board: String = Build.BOARD
            val device: String = Build.DEVICE
            val product: String = Build.PRODUCT
            val brand: String = Build.MANUFACTURER
            val model: String = Build.MODEL
            val hardware: String = Build.HARDWARE
            val release: String = Build.VERSION.RELEASE
            val sb: StringBuilder = StringBuilder()
            // Gives, for example, board,device,product,brand,model,hardware,A=release with each
            // field's value in place; commas inside a field are not escaped.
            val report: String = sb.append(board)
                .append(",")
                .append(device)
                .append(",")
                .append(product)
                .append(",")
                .append(brand)
                .append(",")
                .append(model)
                .append(",")
                .append(hardware)
                .append(",A=")
                .append(release)
                .toString()
            // The label is set before the call starts so that a later resume enters the label-1
            // branch instead of building the report again.
            this.label = 1
            outcome = suspend { networkUtils.sendMessageToSrv(report, "CRASH", message) }
                .startCoroutineUninterceptedOrReturn(this as Continuation<Boolean>)
            // If the send suspended, control returns to the caller now and the Boolean arrives
            // later through invokeSuspend.
            if (outcome === suspended) {
                return suspended
            }
        }

        // The cast throws if the send produced anything other than a Boolean.
        if (outcome as Boolean) {
            objectRef.element = true
        }

        Timber.d("sendMessage - sent")
        return Unit
    }
}
