package org.garlefen.antiradar.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import unnamed.PermissionContract
import unnamed.ResultCallback
import unnamed.ResultEvent

class InstallActivity : ResultEvent() {
    lateinit var apkFile: File

    val installLauncher = registerForActivityResult(PermissionContract(2), ResultCallback(this, 21))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an apk_path extra there is nothing to install, so the activity closes at once.
        val path = intent.getStringExtra("apk_path") ?: run {
            finish()
            return
        }
        apkFile = File(path)
        // If install requests are not allowed yet, the user is sent to this package's
        // unknown-sources setting instead of the installer.
        if (!packageManager.canRequestPackageInstalls()) {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:$packageName")
            }
            installLauncher.launch(intent, null)
        } else {
            installApk(apkFile)
            // The activity closes right after handing off to the installer.
            finish()
        }
    }

    // Builds a content URI for the APK through the app's FileProvider and opens the package installer.
    @Suppress("SpellCheckingInspection")
    fun installApk(apkFile: File) {
        val authority = "${packageName}.provider"
        val uri = run {
            val parser = FileProvider.c(this, authority)
            val pathStrategy = parser

            val path: String
            try {
                // The canonical path resolves links and ".." segments before the path is compared
                // with the roots.
                path = apkFile.canonicalPath
            } catch (e: IOException) {
                throw IllegalArgumentException("Failed to resolve canonical path for $apkFile")
            }

            // The most specific root wins. With roots /data/files and /data/files/apk, the file
            // /data/files/apk/a.apk matches both, and the longer root is chosen. The appended
            // slash makes a root match only whole path segments.
            val entry = pathStrategy.roots.entries
                .filter { (_, root) ->
                    FileProvider.a(path).startsWith(FileProvider.a(root.path) + "/")
                }
                .maxByOrNull { (_, root) -> root.path.length }
                ?: throw IllegalArgumentException("Failed to find configured root that contains $path")

            val rootPath = entry.value.path
            // A root may or may not end in a slash. With root /data/apk and path /data/apk/x.apk,
            // one extra character is skipped, which gives x.apk.
            val relativePath = if (rootPath.endsWith("/")) {
                path.substring(rootPath.length)
            } else {
                path.substring(rootPath.length + 1)
            }

            // The root name is fully encoded, but slashes inside the relative path are kept.
            val encodedPath = Uri.encode(entry.key) + '/' + Uri.encode(relativePath, "/")

            val builder = Uri.Builder()
            builder.scheme("content")
                .authority(pathStrategy.authority)
                .encodedPath(encodedPath)
            builder.build()
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The installer needs this grant to read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }
}
