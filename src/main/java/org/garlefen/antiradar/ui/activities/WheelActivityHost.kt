package org.garlefen.antiradar.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.garlefen.antiradar.utils.ScreenUtils

/**
 * The main screen, opened at the end of the permission wizard and by CrashHandler with the
 * report in the "crash" extra.
 */
@AndroidEntryPoint(ComponentActivity::class)
class WheelActivity : Hilt_WheelActivity() {

    @Inject
    lateinit var screenUtils: ScreenUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenUtils.keepScreenOn(this)
    }
}
