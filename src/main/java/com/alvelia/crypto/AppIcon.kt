/*
 * Picks how an icon is drawn for a drawable resource id: a one-character string plus the typeface
 * that draws it. updateByImageId applies both halves of that pair to an IconLabelView.
 * iconTextByImageId chooses the string and iconTypefaceByImageId chooses the font, as two separate
 * lookups on the same id. The two lookups must stay in step, because a character drawn with the
 * wrong typeface gives the wrong glyph. Every id with no text entry gets stringEmpty and the
 * fallback typeface, so it shows as a blank label.
 */
package com.alvelia.crypto

import android.graphics.Typeface

/**
 * Has no instance state: all of its members live in the companion object and are called as
 * AppIcon.xxx.
 */
class AppIcon
{
  companion object
  {
    // Applies the text and typeface chosen for the same imageId, so the label shows that id's
    // character drawn with the font that holds it.
    fun updateByImageId(iconLabel: IconLabelView, imageId: Int)
    {
      // An id missing from iconTextByImageId sets the text to stringEmpty, so the label shows
      // nothing no matter which typeface follows.
      iconLabel.text = iconTextByImageId(imageId)
      iconLabel.typeface = iconTypefaceByImageId(imageId)
    }

    // Returns UiUtil.typefaceIconApp only for the ids listed below and UiUtil.typefaceIcoMoon for
    // every other id, including ids that have no text at all.
    fun iconTypefaceByImageId(imageId: Int): Typeface
    {
      return when (imageId)
      {
        R.drawable.icon_gray_crypto -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_r_s_s -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_sequence -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_email -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_plus -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_plus_thin -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_back -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_menu_right -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_forward -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_trading -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_virtual_trading -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_search -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_advanced_search -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_update -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_loop -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_dropdown -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_photos -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_test_filter -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_settings -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_expense -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_sort -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_edit_pencil -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_text -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_textfield -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_column -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_test_list -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_credit_memo -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_character_s -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_character_d -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_section -> UiUtil.typefaceIconApp

        R.drawable.icon_gray_actions -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_share -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_signature -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_blind -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_global -> UiUtil.typefaceIconApp
        R.drawable.icon_gray_collapse -> UiUtil.typefaceIconApp

        // icon_gray_scroll is the last app-typeface id, and any id not matched above falls through
        // to typefaceIcoMoon.
        R.drawable.icon_gray_scroll -> UiUtil.typefaceIconApp

        else -> UiUtil.typefaceIcoMoon
      }
    }

    // Maps a drawable id to the one-character string the label displays. Ids not listed return
    // stringEmpty, so the caller never gets null.
    fun iconTextByImageId(imageId: Int): String
    {
      // A when branch may list several ids joined by commas, and those ids then share one
      // character. Kotlin takes the first branch that matches, so if an id were listed twice, only
      // its first entry would ever be used.
      return when (imageId)
      {
        R.drawable.icon_gray_setting -> "\ueb61"
        R.drawable.icon_gray_add -> "\ued5b"
        R.drawable.icon_gray_remove -> "\ued5c"
        R.drawable.icon_gray_confirm -> "\ued6f"
        R.drawable.icon_gray_help -> "\ued55"
        R.drawable.icon_gray_info -> "\ued63"

        R.drawable.icon_gray_hide -> "\ued65"
        R.drawable.icon_gray_rotation -> "\ueb23"
        R.drawable.icon_gray_sandglass -> "\ueb1f"
        R.drawable.icon_gray_outbox -> "\uea88"
        R.drawable.icon_gray_undo -> "\ueabf"
        R.drawable.icon_gray_redo -> "\ueac0"
        R.drawable.icon_gray_address_book -> "\uea2c"

        R.drawable.icon_gray_save -> "\uea8c"
        R.drawable.icon_gray_print -> "\uea69"
        R.drawable.icon_gray_scan -> "\ue980"

        // The eight arrow ids use eight distinct codes, none of them in the app-typeface set, so
        // all eight are drawn with typefaceIcoMoon.
        R.drawable.icon_gray_arrow_bottom_left -> "\uedcf"
        R.drawable.icon_gray_arrow_down -> "\uedd0"
        R.drawable.icon_gray_arrow_bottom_right -> "\uedd1"
        R.drawable.icon_gray_arrow_top_right -> "\uedcb"
        R.drawable.icon_gray_arrow_up -> "\uedcc"
        R.drawable.icon_gray_arrow_top_left -> "\uedcd"
        R.drawable.icon_gray_arrow_right -> "\uedce"
        R.drawable.icon_gray_arrow_left -> "\uedd2"

        R.drawable.icon_gray_new -> "\ue9a1"
        R.drawable.icon_gray_sorting -> "\ueb5c"
        R.drawable.icon_gray_inbox -> "\uea87"
        R.drawable.icon_gray_favorite -> "\uecea"
        R.drawable.icon_gray_reset -> "\ueb2c"
        R.drawable.icon_gray_sequence -> "\ue806"

        // From here on the list mixes the two fonts: only the ids also named in
        // iconTypefaceByImageId (rss, crypto, settings, photos, global and so on) are drawn with
        // the app typeface. Neighbours such as photo and world use typefaceIcoMoon.
        R.drawable.icon_gray_r_s_s -> "\ue802"
        R.drawable.icon_gray_crypto -> "\ue804"
        R.drawable.icon_gray_settings -> "\ue80b"
        R.drawable.icon_gray_photos -> "\ue803"
        R.drawable.icon_gray_photo -> "\ue9af"
        R.drawable.icon_gray_global -> "\ue818"
        R.drawable.icon_gray_world -> "\uec91"
        R.drawable.icon_gray_home -> "\ue904"
        R.drawable.icon_gray_purchase_order -> "\ue9ff"
        R.drawable.icon_gray_credit_memo -> "\ue824"
        R.drawable.icon_gray_trading -> "\ue81a"
        R.drawable.icon_gray_virtual_trading -> "\ue81b"
        R.drawable.icon_gray_delete -> "\ued6c"
        R.drawable.icon_gray_stopwatch -> "\uea5e"
        R.drawable.icon_gray_alarm -> "\uea53"
        R.drawable.icon_gray_clock -> "\uea4f"
        R.drawable.icon_gray_history -> "\uea4d"
        R.drawable.icon_gray_money -> "\uea0a"
        R.drawable.icon_gray_currency -> "\uea0b"
        R.drawable.icon_gray_credit_card -> "\uea15"
        R.drawable.icon_gray_calculator -> "\uea19"
        R.drawable.icon_gray_expense -> "\ue81e"
        R.drawable.icon_gray_calendar -> "\uea60"
        // Notes and checklist share one character, so both show the same glyph.
        R.drawable.icon_gray_notes, R.drawable.icon_gray_checklist -> "\uec51"
        R.drawable.icon_gray_portfolios -> "\uec52"
        R.drawable.icon_gray_location -> "\uea38"
        R.drawable.icon_gray_edit, R.drawable.icon_gray_news, R.drawable.icon_gray_reading -> "\ue99b"
        R.drawable.icon_gray_education -> "\ue99a"
        R.drawable.icon_gray_share -> "\ue80c"
        R.drawable.icon_gray_bookmark -> "\uecb7"
        R.drawable.icon_gray_tag -> "\ue9ee"
        R.drawable.icon_gray_tags -> "\ue9ef"
        R.drawable.icon_gray_template -> "\uec61"
        R.drawable.icon_gray_q_r_code -> "\ue9f8"
        R.drawable.icon_gray_barcode -> "\ue9f7"
        R.drawable.icon_gray_customize -> "\ue913"
        R.drawable.icon_gray_signature -> "\ue80d"
        R.drawable.icon_gray_chart -> "\ueb8f"
        R.drawable.icon_gray_line_chart -> "\ueb87"
        R.drawable.icon_gray_pie_chart -> "\ueb80"
        R.drawable.icon_gray_bar_chart -> "\ueb8a"
        R.drawable.icon_gray_config -> "\ueb60"
        R.drawable.icon_gray_tool -> "\ueb58"
        R.drawable.icon_gray_tune -> "\ueb5b"
        R.drawable.icon_gray_lock -> "\ueb51"
        R.drawable.icon_gray_broadcast -> "\ue986"
        R.drawable.icon_gray_report -> "\ued50"
        R.drawable.icon_gray_camera -> "\ue944"
        R.drawable.icon_gray_signal -> "\ueb8c"
        R.drawable.icon_gray_loading -> "\ueb22"
        R.drawable.icon_gray_loop -> "\ue817"
        R.drawable.icon_gray_hot -> "\uebe8"
        R.drawable.icon_gray_rotate -> "\ueb2a"
        R.drawable.icon_gray_gift -> "\uebac"
        R.drawable.icon_gray_barrel -> "\uea94"
        R.drawable.icon_gray_barrel1 -> "\ueaa4"
        R.drawable.icon_gray_locate -> "\uec8d"
        R.drawable.icon_gray_range -> "\uee45"
        R.drawable.icon_gray_zoom_in -> "\ueb38"
        R.drawable.icon_gray_zoom_out -> "\ueb39"
        R.drawable.icon_gray_extend -> "\ueb3e"
        R.drawable.icon_gray_shrink -> "\ueb3f"
        R.drawable.icon_gray_leaderboard -> "\ueba2"
        R.drawable.icon_gray_expand -> "\ueebb"
        R.drawable.icon_gray_filter -> "\uee89"
        R.drawable.icon_gray_shopping -> "\ue9fe"
        R.drawable.icon_gray_link -> "\uec99"
        R.drawable.icon_gray_more -> "\uec6a"
        R.drawable.icon_gray_dot -> "\uec6b"
        R.drawable.icon_gray_premium -> "\ueba7"
        R.drawable.icon_gray_menu_right -> "\ue800"
        R.drawable.icon_gray_menu_left -> "\uec5a"
        R.drawable.icon_gray_back -> "\ue814"
        R.drawable.icon_gray_comparison -> "\ue9ce"
        R.drawable.icon_gray_copy -> "\ue9c8"
        R.drawable.icon_gray_donut -> "\uee73"
        R.drawable.icon_gray_liked -> "\uecf5"
        R.drawable.icon_gray_disliked -> "\uecf7"
        R.drawable.icon_gray_global1 -> "\uec92"
        R.drawable.icon_gray_news_paper -> "\ue90b"
        R.drawable.icon_gray_news1 -> "\ue90c"
        R.drawable.icon_gray_government -> "\ue998"
        R.drawable.icon_gray_briefcase -> "\uec04"
        R.drawable.icon_gray_plane -> "\uec09"
        R.drawable.icon_gray_spreadsheet -> "\ueeaf"
        R.drawable.icon_gray_invoice -> "\ue9eb"
        R.drawable.icon_gray_star -> "\uece3"
        R.drawable.icon_gray_play -> "\ued85"
        R.drawable.icon_gray_pause -> "\ued86"
        R.drawable.icon_gray_test -> "\uebea"
        R.drawable.icon_gray_stop -> "\uee69"

        R.drawable.icon_gray_eye -> "\uecae"
        // user_group and friends share one character, while user and user_two each have their own.
        R.drawable.icon_gray_user_group, R.drawable.icon_gray_friends -> "\ueb0c"
        R.drawable.icon_gray_user -> "\ueaf7"
        R.drawable.icon_gray_user_two -> "\ueaf8"
        R.drawable.icon_gray_design -> "\ue90d"
        R.drawable.icon_gray_tube -> "\uea7c"
        R.drawable.icon_gray_reports -> "\ueb82"
        R.drawable.icon_gray_discussion -> "\ueac9"
        R.drawable.icon_gray_login -> "\ueb4b"
        R.drawable.icon_gray_logout -> "\ueafc"
        R.drawable.icon_gray_message -> "\ueac7"
        R.drawable.icon_gray_text -> "\ue811"
        R.drawable.icon_gray_textfield -> "\ue812"
        R.drawable.icon_gray_audio -> "\ued90"
        R.drawable.icon_gray_radiation -> "\ue97c"
        R.drawable.icon_gray_recycle_bin -> "\uebfd"
        R.drawable.icon_gray_refresh -> "\uedaa"

        // Import and export return the same character, so on their own the two labels cannot be
        // told apart.
        R.drawable.icon_gray_import, R.drawable.icon_gray_export -> "\uedaf"
        R.drawable.icon_gray_alert -> "\uea57"

        // From here down, each id also appears in iconTypefaceByImageId. Changing one of these
        // characters to a code outside the app font's span would pair it with the wrong typeface.
        R.drawable.icon_gray_test_filter -> "\ue80f"

        R.drawable.icon_gray_scroll -> "\ue828"

        R.drawable.icon_gray_collapse -> "\ue829"

        R.drawable.icon_gray_dashboard -> "\uebde"

        R.drawable.icon_gray_test_list -> "\ue810"
        R.drawable.icon_gray_character_d -> "\ue825"
        R.drawable.icon_gray_character_s -> "\ue826"
        R.drawable.icon_gray_section -> "\ue827"

        R.drawable.icon_gray_sort -> "\ue81f"

        R.drawable.icon_gray_forward -> "\ue815"
        R.drawable.icon_gray_column -> "\ue813"

        R.drawable.icon_gray_actions -> "\ue801"

        R.drawable.icon_gray_plus_thin -> "\ue822"

        R.drawable.icon_gray_dropdown -> "\ue816"

        R.drawable.icon_gray_email -> "\ue805"

        R.drawable.icon_gray_advanced_search -> "\ue823"
        R.drawable.icon_gray_update -> "\ue820"
        R.drawable.icon_gray_search -> "\ue819"

        R.drawable.icon_gray_blind -> "\ue81c"

        R.drawable.icon_gray_edit_pencil -> "\ue81d"

        // icon_gray_plus is the last mapped id, and any other id reaches the else branch and
        // returns stringEmpty.
        R.drawable.icon_gray_plus -> "\ue821"

        else -> stringEmpty
      }
    }
  }
}
