/*
 * Holds the coroutine bodies that MainViewModel launches, and the constructor's kind picks one
 * branch of run. Some branches finish after a single step, such as a delayed licence check, a
 * config load or a stopped-service update. Others poll in a loop or collect a flow and stay
 * suspended for a long time. Results reach the UI mostly through writes to viewModel.sharedRepo:
 * popup types, progress messages, the counter and the service state. Branch 8 runs branch 7 and
 * waits for it, and branches 5 and 10 hand their work to MainViewModelActions on the IO
 * dispatcher.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext
import org.garlefen.antiradar.MyConst
import org.garlefen.antiradar.R
import org.garlefen.antiradar.data.ConfigSrv
import org.garlefen.antiradar.viewmodel.MainViewModel

// Coroutine bodies started by MainViewModel (a launch block); kind selects which one runs.
class BackgroundJobs(
    private val viewModel: MainViewModel,
    completion: Continuation<Unit>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The given scope is ignored; branches that need one use viewModel.viewModelScope or a nested
     * withContext.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                // Waits 15 seconds before starting the periodic licence check, and then the
                // coroutine ends.
                delay(15_000L)
                viewModel.licenceUtil.startPeriodicCheck()
                return
            }

            1 -> {
                // Recomputes the sun phase every 5 minutes while mode 3 is active.
                while (true) {
                    // In other modes the calculation is skipped but the delay still runs, so the
                    // loop keeps checking for the mode to change.
                    if (AppState.look.light == MyConst.MODE_AUTO) {
                        val lat = viewModel.latLast
                        val lon = viewModel.lonLast
                        try {
                            val nowCalendar = Calendar.getInstance()
                            // The first pair passes 90.833 and the second pair 96.0. A null from
                            // sunTime is stored as 0, which the checks below read as having no
                            // time.
                            ByteChecks.sunriseOfficial = ByteChecks.sunTime(nowCalendar, lat, lon, true, 90.833) ?: 0L
                            ByteChecks.sunsetOfficial = ByteChecks.sunTime(nowCalendar, lat, lon, false, 90.833) ?: 0L
                            ByteChecks.sunriseCivil = ByteChecks.sunTime(nowCalendar, lat, lon, true, 96.0) ?: 0L
                            ByteChecks.sunsetCivil = ByteChecks.sunTime(nowCalendar, lat, lon, false, 96.0) ?: 0L
                        } catch (e: Exception) {
                            ByteChecks.sunriseOfficial = 0L
                            ByteChecks.sunsetOfficial = 0L
                            ByteChecks.sunriseCivil = 0L
                            ByteChecks.sunsetCivil = 0L
                        }

                        // Example: with civil sunrise at 06:00, official sunrise at 06:30 and the
                        // clock at 06:15, the result is 1. Between official sunrise and sunset it
                        // is 0, between official and civil sunset it is 1, and before civil
                        // sunrise or after civil sunset it is 2.
                        val the_counter = if (ByteChecks.sunriseOfficial == 0L || ByteChecks.sunsetOfficial == 0L) {
                            -1
                        } else {
                            val now = System.currentTimeMillis()
                            when {
                                // Official times exist but civil ones do not, so the result is 0
                                // whatever the clock says.
                                ByteChecks.sunriseCivil == 0L && ByteChecks.sunsetCivil == 0L && ByteChecks.sunriseOfficial > 0L -> 0
                                (ByteChecks.sunriseOfficial == 0L && ByteChecks.sunsetOfficial == 0L) || now < ByteChecks.sunriseCivil -> 2
                                now > ByteChecks.sunsetCivil -> 2
                                now >= ByteChecks.sunriseCivil && now < ByteChecks.sunriseOfficial -> 1
                                now >= ByteChecks.sunriseOfficial && now <= ByteChecks.sunsetOfficial -> 0
                                now > ByteChecks.sunsetOfficial && now <= ByteChecks.sunsetCivil -> 1
                                else -> 2
                            }
                        }
                        // A value of -1 keeps the previous counter rather than publishing an
                        // unknown phase.
                        if (the_counter >= 0) {
                            viewModel.sharedRepo.counter.value = the_counter
                        }
                    }
                    // The 300000 ms wait runs after every pass, whatever the mode.
                    delay(300_000L)
                }
            }

            2 -> {
                while (true) {
                    // Retries every 240 seconds until the fetched string is non-empty; only then
                    // are the preference and the base URL switched.
                    val fetched = viewModel.licenceUtil.fetchStringAsync(viewModel.viewModelScope)
                    if (fetched.isNotEmpty()) break
                    delay(240_000L)
                }
                viewModel.myPrefs.putString("NEW_DOMAIN", "1")
                ApiConfig.baseUrl = "https://backend.example"
                return
            }

            3 -> {
                // collect stays suspended while commandAA emits and passes each value to
                // ViewModelCollector built with 0.
                viewModel.commandAA.collect(ViewModelCollector(viewModel, 0))
            }

            4 -> {
                // If a server config is already held, the country popup opens at once and nothing
                // is loaded.
                if (AppState.serverConfig != null) {
                    viewModel.sharedRepo.setPopupType("POPUP_COUNTRY")
                    return
                }
                val repo44 = viewModel.sharedRepo
                repo44.setProgressMessage(viewModel.context.getString(R.string.preparation))
                // The preparation message stays visible for 1.5 s before the load starts.
                delay(1500L)
                val configSrv: ConfigSrv? = viewModel.licenceUtil.loadConfigSrv(viewModel.viewModelScope)
                viewModel.sharedRepo.setProgressMessage("")
                // A null config means the load failed, so flagState is raised and the no-internet
                // notice is shown instead of the country popup.
                if (configSrv == null) {
                    viewModel.sharedRepo.setProgressMessage("")
                    viewModel.sharedRepo.flagState.value = true
                    viewModel.showNoInternet()
                    return
                }
                viewModel.sharedRepo.setPopupType("POPUP_COUNTRY")
                return
            }

            5 -> {
                // Runs MainViewModelActions kind 1 on the IO dispatcher; run returns only after it
                // has finished.
                withContext(Dispatchers.IO) {
                    MainViewModelActions(viewModel, null, 1).invoke(this)
                }
                return
            }

            6 -> {
                viewModel.licenceUtil.refreshLicence(viewModel.viewModelScope)
                return
            }

            7 -> {
                viewModel.sharedRepo.setProgressMessage(viewModel.context.getString(R.string.preparation))
                viewModel.licenceUtil.verifyLicence(viewModel.viewModelScope)
                return
            }

            8 -> {
                // Branch 7 runs as its own coroutine in viewModelScope and is awaited, so
                // verifyLicence has finished before localConfig is read.
                viewModel.viewModelScope.async {
                    BackgroundJobs(viewModel, null, kind = 7).run()
                }.await()
                viewModel.sharedRepo.setProgressMessage("")
                val lConf = AppState.localConfig
                lConf.toString()
                if (lConf == null) {
                    viewModel.sharedRepo.setPopupType("no_licence")
                    return
                }
                // The trial case sets its popup but does not return, so the remaining comparisons
                // still run.
                if (lConf.licence == "trial") {
                    viewModel.sharedRepo.setPopupType("popup_trial")
                }
                if (lConf.licence == "3mo") {
                    viewModel.sharedRepo.setPopupType("popup_3mo")
                    return
                }
                if (lConf.licence == "exp") {
                    viewModel.sharedRepo.setPopupType("end_trial")
                    return
                }
                if (lConf.licence == "Pro") {
                    viewModel.sharedRepo.setPopupType("POPUP_PRO")
                }
                return
            }

            9 -> {
                // drop(1) skips the first value activeStateRef emits, so only later values reach
                // ViewModelCollector built with 1.
                viewModel.sharedRepo.activeStateRef.drop(1).collect(ViewModelCollector(viewModel, 1))
                return
            }

            10 -> {
                withContext(Dispatchers.IO) {
                    MainViewModelActions(viewModel, null, 2).invoke(this)
                }
                return
            }

            else -> {
                // After 2 s it publishes a stopped service state whose message is the test_stopped
                // string.
                delay(2000L)
                val repoElse = viewModel.sharedRepo
                val msgStop = viewModel.context.getString(R.string.test_stopped)
                repoElse.setServiceState(ServiceState2(false, false, 0, msgStop, "", ""))
                return
            }
        }

    }
}
