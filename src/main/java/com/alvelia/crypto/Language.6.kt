package com.alvelia.crypto

/**
 * Holds every user-facing string as a companion property so callers read them without an instance,
 * e.g. Language.chartSettings, with no context passed in.
 */
class Language {
    companion object {
        /**
         * Every property follows one pattern: the R.string identifier and the dictionary key carry
         * the same name as the property. Adding a string means adding the resource entry, the
         * dictionary key and the getter together, and keeping all three spellings identical,
         * because only the key string is not checked at compile time.
         */
        val percentage: String get() {
            // Each getter decides on every read rather than once, so changing useSystemLanguage
            // takes effect the next time a label is read and no cached text has to be cleared.
            // When it is true the text comes from the Android string resource; otherwise the same
            // name, given as a string, is looked up in the dictionary.
            return if (useSystemLanguage) { this.resources.getString(R.string.percentage) } else { lookupInDictionary("percentage") }
        }
        val clickToAdd: String get() {
            // A missing R.string entry stops the build, but a misspelled dictionary key compiles
            // and only shows when the dictionary path is taken, so a typo here surfaces in just
            // one of the two modes.
            return if (useSystemLanguage) { this.resources.getString(R.string.clickToAdd) } else { lookupInDictionary("clickToAdd") }
        }
        val clickToLogin: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.clickToLogin) } else { lookupInDictionary("clickToLogin") }
        }
        val leader: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.leader) } else { lookupInDictionary("leader") }
        }
        val leaders: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.leaders) } else { lookupInDictionary("leaders") }
        }
        val leaderboard: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.leaderboard) } else { lookupInDictionary("leaderboard") }
        }
        val navigation: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.navigation) } else { lookupInDictionary("navigation") }
        }
        val viewPdfReport: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.viewPdfReport) } else { lookupInDictionary("viewPdfReport") }
        }
        val textListSelectEmptyText: String get() {
            // When a property is copied to make a new one, the R.string identifier and the key
            // literal both have to be renamed; leaving either as the old name compiles fine and
            // shows the old label in that mode.
            return if (useSystemLanguage) { this.resources.getString(R.string.textListSelectEmptyText) } else { lookupInDictionary("textListSelectEmptyText") }
        }
        //chart
        val chartOverview: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartOverview) } else { lookupInDictionary("chartOverview") }
        }
        val chartReplay: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartReplay) } else { lookupInDictionary("chartReplay") }
        }
        val chartAxisTypePrice: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartAxisTypePrice) } else { lookupInDictionary("chartAxisTypePrice") }
        }
        /**
         * chartAxisTypePrice and chartAxisTypePercentage are separate entries, so each translation
         * is kept independently of the shared percentage label near the top.
         */
        val chartAxisTypePercentage: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartAxisTypePercentage) } else { lookupInDictionary("chartAxisTypePercentage") }
        }
        val chartReplaySpeed: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartReplaySpeed) } else { lookupInDictionary("chartReplaySpeed") }
        }
        val chartReplayProgress: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartReplayProgress) } else { lookupInDictionary("chartReplayProgress") }
        }
        val chartDateRange: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartDateRange) } else { lookupInDictionary("chartDateRange") }
        }
        val chartConfigLineWidth: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigLineWidth) } else { lookupInDictionary("chartConfigLineWidth") }
        }
        val chartConfigLineType: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigLineType) } else { lookupInDictionary("chartConfigLineType") }
        }
        val chartConfigChartScale: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigChartScale) } else { lookupInDictionary("chartConfigChartScale") }
        }
        val chartConfigChartScaleType: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigChartScaleType) } else { lookupInDictionary("chartConfigChartScaleType") }
        }
        /**
         * chartConfigChartScaleLinear and chartConfigChartScaleLog are the option labels listed
         * under chartConfigChartScaleType; the three should stay in step across both string
         * sources so the chooser reads the same either way.
         */
        val chartConfigChartScaleLinear: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigChartScaleLinear) } else { lookupInDictionary("chartConfigChartScaleLinear") }
        }
        val chartConfigChartScaleLog: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigChartScaleLog) } else { lookupInDictionary("chartConfigChartScaleLog") }
        }
        val chartConfigOrdinateAxis: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigOrdinateAxis) } else { lookupInDictionary("chartConfigOrdinateAxis") }
        }
        val chartConfigComparison: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigComparison) } else { lookupInDictionary("chartConfigComparison") }
        }
        val chartConfigTimeFrame: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigTimeFrame) } else { lookupInDictionary("chartConfigTimeFrame") }
        }
        val chartConfigBackgroundColor: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigBackgroundColor) } else { lookupInDictionary("chartConfigBackgroundColor") }
        }
        val chartConfigFullscreenChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigFullscreenChart) } else { lookupInDictionary("chartConfigFullscreenChart") }
        }
        val chartConfigArea: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigArea) } else { lookupInDictionary("chartConfigArea") }
        }
        val chartConfigAreaColor: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigAreaColor) } else { lookupInDictionary("chartConfigAreaColor") }
        }
        val chartConfigAreaGradient: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigAreaGradient) } else { lookupInDictionary("chartConfigAreaGradient") }
        }
        val chartConfigColorUpDownArea: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigColorUpDownArea) } else { lookupInDictionary("chartConfigColorUpDownArea") }
        }
        val chartConfigShowVolume: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigShowVolume) } else { lookupInDictionary("chartConfigShowVolume") }
        }
        val chartConfigVolumeSMA: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigVolumeSMA) } else { lookupInDictionary("chartConfigVolumeSMA") }
        }
        val chartConfigSystemRange: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigSystemRange) } else { lookupInDictionary("chartConfigSystemRange") }
        }
        val chartConfigUnitPeriod: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigUnitPeriod) } else { lookupInDictionary("chartConfigUnitPeriod") }
        }
        val chartIndicator: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartIndicator) } else { lookupInDictionary("chartIndicator") }
        }
        val chartIndicators: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartIndicators) } else { lookupInDictionary("chartIndicators") }
        }
        val chartResetToDefault: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartResetToDefault) } else { lookupInDictionary("chartResetToDefault") }
        }
        val chartConfigViewWatchlist: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigViewWatchlist) } else { lookupInDictionary("chartConfigViewWatchlist") }
        }
        val chartConfigApplyToSystemChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigApplyToSystemChart) } else { lookupInDictionary("chartConfigApplyToSystemChart") }
        }
        /**
         * chartConfigConfirmApplyToSystemChart, chartConfigAppliedToSystemChart and
         * chartConfigCannotApplyToSystemChart follow chartConfigApplyToSystemChart as separate
         * strings; they share no text, so changing the wording of one leaves the others as they
         * are.
         */
        val chartConfigConfirmApplyToSystemChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigConfirmApplyToSystemChart) } else { lookupInDictionary("chartConfigConfirmApplyToSystemChart") }
        }
        val chartConfigAppliedToSystemChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigAppliedToSystemChart) } else { lookupInDictionary("chartConfigAppliedToSystemChart") }
        }
        val chartConfigChartSettingName: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigChartSettingName) } else { lookupInDictionary("chartConfigChartSettingName") }
        }
        val chartConfigCannotApplyToSystemChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigCannotApplyToSystemChart) } else { lookupInDictionary("chartConfigCannotApplyToSystemChart") }
        }
        val chartConfigAdvancedChartNotavailable: String get() {
            // The key keeps the lowercase "a" in "Notavailable"; the resource name, dictionary key
            // and property must all keep that same spelling, or one of the two lookups stops
            // matching.
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigAdvancedChartNotavailable) } else { lookupInDictionary("chartConfigAdvancedChartNotavailable") }
        }
        val chartConfigAdvancedChartForPremiumUser: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartConfigAdvancedChartForPremiumUser) } else { lookupInDictionary("chartConfigAdvancedChartForPremiumUser") }
        }
        val chartReplayChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartReplayChart) } else { lookupInDictionary("chartReplayChart") }
        }
        val chartDrawShape: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartDrawShape) } else { lookupInDictionary("chartDrawShape") }
        }
        val chartViewChartImage: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartViewChartImage) } else { lookupInDictionary("chartViewChartImage") }
        }
        val chartZoomChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartZoomChart) } else { lookupInDictionary("chartZoomChart") }
        }
        val chartApplyUserChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartApplyUserChart) } else { lookupInDictionary("chartApplyUserChart") }
        }
        val chartAdvancedChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartAdvancedChart) } else { lookupInDictionary("chartAdvancedChart") }
        }
        val chartRotateChart: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartRotateChart) } else { lookupInDictionary("chartRotateChart") }
        }
        val chartSettings: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.chartSettings) } else { lookupInDictionary("chartSettings") }
        }
        //auth
        val authSignIn: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authSignIn) } else { lookupInDictionary("authSignIn") }
        }
        val authSignUp: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authSignUp) } else { lookupInDictionary("authSignUp") }
        }
        val authResetPassword: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authResetPassword) } else { lookupInDictionary("authResetPassword") }
        }
        val authEmailSignIn: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authEmailSignIn) } else { lookupInDictionary("authEmailSignIn") }
        }
        val authSignInWith: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authSignInWith) } else { lookupInDictionary("authSignInWith") }
        }
        val authSocialSignIn: String get() {
            return if (useSystemLanguage) { this.resources.getString(R.string.authSocialSignIn) } else { lookupInDictionary("authSocialSignIn") }
        }
        val authGoogleSignIn: String get() {
            // authGoogleSignIn is handled like any other label; its text comes from the resources
            // or the dictionary, never from the sign-in library itself.
            return if (useSystemLanguage) { this.resources.getString(R.string.authGoogleSignIn) } else { lookupInDictionary("authGoogleSignIn") }
        }
    }
}
