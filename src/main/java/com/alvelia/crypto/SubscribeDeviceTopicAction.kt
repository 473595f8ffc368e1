package com.alvelia.crypto

/**
 * Action that subscribe to device topic
 */
object SubscribeDeviceTopicAction : (MqttUtil) -> Unit {
    override fun invoke(mqttUtil: MqttUtil) {
        // Topic is "device/" plus this device's UUID.
        mqttUtil.subscribeToTopic("device/${AppUtil.deviceUuid}")
    }
}
