package com.alvelia.crypto

/**
 * Applied to an MqttUtil, acts on the per-user topic "user/<userId>".
 */
class SubscribeUserRealtimeTopicAction(private val userId: String) : (MqttUtil) -> Unit {
    override fun invoke(mqttUtil: MqttUtil) {
        // The topic is built from userId as given, with no escaping or check.
        mqttUtil.subscribeToTopic("user/$userId")
    }
}
