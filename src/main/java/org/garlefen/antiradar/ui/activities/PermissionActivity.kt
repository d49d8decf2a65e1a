package org.garlefen.antiradar.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import org.garlefen.antiradar.MyConst

@AndroidEntryPoint
class PermissionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the debug flag is set, WheelActivity opens on top; this activity stays in the back
        // stack because finish() is never called.
        if (MyConst.DEBUG_GOTO_WHEEL_ACTIVITY) {
            startActivity(Intent(this, WheelActivity::class.java))
        }
        setContent {
        }
    }

}
