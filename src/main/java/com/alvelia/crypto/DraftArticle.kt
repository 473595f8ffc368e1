/*
 * Keeps draft articles as an in-memory list and persists the whole list as one JSON string in
 * Setting.instance.draftArticleList. The list is loaded from that setting on first use of the
 * companion. Every change through save, delete, deleteAtIndex or move edits instanceAll and then
 * rewrites the full stored string. Drafts are matched by equals, which this class does not
 * override, so a draft counts as stored only when that same object is in the list.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.json

class DraftArticle
{
    var categoryId = stringEmpty
    var topicId = stringEmpty
    var postId = stringEmpty
    var postAuthorId = stringEmpty
    var username = stringEmpty
    var subject = stringEmpty
    var content = stringEmpty
    var reference = stringEmpty
    var date = dateEmpty

    // toDictionary does not write postType, so a draft reloaded from storage always has New here.
    var postType = ArticlePostType.New

    constructor()

    companion object
    {
        // Filled from the stored setting on first access to the companion; the other companion
        // methods read and edit this list in place.
        var instanceAll: MutableList<DraftArticle> = loadAll()

        // Turns one decoded JSON object back into a draft, the reverse of toDictionary; the date
        // arrives as a long timestamp.
        fun fromDictionary(dictionary: Map<String, Any?>): DraftArticle
        {
            val article = DraftArticle()

            article.categoryId = Util.dictionaryString(dictionary, "categoryId")
            article.topicId = Util.dictionaryString(dictionary, "topicId")
            article.postId = Util.dictionaryString(dictionary, "postId")
            article.postAuthorId = Util.dictionaryString(dictionary, "postAuthorId")
            article.username = Util.dictionaryString(dictionary, "username")
            article.subject = Util.dictionaryString(dictionary, "subject")
            article.content = Util.dictionaryString(dictionary, "content")
            article.reference = Util.dictionaryString(dictionary, "reference")
            article.date = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "date"))

            return article
        }

        fun toDictionaryList(draftArticleList: List<DraftArticle>): JsonArray<JsonObject> {

            val resultList = JsonArray<JsonObject>()

            for (item in draftArticleList)
            {
                resultList.add(item.toDictionary())
            }

            return resultList
        }

        fun fromDictionaryList(draftArticleItemList: List<Map<String, Any>>): List<DraftArticle>
        {
            val resultList = mutableListOf<DraftArticle>()

            for (item in draftArticleItemList)
            {
                resultList.add(fromDictionary(item))
            }

            return resultList
        }

        // Reloads the list from the stored setting, dropping any in-memory changes that were not
        // saved.
        fun instanceReset()
        {
            instanceAll.replaceWith(loadAll())
        }

        fun saveInstanceAll()
        {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<DraftArticle>
        {
            val resultList = mutableListOf<DraftArticle>()

            // An empty stored string gives an empty list without calling the decoder.
            if (Setting.instance.draftArticleList.length > 0)
            {
                val draftArticleItemList = Util.jsonListDecode(Setting.instance.draftArticleList)

                for (item in draftArticleItemList)
                {
                    resultList.add(fromDictionary(item))
                }
            }

            return resultList
        }

        fun saveAll(allDraftArticle: MutableList<DraftArticle>)
        {
            Setting.instance.draftArticleList = Util.jsonEncode(toDictionaryList(allDraftArticle))
        }

        // Returns true when no stored draft has exactly this subject; the comparison is
        // case-sensitive.
        fun isIdentifierUniqueInStorage(subject: String): Boolean
        {
            return (draftArticleInStorageWithTitle(subject) == null)
        }

        fun draftArticleInStorageWithTitle(subject: String): DraftArticle?
        {
            return instanceAll.firstOrNull { it.subject == subject }
        }

        fun draftArticleInStorageWithTopicId(topicId: String, postId: String): DraftArticle?
        {
            // Both ids must be non-empty; otherwise null is returned without searching.
            if (topicId.length > 0 && postId.length > 0)
                return instanceAll.firstOrNull { it.topicId == topicId && it.postId == postId }
            else
                return null
        }



        // A draft already in the list is the same object the list holds, so rewriting the list
        // stores its current fields. Any other draft is appended, because counterpartInStorage
        // returns null. Returns true on every path.
        fun save(draftArticle: DraftArticle): Boolean
        {
            if (draftArticle.isInStorage())
            {
                saveInstanceAll()
            }
            else
            {
                val counterpart = draftArticle.counterpartInStorage()
                if (counterpart != null)
                {
                    val index = instanceAll.indexOf(counterpart)
                    if (index != -1)
                    {
                        instanceAll[index] = draftArticle
                        saveInstanceAll()
                    }
                }
                else
                {
                    instanceAll.add(draftArticle)
                    saveInstanceAll()
                }
            }

            return true
        }

        fun delete(draftArticle: DraftArticle): Boolean
        {
            // Yields -1 when this object is not in the list, and the method then returns false
            // without writing.
            val index = draftArticle.draftArticleInStorage()?.let { instanceAll.indexOf(it) } ?: -1
            if (index >= 0)
            {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun deleteAll()
        {
            // The list is empty at this point, so no draft objects reach the encoder.
            instanceAll.clear()

            Setting.instance.draftArticleList = Util.jsonEncode(instanceAll)
        }

        fun deleteAtIndex(index: Int): Boolean
        {
            if (index < 0 || index >= instanceAll.size)
                return false

            instanceAll.removeAt(index)
            saveInstanceAll()
            return true
        }

        fun move(fromIndex: Int, toIndex: Int): Boolean
        {
            if (fromIndex < 0 || fromIndex >= instanceAll.size)
                return false

            if (toIndex < 0 || toIndex >= instanceAll.size)
                return false

            // Remove, then insert: with [A, B, C], move(0, 2) removes A to give [B, C], then
            // inserts at 2 to give [B, C, A]. toIndex was checked against the old size, and add
            // accepts an index equal to the new size.
            val article = instanceAll[fromIndex]
            instanceAll.removeAt(fromIndex)
            instanceAll.add(toIndex, article)
            saveInstanceAll()
            return true
        }
    }

    // Inside the json block the receiver is Klaxon's builder, so the fields are read through the
    // qualified this.
    fun toDictionary(): JsonObject
    {
        val result = json {obj(
                "categoryId" to this@DraftArticle.categoryId,
                "topicId" to this@DraftArticle.topicId,
                "postId" to this@DraftArticle.postId,
                "postAuthorId" to this@DraftArticle.postAuthorId,
                "username" to this@DraftArticle.username,
                "subject" to this@DraftArticle.subject,
                "content" to this@DraftArticle.content,
                "reference" to this@DraftArticle.reference,
                "date" to Util.dateToTimestamp(this@DraftArticle.date))}

        return result
    }

    // An identity check: a copy with equal fields does not count as stored.
    fun isInStorage(): Boolean
    {
        return instanceAll.any { it == this }
    }

    fun draftArticleInStorage(): DraftArticle?
    {
        return if (isInStorage()) this else counterpartInStorage()
    }

    fun counterpartInStorage(): DraftArticle?
    {
        // No counterpart lookup is done; a draft is only found by equality
        return null
    }
}
