/*
 * Installs the APK whose path arrives in the "apk_path" extra. When this app may not yet install
 * packages, it first sends the user to the unknown-sources setting. Every path ends in finish, and
 * installLauncher's callback re-checks the permission because the user may have left it off.
 */
package org.garlefen.antiradar.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File

class InstallActivity : ComponentActivity() {
    /**
     * Set in onCreate before any launch, so installLauncher's callback can read it.
     */
    lateinit var apkFile: File

    // Back from the unknown-sources setting: installs when it was allowed, then closes.
    val installLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (packageManager.canRequestPackageInstalls()) installApk(apkFile)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra there is nothing to install, so the activity closes at once.
        val path = intent.getStringExtra("apk_path") ?: run {
            finish()
            return
        }
        apkFile = File(path)
        if (!packageManager.canRequestPackageInstalls()) {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:$packageName")
            }
            // The result arrives in installLauncher, which also finishes the activity.
            installLauncher.launch(intent, null)
        } else {
            installApk(apkFile)
            finish()
        }
    }

    // Builds a content URI for the APK through the app's FileProvider and opens the package installer.
    @Suppress("SpellCheckingInspection")
    fun installApk(apkFile: File) {
        // Must match the authority of the FileProvider declared for this app, or getUriForFile
        // throws.
        val authority = "${packageName}.provider"
        val uri = FileProvider.getUriForFile(this, authority, apkFile)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the installer read the content URI without file access of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }
}
