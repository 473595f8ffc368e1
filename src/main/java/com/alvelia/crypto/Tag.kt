/*
 * Models a tag as a name and a colour and keeps one shared mutable list of tags in the companion.
 * That list is read from the JSON string in Setting.instance.tagList, or filled from a built-in
 * default set when that string is empty. Every change to the list is followed by saveAll, which
 * encodes the whole list back into that setting. A tag counts as stored if it is the same object
 * as a list entry; a different object with the same name counts as its counterpart.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class Tag {
    companion object {
        /**
         * This must be declared before instanceAll, because loadAll reads it while instanceAll is
         * being initialised.
         */
        val defaultTagList: List<Tag> = buildDefaultTagList()
        val instanceAll: MutableList<Tag> = loadAll()

        fun create(name: String, color: Int): Tag {
            return Tag().apply {
                this.name = name
                this.color = color
            }
        }

        fun tagByName(tagName: String): Tag? {
            return instanceAll.firstOrNull { it.name == tagName }
        }

        fun buildDefaultTagList(): List<Tag> {
            val list: MutableList<Tag> = mutableListOf()
            list.add(create(Language.colorRed, -65536))
            list.add(create(Language.colorOrange, -1210057))
            list.add(create(Language.colorYellow, -256))
            list.add(create(Language.colorGreen, -16711936))
            list.add(create(Language.colorBlue, -16776961))
            list.add(create(Language.colorPurple, -8388480))
            return list
        }

        /**
         * Reads back what toDictionary writes: the name as-is, and the colour through
         * stringToColor.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): Tag {
            return Tag().apply {
                name = Util.dictionaryString(dictionary, "name")
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun toDictionaryList(tagList: List<Tag>): JsonArray<JsonObject> {
            val arrayList: MutableList<JsonObject> = mutableListOf()
            tagList.forEach { arrayList.add(it.toDictionary()) }

            return JsonArray(arrayList)
        }

        fun fromDictionaryList(tagItemList: List<Map<String, Any>>): List<Tag> {
            val arrayList: MutableList<Tag> = mutableListOf()
            tagItemList.forEach { arrayList.add(fromDictionary(it)) }

            return arrayList
        }

        fun instanceReset() {
            // Reloads from settings in place, since instanceAll is a val and cannot be reassigned.
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<Tag> {
            val list: MutableList<Tag> = mutableListOf()
            if (Setting.instance.tagList.isEmpty()) {
                list.addAll(defaultTagList)
            } else {
                Util.jsonListDecode(Setting.instance.tagList).forEach { list.add(fromDictionary(it)) }
            }
            return list
        }

        fun saveAll(allTag: List<Tag>) {
            Setting.instance.tagList = Util.jsonEncode(toDictionaryList(allTag))
        }

        fun isIdentifierUniqueInStorage(name: String):Boolean {
            return tagInStorageWithTitle(name) == null
        }

        fun tagInStorageWithTitle(name: String): Tag? {
            return instanceAll.firstOrNull{it.name == name}
        }

        /**
         * A stored object just triggers a save. Otherwise a stored tag with the same name is
         * replaced at its index, or the tag is appended when none exists. The result is always
         * true.
         */
        fun save(tag: Tag): Boolean {
            if (tag.isInStorage()) {
                saveInstanceAll()
            } else {
                val counterpart = tag.counterpartInStorage()
                if (counterpart != null) {
                    val index = instanceAll.indexOf(counterpart)
                    if (index != -1) {
                        instanceAll[index] = tag
                        saveInstanceAll()
                    }
                } else {
                    instanceAll.add(tag)
                    saveInstanceAll()
                }
            }

            return true
        }

        fun delete(tag: Tag): Boolean {
            tag.tagInStorage()?.also {
                instanceAll.remove(it)
                saveInstanceAll()
                // This return leaves delete itself, because also is inlined. Reaching the last
                // line therefore means neither the tag nor a same-named tag was stored.
                return true
            }

            return false
        }

        fun deleteAtIndex(index: Int): Boolean {
            if (index >= 0 && index < instanceAll.size) {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }

            return false
        }

        /**
         * The tag is removed and then reinserted. For example, on [A,B,C,D], move(0,2) gives
         * [B,C,A,D], so A ends up at the target index.
         */
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex >= 0 && fromIndex < instanceAll.size && toIndex >= 0 && toIndex < instanceAll.size) {
                val tag = instanceAll[fromIndex]
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, tag)
                saveInstanceAll()
                return true
            }
            return false
        }
    }

    var name: String = stringEmpty
    var color: Int = 0

    fun isInStorage(): Boolean {
        // Tag does not override equals, so this compares object identity, not name.
        instanceAll.forEach { if (it == this) return true }
        return false
    }

    fun counterpartInStorage(): Tag? {
        return instanceAll.firstOrNull{it.name == name }
    }

    fun tagInStorage(): Tag? {
        return if (isInStorage()) this else counterpartInStorage()
    }

    fun toDictionary(): JsonObject {
        return JsonObject().apply {
            this["name"] = name
            this["color"] = colorToString(color)
        }
    }
}
