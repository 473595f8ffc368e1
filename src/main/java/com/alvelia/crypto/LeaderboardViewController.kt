/*
 * Shows a two-section table: a single row naming the current leaderboard kind, and a ranked list
 * of users under it. Tapping the row opens a picker, and the chosen kind's integer code is stored
 * in Setting.instance.leaderboardTypeId. reloadData passes leaderboardType to
 * UserUtil.loadLeaderboard, and in the callback it replaces userList and rebuilds the table.
 * buildSectionList reads the stored setting again on each rebuild, so the row's label follows the
 * saved choice.
 */
package com.alvelia.crypto

import android.view.View
import java.util.ArrayList

class LeaderboardViewController : TableViewController() {

	lateinit var labelLeaderboard: LabelView
	var userList: List<User> = ArrayList()
	var leaderboardType = LeaderboardType.ProfitAll

	/**
	 * The values are used as section typeIds, and fromInt treats any unknown id as Leaderboard.
	 */
	enum class SectionType(val value: Int) {
		Leaderboard(1),
		Leaders(2);

		companion object {
			fun fromInt(value: Int) = values().find { it.value == value } ?: Leaderboard
		}
	}

	//	lifecycle
	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(Language.leaderboard, Language.stockMenuVirtualTrading)
	}

	override fun viewDidLoad() {
		super.viewDidLoad()
		reloadData()
	}

	fun reloadData() {
		// The footer spinner stays up until the loader's callback runs, which then swaps in the
		// whole new user list at once.
		showLoadingInTableFooter()
		UserUtil.loadLeaderboard(leaderboardType) { loadedUserList ->
			userList = loadedUserList
			buildReloadTable()
			hideLoadingInTableFooter()
		}
	}

	override fun buildSectionList() {
		super.buildSectionList()

		run {
			val cell = CellLeftRight().also {
				it.accessoryViewType = AccessoryViewType.Disclosure
				it.labelLeft.text = Language.type
				it.cellSelectedBlock = {
					showLeaderboardTypeSelectViewController()
				}
			}
			// The right-hand label is kept in a field so its text can be set at the end of this
			// method, after both sections are added.
			labelLeaderboard = cell.labelRight
			addSingleCellSection(SectionType.Leaderboard.value, cell)
		}

		run {
			addListSection(SectionType.Leaders.value, "Leaders", userList as MutableList<Any>)
		}

		// The kind is read back from the setting so that the label and later bindings match the
		// stored choice.
		leaderboardType = LeaderboardType.fromInt(Setting.instance.leaderboardTypeId)
		labelLeaderboard.text = LeaderboardType.text(leaderboardType)
	}

	fun showLeaderboardTypeSelectViewController() {
		// Option keys are the decimal enum codes, for example "4" for ProfitOneMonth. selectedKey
		// is built the same way, and the selection goes back through toInt and fromInt.
		val optionList = mutableListOf<KeyValuePair>().also {
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitAll.value), LeaderboardType.text(LeaderboardType.ProfitAll)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitDay.value), LeaderboardType.text(LeaderboardType.ProfitDay)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitWeek.value), LeaderboardType.text(LeaderboardType.ProfitWeek)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitOneMonth.value), LeaderboardType.text(LeaderboardType.ProfitOneMonth)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitThreeMonth.value), LeaderboardType.text(LeaderboardType.ProfitThreeMonth)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitSixMonth.value), LeaderboardType.text(LeaderboardType.ProfitSixMonth)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitOneYear.value), LeaderboardType.text(LeaderboardType.ProfitOneYear)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitTwoYear.value), LeaderboardType.text(LeaderboardType.ProfitTwoYear)))
			it.add(KeyValuePair(String.format("%d", LeaderboardType.ProfitYtd.value), LeaderboardType.text(LeaderboardType.ProfitYtd)))
		}
		KeyValueSelectViewController().also {
			it.optionList = optionList
			it.selectedKey = String.format("%d", Setting.instance.leaderboardTypeId)
			it.title = Language.leaderboard
			// The choice is saved to the setting before reloadData runs, so the rebuild that
			// follows reads the same kind.
			it.keySelectedBlock = { selectedKey ->
				Setting.instance.leaderboardTypeId = selectedKey.toInt()
				leaderboardType = LeaderboardType.fromInt(Setting.instance.leaderboardTypeId)
				reloadData()
			}
			pushViewController(it)
		}
	}

	//	table view
	override fun viewForItemInSection(section: TableSection): View = when (SectionType.fromInt(section.typeId)) {
		// The type section holds its prebuilt cell as its only item, so that cell is returned as
		// the view and is not created again.
		SectionType.Leaderboard -> section.list.first() as BaseTableViewCell
		SectionType.Leaders -> CellUserLeaderboard()
	}

	override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		return when (SectionType.fromInt(section.typeId)) {
			SectionType.Leaders -> {
				// Items that are not User are skipped without binding.
				val user = section.list[row] as? User ?: return
				val cell = viewHolder.view as CellUserLeaderboard

				cell.cellSelectedBlock = {
					UserProfileViewController().also {
						it.user = user
						pushViewController(it)
					}
				}
				cell.user = user
				cell.leaderboardType = leaderboardType
				// The rank comes from the row position, so the order the loader returns is the
				// ranking: row 0 shows "1".
				cell.labelRank.text = String.format("%d", row + 1)
				cell.updateView()
			}
			else -> {
			}
		}
	}


}
