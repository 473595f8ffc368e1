/*
 * Robolectric tests that drive the app's note, calculator and currency-converter screens from a
 * started MainActivity, then check both the views and the stored state. Most tests push or open a
 * controller, advance the main looper's simulated clock so delayed loading and pushes run, and
 * take the topmost BaseViewController from the root controller's fragment manager. Saved notes
 * stay in Setting and StockNote's shared list across tests, so tearDown empties both after each
 * one.
 */
package com.alvelia.crypto

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Notes and tools. */
@RunWith(RobolectricTestRunner::class)
class ToolJobsTest {

    /** The stored notes outlive a test (Setting and StockNote's list are process-wide), so they are cleared after each. */
    @After
    fun tearDown() {
        Setting.instance.stockNoteList = ""
        StockNote.instanceReset()
    }

    /**
     * Moves the simulated main-looper clock forward 2.1 s and runs every task that falls due in
     * that span; no real time passes.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))

    /**
     * Settles first so that a controller pushed just before is attached. Non-controller fragments
     * are filtered out, and the last remaining one is taken as the screen on top.
     */
    private fun top(activity: MainActivity): BaseViewController {
        settle()
        return activity.rootViewController!!.parentFragmentManager.fragments.filterIsInstance<BaseViewController>().last()
    }

    @Test
    fun symbolNote_savedFromDetailAndListed() {
        val activity = AppStart.mainActivity()
        val detail = StockQuoteDetailViewController()
        detail.stockQuote = StockQuote.create("ETH.X")
        activity.rootViewController!!.showViewController(detail)
        settle()

        detail.showStockNoteViewController()
        val editor = top(activity) as StockNoteViewController
        editor.saveNote()
        // Saving with an empty text field shows an alert with the empty-input message and stores
        // nothing, as the null lookup on the next line confirms.
        assertEquals(Language.featureFeatureRequestEmpty, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(null, StockNote.stockNoteInStorageWithStockSymbol("ETH.X"))
        editor.textViewNote.txt = "Buy below 2000"
        editor.saveNote()
        settle()

        // The saved note is checked in three places: the storage lookup, the serialized setting
        // string, and the copy held by the detail screen.
        assertEquals("Buy below 2000", StockNote.stockNoteInStorageWithStockSymbol("ETH.X")?.notes)
        assertTrue(Setting.instance.stockNoteList.contains("Buy below 2000"))
        assertEquals("Buy below 2000", detail.stockNote?.notes)

        detail.popupItemClicked(PopupItem.create("stockNotes"))
        val list = top(activity) as StockNoteListViewController
        // The sections can hold rows of other types, so each item is cast with as? before its
        // symbol is compared.
        assertTrue(list.sectionList.flatMap { it.list }.any { (it as? StockNote)?.stockSymbol == "ETH.X" })
        // the list shows the save time as hour:minutes
        val time = findView(list.requireView(), CellStockNote::class.java) { true }!!.labelBottomRight.text.toString()
        // The pattern expects a two-digit month and day, a four-digit year, and then a 12-hour
        // time such as 9:05 PM. The text itself is passed as the failure message.
        assertTrue(time, time.matches(Regex("""\d\d/\d\d/\d{4} \d{1,2}:\d\d [AP]M""")))
    }

    /** The detail of [symbol], shown once ETH.X has the stored note "Buy below 2000". */
    private fun showDetailWithEthNote(activity: MainActivity, symbol: String): StockQuoteDetailViewController {
        // The note is added to the shared list and then written out by saveInstanceAll, so the
        // detail opened next finds it stored. tearDown removes it afterwards.
        StockNote.instanceAll.add(StockNote().apply { stockSymbol = "ETH.X"; notes = "Buy below 2000" })
        StockNote.saveInstanceAll()
        val detail = StockQuoteDetailViewController()
        detail.stockQuote = StockQuote.create(symbol)
        activity.rootViewController!!.showViewController(detail)
        settle()
        return detail
    }

    // a note typed as soon as the editor shows is an unsaved change (the note loaded on opening is not): leaving asks to save it
    @Test
    fun symbolNote_typedAtOnceAsksToBeSaved() {
        val activity = AppStart.mainActivity()
        val detail = showDetailWithEthNote(activity, "ETH.X")

        detail.showStockNoteViewController()
        // just past the editor's load, 218 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The last fragment is read directly instead of through top(), because top() would move
        // the clock another 2.1 s before the edit is made.
        val editor = activity.rootViewController!!.parentFragmentManager.fragments.last() as StockNoteViewController
        assertEquals("Buy below 2000", editor.textViewNote.txt)
        // Right after loading, the save button is not clickable, since the loaded text is not a
        // change. Typing on the next line makes it clickable.
        assertFalse(editor.navigationBar.buttonRight.isClickable)
        editor.textViewNote.txt = "Buy below 1800"
        assertTrue(editor.navigationBar.buttonRight.isClickable)
        editor.popViewController()
        // Leaving with unsaved text raises an alert titled with the unsaved-change text instead of
        // just closing.
        assertEquals(Language.changeNotSaved, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }

    // a note edited in the detail of a coin pair is stored under the coin's symbol
    @Test
    fun pairNote_editedInDetailIsStored() {
        val activity = AppStart.mainActivity()
        val detail = showDetailWithEthNote(activity, "ETH-EUR.X")
        // The detail of ETH-EUR.X shows the note stored for ETH.X.
        assertEquals("Buy below 2000", detail.cellStockNote.textView.txt)

        // what the note cell reports when its text field loses focus after an edit
        detail.cellStockNote.textViewTextChanged!!("Buy below 1800")
        // The shared list is reset before the lookup, so the edited note must be read back after
        // the reset.
        StockNote.instanceReset()
        assertEquals("Buy below 1800", StockNote.stockNoteInStorageWithStockSymbol("ETH.X")?.notes)
    }

    @Test
    fun mainNote_editedTextIsStored() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("mainNote"))
        val editor = top(activity) as NoteViewController
        assertEquals(Note.mainNote.content, editor.textView.txt)

        editor.textView.txt = "Rebalance on Friday"
        editor.save()
        settle()
        assertEquals("Rebalance on Friday", Note.mainNote.content)
        // The saved text is also checked in Setting.noteList, decoded from JSON, where the main
        // note is the first entry.
        assertEquals("Rebalance on Friday", Note.fromDictionaryList(Util.jsonListDecode(Setting.instance.noteList))[0].content)
    }

    @Test
    fun calculator_keypadComputesPercentExpression() {
        val activity = AppStart.mainActivity()
        (activity.rootViewController as HomeViewController).popupItemClicked(PopupItem.create("calculator"))
        val calculator = (top(activity) as SimpleCalculatorViewController).cellCalculatorView.calculatorView
        with(calculator.calculatorKeyboardView) {
            listOf(label1, label2, labelMultiply, label5, label0, labelPercent, labelCalculate).forEach { it.performClick() }
        }
        // The keys 1, 2, ×, 5, 0, % build "12⨯50%", and the result is 12 × 0.5 = 6.0.
        assertEquals("12⨯50%", calculator.textFieldExpression.txt)
        assertEquals("6.0", calculator.labelResult.text.toString())
    }

    @Test
    fun calculator_twoPercentsEndingAlikeEachComputed() {
        AppStart.mainActivity()
        val view = CalculatorView()
        listOf(CalculatorKeyboardType.Key5, CalculatorKeyboardType.Key0, CalculatorKeyboardType.KeyPercent, CalculatorKeyboardType.KeyAdd,
            CalculatorKeyboardType.Key1, CalculatorKeyboardType.Key5, CalculatorKeyboardType.Key0, CalculatorKeyboardType.KeyPercent,
            CalculatorKeyboardType.KeyCalculate).forEach { view.calculatorKeyClicked(it) }
        // The two percents are each converted, giving 0.5 + 1.5 = 2.0.
        assertEquals("50%+150%", view.textFieldExpression.txt)
        assertEquals("2.0", view.labelResult.text.toString())
    }

    @Test
    fun calculator_bracketsSignDeleteAndInvalidExpression() {
        AppStart.mainActivity()
        val view = CalculatorView()
        listOf(CalculatorKeyboardType.KeyBracket, CalculatorKeyboardType.Key2, CalculatorKeyboardType.KeyAdd, CalculatorKeyboardType.Key3,
            CalculatorKeyboardType.KeyBracket, CalculatorKeyboardType.KeyMultiply, CalculatorKeyboardType.Key4).forEach { view.calculatorKeyClicked(it) }
        // The bracket key opens a bracket before the 2 and closes it after the 3, so (2+3)×4
        // evaluates to 20.0.
        assertEquals("(2+3)⨯4", view.textFieldExpression.txt)
        view.calculatorKeyClicked(CalculatorKeyboardType.KeyCalculate)
        assertEquals("20.0", view.labelResult.text.toString())

        view.calculatorKeyClicked(CalculatorKeyboardType.KeyClear)
        listOf(CalculatorKeyboardType.Key1, CalculatorKeyboardType.Key2, CalculatorKeyboardType.KeySign).forEach { view.calculatorKeyClicked(it) }
        // After clearing, the sign key wraps the typed 12 as "(-12", and a second press takes the
        // wrapping away again.
        assertEquals("(-12", view.textFieldExpression.txt)
        view.calculatorKeyClicked(CalculatorKeyboardType.KeySign)
        assertEquals("12", view.textFieldExpression.txt)

        view.calculatorKeyClicked(CalculatorKeyboardType.KeyAdd)
        view.calculatorKeyClicked(CalculatorKeyboardType.KeyCalculate)
        // The expression "12+" is incomplete and leaves the result label empty. Delete then
        // removes only the trailing "+".
        assertEquals("", view.labelResult.text.toString())
        view.calculatorKeyClicked(CalculatorKeyboardType.KeyDelete)
        assertEquals("12", view.textFieldExpression.txt)
    }

    @Test
    fun currencyConverter_listsPairsAndConvertsLiveQuote() {
        val activity = AppStart.mainActivity()
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("currencyConversion"))
        val converter = top(activity) as CurrencyConversionListViewController
        // The converter starts with these three USD pairs, in this order.
        assertEquals(listOf("USDEUR=X", "USDCNH=X", "USDJPY=X"), converter.currencyConversionList.map { it.stockSymbol })

        converter.updateViewByStockQuoteList(listOf(StockQuote.create("USDEUR=X").apply { lastTrade = 0.9 }))
        val cell = findView(converter.requireView(), CellCurrencyConversion::class.java) { it.currencyConversion.stockSymbol == "USDEUR=X" }
        assertNotNull(cell)
        // A live quote of 0.9 on a default amount of 1000 gives 900. The expected text uses the
        // app's own grouping formatter, so the number format of the locale does not matter.
        assertEquals(Util.groupingNumberFormat(900.0), cell!!.labelTargetAmount.text.toString())
    }

    @Test
    fun currencyConverter_editedPairChangesInPlace() {
        val activity = AppStart.mainActivity()
        activity.rootViewController!!.showViewController(HomeViewController.viewControllerById("currencyConversion"))
        val converter = top(activity) as CurrencyConversionListViewController
        // Tapping the USDJPY=X row opens its editor, not an empty add form.
        findView(converter.requireView(), CellCurrencyConversion::class.java) { it.currencyConversion.stockSymbol == "USDJPY=X" }!!.performClick()
        val editor = top(activity) as CurrencyConversionAddViewController
        editor.textFieldAmount.txt = "300"
        editor.saveButtonClicked()
        // After the stored list is reloaded, it keeps its order and length, and only USDJPY=X has
        // changed (to 300). This shows the edit replaced the pair instead of appending a new one.
        CurrencyConversion.instanceReset()
        assertEquals(listOf("USDEUR=X" to 1000.0, "USDCNH=X" to 100.0, "USDJPY=X" to 300.0),
            CurrencyConversion.instanceAll.map { it.stockSymbol to it.amount })
    }
}
