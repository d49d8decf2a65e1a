/*
 * Backs the feedback screen. It checks the sender address, collects stored logs and runs
 * SendMailTask in viewModelScope, where it is cancelled if the view model is cleared. Both mutable
 * flows are public, so any holder of this view model, including the SendMailTask it creates, can
 * set progress and the result text.
 */
package org.garlefen.antiradar.viewmodel

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import android.content.Context

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import androidx.lifecycle.ViewModel
import org.garlefen.antiradar.utils.NetworkUtils
import unnamed.InternalStorage
import unnamed.MainStateHolder

@HiltViewModel
class MessageViewModel @Inject constructor(
    @param:ApplicationContext val context: Context,
    private val sharedRepo: MainStateHolder
) : ViewModel() {
    /**
     * Field-injected after the constructor, so this must not be used from an initializer.
     */
    @Inject
    lateinit var myFiles: InternalStorage

    @Inject
    lateinit var networkUtils: NetworkUtils

    val _isShowProgress = MutableStateFlow<Boolean>(false)
    val showProgress: StateFlow<Boolean> = _isShowProgress.asStateFlow()

    val _resultMsg = MutableStateFlow("")
    val resultMsg: StateFlow<String> = _resultMsg.asStateFlow()

    fun clearResult() {
        _resultMsg.value = ""
    }

    fun getLogs(): String {
        // A missing file counts as empty text, and the two logs are joined with no separator.
        val logs = myFiles.readFile("log.txt") ?: ""
        val logs2 = myFiles.readFile("log2.txt") ?: ""
        Timber.d("getLogs logs.len=" + logs.length)
        return logs + logs2
    }

    fun isValidEmail(email: String): Boolean {
        val EMAIL_PATTERN = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"

        return EMAIL_PATTERN.toRegex().matches(email)
    }

    fun sendMessage(
        email: String,
        message: String, needLogs: Boolean
    ) {
        Timber.d("MessageViewModel - sendMessage from " + email)
        // Progress is switched on before the coroutine starts, so the spinner shows even if
        // sending is delayed.
        _isShowProgress.update { true }

        val scope = viewModelScope

        scope.launch {
            val fromS = email

            val msgBody = message

            unnamed.SendMailTask(this@MessageViewModel, needLogs, fromS, msgBody)(this)
        }
    }
}
