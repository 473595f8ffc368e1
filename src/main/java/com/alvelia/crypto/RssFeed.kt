/*
 * Holds one RSS feed search definition (title, site, language, keyword) and keeps a shared list of
 * them, persisted as a JSON string in Setting.instance.rssFeedList. The companion's instanceAll is
 * loaded once by loadAll, which falls back to a fixed default list when the stored string is
 * empty. The mutators edit instanceAll in place and then rewrite the whole list through saveAll.
 * Stored feeds are matched first by object identity and then by title, so title acts as the feed's
 * identifier. languageBySite resolves a language from StockMapping.siteLanguageMapping, then from
 * the user's Chinese setting, then falls back to "en".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class RssFeed {

    /**
     * Title doubles as the identifier: counterpartInStorage, rssFeedInStorageWithTitle and save
     * match stored feeds by it.
     */
    var title = stringEmpty
    var site = stringEmpty
    var language = stringEmpty
    var keyword = stringEmpty

    // used to cache RSS keyword/feed data
    fun cacheKey(): String
    {
        // Empty parts are skipped, e.g. site "cnbc.com", empty language and keyword "gold" give
        // "rssFeedSearch-cnbc.com-gold", so feeds with the same non-empty parts share a key.
        var feedKey = "rssFeedSearch"
        if (site.length > 0) feedKey = String.format("%s-%s", feedKey, site)
        if (language.length > 0) feedKey = String.format("%s-%s", feedKey, language)
        if (keyword.length > 0) feedKey = String.format("%s-%s", feedKey, keyword)
        return feedKey
    }

    fun searchText(): String
    {
        // Side effect: an empty language is filled in and kept on this instance, so later cacheKey
        // calls include it.
        if (language.isEmpty())
            language = languageBySite(site)
        var searchKeyword = StockUtil.searchKeyword(language)
        // A non-empty keyword is appended after ", " to the language's base search keyword.
        if (keyword.length > 0) searchKeyword = String.format("%s, %s", searchKeyword, keyword)
        return searchKeyword
    }

    fun toDictionary(): JsonObject
    {
        return JsonObject().also {
            it["title"] = title
            it["site"] = site
            it["language"] = language
            it["keyword"] = keyword
        }
    }

    /**
     * True only when this exact object is an element of instanceAll, which holds for feeds taken
     * from that list.
     */
    fun isInStorage(): Boolean
    {
        return instanceAll.any{i -> i == this } // reference equality
    }

    /**
     * Returns the first stored feed with the same title, which may be this object itself.
     */
    fun counterpartInStorage(): RssFeed?
    {
        return instanceAll.firstOrNull{i -> i.title == title} // equality, allows reference or not
    }

    /**
     * Prefers this exact object, otherwise the stored feed sharing its title; null when neither
     * exists.
     */
    fun rssFeedInStorage(): RssFeed?
    {
        return if (isInStorage()) this else counterpartInStorage()
    }

    companion object
    {
        fun create(title: String, site: String, language: String, keyword: String ): RssFeed
        {
            return RssFeed().also {
                it.title = title
                it.site = site
                it.language = language
                it.keyword = keyword
            }
        }

        // Language is derived from the site through languageBySite.
        fun create(title: String, site: String, keyword: String ): RssFeed
        {
            return create(title, site, languageBySite(site), keyword)
        }

        // Unlike the three-argument form, the language is fixed at "en" and not derived from the
        // site.
        fun create(title: String, site: String ): RssFeed
        {
            return create(title, site, "en", "")
        }

        // A title-only feed has no site and takes the user's language setting as is.
        fun create(title: String): RssFeed
        {
            return create(title, "", Setting.instance.userLanguageCode, "")
        }

        // Resolution order: exact mapping key, then suffix match on the mapping keys, then a
        // Chinese user setting, then "en"; an empty site skips both mapping lookups.
        fun languageBySite(sitename: String): String
        {
            var site_language = stringEmpty
            if (sitename.length > 0)
            {
                // first exact site match, then fuzzy endsWith match
                site_language = StockMapping.siteLanguageMapping[sitename.lowercase()]
                    ?: run {
                        // The suffix pass runs only when the lowercased site is not an exact key;
                        // the first key in the map's iteration order that the site ends with wins,
                        // compared case-sensitively against the lowercased site.
                        for ((sitedomain, value) in StockMapping.siteLanguageMapping)
                        {
                            // Takes the mapping's key as the suffix to test, and on a hit uses
                            // that key's value as the language.
                            if (sitename.lowercase().endsWith(sitedomain, false))
                            {
                                site_language = value
                                break
                            }
                        }
                        // The run block yields whatever the loop set, still empty when no key
                        // matched.
                        site_language
                    }
            }

            // if no match, fall back to the user's Chinese language setting
            if (site_language.isEmpty())
            {
                val languageCode = Setting.instance.userLanguageCode
                // Only these two codes are adopted from the setting; any other user language falls
                // through to "en".
                if (languageCode == "zh-Hans" || languageCode == "zh-Hant") site_language = languageCode
            }

            if (site_language.isEmpty()) site_language = "en" // English default

            return site_language
        }

        // Built with the two-argument create, so every default feed gets language "en" whatever
        // its site.
        fun defaultMainRssFeeds(): List<RssFeed>
        {
            val mainRssFeeds = ArrayList<RssFeed>()
            mainRssFeeds.add(create("CNN, Money", "money.cnn.com"))
            mainRssFeeds.add(create("USA, Today", "usatoday.com"))
            mainRssFeeds.add(create("CNBC", "cnbc.com"))
            mainRssFeeds.add(create("Yahoo, Finance", "finance.yahoo.com"))
            mainRssFeeds.add(create("Business, Insider", "businessinsider.com"))
            mainRssFeeds.add(create("Bloomberg", "bloomberg.com"))
            mainRssFeeds.add(create("BusinessWeek", "businessweek.com"))
            mainRssFeeds.add(create("The, Street", "thestreet.com"))
            mainRssFeeds.add(create("The, Wall, Street, Journal", "wsj.com"))
            mainRssFeeds.add(create("Forbes", "forbes.com"))
            mainRssFeeds.add(create("MarketWatch", "marketwatch.com"))
            mainRssFeeds.add(create("Entrepreneur", "entrepreneur.com"))

            return mainRssFeeds
        }

        // The stored string must be cleared first so that the reload in instanceReset falls back
        // to defaultMainRssFeeds.
        fun resetToDefault()
        {
            Setting.instance.rssFeedList = stringEmpty
            instanceReset()
        }

        fun fromDictionary(dictionary: Map<String, Any?>): RssFeed
        {
            return RssFeed().also {
                it.title = Util.dictionaryString(dictionary, "title")
                it.site = Util.dictionaryString(dictionary, "site")
                it.language = Util.dictionaryString(dictionary, "language")
                it.keyword = Util.dictionaryString(dictionary, "keyword")
            }
        }

        fun toDictionaryList(rssFeedList: List<RssFeed>): JsonArray<JsonObject>
        {
            val rssFeedItemList = JsonArray<JsonObject>()
            for (rssFeed in rssFeedList)
            {
                rssFeedItemList.add(rssFeed.toDictionary())
            }

            return rssFeedItemList
        }

        fun fromDictionaryList(rssFeedItemList: List<Map<String,Any>> ): List<RssFeed>
        {
            val rssFeedList = ArrayList<RssFeed>()
            for (rssFeedItem in rssFeedItemList)
            {
                rssFeedList.add(fromDictionary(rssFeedItem))
            }
            return rssFeedList
        }

        // Loaded when the companion is first used; as a val this list object never changes, and
        // instanceReset hands it a freshly loaded list through replaceWith.
        val instanceAll: MutableList<RssFeed> = loadAll()

        fun instanceReset()
        {
            instanceAll.replaceWith(loadAll())
        }

        // INSTANCE PERSIST

        fun saveInstanceAll()
        {
            saveAll(instanceAll)
        }

        // An empty stored string means nothing has been saved and yields the default feeds;
        // otherwise each decoded dictionary becomes one feed, in stored order.
        fun loadAll(): MutableList<RssFeed>
        {
            val allRssFeed = ArrayList<RssFeed>()

            if (Setting.instance.rssFeedList.isEmpty())
            {
                allRssFeed.addAll(defaultMainRssFeeds())
            }
            else
            {
                for (dictionary in Util.jsonListDecode(Setting.instance.rssFeedList))
                {
                    allRssFeed.add(fromDictionary(dictionary))
                }
            }

            return allRssFeed
        }

        // Rewrites the whole list on every call.
        fun saveAll(allRssFeed: List<RssFeed>)
        {
            Setting.instance.rssFeedList = Util.jsonEncode(toDictionaryList(allRssFeed))
        }

        // True when no stored feed has this title.
        fun isIdentifierUniqueInStorage(title: String): Boolean
        {
            return rssFeedInStorageWithTitle(title) == null
        }

        fun rssFeedInStorageWithTitle(title: String): RssFeed?
        {
            return instanceAll.firstOrNull { i -> i.title == title }
        }

        // Three cases: the same object is already stored, so only persist; a different object with
        // the same title replaces the stored one at its position; otherwise append at the end.
        // Returns true in every case.
        fun save(rssFeed: RssFeed): Boolean
        {
            if (rssFeed.isInStorage())
            {
                saveInstanceAll() // no index update required
            }
            else if (rssFeed.counterpartInStorage() != null)
            {
                // update index
                val oldIndex = instanceAll.indexOf(rssFeed.counterpartInStorage()!!)
                // indexOf uses equals, which RssFeed does not override, so it finds the exact
                // stored counterpart by identity.
                if (oldIndex != -1)
                {
                    instanceAll[oldIndex] = rssFeed
                    saveInstanceAll()
                }
            }
            else
            {
                // add to end of list
                instanceAll.add(rssFeed)
                saveInstanceAll()
            }
            return true
        }

        // An out-of-range index returns false and leaves storage untouched.
        fun deleteAtIndex(index: Int): Boolean
        {
            if (index >= 0 && index < instanceAll.size)
            {
                instanceAll.removeAt(index)
                saveInstanceAll()
                return true
            }
            return false
        }

        fun delete(rssFeed: RssFeed): Boolean
        {
            // Removes this exact object if stored, otherwise the stored feed with the same title;
            // false when neither exists.
            val deleteRssFeed = rssFeed.rssFeedInStorage()
            if (deleteRssFeed != null)
            {
                instanceAll.remove(deleteRssFeed)
                saveInstanceAll()
                return true
            }
            return false
        }

        // Both indices must be valid for the current list; the item is removed before inserting,
        // so toIndex counts positions after removal, e.g. moving 0 to 2 in [A, B, C] gives [B, C,
        // A].
        fun move(fromIndex: Int, toIndex: Int): Boolean
        {
            if (fromIndex >= 0 && fromIndex < instanceAll.size &&
                toIndex >= 0 && toIndex < instanceAll.size)
            {
                val rssFeed = instanceAll[fromIndex]
                instanceAll.removeAt(fromIndex)
                instanceAll.add(toIndex, rssFeed)
                saveInstanceAll()
                return true
            }
            return false
        }
    }

}
