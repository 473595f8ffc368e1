/*
 * Provides a base screen for creating, editing and deleting one entity in a table form, leaving
 * data loading, cell building, validation, saving and deleting to subclass hooks. viewDidCreate
 * calls prepareData; viewDidLoad then registers for "downSyncUpdated", sets the navigation and
 * footer buttons, builds cells, reloads and focuses a field. Cells made by the factory methods
 * report edits through entityUpdated, which marks the entity changed and shows save buttons. Every
 * save path ends in saveButtonClicked, which validates with alerts, applies changes, saves only
 * when needed and pops the screen.
 */
package com.alvelia.crypto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toFile
import androidx.core.widget.doAfterTextChanged
import com.github.dhaval2404.imagepicker.ImagePicker
import java.io.File

//=================================================================================================
// EntityEditViewController
//=================================================================================================

open class EntityEditViewController : TableViewController() {
	/**
	 * Set by entityUpdated and never cleared in this class.
	 */
	var isEntityUpdated = false
	/**
	 * Guards updateNavigationButtonRightSave so the right navigation save button is installed only
	 * once per screen.
	 */
	var isShowingNavigationRightSave = false
	var textViewNote = UiUtil.getTextView()
	var cellNote = CellTitleTextAdaptiveView()
	/**
	 * Kept in a field so viewDidUnload can remove the same observer instance it registered.
	 */
	var notificationObserver:  NotificationObserver? = NotificationObserver(::downSyncUpdated)

// MARK: - Onload

	open val entityName get() = stringEmpty

	open val subtitleText get() = DatabaseUtil.getCurrentMajorEntityName()

	open fun updateNavigationButtonRight() {
	}

	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(entityName, subtitleText, isNewCreated)
	}

	override fun viewDidLoad() {
		super.viewDidLoad()
		NotificationCenter.addObserver("downSyncUpdated", notificationObserver)
		updateNavigationButtonRight()
		createButtonInTableFooterView()
		createSingletonCells()
		reloadData()
		// Runs last, once the table is built, so focusedFieldIfNewCreated can return a field from
		// a built cell.
		focusFieldIfNew()
	}

	override fun viewDidUnload() {
		super.viewDidUnload()
		NotificationCenter.removeObserver("downSyncUpdated", notificationObserver)
		// Cleared after removal; the observer is not registered again afterwards.
		notificationObserver = null
	}

	override fun viewDidCreate() {
		super.viewDidCreate()
		prepareData()
	}

	open fun prepareData() {
	}

	open fun downSyncUpdated(notification: Notification) {
	}

// MARK: - Button

	fun updateNavigationButtonRightSave() {
		// On the first edit the button is set; later edits find the flag true and skip it.
		if (!isShowingNavigationRightSave) {
			isShowingNavigationRightSave = true
			setNavigationButtonRight(R.drawable.icon_gray_confirm) {saveButtonClicked()}
		}
	}

	open fun entityUpdated() {
		isEntityUpdated = true
		updateNavigationButtonRightSave()
		createSaveButtonInTableFooterViewIfNeeded()
	}

	open fun createSaveButtonInTableFooterViewIfNeeded() {
		// A null parent means the footer button is not attached yet, so a new or placeholder
		// entity keeps the single button that createButtonInTableFooterView already added.
		if (tableFooterView.button.parent == null) {
			tableFooterView.createButton(Language.save) {saveButtonClicked()}
		}
	}

	open fun createButtonInTableFooterView() {
		if (isNewCreated || isEntityPlaceholder) {
			tableFooterView.createButton(Language.save) {saveButtonClicked()}
		}
	}

// MARK: - TableViewController

	open fun createSingletonCells() {
		// optional
	}

	open fun updateSingletonCells() {
		// optional
	}

	open fun reloadData() {
		buildReloadTable()
		updateSingletonCells()
	}

	open val focusedFieldIfNewCreated: TextField
		get() = UiUtil.getTextField()

	open fun focusFieldIfNew() {
		if (isNewCreated || isEntityPlaceholder) {
			focusedFieldIfNewCreated.showKeyboard()
		}
	}

// MARK: - Bar Button

	override fun popViewController() {
		endEditing()
		// Only valid unsaved changes prompt; if input is invalid the screen pops without asking.
		// "Yes" goes through saveButtonClicked, "No" pops and drops the changes.
		if (hasUnsavedValidChange) {
			showYesNoAlertMessage(Language.changeNotSaved, Language.changeSaveMessage, 
				{
					saveButtonClicked()
				},
				{
					super.popViewController()
				}
			)
		} else {
			super.popViewController()
		}
	}

	open fun invokeUpdatedBlock() {
		// New entities report Created; existing ones report Updated.
		if (isNewCreated) {
			invokeUpdatedBlock(EditType.Created)
		} else {
			invokeUpdatedBlock(EditType.Updated)
		}
	}

	open fun invokeUpdatedBlock(editType: EditType) {
		// optional
	}

	open fun alertDeleteEntity() {
		showConfirmAlertMessage(Language.delete, Language.confirmDeleteRecord, 
			{
				// Deletes, notifies with Deleted, then calls super directly so the unsaved-change
				// prompt in this class's popViewController is skipped.
				deleteEntity()
				invokeUpdatedBlock(EditType.Deleted)
				super.popViewController()
			}
		)
	}

	open fun deleteEntity() {
		// optional
	}

// MARK: - Bar Button Logic

	open val hasUnsavedChange get() = false

	open val isNewCreated get() = false

	open val isEntityPlaceholder get() = false

	/**
	 * Example: hasUnsavedChange true but isInputValid false gives false, so backing out shows no
	 * save prompt.
	 */
	open val hasUnsavedValidChange get() = hasUnsavedChange && isInputValid()

	open val hasUnsavedValidChangeOrNewCreated get() = isNewCreated || hasUnsavedValidChange

	open fun applyChangesToEntity() {
	}

	open fun applyChangesToOriginal() {
	}

	open fun saveEntity() {
	}

	open fun saveButtonClicked() {
		endEditing()
		// The no-argument overload validates with alerts; on failure nothing is applied and the
		// screen stays open.
		if (checkInputValid()) {
			applyChangesToEntity()
			// A new entity is saved even when no field changed, since isNewCreated alone makes
			// this true.
			if (hasUnsavedValidChangeOrNewCreated) {
				saveEntity()
			}
			// Calls super so this class's unsaved-change prompt is not shown again after saving.
			super.popViewController()
		}
	}

// MARK: - Input validation

	open fun isInputValid(): Boolean {
		// Validates without alerts, for silent checks such as hasUnsavedValidChange.
		return checkInputValid(false)
	}

	open fun checkInputValid(): Boolean {
        return checkInputValid(true)
    }

	open fun checkInputValid(alert: Boolean): Boolean {
        return true
    }

// MARK: - Cells

    fun createCellAdaptiveTextView(textChangedBlock: (String) -> Unit): CellTitleTextAdaptiveView {
		val cell = CellTitleTextAdaptiveView()
        cell.accessoryViewType = AccessoryViewType.None
        cell.labelTitle.text = Language.notes
        // Scrolls the focused cell to the top of the list so the growing text view stays visible.
        cell.textViewFocused = {
            val layoutManager = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(cell.positionInTable, 0)
        }
        cell.textViewEdited = {
            entityUpdated()
        }
        // The caller's block stores the text before entityUpdated shows the save buttons.
        cell.textViewTextChanged = { text ->
            textChangedBlock(text)
            entityUpdated()
        }
        return cell
    }

	fun createCellAdaptiveTextSelection(textChangedBlock: (String) -> Unit): CellTitleAdaptiveTextSelection {
		val cell = CellTitleAdaptiveTextSelection()
        cell.accessoryViewType = AccessoryViewType.None
        cell.labelTitle.text = Language.notes
        cell.textViewFocused = {
            val layoutManager = recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(cell.positionInTable, 0)
        }
        cell.textViewEdited = {
            entityUpdated()
        }
        cell.textViewTextChanged = { text ->
            textChangedBlock(text)
            entityUpdated()
        }
		return cell
	}

// MARK: - Cell shortcuts

    fun createNoteCell(textChangedBlock: (String) -> Unit): CellTitleTextAdaptiveView {
		val cell = createCellAdaptiveTextView(textChangedBlock)
		textViewNote = cell.textView as TextView
		return cell
	}

	fun addNoteCell(textChangedBlock: (String) -> Unit) {
		cellNote = createNoteCell(textChangedBlock)
		addSingleCellSection(cellNote as View)
	}

	fun createCellLabelText(): CellLabelText {
		val cell = CellLabelText()
        (cell.textField as TextView).doAfterTextChanged {
            // The focus check means text set while the field is not focused, such as during
            // reloadData, does not mark the entity updated.
            if (cell.textField.isFocused) {
                entityUpdated()
            }
        }
        return cell
    }

	fun createCellTextField(): CellTextField {
		val cell = CellTextField()
        (cell.textField as TextView).doAfterTextChanged {
            if (cell.textField.isFocused) {
                entityUpdated()
            }
        }
        return cell
    }

	fun createCellTextView(): CellTextView {
		val cell = CellTextView()
        (cell.textField as TextView).doAfterTextChanged {
            if (cell.textField.isFocused) {
                entityUpdated()
            }
        }
        return cell
    }

	fun createCellLabelSwitch(): CellLabelSwitch {
		val cell = CellLabelSwitch()
        cell.switchFieldChangedBlock = { _ ->
            entityUpdated()
        }
        return cell
    }

// MARK: - Image

	val processImageActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		val resultCode = result.resultCode
		val data = result.data
		// A cancelled or failed pick leaves the entity untouched; the ignore-sync flag set in
		// showImagePickerViewController is cleared after the same delay either way.
		if (resultCode == Activity.RESULT_OK) {
			val fileUri = data?.data
			// Order matters: the subclass stores the image, the image cells then redraw from it,
			// and only then is the entity marked changed.
			processCroppedImage(fileUri!!.toFile())
			updateImageCells()
			entityUpdated()
			UiUtil.delay(3000) {
                AppUtil.ignoreDataSyncOnResume = false
            }
		} else {
			UiUtil.delay(3000) {
                AppUtil.ignoreDataSyncOnResume = false
            }
		}
	}

	open fun showImagePickerViewController() {
        // Set before leaving for the picker so a data sync on resume is skipped; the result
        // callback clears it after 3000 ms.
        AppUtil.ignoreDataSyncOnResume = true
        // The picker crops and compresses the image and limits it to 1080 by 1080 pixels before
        // returning it through processImageActivityResult.
        ImagePicker.with(this)
            .crop()
            .compress(500)
            .maxResultSize(1080, 1080)
            .createIntent { intent ->
                processImageActivityResult.launch(intent)
            }
	}

	open fun processCroppedImage(file: File) {
		// optional
	}

	open fun updateImageCells() {
		// optional
	}

// MARK: - Action Items

	override fun buildActionItemList(): List<ActionItem> {
		val items = mutableListOf<ActionItem>()
		// Builds labels such as the save word, a space, then entityName.
		val textSave = java.lang.String.format("%s %s", Language.save, entityName)
		items.add(ActionItem.create(textSave, R.drawable.icon_gray_confirm) {saveButtonClicked()})
		// A new entity has nothing stored to delete, so only the save item is offered.
		if (!isNewCreated) {
			val textDelete = java.lang.String.format("%s %s", Language.delete, entityName)
			items.add(ActionItem.create(textDelete, R.drawable.icon_gray_delete) {alertDeleteEntity()})
		}
		return items
	}

	override fun initBottomToolbar() {
		// The bottom toolbar has one item, which saves through the same path as the other save
		// buttons.
		val toolbarItems = arrayListOf(ToolbarItem(R.drawable.icon_gray_confirm) {saveButtonClicked()})
		buildBottomToolbar(toolbarItems, false)
	}
}
