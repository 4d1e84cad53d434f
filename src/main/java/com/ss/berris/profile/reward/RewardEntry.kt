package com.ss.berris.profile.reward

/**
 * Reward entry
 */
class RewardEntry(val value: Int, type: RewardType = RewardType.MISSION) {
    /**
     * Reward type
     */
    enum class RewardType {
        /**
         * Get from contribution
         */
        CONTRIBUTION,
        /**
         * Get from collection
         */
        COLLECTION,
        /**
         * Get from mission
         */
        MISSION
    }
}
