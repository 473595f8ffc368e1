/*
 * Shows all notes as one editable table, newest update first, and adds or opens notes. It observes
 * "listSettingCloudChanged" from viewDidLoad until viewDidUnload. The table is built on
 * Note.instanceAll itself, so sorting, adding and row edits act on the shared list, and each
 * change is persisted with Note.saveInstanceAll.
 */
package com.alvelia.crypto

import android.view.View

class NoteListViewController : TableViewController() {
    /**
     * Created once in init so the same object is both added and removed as observer.
     */
    var notificationObserver: NotificationObserver?

    init {
        notificationObserver = NotificationObserver(this::listSettingChangedInCloud)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()

        setNavigationTitle(Language.notes, Language.notes)

        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)

        reladData()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()


        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }

    fun listSettingChangedInCloud(notification: Notification) {
        // A non-string item ends the handler; only the "portfolioList" item triggers a reload.
        val portfolioList: String = notification.item as? String ?: return

        if (portfolioList == "portfolioList") {
            reladData()
        }
    }

    fun reladData() {
        if (Note.instanceAll.size > 1) {
            // Sorts the shared list in place, so row indexes follow this order; the new order is
            // not saved here.
            Note.instanceAll.sortByDescending { it.updated }
        }
        reloadTable()
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(
                Language.stockEditNotes,
                R.drawable.icon_gray_remove,
                this::toggleTableEditing
            ),
            ActionItem.create(
                "Add Note",
                R.drawable.icon_gray_add,
                this::showNoteAlertView
            )
        )
    }

    override fun initBottomToolbar() {
        val bottomToolbar = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_remove, this::toggleTableEditing),
            ToolbarItem(R.drawable.icon_gray_add, this::showNoteAlertView)
        )

        buildBottomToolbar(bottomToolbar)
    }

    fun showNoteAlertView() {
        showTextFieldAlertMessage("Note", "Add new note.") { name ->
            createNewNoteAlert(name)
        }
    }

    fun createNewNoteAlert(title: String) {
        // Example: "  Ideas " becomes "Ideas", which must be non-empty and must not match a stored
        // title exactly.
        val noteName = title.trim();
        if (noteName.isEmpty()) {
            showSimpleAlertMessage(Language.stockMessageNameEmpty)
            return
        }
        if (!Note.isIdentifierUniqueInStorage(noteName)) {
            showSimpleAlertMessage(Language.stockMessageNameUsed)
            return
        }

        val note = Note()
        note.title = noteName
        note.created = Util.now
        note.updated = Util.now

        Note.instanceAll.add(note)
        Note.saveInstanceAll()

        buildReloadTable()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // The cast passes the same list object, not a copy, so the table works on Note.instanceAll
        // directly.
        addListSection(Note.instanceAll as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellNote()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {
        // Items that are not a Note are left unbound.
        val note = item as? Note ?: return
        val cellNote = viewHolder.view as CellNote

        cellNote.updateCell(note)
        // The editor gets this very Note object, so its edits change the stored instance; its
        // callback rebuilds this table.
        cellNote.cellSelectedBlock = {
            val noteViewController = NoteViewController()
            noteViewController.note = note
            noteViewController.noteUpdatedBlock = {
                buildReloadTable()
            }
            pushViewController(noteViewController)
        }
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        // Only persists; the list change is not made here.
        Note.saveInstanceAll()
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        Note.saveInstanceAll()
    }

    override fun canEditRow(section: TableSection, row: Int): Boolean {
        return true
    }
}
