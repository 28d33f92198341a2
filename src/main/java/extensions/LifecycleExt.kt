package extensions

import androidx.lifecycle.Lifecycle

/** True when the lifecycle is at least STARTED; a null lifecycle is not active. */
fun Lifecycle?.isActive(): Boolean = this?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
