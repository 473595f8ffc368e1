/*
 * Holds a note's title, content and dates, and keeps every note in one shared list, instanceAll,
 * decoded from Setting.instance.noteList or, when that string is empty, seeded with two default
 * notes. Notes are matched by object identity or by equal title. Each companion method that
 * changes instanceAll then writes the whole list back through saveAll.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class Note {
    var title: String = stringEmpty
    var content: String = stringEmpty
    var created: Date = dateEmpty
    var updated: Date = dateEmpty

    /**
     * Note has no equals override, so == compares references: true only when this exact object is
     * in instanceAll, not a copy with equal fields.
     */
    fun isInStorage(): Boolean {
        return Note.instanceAll.any { it == this }
    }
    fun counterpartInStorage(): Note? {
        return Note.instanceAll.firstOrNull { it.title == title }
    }

    /**
     * Prefers the object itself, then a stored note with the same title; null when neither exists.
     */
    fun noteInStorage(): Note? {
        return if (isInStorage())
            this
        else
            counterpartInStorage()
    }

    /**
     * Dates are written with Util.timestamp, which fromDictionary reads back through
     * Util.dictionaryInt and Util.dateFromTimestamp.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()

        dictionary["title"] = title
        dictionary["content"] = content
        dictionary["created"] = Util.timestamp(created)
        dictionary["updated"] = Util.timestamp(updated)

        return dictionary
    }

    companion object {
        /**
         * Loaded once, on first use of the companion; as a val, the list object never changes,
         * only its contents.
         */
        val instanceAll = loadAll()
        val mainNote: Note
            get() {
                // On an empty list this returns a new Note each time, which is not added to
                // instanceAll.
                return if (instanceAll.isNotEmpty()) instanceAll[0] else Note()
            }

        fun defaultNotes(): MutableList<Note> {
            return defaultMainNotes()
        }
        /**
         * Only updated is set here, so created keeps its initial value; these defaults are not
         * persisted until a save runs.
         */
        fun defaultMainNotes(): MutableList<Note> {
            val list = mutableListOf<Note>()

            val mainNote = Note()
            mainNote.title = "Main Note"
            mainNote.content = "sample content"
            mainNote.updated = Util.time()
            list.add(mainNote)

            val tradingIdeas = Note()
            tradingIdeas.title = "Trading Ideas"
            tradingIdeas.content = "Buy AAPL when reach $300"
            tradingIdeas.updated = Util.time()
            list.add(tradingIdeas)

            return list
        }
        fun fromDictionary(dictionary: Map<String, Any?>): Note {
            val note = Note()

            note.title = Util.dictionaryString(dictionary,"title")
            note.content = Util.dictionaryString(dictionary, "content")
            note.created = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "created"))
            note.updated = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "updated"))

            return note
        }

        fun toDictionaryList(noteList: List<Note>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            noteList.forEach {
                array.add(it.toDictionary())
            }
            return array
        }
        fun fromDictionaryList(noteItemList: List<Map<String, Any?>>): MutableList<Note> {
            return noteItemList.map { fromDictionary(it) }.toMutableList()
        }

        /**
         * Refills instanceAll from the stored setting via replaceWith.
         */
        fun instanceReset() {
            instanceAll.replaceWith(loadAll())
        }
        fun saveInstanceAll() {
            saveAll(instanceAll)
        }

        fun loadAll(): MutableList<Note> {
            val allNote = mutableListOf<Note>()

            // An empty stored string means nothing was saved yet, so the defaults are returned
            // without decoding.
            if (Setting.instance.noteList.isEmpty()) {
                return defaultNotes()
            }

            val dictionaryList = Util.jsonListDecode(Setting.instance.noteList)

            dictionaryList.forEach {
                allNote.add(Note.fromDictionary(it))
            }

            return allNote
        }

        fun saveAll(allNote: List<Note>) {
            Setting.instance.noteList = Util.jsonEncode(Note.toDictionaryList(allNote))
        }

        fun isIdentifierUniqueInStorage(title: String): Boolean {
            // True when no stored note has exactly this title; "Ideas" and "ideas" count as
            // different.
            return noteInStorageWithStockSymbol(title) == null
        }
        fun noteInStorageWithStockSymbol(title: String): Note? {
            return Note.instanceAll.firstOrNull {it.title == title }
        }

        /**
         * Three cases: this object is already stored, so only persist; a stored note has its
         * title, so this note takes that note's index; otherwise it is appended. Example: saving a
         * new "Main Note" object keeps the old one's position.
         */
        fun save(note: Note): Boolean {
            if (note.isInStorage()) {
                saveInstanceAll()
                return true
            }

            val counterpart = note.counterpartInStorage()

            if (counterpart != null) {
                val index = Note.instanceAll.indexOf(counterpart)

                if (index != -1) {
                    Note.instanceAll[index] = note
                    saveInstanceAll()
                    return true
                }

                return true
            }

            Note.instanceAll.add(note)
            saveInstanceAll()
            return true
        }
        fun delete(note: Note): Boolean {
            // Identity is tried before title, so a copy with the same title still removes the
            // stored note.
            val noteToDelete = note.noteInStorage()

            if (noteToDelete != null) {
                Note.instanceAll.remove(noteToDelete)
                saveInstanceAll()
                return true
            }
            return false
        }
        fun deleteAtIndex(index: Int): Boolean {
            if (index < 0 || index >= Note.instanceAll.size)
                return false

            Note.instanceAll.removeAt(index)

            saveInstanceAll()

            return true
        }
        fun move(fromIndex: Int, toIndex: Int): Boolean {
            if (fromIndex < 0 || fromIndex >= Note.instanceAll.size)
                return false

            if (toIndex < 0 || toIndex >= Note.instanceAll.size)
                return false

            val note = Note.instanceAll[fromIndex]

            // The insert index applies after removal: [A, B, C] with move(0, 2) becomes [B, C],
            // then [B, C, A].
            Note.instanceAll.removeAt(fromIndex)
            Note.instanceAll.add(toIndex, note)

            saveInstanceAll()

            return true
        }
    }
}
