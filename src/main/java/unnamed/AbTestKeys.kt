package unnamed

// Keys of the A/B test flags
object AbTestKeys {
    const val ENABLED_EXPERIMENT_KEY = "ABTest-EID0000465"
    const val NEW_USER_MATERIAL_KEY = "ABTest-newUserUseMaterial"
    const val ABTEST_PREFIX = "ABTest-"
}
