/*
 * Edits one note's content as text; each change writes content and updated time back, persists all
 * notes, then calls noteUpdatedBlock.
 */
package com.alvelia.crypto

class NoteViewController : TextEditViewController() {
    var noteUpdatedBlock: (() -> Unit)? = null
    var note: Note = Note.mainNote

    override fun viewDidCreate() {
        super.viewDidCreate()

        setNavigationTitle(note.title, Language.notes)
        text = note.content
        textChangedBlock = {
            note.content = it
            note.updated = Util.now
            Note.saveInstanceAll()
            noteUpdatedBlock?.invoke()
        }
    }
}
