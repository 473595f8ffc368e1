/*
 * Stores the "param" dictionary of the ydataparam response as JSON in Setting.instance.ydataparam,
 * where ydataHttpTextRequest later reads the crumb and the cookie.
 */
package com.alvelia.crypto

object YdataHttpTextRequestBlock : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val param = Util.dictionaryDictionary(responseDictionary, "param")
        Setting.instance.ydataparam = Util.jsonEncode(param)
    }
}
