/*
 * Adapts three callbacks to one LiveData Observer, chosen by an integer type: setting a Compose
 * state, calling a function, or updating AppState.connected for a RadarService target from a
 * connection-type code. In the service case the flag is cleared first and is set true only for
 * code 2 when notifications are allowed. If notifications are not allowed, the service's shared
 * repository gets an empty progress message and a red popup about the missing notification
 * permission.
 */
package unnamed

import timber.log.Timber
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import org.garlefen.antiradar.R
import org.garlefen.antiradar.service.RadarService

class ObserverAdapter internal constructor(
    private val target: Any,
    private val type: Int
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // type sets what target is: 0 is a MutableState, 1 is a function, and any other value
        // is a RadarService that receives an Int connection type.
        when (type) {
            0 -> (target as MutableState<Any?>).value = t
            1 -> (target as (Any?) -> Unit).invoke(t)
            else -> {
                (target as RadarService)

                // A non-Int value throws ClassCastException here.
                val connectionType = t as Int
                Timber.d("getInfoAA type=$connectionType")
                // Cleared before the switch so that every path except an allowed Android Auto
                // connection leaves it false.
                AppState.connected = false

                // 0 — не подключено, 1 — Automotive OS, 2 — Android Auto
                when (connectionType) {
                    0 -> {
                        Timber.d("Не подключено")
                    }

                    2 -> {
                        Timber.d("Android Auto подключено")

                        // Проверяем разрешения для показа уведомлений
                        val areNotificationsEnabled = NotificationManagerCompat.from(target).areNotificationsEnabled()

                        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that
                        // it counts as granted, so only the notifications-enabled setting decides.
                        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ContextCompat.checkSelfPermission(
                                /* context = */
                                target, Manifest.permission.POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                        } else {
                            true
                        }

                        if (!areNotificationsEnabled || !hasPermission) {
                            target.sharedRepo.setProgressMessage( "")
                            target.sharedRepo.updatePopupMessage(
                                R.color.text_red,
                                "message",
                                target.resources.getString(R.string.no_notification_permission),
                            )

                            // Leaving early skips the final log line, and connected stays false.
                            return
                        } else {
                            Timber.d("aa=true")
                            AppState.connected = true
                        }
                    }

                    1 -> {
                        Timber.d("Automotive OS")
                    }

                    else -> {
                        Timber.d("Неизвестное состояние")
                    }
                }

                // Reached by every connection code except an Android Auto connection without
                // notification access.
                Timber.d("getInfoAA aa_connected=${AppState.connected}")
            }
        }
    }
}
