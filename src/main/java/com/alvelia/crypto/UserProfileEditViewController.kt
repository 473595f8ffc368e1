/*
 * Edits the current user's name and avatar inside the entity edit flow. prepareData records
 * hashText as the baseline. hasUnsavedChange applies the field to a copy and compares hashes. A
 * picked image is cropped, uploaded and set as the avatar at once. The name is applied and sent
 * only when saving. After the server update, saveEntity calls userUpdatedBlock.
 */
package com.alvelia.crypto

import com.github.dhaval2404.imagepicker.ImagePicker
import java.io.File

class UserProfileEditViewController : EntityEditViewController()
{
	val cellImage = CellImage()
	var user = User.currentUser
	lateinit var textFieldName: TextField

	var userUpdatedBlock: (()->Unit)? = null
	var hashText = stringEmpty

	override val entityName: String get() = Language.currentAccount

	override fun prepareData() {
		// Baseline for hasUnsavedChange; if the baseline and the edited copy's hash match, there
		// are no unsaved edits.
		this.hashText = user.hashText
	}

	override fun updateImageCells() {
		cellImage.updateView(user.avatarOptimized)
	}

	override fun buildSectionList() {
		super.buildSectionList()
		cellImage.apply {
			cellHeight = 180
			cellSelectedBlock = {
				showImagePickerViewController()
			}
		}
		addSingleCellSection(cellImage)

		val cell = createCellLabelText()
		cell.label.text = Language.name
		cell.textField.hint = Language.name
		textFieldName = cell.textField
		addSingleCellSection(cell)
	}

	override fun updateSingletonCells() {
		cellImage.updateView(user.avatarOptimized)
		textFieldName.txt = user.name
	}

	override fun showImagePickerViewController() {
		AppUtil.ignoreDataSyncOnResume = true

		// The picker crops, compresses to about 300 KB and limits the result to 400×400. It then
		// launches through processImageActivityResult.
		ImagePicker.with(this)
			.crop()
			.compress(300)
			.maxResultSize(400, 400)
			.createIntent { intent ->
				processImageActivityResult.launch(intent)
			}
	}

	override fun processCroppedImage(file: File) {
		val assetId = AssetUtil.assetIdWithUrl(file.name)
		// The previous asset id is kept so the upload and the local copy can replace it.
		// user.avatar changes before any save.
		val assetIdToDelete = user.avatar
		user.avatar = assetId

		AssetSync.upSyncAssetFile(file, assetId, assetIdToDelete)

		AssetUtil.copyToCurrentUserAssetFolder(file, assetId, assetIdToDelete)

		cellImage.updateView(user.avatarOptimized)
		invokeUpdatedBlock()
	}

	override val hasUnsavedChange: Boolean
		get() {
			// A dictionary round trip gives a separate User, so checking for changes leaves user
			// untouched.
			val userCopy = User.fromDictionary(user.toDictionary())
			applyChangesToEntity(userCopy)
			return (userCopy.hashText != this.hashText)
		}

	override fun applyChangesToEntity() {
		applyChangesToEntity(user)
	}
	fun applyChangesToEntity(entity: User = this.user) {
		// An invalid field leaves the entity's old name in place.
		if (isInputValid()) {
			entity.name = textFieldName.txt
		}
	}

		override fun checkInputValid(alert: Boolean): Boolean {
		var isValid = true
		// Trimming is written back, so a name of only spaces becomes empty and fails.
		textFieldName.txt = Util.trimText(textFieldName.txt)
		val message = Language.messageInputValidData
		if (this.textFieldName.txt.isEmpty()) {
			this.textFieldName.showKeyboard()
			isValid = false
		}
		if (!isValid && alert)
			showSimpleAlertMessage(message)
		return isValid
	}

	override fun saveEntity() {
		user.updateProfile {
			userUpdated()
		}
	}

	fun userUpdated() {
		this.userUpdatedBlock?.invoke()
	}

	override fun buildActionItemList(): List<ActionItem> {
		val result = mutableListOf<ActionItem>()
		// Joins the two words with a space, such as the save label followed by entityName.
		val title = String.format("%s %s", Language.save, entityName)
		result.add(ActionItem.create(title, R.drawable.icon_gray_confirm, ::saveButtonClicked))
		return result
	}
}
