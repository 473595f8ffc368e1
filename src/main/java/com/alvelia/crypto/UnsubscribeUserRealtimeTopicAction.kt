package com.alvelia.crypto

/**
 * Applied to an MqttUtil, unsubscribes from the per-user topic "user/<userId>".
 */
class UnsubscribeUserRealtimeTopicAction(private val userId: String) : (MqttUtil) -> Unit {
    override fun invoke(mqttUtil: MqttUtil) {
        mqttUtil.unsubscribeToTopic("user/$userId")
    }
}
