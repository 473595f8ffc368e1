/*
 * Applies a successful incremental settings response: each listed key that has a local setting
 * item gets its new value saved, and then the last sync time is stamped.
 */
package com.alvelia.crypto

class UserSyncIncrementalSettingsResponseHandler : (Map<String, Any>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any>) {
        val result = Util.dictionaryString(responseDictionary, "result")
        if (result == "success") {
            val userSettingList = Util.dictionaryDictionaryList(responseDictionary, "userSettingList")
            for (settingDictionary in userSettingList) {
                val key = Util.dictionaryString(settingDictionary, "key")
                val settingItem = Setting.instance.settingItemByKey(key)
                // Keys with no local setting item are skipped silently.
                if (settingItem != null) {
                    val value = Util.dictionaryString(settingDictionary, "value")
                    // Only changed values are written, so unchanged settings are not saved again.
                    if (value != settingItem.value) {
                        settingItem.value = value
                        BaseSetting.saveSettingFromSynced(settingItem)
                    }
                }
            }
            // Stamped even when the list is empty or no value changed.
            Setting.instance.serverSyncLastDate = Util.time()
        }
    }
}
