/*
 * Sets a fixed title, subtitle and starting path on SiteViewController once its view is created.
 */
package com.alvelia.crypto

open class AiChatSiteViewController: SiteViewController() {

    override fun viewDidCreate() {
        super.viewDidCreate()

        title = "https://aichat.example"
        subtitle = "Sample AI"
        startingPath = "appchat"
    }

}
