/*
 * Back-press handler that sends onBackPressed to a FragmentManager (type 0, base flag false) or to
 * a lambda that receives this callback (type 1, base flag true).
 */
package unnamed

import androidx.fragment.app.FragmentManager

class BackPressedCallback : RecordingBase {
    val type: Int
    val target: Any

    constructor(onBackPressed: (RecordingBase) -> Unit) : super(true) {
        this.type = 1
        this.target = onBackPressed
    }

    constructor(fragmentManager: FragmentManager) : super(false) {
        this.type = 0
        this.target = fragmentManager
    }

    override fun onBackPressed() {
        // Type 0 casts target to FragmentManager, and every other type is treated as the lambda.
        when (type) {
            0 -> (target as FragmentManager).handleOnBackPressed()
            else -> (target as (RecordingBase) -> Unit).invoke(this)
        }
    }
}
