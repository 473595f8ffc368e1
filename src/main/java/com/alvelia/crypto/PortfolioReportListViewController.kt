/*
 * Shows the feedback screen under a feature request and bug report subtitle, using each section's
 * first list item as its cell view.
 */
package com.alvelia.crypto

import android.view.View

class PortfolioReportListViewController : TableViewController() {
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.feedback, Language.featureRequestBugReport)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return section.list.first() as BaseTableViewCell
    }
}
