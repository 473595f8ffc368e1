/*
 * Shows the friends, followers or followings of user as a paged table. userListType and user must
 * be set before viewDidLoad, which sets the title and fetches the first page. Each fetch appends
 * to userList, advances page and reloads the table. Binding a row near the end asks for the next
 * page. isLoading and hasMore keep the fetches one at a time and stop them after the last page.
 */
package com.alvelia.crypto

import android.view.View

open class UserListViewController : TableViewController()
{
	var userList = mutableListOf<User>()
	var user = User()
	var userListType = UserListType.Follower
	var page = 0
	var hasMore = true
	var isLoading = false

	override fun viewDidLoad() {
		super.viewDidLoad()

		when (userListType) {
			UserListType.Friend -> setNavigationTitle(Language.friends, user.name)
			UserListType.Follower -> setNavigationTitle(Language.followers, user.name)
			UserListType.Following -> setNavigationTitle(Language.followings, user.name)
			else -> {
			}
		}

		reloadData()
	}

	fun reloadData() {
		loadMoreData()
	}

	open fun loadMoreData() {
		// Stops overlapping requests when several near-end rows bind before the callback returns.
		if (!this.hasMore || this.isLoading)
			return

		this.isLoading = true
		showLoadingInTableFooter()

		User.loadUserListByType(userListType, user.userId, page) { loadedUserList ->
			if (loadedUserList.isNotEmpty()) {
				this.userList.addAll(loadedUserList)
				this.page += 1
				// A full page means more may follow: 50 keeps loading, 37 stops. An empty result
				// leaves page and hasMore unchanged.
				this.hasMore = loadedUserList.size == 50
				reloadTable()
			}

			this.isLoading = false
			hideLoadingInTableFooter()
		}
	}

	override fun buildSectionList() {
		super.buildSectionList()
		addListSection(userList as MutableList<Any>)
	}

	override fun viewForItemInSection(section: TableSection): View? = CellUser()

	override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
		val user = (item as? User) ?: return
		val cell = viewHolder.view as CellUser
		cell.user = user
		cell.updateView()

		cell.cellSelectedBlock = {
			val userProfileViewController = UserProfileViewController()
			userProfileViewController.user = user
			pushViewController(userProfileViewController)
		}

		// With 10 users, only row 9 passes (9 > 8). The delay moves the fetch out of the binding
		// pass.
		if (row > this.userList.size - 2) {
			UiUtil.delay(100) {
				loadMoreData()
			}
		}
	}
}
