package com.alvelia.crypto

/**
 * Ad-backed controller holding the name of the PDF file to show.
 */
class PdfViewController: AdViewController() {
    var filename = stringEmpty
}
