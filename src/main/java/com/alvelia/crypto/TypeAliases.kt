package com.alvelia.crypto

// Swift-style type names used across the project; Dictionary is a JSON object as the parsers read it.
typealias Dictionary = Map<String, Any?>
/**
 * MethodClosure, Fun and VoidBlockType are one type and can be passed for each other.
 */
typealias DictionaryStringAny = MutableMap<String, Any?>
typealias JsonMap = MutableMap<String, Any?>
/**
 * KeyValueDictionary, unlike the other map aliases, does not allow null values.
 */
typealias KeyValueDictionary = MutableMap<String, Any>
typealias MethodClosure = () -> Unit
typealias Fun = () -> Unit
typealias VoidBlockType = () -> Unit
typealias TextListUpdatedClosure = (MutableList<String>) -> Unit
typealias TextSelectedClosure = (String) -> Unit
// A tap callback (PercentageView); files that import android.os.Handler keep the platform class.
typealias Handler = () -> Unit
