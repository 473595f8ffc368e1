package com.alvelia.crypto

/**
 * Action that subscribe to user topic
 */
class SubscribeUserTopicAction(
    private val userId: String
) : (MqttUtil) -> Unit {
    override fun invoke(mqttUtil: MqttUtil) {
        // Topic is "user/" plus the given user id.
        mqttUtil.subscribeToTopic("user/${userId}")
    }
}
