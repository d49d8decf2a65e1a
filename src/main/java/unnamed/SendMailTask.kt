package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.garlefen.antiradar.R
import org.garlefen.antiradar.utils.DeviceUtils
import org.garlefen.antiradar.viewmodel.MessageViewModel
import timber.log.Timber

/**
 * Coroutine body of [MessageViewModel.sendMessage]: sends [msgBody] from the address [from] to the
 * server (upload_mail.php), with log.txt and log2.txt attached as one file when [needLogs] is set,
 * then hides the progress and shows the result.
 */
class SendMailTask(
    @JvmField val viewModel: MessageViewModel,
    @JvmField val needLogs: Boolean,
    @JvmField val from: String,
    @JvmField val msgBody: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = viewModel.context
        val sent = withContext(Dispatchers.IO) {
            // The server takes one attachment, so both logs go into one file in the cache.
            val logFile = if (needLogs) File(context.cacheDir, "logs.txt") else null
            try {
                logFile?.writeText(viewModel.getLogs())
                viewModel.networkUtils.sendMessageToSrv(
                    from,
                    context.getString(R.string.email_subject),
                    msgBody + "\n\n" + DeviceUtils.deviceInfo(),
                    logFile
                )
            } finally {
                logFile?.delete()
            }
        }
        Timber.d("SendMailTask - sent=$sent")
        viewModel._isShowProgress.value = false
        viewModel._resultMsg.value = context.getString(if (sent) R.string.ok_text else R.string.error_server)
    }
}
