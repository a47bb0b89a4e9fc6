package com.veltavo.luna.features.navigation.back

/**
 * Tells what a back press that nothing else consumes does in an activity.
 */
interface BackPressPolicyProvider {
    val backPressExitPolicy: Policy

    enum class Policy {
        /** The main activity: the app is left. */
        Main,
        /** A modal activity: it closes. */
        Modal
    }
}
