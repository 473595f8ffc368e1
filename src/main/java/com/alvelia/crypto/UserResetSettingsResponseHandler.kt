/*
 * Stores the current time as the last server sync only when the response's result string equals
 * success.
 */
package com.alvelia.crypto

class UserResetSettingsResponseHandler : (Map<String, Any>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any>) {
        val result = Util.dictionaryString(responseDictionary, "result")
        if (result == "success") {
            Setting.instance.serverSyncLastDate = Util.time()
        }
    }
}
