/*
 * Builds the screen for writing a post about stockQuote.symbol and sends it through
 * FinaUtil.createPost. A picked photo is cropped, compressed and uploaded, and the returned URL is
 * appended to the text as a markdown image. The confirm icon and the post button both validate the
 * text first. On success the draft is deleted, articlePublishedBlock fires, ignoreDraft is set and
 * the screen pops. saveToDraft and loadDraft copy fields to and from draftArticle, and content
 * must be set before viewDidLoad for it to appear in the editor.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toFile
import com.github.dhaval2404.imagepicker.ImagePicker
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class PostCreateViewController : TableViewController() {
    /**
     * Called after a successful publish, before the screen pops.
     */
    var articlePublishedBlock: (() -> Unit)? = null
    /**
     * Called after each saveToDraft, once the draft has been persisted.
     */
    var draftArticleUpdatedBlock: (() -> Unit)? = null
    /**
     * Set to true once the post has been published, just before the screen pops.
     */
    var ignoreDraft: Boolean = false

    /**
     * Supplies the symbol shown in the navigation title and sent with the post.
     */
    var stockQuote: StockQuote = StockQuote()
    var categoryId = stringEmpty
    var postType = stringEmpty
    var draftArticle: DraftArticle = DraftArticle()
    var topicId = stringEmpty
    var postId = stringEmpty
    var postAuthorId = stringEmpty
    var subject = stringEmpty
    /**
     * Text copied into the editor by viewDidLoad, and after a send the text that was sent;
     * isModified compares the editor against it.
     */
    var content = stringEmpty
    var reference = stringEmpty
    var attachmentList: List<String> = mutableListOf()
    var attachmentUrlMapping: Map<String, String> = mutableMapOf()

    /**
     * The editor whose text is validated, posted, saved to draft and previewed.
     */
    var textViewContent: TextField = UiUtil.textField
    var textViewPreview: LabelView = UiUtil.labelView
    var lableTitlePlaceHolder: LabelView = UiUtil.labelView
    val buttonPreview = BorderButton()

    override fun shouldShowAd(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun viewDidLoad() {
        super.viewDidLoad()
        // For symbol BTC the title is the replying-to phrase, a space, then BTC.
        val title: String = Language.stockPostReplyingTo + " " + stockQuote.symbol
        if (User.isLogedIn()) {
            setNavigationTitle(title, User.currentUser.name)
        } else {
            setNavigationTitle(title, TextUtil.textPrefixCreate(Language.stockPost))
        }
        // Both this icon and the post button in the action row go through startCreatePost.
        setNavigationButtonRight(R.drawable.icon_gray_confirm, ::startCreatePost)

        createActionView()

        Setting.instance.draftAutoSave

        textViewContent.setTxt(content)
        textViewContent.showKeyboard()

        // The login check runs 100 ms after the keyboard request above.
        UiUtil.delay(100) {
            showLoginAlertIfNeeded()
        }
    }

    fun reloadData() {
    }

    /**
     * True when the editor text differs from content, for example after typing or after a photo
     * link was appended.
     */
    fun isModified(): Boolean {
        return content != textViewContent.getTxt()
    }

    /**
     * Copies the fields and the editor's live text into draftArticle, stamps it with the current
     * user name and time, persists it, then notifies draftArticleUpdatedBlock.
     */
    fun saveToDraft() {
        draftArticle.categoryId = categoryId
        draftArticle.topicId = topicId
        draftArticle.postId = postId
        draftArticle.postAuthorId = postAuthorId
        draftArticle.username = User.currentUser.name
        draftArticle.date = Util.time()
        draftArticle.content = textViewContent.getTxt()
        draftArticle.reference = reference
        DraftArticle.save(draftArticle)
        if (draftArticleUpdatedBlock != null) {
            draftArticleUpdatedBlock?.invoke()
        }
    }

    /**
     * Reverse of saveToDraft; it only sets fields and does not write to the editor.
     */
    fun loadDraft() {
        categoryId = draftArticle.categoryId
        topicId = draftArticle.topicId
        postId = draftArticle.postId
        postAuthorId = draftArticle.postAuthorId
        subject = draftArticle.subject
        content = draftArticle.content
        reference = draftArticle.reference
    }


    @SuppressLint("ClickableViewAccessibility")
    fun createActionView() {
        val viewActionView = LayoutView()
        //set action buttons
        val buttonPhoto = BorderButton().also {
            it.setText(Language.photo)
            it.setOnClickListener {
                showPhotoPickerViewController()
            }
        }
        val buttonPost = BorderButton().also {
            it.setText(Language.stockPost)
            it.setOnClickListener {
                startCreatePost()
            }
        }

        (contentView as ViewGroup).subviews(viewActionView, textViewContent, textViewPreview, lableTitlePlaceHolder)

        // Passed as the last value to layout, the space kept below the field: 30 for premium apps,
        // 60 otherwise.
        val textViewHeight = if (InApp.isPremiumApp()) 30 else 60

        //text view content
        layout(2, I - viewActionView - I, 2, I - textViewContent - I, textViewHeight)

        //text view preview
        layout(2, I - viewActionView - I, 2, I - textViewPreview - I, textViewHeight)

        // The action row is 32 high, and the two buttons are tiled across it with a gap of 2.
        viewActionView.height(32)
        UiUtil.tileHorizontalViewList(mutableListOf(buttonPhoto, buttonPost) as MutableList<View>, viewActionView as ConstraintLayout, 2)

        //settings
        textViewContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // Multi-line, top-aligned text with an inset vertical scroll bar, so long posts scroll
        // inside the field.
        textViewContent.gravity = Gravity.TOP
        textViewContent.overScrollMode = View.OVER_SCROLL_ALWAYS
        textViewContent.scrollBarStyle = TextView.SCROLLBARS_INSIDE_INSET
        textViewContent.isVerticalScrollBarEnabled = true
        textViewContent.isVerticalFadingEdgeEnabled = true
        textViewContent.isSingleLine = false
    }

    /**
     * Removes every occurrence of reference when the editor contains it, otherwise appends it;
     * does nothing when reference is empty.
     */
    fun toggleReferenceText() {
        if (reference.isNotEmpty()) {
            val textInputText = textViewContent.getTxt()
            if (textInputText.contains(reference)) {
                textViewContent.setTxt(textInputText.replace(reference, ""))
            } else {
                textViewContent.setTxt((textInputText ?: stringEmpty) + reference)
            }
        }
    }

    fun showLoginAlertIfNeeded() {
        if (User.isLogedIn().not()) {
            showUserSigninViewController()
        }
    }

    fun isUserLoggedin(): Boolean {
        return User.isLogedIn()
    }

    /**
     * The text is trimmed and needs at least 8 characters. Under 5 the alert says too short, and 5
     * to 7 gets the valid-data message; for example, "  hello  " trims to 5 characters, fails, and
     * shows the second message.
     */
    fun isPostValid(): Boolean {
        val contentText: String = textViewContent.getTxt().trim()
        val textLenghEnough = contentText.length >= 8
        if (textLenghEnough.not()) {
            var title = stringEmpty
            if (contentText.length < 5) {
                title = Language.messageInputTextTooShort
            } else {
                title = Language.messageInputValidData
            }
            showSimpleAlertMessage(title)
        }
        return textLenghEnough
    }

    /**
     * Stops silently when logged out and with an alert when the text is too short. content takes
     * the sent text before the request, and on failure the screen stays open.
     */
    fun startCreatePost() {
        if (isUserLoggedin().not()) return
        if (isPostValid().not()) return
        textViewContent.clearFocus()
        content = textViewContent.getTxt()
        showAnimatedMessage(Language.stockPosting)

        // Only a result value equal to success counts; any other response shows the try-later
        // message.
        FinaUtil.createPost(stockQuote.symbol, content) { responseDictionary ->
            if (Util.dictionaryString(responseDictionary, "result") != "success") {
                showAnimatedMessage(Language.messageErrorTryLater)
            } else {
                showAnimatedMessage(Language.stockPostSuccess)
                DraftArticle.delete(draftArticle)
                if (articlePublishedBlock != null) {
                    articlePublishedBlock?.invoke()
                }
                ignoreDraft = true
                popViewController()
            }
        }

    }

    /**
     * Picks with cropping, compress(1024), which this library reads as KB, and at most 800x800;
     * the intent is launched through processImageActivityResult.
     */
    fun showPhotoPickerViewController() {
        ImagePicker.with(this)
            .crop()
            .compress(1024)
            .maxResultSize(800, 800)
            .createIntent { intent ->
                processImageActivityResult.launch(intent)
            }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started.
     */
    val processImageActivityResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data
        // Only RESULT_OK is handled, so a cancelled pick does nothing; the returned Uri is read as
        // a file Uri.
        if (resultCode == Activity.RESULT_OK) {
            data?.data!!.let {
                val file = it.toFile()
                var data = file.readBytes()
                // shrink large photos before uploading
                if (data.size > 800000) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    data = AssetUtil.compressedBitmap(bitmap, 800000, 3000)
                }
                FinaUtil.uploadPhoto(data) {
                    // An empty URL means nothing is inserted.
                    if (it.isNotEmpty()) {
                        updatePhotoUploadResult(it)
                    }
                }
            }
        }
    }

    fun updatePhotoUploadResult(photoUrl: String) {
        // A URL u becomes newline, ![](u), a space and a newline, so the image sits on its own
        // line.
        val text = "\n![](${photoUrl}) \n"
        insertTextToTextViewContent(text)
    }

    fun insertTextToTextViewContent(text: String) {
        // Always appends at the end, not at the cursor.
        textViewContent.setTxt(textViewContent.getTxt() + text)
    }


    /**
     * Switches on textViewPreview.hidden. When hidden, the editor's markdown is rendered to HTML
     * and then styled text and shown in its place; otherwise the editor returns. The button label
     * names the mode the next tap switches to.
     */
    fun previewPost() {
        if (textViewPreview.hidden) {
            buttonPreview.setText(Language.edit)
            textViewContent.hidden = true
            textViewPreview.hidden = false
            val markdown = textViewContent.getTxt()
            val html = FinaUtil.markdownToHtml(markdown)
            textViewPreview.setText(AttributedLabelUtil.htmlToAttributedString(html))
        } else {
            buttonPreview.setText(Language.preview)
            textViewContent.hidden = false
            textViewPreview.hidden = true
        }
    }
}
