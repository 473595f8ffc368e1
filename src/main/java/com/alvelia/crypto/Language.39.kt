package com.alvelia.crypto

/**
 * Holds the Japanese string table. Callers read it through localizedDictionary_ja and look up
 * entries by the string keys assigned below.
 */
class Language {
    companion object {
        /**
         * This is a computed property with no backing field. Every read runs the getter again and
         * returns a new map holding about fifteen hundred entries. A caller that looks up many
         * keys should read the property once and keep the result, not read it once per key.
         */
        val localizedDictionary_ja: Dictionary<String, String>
            get() {
                // A LinkedHashMap keeps keys in insertion order, so iterating the result gives
                // entries in the order they are assigned below. Assigning a key that is already
                // present replaces its value but keeps its original position. The variable is
                // never reassigned, so only the map's contents change.
                var dictionary: Dictionary<String, String> = LinkedHashMap()
                // Keys are case-sensitive plain strings, and nothing here checks them. A lookup
                // with a misspelled or wrongly cased key finds no entry in this map. If a key is
                // assigned twice, the later value silently wins.
                dictionary["removeAd"] = "広告を削除"
                dictionary["year"] = "年"
                // Singular and plural keys are separate entries. A caller picking between "year"
                // and "years" by count gets whichever value is stored under that key, even when
                // the two values are the same.
                dictionary["years"] = "年"
                dictionary["quarter"] = "四半期"
                dictionary["quarters"] = "四分の一"
                dictionary["month"] = "月"
                dictionary["months"] = "月"
                dictionary["day"] = "日"
                dictionary["days"] = "日々"
                dictionary["hour"] = "時間"
                dictionary["hours"] = "時間"
                dictionary["minute"] = "分"
                dictionary["minutes"] = "議事録"
                dictionary["second"] = "2 番目"
                dictionary["seconds"] = "秒"

                // The "age" and "duration" prefixed keys are separate lookups from the bare
                // time-unit keys above. A caller has to ask for the prefixed key to get these
                // values, even when the text matches.
                dictionary["ageYear"] = "年"
                dictionary["durationMinute"] = "分"
                dictionary["durationMinutes"] = "議事録"

                dictionary["ageYears"] = "年"
                dictionary["ageMonth"] = "月"
                dictionary["ageMonths"] = "月"
                dictionary["ageDay"] = "日"
                dictionary["ageDays"] = "日々"

                // Some values in this table are English text. They are returned exactly like the
                // Japanese ones, and nothing marks them as untranslated.
                dictionary["color"] = "Color"
                dictionary["info"] = "Info"

                dictionary["week"] = "週間"
                dictionary["weeks"] = "週"

                dictionary["today"] = "今日"
                dictionary["tomorrow"] = "明日"
                dictionary["yesterday"] = "昨日"
                dictionary["now"] = "今"
                dictionary["ago"] = "前"

                dictionary["colorWhite"] = "白い"
                dictionary["colorBlack"] = "ブラック"
                dictionary["colorRed"] = "赤"
                dictionary["colorOrange"] = "オレンジ"
                dictionary["colorYellow"] = "黄"
                dictionary["colorGreen"] = "緑"
                dictionary["colorBlue"] = "青"
                dictionary["colorPurple"] = "紫の"
                dictionary["colorVermilion"] = "朱色"
                dictionary["colorAmber"] = "アンバー"
                dictionary["colorChartreuse"] = "シャルトリューズ"
                dictionary["colorTeal"] = "ティール"
                dictionary["colorViolet"] = "バイオレット"
                dictionary["colorMagenta"] = "赤紫色"
                dictionary["colorIndigo"] = "インジゴ"
                dictionary["colorPink"] = "ピンク"

                // Values are stored exactly as written, spaces and capitals included. Any trimming
                // or case change is up to the caller.
                dictionary["scrollToTop"] = "Scroll to Top"
                dictionary["scrollToBottom"] = "Scroll to Bottom"

                dictionary["customerService"] = "Customer Service"
                dictionary["customerContactUs"] = "Contact Us"
                dictionary["customerServiceStillHaveQuestion"] = "still have questions?"
                dictionary["customerServiceHaveQuestion"] = "Questions?"
                dictionary["customerServiceSupport"] = "Supports"

                dictionary["dataSyncSyncingData"] = "Syncing data ..."
                dictionary["dataSyncSyncingDone"] = "Syncing done!"
                dictionary["dataSyncSynced"] = "Data synced"

                dictionary["homePage"] = "ホームホーム"

                dictionary["homeWidgets"] = "Home Widgets"

                dictionary["titleName"] = "Name"
                dictionary["name"] = "名前"
                dictionary["avatar"] = "Avatar"
                dictionary["text"] = "Text"
                dictionary["sex"] = "セックス"
                dictionary["recent"] = "Recent"
                dictionary["previous"] = "Previous"
                dictionary["newCreated"] = "新着"
                dictionary["birthday"] = "お誕生日"
                dictionary["history"] = "歴史"
                dictionary["calendar"] = "カレンダー"
                dictionary["tools"] = "ツール"
                dictionary["calculator"] = "電卓"
                dictionary["discussion"] = "討論"
                dictionary["dateRange"] = "日付範囲"
                dictionary["from"] = "から"
                dictionary["to"] = "に"
                dictionary["by"] = "By"
                dictionary["left"] = "左"
                dictionary["right"] = "正しい"
                dictionary["paused"] = "一時停止"
                dictionary["preview"] = "プレビュー"
                dictionary["back"] = "バック"
                dictionary["background"] = "バックグラウンド"
                dictionary["alert"] = "アラート"
                dictionary["alerts"] = "アラート"
                dictionary["setting"] = "設定"
                dictionary["settings"] = "設定"
                dictionary["knowledgeCenter"] = "ナレッジセンター"
                dictionary["pdf"] = "PDF"
                dictionary["report"] = "報告する"
                dictionary["reports"] = "レポート"
                // These two keys are distinct entries that currently hold the same text. Changing
                // one does not change the other.
                dictionary["viewAllWithEllipse"] = "view all .."
                dictionary["viewDetailWithEllipse"] = "view all .."
                dictionary["viewReport"] = "View Report"
                dictionary["exportData"] = "Export Data"
                dictionary["exportCSV"] = "Export CSV"
                dictionary["favoriteActions"] = "好きなアクション"
                dictionary["favoriteWidgets"] = "ウィジェット"
                dictionary["homeWidgetArrange"] = "Arrange Home"
                dictionary["homeWidgetCustomize"] = "Customize Home"
                dictionary["homeWidgetsSettings"] = "Home Widgets Settings"
                dictionary["quickActions"] = "クイックアクション"
                dictionary["customize"] = "Customize"
                dictionary["customizeActions"] = "アクションをカスタマイズする"
                dictionary["textEditor"] = "テキストエディタ"
                dictionary["miscellaneous"] = "その他"
                dictionary["misc"] = "その他"
                dictionary["language"] = "言語"
                dictionary["country"] = "Country"
                dictionary["feedback"] = "フィードバック"
                dictionary["news"] = "ニュース"
                dictionary["description"] = "説明"
                dictionary["cash"] = "現金"
                dictionary["note"] = "注意"
                dictionary["notes"] = "ノート"
                dictionary["comment"] = "Comment"
                dictionary["comments"] = "Comments"
                dictionary["actions"] = "行動"
                dictionary["action"] = "アクション"
                dictionary["quantity"] = "量"
                dictionary["price"] = "価格"
                // This key starts with a capital letter, unlike most keys here. A lookup for
                // "import" in lower case does not match it.
                dictionary["Import"] = "インポート"
                dictionary["upgrade"] = "アップグレード"
                dictionary["languages"] = "言語"
                dictionary["category"] = "カテゴリー"
                dictionary["categories"] = "カテゴリ"
                dictionary["subCategory"] = "Sub Category"
                dictionary["subCategories"] = "Sub Categories"
                dictionary["necessity"] = "Necessity"
                dictionary["section"] = "セクション"
                dictionary["sections"] = "セクション"
                dictionary["group"] = "グループ"
                dictionary["groups"] = "グループ"
                dictionary["tag"] = "鬼ごっこ"
                dictionary["tags"] = "タグ"
                dictionary["tagged"] = "Tagged"
                dictionary["filter"] = "Filter"
                dictionary["filters"] = "Filters"
                dictionary["record"] = "Record"
                dictionary["records"] = "Records"
                dictionary["recordType"] = "Record Type"
                dictionary["type"] = "タイプ"
                dictionary["types"] = "Types"
                dictionary["valueRange"] = "Value Range"
                dictionary["clear"] = "晴れ"
                dictionary["offset"] = "オフセット"
                dictionary["word"] = "語"
                dictionary["words"] = "言葉"
                dictionary["article"] = "論文"
                dictionary["articles"] = "記事"
                dictionary["tip"] = "ヒント"
                dictionary["tips"] = "チップ"
                dictionary["title"] = "題名"
                dictionary["notification"] = "通知"
                dictionary["detail"] = "詳細"
                dictionary["details"] = "詳細"
                dictionary["location"] = "ロケーション"
                dictionary["favorite"] = "お気に入り"
                dictionary["favorites"] = "お気に入り"
                dictionary["page"] = "ページ"
                dictionary["pages"] = "ページ"
                dictionary["marginTop"] = "Top"
                dictionary["marginBottom"] = "Bottom"
                dictionary["marginLeft"] = "Left"
                dictionary["marginRight"] = "Right"
                dictionary["marginHeader"] = "Header"
                dictionary["marginFooter"] = "Footer"

                dictionary["friend"] = "友達"
                dictionary["friends"] = "友達"
                dictionary["follow"] = "フォローする"
                dictionary["following"] = "以下"
                dictionary["followed"] = "フォローしました"
                dictionary["followers"] = "フォロワー"
                dictionary["followings"] = "以下"

                dictionary["email"] = "E メール"
                dictionary["sms"] = "SMS"
                dictionary["actionCopy"] = "コピー"

                dictionary["message"] = "メッセージ"
                dictionary["messages"] = "メッセージ"

                dictionary["account"] = "アカウント"
                dictionary["accounts"] = "Accounts"

                dictionary["currency"] = "Currency"
                dictionary["currencies"] = "Currencies"
                dictionary["currencySymbol"] = "Currency Symbol"
                dictionary["customization"] = "Customization"
                dictionary["customizations"] = "Customizations"
                dictionary["sound"] = "音"
                dictionary["manage"] = "管理する"
                dictionary["status"] = "状態"
                dictionary["chart"] = "チャート"
                dictionary["music"] = "音楽"
                dictionary["username"] = "ユーザー名"
                dictionary["user"] = "ユーザー"

                dictionary["profile"] = "プロフィール"
                dictionary["userProfile"] = "ユーザープロファイル"
                dictionary["currentAccount"] = "Current Account"
                dictionary["myProfile"] = "私のプロフィール"
                dictionary["password"] = "パスワード"
                dictionary["map"] = "地図"
                dictionary["template"] = "テンプレート"
                dictionary["place"] = "場所"
                dictionary["places"] = "Places"
                dictionary["ratio"] = "比"
                dictionary["reference"] = "参照"
                dictionary["photo"] = "写真"
                dictionary["icon"] = "Icon"
                dictionary["photos"] = "写真"
                dictionary["takePhoto"] = "Take Photo"
                dictionary["choosePhoto"] = "Choose Photo"
                // The key is spelled exactly as written here. Code that looks up the entry must
                // use this same spelling, so correcting it here alone would break those lookups.
                dictionary["remvoePhoto"] = "Remove Photo"
                dictionary["photoLibrary"] = "図書館"
                dictionary["alpha"] = "アルファ"
                dictionary["photoAlpha"] = "Alpha"
                dictionary["shadow"] = "影"
                dictionary["transparency"] = "透明性"
                dictionary["list"] = "リスト"
                dictionary["lists"] = "リスト"
                dictionary["relevance"] = "関連性"
                dictionary["result"] = "結果"
                dictionary["results"] = "結果"
                dictionary["error"] = "エラー"
                dictionary["mask"] = "マスク"
                dictionary["all"] = "すべて"
                dictionary["none"] = "None"
                dictionary["simple"] = "Simple"

                dictionary["date"] = "日付"
                dictionary["time"] = "時間"
                dictionary["timer"] = "タイマー"
                dictionary["running"] = "ランニング"
                dictionary["size"] = "サイズ"
                dictionary["countTime"] = "時間"
                dictionary["countTimes"] = "タイムズ"
                dictionary["count"] = "カウント"
                dictionary["duration"] = "デュレーション"
                dictionary["amount"] = "量"
                dictionary["summary"] = "概要"
                dictionary["tax"] = "Tax"
                dictionary["paid"] = "Paid"
                dictionary["unpaid"] = "Unpaid"
                dictionary["general"] = "General"
                dictionary["timeline"] = "タイムライン"
                dictionary["references"] = "参考文献"

                dictionary["total"] = "合計"
                dictionary["average"] = "平均"
                dictionary["min"] = "最小"
                dictionary["max"] = "マックス"
                dictionary["sum"] = "和"
                dictionary["aggregateBy"] = "Aggregate By"
                dictionary["top"] = "top"
                dictionary["popular"] = "Popular"
                dictionary["key"] = "Key"
                dictionary["value"] = "Value"
                dictionary["others"] = "Others"

                dictionary["showHide"] = "Show / Hide"
                dictionary["jumpToDate"] = "日付にジャンプ"
                dictionary["length"] = "長さ"
                dictionary["volume"] = "ボリューム"
                dictionary["temperature"] = "温度"
                dictionary["weight"] = "重量"
                dictionary["weightFood"] = "重量-食品"
                dictionary["measureUnit"] = "単位"
                dictionary["pattern"] = "パターン"
                dictionary["charts"] = "チャート"
                dictionary["large"] = "大"
                dictionary["small"] = "小さい"
                dictionary["medium"] = "中"
                dictionary["brightness"] = "輝度"
                dictionary["colorLight"] = "光"
                dictionary["colorBright"] = "明るい"
                dictionary["colorDark"] = "闇"
                dictionary["colorGray"] = "グレー"
                dictionary["landscape"] = "風景"
                dictionary["portrait"] = "ポートレート"
                dictionary["selected"] = "選択済み"
                dictionary["featured"] = "特徴"
                dictionary["deposit"] = "預り金"
                dictionary["withdraw"] = "撤回"
                dictionary["shopping"] = "ショッピング"
                dictionary["help"] = "助けて"
                dictionary["tutorials"] = "チュートリアル"
                dictionary["wordCount"] = "カウント"
                dictionary["photoFrame"] = "フレーム"

                dictionary["current"] = "電流"
                dictionary["comparison"] = "比較"
                dictionary["noteworthy"] = "注目に値する"
                dictionary["later"] = "後で"
                dictionary["rate"] = "割合"
                dictionary["passcode"] = "パスコード"
                dictionary["yes"] = "はい"
                dictionary["no"] = "番号"
                dictionary["ok"] = "OK"
                dictionary["confirm"] = "確認"
                dictionary["confirmationPrefix"] = "Are you sure to"
                dictionary["cancel"] = "キャンセル"
                dictionary["close"] = "閉じる"
                dictionary["dismiss"] = "退出させる"
                dictionary["frequentlyUsed"] = "Frequently Used"
                dictionary["featureRequest"] = "機能リクエスト"
                dictionary["actionAlert"] = "アクションアラート"
                dictionary["save"] = "セーブ"
                dictionary["saved"] = "保存しました"
                dictionary["saving"] = "保存"
                dictionary["change"] = "変化する"
                dictionary["changed"] = "かわった"
                dictionary["modify"] = "変更"
                dictionary["modified"] = "変更"
                dictionary["update"] = "更新"
                dictionary["updated"] = "更新しました"
                dictionary["submit"] = "Submit"
                dictionary["menu"] = "メニュー"
                dictionary["edit"] = "編集"
                dictionary["select"] = "選択する"
                dictionary["delete"] = "削除"
                dictionary["duplicate"] = "Duplicate"
                dictionary["custom"] = "Custom"
                dictionary["assign"] = "Assign"
                dictionary["removeAll"] = "すべて削除する"
                dictionary["search"] = "探す"
                dictionary["searches"] = "検索"

                dictionary["refresh"] = "更新"
                dictionary["remove"] = "削除する"
                dictionary["replace"] = "交換"
                dictionary["has"] = "Has"
                dictionary["have"] = "Have"
                dictionary["frequency"] = "Frequency"

                dictionary["address"] = "Address"
                dictionary["address1"] = "Address1"
                dictionary["address2"] = "Address2"
                dictionary["address3"] = "Address3"
                dictionary["geo"] = "Geo"
                dictionary["other"] = "その他"
                dictionary["empty"] = "空の"

                dictionary["done"] = "完了"
                dictionary["reset"] = "リセット"
                dictionary["repeat"] = "繰り返す"
                dictionary["print"] = "Print"
                dictionary["share"] = "共有"

                dictionary["signIn"] = "ログイン"
                dictionary["signOut"] = "サインアウト"
                dictionary["signUp"] = "サインアップ"
                dictionary["reply"] = "応答"
                dictionary["add"] = "追加"
                dictionary["create"] = "Create"
                dictionary["increase"] = "増加する"
                dictionary["decrease"] = "減少"
                dictionary["table"] = "Table"
                dictionary["row"] = "Row"
                dictionary["column"] = "Column"
                dictionary["tap"] = "タップ"
                dictionary["pan"] = "パン"
                dictionary["pinch"] = "ピンチ"
                dictionary["rotate"] = "回転する"
                dictionary["rotation"] = "回転"
                dictionary["doubleClick"] = "ダブルクリック"
                dictionary["singleClick"] = "シングルクリック"
                dictionary["publish"] = "公開する"
                dictionary["upload"] = "アップロード"
                dictionary["processing"] = "処理"
                dictionary["preparing"] = "準備"
                dictionary["extraLarge"] = "特大"
                dictionary["lastUpdated"] = "最終更新"
                dictionary["releaseToRefresh"] = "リリースして更新"
                dictionary["pullDownToRefresh"] = "プルダウンして更新"

                dictionary["displayName"] = "表示名"
                dictionary["myStuff"] = "私のもの"
                dictionary["actionRefreshData"] = "データの更新"
                dictionary["percentage"] = "パーセンテージ"
                dictionary["clickToAdd"] = "クリックして追加"
                dictionary["clickToLogin"] = "クリックしてログイン"

                dictionary["leader"] = "盟主"
                dictionary["leaders"] = "リーダー"
                dictionary["leaderboard"] = "リーダーボード"
                dictionary["navigation"] = "ナビゲーション"
                dictionary["viewPdfReport"] = "PDF レポートを表示"
                dictionary["textListSelectEmptyText"] = "Use Empty Text"

                // Chart
                dictionary["chartOverview"] = "Overview"
                dictionary["chartReplay"] = "Replay"
                dictionary["chartAxisTypePrice"] = "Price"
                dictionary["chartAxisTypePercentage"] = "Percentage"
                dictionary["chartReplaySpeed"] = "Replay speed"
                dictionary["chartReplayProgress"] = "Replay progress"
                dictionary["chartDateRange"] = "Date Range"
                dictionary["chartConfigLineWidth"] = "Line Width"
                dictionary["chartConfigLineType"] = "Line Type"
                dictionary["chartConfigChartScale"] = "Chart Scale"
                dictionary["chartConfigChartScaleType"] = "Scale Type"
                dictionary["chartConfigChartScaleLinear"] = "Linear"
                dictionary["chartConfigChartScaleLog"] = "Log"
                dictionary["chartConfigOrdinateAxis"] = "Ordinate Axis"
                dictionary["chartConfigComparison"] = "Comparison"
                dictionary["chartConfigTimeFrame"] = "Time Frame"
                dictionary["chartConfigBackgroundColor"] = "Background Color"
                dictionary["chartConfigFullscreenChart"] = "Fullscreen Chart"
                dictionary["chartConfigArea"] = "Chart Area"
                dictionary["chartConfigAreaColor"] = "Chart Area Color"
                dictionary["chartConfigAreaGradient"] = "Chart Area Gradient"
                dictionary["chartConfigColorUpDownArea"] = "Color Up / Down Area"
                dictionary["chartConfigShowVolume"] = "Show Volume"
                dictionary["chartConfigVolumeSMA"] = "Volume SMA"
                dictionary["chartConfigSystemRange"] = "System Range"
                dictionary["chartConfigUnitPeriod"] = "Unit Period"
                dictionary["chartIndicator"] = "Indicator"
                dictionary["chartIndicators"] = "Indicators"
                dictionary["chartResetToDefault"] = "Reset to Default"
                dictionary["chartConfigViewWatchlist"] = "View Watchlist"
                dictionary["chartConfigApplyToSystemChart"] = "Apply to System Chart"
                // This value is a full sentence, not a label. Callers show it as a confirmation
                // prompt body.
                dictionary["chartConfigConfirmApplyToSystemChart"] =
                    "Are you sure to apply the selected chart config to system chart config?"
                dictionary["chartConfigAppliedToSystemChart"] = "Applied to System Chart Config."
                dictionary["chartConfigChartSettingName"] = "Chart Setting Name"
                // "\n" in a Kotlin string literal is a newline character. The stored value
                // therefore has two lines, split after the first sentence.
                dictionary["chartConfigCannotApplyToSystemChart"] =
                    "Can't rename system chart settings. \nHowever, you can modify user's chart settings then apply it to system chart settings."
                dictionary["chartConfigAdvancedChartNotavailable"] =
                    "Advanced chart not available, switching to regular chart .."
                // The parentheses and slashes are literal text. This string has no format
                // specifiers, so it can be shown as is.
                dictionary["chartConfigAdvancedChartForPremiumUser"] =
                    "Advanced charts (1m / 5m / 15m / 30m / hourly / daily / weekly) are available to premium users. Please upgrade to Premium to use this feature."
                dictionary["chartReplayChart"] = "Replay Chart"
                dictionary["chartDrawShape"] = "Draw Shape"
                dictionary["chartViewChartImage"] = "View Chart Image"
                dictionary["chartZoomChart"] = "Zoom Chart"
                dictionary["chartApplyUserChart"] = "Apply User Chart"
                dictionary["chartAdvancedChart"] = "Advanced Chart"
                dictionary["chartRotateChart"] = "Rotate Chart"
                dictionary["chartSettings"] = "Chart Settings"

                // auth
                dictionary["authSignIn"] = "Sign In"
                dictionary["authSignUp"] = "Sign In"
                dictionary["authResetPassword"] = "Reset Password"
                dictionary["authEmailSignIn"] = "Email Sign In"
                dictionary["authSignInWith"] = "Sign In with"
                dictionary["authSocialSignIn"] = "Social Sign In"
                dictionary["authGoogleSignIn"] = "Google Sign In"
                dictionary["authPasswordConfirm"] = "Password Confirm"
                dictionary["authSignInToMyAccount"] = "Sign In to My Account"
                dictionary["authTryDemoAccount"] = "Try Demo Account"
                dictionary["authSignInError"] = "Sign In Error"
                dictionary["authSignUpError"] = "Sign Up Error"
                dictionary["authPasswordResetError"] = "Password Reset Error"
                // "%s" is a java.util.Formatter placeholder. A caller filling it must supply
                // exactly one string argument, here the address. If a translation drops or adds a
                // specifier, String.format throws or leaves text unfilled.
                dictionary["authPasswordResetEmailSent"] =
                    "The password reset email has been sent to %s"
                dictionary["authLoginWithGoogle"] = "Login With Google"
                dictionary["authSigninToMyAccount"] = "Signin to My Account"
                dictionary["authHintSigninToMyAccount"] =
                    "Already have an account, signin to my account."
                dictionary["authReadyStartUsingApp"] = "Ready, start using app"
                dictionary["authHintTryDemoAccount"] =
                    "Want to check out the features of the app with some demo data? Please try our demo account."
                // This value and the next two pair a question with an instruction in one string,
                // so they are shown as a single label.
                dictionary["authHintSignIn"] =
                    "Have account? click to sign in"
                dictionary["authHintSignUp"] =
                    "No account? click to create an account"
                dictionary["authHintForgetPassword"] =
                    "Forget password? click to reset password"
                dictionary["authInvalidPasswordConfirm"] =
                    "Password confirmation is different from password"

                // sync
                dictionary["syncing"] = "同期"
                dictionary["forceSyncWithServer"] =
                    "Force sync data with server"
                dictionary["syncNoDataSyncForDemoUser"] =
                    "No Data Sync for Demo User"
                dictionary["featureNotAvailableForDemoUser"] =
                    "Feature not available for demo user, please login to your own account"

                // The key name and its stored text do not describe the same thing. Callers depend
                // on the key, so the key must stay as it is whatever text is stored.
                dictionary["syncStatLastDownSyncDate"] = "Realtime Sync"
                dictionary["syncStatLastSyncDate"] = "Last Sync Date"
                dictionary["syncStatLastLocalUpdateDate"] =
                    "Last Update Date"

                // user
                dictionary["userEditProfile"] = "Edit Profile"
                dictionary["userSignoutAndDelete"] =
                    "Sign out and delete account"
                dictionary["userForceSyncData"] = "Force sync data with server"
                dictionary["userForceSyncDataComplete"] = "Data Sync completed!"
                dictionary["userConfirmForceSyncData"] =
                    "Are you sure to force sync data with server?"
                dictionary["userSimulateLoginAs"] = "Simulate Login As this user"
                dictionary["userConfirmSignOut"] = "Are you sure to sign out?"
                dictionary["userConfirmSignOutAndDelete"] =
                    "Are you sure to sign out and delete your account and all related data?"

                // sort
                dictionary["sort"] = "ソート"
                dictionary["noSort"] = "No Sort"
                dictionary["orderBy"] = "注文者"
                dictionary["groupBy"] = "Group By"

                dictionary["byName"] = "名前で"
                dictionary["byCount"] = "カウント別"
                dictionary["byDate"] = "日付別"
                dictionary["byAuthor"] = "著者による"

                dictionary["clearAll"] = "すべてクリア"

                dictionary["selectAll"] = "すべて選択"

                dictionary["sentVia"] = "経由で送信"
                dictionary["appIsUpToDate"] = "the app is up to date."

                dictionary["confirmSaveChange"] = "Save Changes?"
                dictionary["changeNotSaved"] = "保存されていない変更"
                dictionary["chartDataNotAvailable"] = "chart data not available"

                dictionary["changeSaveMessage"] = "変更を保存しますか？"

                dictionary["confirmDeleteRecord"] = "Are you sure to delete this record?"
                dictionary["confirmDeleteAllRecords"] =
                    "Are you sure to delete all records?"
                // Confirmation prompts from here on end in a full-width question mark, which is
                // part of the stored value.
                dictionary["confirmRemoveRecord"] =
                    "このレコードを削除してもよろしいですか？"
                dictionary["confirmResetToDefault"] =
                    "デトールにリセットしてもよろしいですか？"
                dictionary["confirmRemovePhoto"] =
                    "写真を削除してもよろしいですか？"
                dictionary["confirmReplacePhoto"] =
                    "写真を置き換えてもよろしいですか？"
                dictionary["confirmRemoveAllPhotos"] =
                    "すべての写真を削除してもよろしいですか？"

                dictionary["useStockAppForThisFeature"] =
                    "Please use Stock Master app to use this feature, continue?"

                dictionary["errorCannotDeleteCurrentRecord"] =
                    "Can not delete current record, please change the current record to delete this record."
                dictionary["upgradeToPremiumVersion"] =
                    "この機能を使用するには、プレミアムバージョンにアップグレードしてください。今すぐアップグレードしますか？"
                // "5" is literal text here, not a placeholder. Changing the number only changes
                // what the message says.
                dictionary["upgradeToPremiumRewarded"] =
                    "Please upgrade to Premium to enable this feature, or View Rewarded Ad to temporarily enable this feaure for 5 minutes?"
                dictionary["endUserLicenseAgreement"] = "エンドユーザーライセンス契約"
                dictionary["connectionFailedTitle"] =
                    "インターネットに接続できません"

                dictionary["messageCurrentlyBeingUsed"] =
                    "This item is currently being used."
                dictionary["messageEmailEmpty"] =
                    "The email is empty, please input a valid email"
                dictionary["messageNameEmpty"] =
                    "The name is empty, please input a valid name"
                dictionary["messageNameUsed"] =
                    "The name you chose has already been used. please choose another name"
                dictionary["messageErrorOccurred"] = "An error has occurred!"

                dictionary["messageNetworkError"] =
                    "ネットワークエラー。後でもう一度やり直してください。"
                dictionary["messageErrorTryLater"] =
                    "Error happended. Please try again later."
                dictionary["messageInputTextTooShort"] =
                    "Please input longer text!"
                dictionary["messageInputValidData"] =
                    "有効なデータを入力してください"
                dictionary["messageRecordIdentifierNotUnique"] =
                    "アイテムはすでに存在します。もう一度やり直してください。"
                dictionary["messageRemoveAllRecords"] =
                    "すべてのレコードを削除してもよろしいですか？"
                dictionary["messageEmailNotSet"] =
                    "メールアカウントを設定していません！"
                dictionary["messageSigninToAccount"] =
                    "アカウントにサインインしてください。今すぐサインインしますか？"
                dictionary["messageNotificationNotEnabled"] =
                    "通知が有効になっていません"
                // The "->" arrows are literal characters in the message. They are not interpreted.
                dictionary["messageNotificationEnabledInSetting"] =
                    "デバイスの設定から、通知->アプリ->通知を許可"
                // This string has no placeholders. Any per-call detail must be shown by the caller
                // outside this text.
                dictionary["messageRestartAppToReflectLanguageChanges"] =
                    "Please force quit and restart to fully reflect the language changes"
                dictionary["messageLoginRequired"] =
                    "You are not login, please login to do this operation."
                dictionary["messageContentRequired"] =
                    "コンテンツが必要です。\nコンテンツを入力してください。"
                dictionary["messageInvalidUsernamePassword"] =
                    "ユーザー名またはパスワードが無効です。\nもう一度やり直してください。"

                dictionary["messageRateApp"] =
                    "アプリの使用を楽しんでいる場合は、少し時間を取って評価していただけませんか？あなたのサポートが違いを生むでしょう！"

                dictionary["myFavorite"] = "私のお気に入り"
                dictionary["sendEmail"] = "メールを送る"
                dictionary["addToFavorites"] =
                    "お気に入りに追加"
                dictionary["rateThisApp"] =
                    "このアプリを評価する"

                dictionary["selectColor"] = "色を選択"
                dictionary["editText"] = "テキストの編集"

                dictionary["chartNoZoom"] =
                    "ズームなし"
                dictionary["chartAutoZoom"] =
                    "自動ズーム"
                dictionary["chartDraw"] =
                    "ドロー"
                dictionary["chartLayout"] = "レイアウト"

                dictionary["chartZoomLocationTopLeft"] = "左上"
                dictionary["chartZoomLocationMiddleLeft"] = "左中"
                // The zoom-location keys name six fixed positions: top, middle and bottom on the
                // left and right. Each has its own entry, so a new position needs a new key.
                dictionary["chartZoomLocationBottomLeft"] = "左下"
                dictionary["chartZoomLocationTopRight"] = "右上"
                dictionary["chartZoomLocationMiddleRight"] = "中道右派"
                dictionary["chartZoomLocationBottomRight"] = "右下"

                dictionary["releaseNoteWhatIsNew"] =
                    "バグ修正とパフォーマンスの改善"

                dictionary["emailSentFrom"] = "送信元"

                dictionary["keepTransparency"] =
                    "透明性を保つ"

                dictionary["displayOption"] =
                    "表示オプション"
                dictionary["miscOption"] =
                    "その他のオプション"
                dictionary["languageOption"] =
                    "言語オプション"
                dictionary["articleHistory"] =
                    "記事の履歴"
                // This value is a single word. A longer confirmation under a separate key,
                // clearArticleHistoryMessage, is assigned further down.
                dictionary["clearArticleHistory"] = "晴れ"
                dictionary["purchase"] =
                    "購入"
                dictionary["inAppPurchase"] =
                    "アプリ内購入"
                dictionary["timeout"] =
                    "タイムアウト"
                dictionary["loading"] =
                    "読み込み中"
                dictionary["login"] =
                    "ログイン"
                dictionary["signout"] =
                    "サインアウト"
                dictionary["loadingData"] =
                    "データのロード .."
                dictionary["loadingEllipsis"] =
                    "読み込み中..。"
                dictionary["buy"] =
                    "購入"
                dictionary["sell"] =
                    "売る"
                dictionary["restore"] =
                    "戻す"
                dictionary["clearArticleHistoryMessage"] =
                    "記事の履歴をクリアしてもよろしいですか？"

                // unit
                dictionary["lengthUnitNameInch"] =
                    "インチ"
                dictionary["lengthUnitNameCentimeter"] =
                    "センチメートル"
                dictionary["volumeUnitNameFluidOunce"] =
                    "液量オンス"
                dictionary["volumeUnitNameMilliliter"] =
                    "ミリリットル"
                dictionary["lightWeighUnitNameOunce"] =
                    "オンス"
                dictionary["lightWeighUnitNameGram"] =
                    "グラム"
                dictionary["weighUnitNamePound"] =
                    "ポンド"
                dictionary["weighUnitNameKilogram"] =
                    "キログラム"
                dictionary["temperatureUnitNameFahrenheit"] =
                    "華氏"
                dictionary["temperatureUnitNameCelsius"] =
                    "摂氏"

                // daily summary
                dictionary["dailySummary"] = "Daily Summary"

                // date range
                dictionary["dateRangeTypeAll"] = "すべて"
                dictionary["dateRangeTypeYearly"] =
                    "毎年"
                dictionary["dateRangeTypeQuarterly"] =
                    "四半期ごと"
                dictionary["dateRangeTypeMonthly"] =
                    "毎月"
                dictionary["dateRangeTypeWeekly"] =
                    "毎週"
                dictionary["dateRangeTypeBiweekly"] = "Biweekly"
                dictionary["dateRangeTypeDaily"] = "Daily"
                dictionary["dateRangeTypeRange"] = "Range"
                // The day counts appear in both the key and the text. Changing the text without
                // changing the key makes the label disagree with the range the key names.
                dictionary["dateRangeTypeLast90Days"] =
                    "過去 90 日間"
                dictionary["dateRangeTypeLast30Days"] = "過去 30 日間"
                dictionary["dateRangeTypeLast7Days"] =
                    "過去 7 日間"
                dictionary["dateRangeTypeThisMonth"] = "This Month"
                dictionary["dateRangeTypeLastMonth"] = "Last Month"

                dictionary["dateRangeTypeThisQuarter"] =
                    "This Quarter"
                dictionary["dateRangeTypeLastQuarter"] =
                    "Last Quarter"

                dictionary["dateRangeTypeThisYear"] =
                    "This Year"
                dictionary["dateRangeTypeLastYear"] =
                    "Last Year"

                dictionary["dateRangeTypeCustom"] =
                    "カスタム"

                // feature request
                dictionary["featureRequestBugReport"] =
                    "機能リクエスト / バグレポート"
                dictionary["featureFeatureRequestEmpty"] =
                    "機能リクエストは空です"
                dictionary["featureEnterValidEmailAddress"] =
                    "メールアドレスを入力してください"
                dictionary["featureEnterValidSmsAddress"] =
                    "Please enter a sms address"
                dictionary["featureSendingFeatureRequest"] =
                    "機能リクエストの送信..。"
                dictionary["featureFeatureRequestSent"] =
                    "機能リクエストが送信されました。ありがとうございました。"

                dictionary["featureYourName"] = "あなたの名前"
                dictionary["featureOptional"] =
                    "[オプション ]"
                dictionary["featureMessageTip"] =
                    "ここに機能リクエストまたはバグレポートを要約してください。"
                dictionary["feature"] =
                    "特徴"
                dictionary["version"] =
                    "バージョン"
                dictionary["appVersion"] =
                    "アプリバージョン"

                dictionary["notSignedIn"] =
                    "サインインしていません"
                dictionary["signinToSyncData"] =
                    "sign in to sync data"
                dictionary["dataSyncUsingAccount"] =
                    "アカウントを使用したデータ同期"

                dictionary["restoreDataFromPreviousVersion"] =
                    "以前のバージョンからデータを復元する"

                dictionary["appPasscode"] =
                    "アプリのパスコード"
                dictionary["languageDefaultSystem"] =
                    "システム"

                dictionary["darkMode"] = "ダークモード"
                dictionary["darkModeSystem"] = "システム"
                dictionary["darkModeLight"] = "光"
                dictionary["darkModeDark"] = "闇"
                dictionary["darkModeDarkness"] = "闇"
                dictionary["darkModeBlack"] = "ダークモードダーク"
                dictionary["darkModeBlackPureDark"] = "ピュアダーク"
                dictionary["darkModeBlackGrayDark"] = "グレイダーク"

                dictionary["backupRestore"] = "復元する"
                dictionary["backupRestoringDataFromBackup"] =
                    "バックアップからのデータの復元"
                dictionary["backupRestoreSuccessful"] =
                    "バックアップからのデータの復元に成功しました！"
                dictionary["backupRestoreEmail"] = "メールのバックアップ / 復元"
                dictionary["backupMessageRestoreBackup"] =
                    "バックアップファイルからデータを復元してもよろしいですか？"
                dictionary["backupEmailSubject"] =
                    "データバックアップファイル"
                dictionary["backupEmailBody"] =
                    "データバックアップファイルが添付されています。"

                dictionary["feedbackAlertTitle"] =
                    "ありがとうございました"
                dictionary["dataSync"] = "データ同期"
                dictionary["dataSyncMessage"] =
                    "The data is updated by another user, do you want to keep your data change?"

                dictionary["addFavoriteAction"] =
                    "お気に入りのアクションを追加"
                dictionary["editFavoriteActions"] =
                    "お気に入りのアクションを編集する"

                dictionary["resetToDefault"] =
                    "デフォルトにリセット"

                dictionary["showMore"] = "もっと見せる ..."
                dictionary["showTags"] = "タグを表示"
                dictionary["addPhoto"] =
                    "写真を追加する"

                dictionary["newsStream"] =
                    "ニュースストリーム"
                dictionary["menuBackground"] =
                    "メニューの背景"
                dictionary["menuBackgroundGray"] =
                    "グレー"
                dictionary["menuBackgroundColor"] =
                    "カラフル"

                dictionary["settingOption"] = "オプション"
                dictionary["settingOptions"] = "オプション"
                dictionary["settingFAQsDisclaimer"] =
                    "よくある質問 / 免責事項"
                dictionary["settingPrivacyTerms"] =
                    "プライバシーと利用規約"
                dictionary["settingAccessibility"] =
                    "アクセシビリティ"
                dictionary["settingAppStartupView"] =
                    "アプリのスタートアップビュー"
                dictionary["settingShareWithFriends"] =
                    "お友達と共有する"
                dictionary["settingShareAppMessage"] =
                    "こんにちは、\n\n この素晴らしいストックアプリをあなたと共有したいと思います。"
                dictionary["settingHapticsEnabled"] =
                    "触覚対応"
                dictionary["settingAppIsUpToDate"] =
                    "アプリは最新です"
                // One "%s" placeholder with no surrounding spaces. The argument is inserted
                // directly between the Japanese characters.
                dictionary["settingLatestVersionReadyToUpdate"] =
                    "最新バージョン%sを更新する準備ができました。"
                dictionary["settingRateTheApp"] =
                    "アプリを評価する"
                dictionary["settingAppSection"] =
                    "App"
                dictionary["settingDefaultCurrency"] =
                    "Default Currency"
                dictionary["settingReportCurrency"] =
                    "Report Currency"

                dictionary["upgradeToPremium"] =
                    "プレミアムにアップグレード"

                // go pro
                dictionary["stockGoPro"] = "Go Pro"
                dictionary["stockInAppPurchase"] =
                    "アプリ内購入"
                dictionary["stockInAppPurchases"] =
                    "アプリ内購入"

                // The parentheses are full-width characters and are part of the stored text.
                dictionary["inAppPurchaseRestoreIfPurchased"] =
                    "同じ AppleID を使用して商品（非消耗品）を購入した場合は復元します"
                dictionary["inAppPurchaseSigninRequired"] =
                    "Please sign in or create an account to subscribe and access your subscription across iOS, Android, and Web platforms"

                dictionary["inappPremiumApp"] =
                    "プレミアムアプリ"
                dictionary["inappPremiumData"] =
                    "プレミアムデータ"
                dictionary["inappPaymentOptions"] =
                    "支払いオプション"
                dictionary["inappGoUnlimited"] =
                    "無制限に行く"
                dictionary["inappConsumable"] =
                    "消耗品"
                dictionary["inappNonconsumable"] =
                    "消耗品"
                dictionary["inappSubscription"] =
                    "サブスクリプション"
                dictionary["inappTermsOfUse"] =
                    "利用規約"
                dictionary["inappPrivacyPolicy"] =
                    "個人情報保護方針"

                dictionary["watchRewardedVideo"] = "Watch Rewarded Video"

                // Each "\n•" starts a new bullet line in the displayed text. The newlines and
                // bullets are literal characters, not markup.
                dictionary["inappAutoRenewableSubscription"] =
                    "自動更新可能なサブスクリプション：\n•購入の確認時にアカウントに支払いが請求されます\n•現在の期間が終了する少なくとも 24 時間前に自動更新がオフにされない限り、サブスクリプションは自動的に更新されます\n•アカウントに請求されます現在の期間が終了する前の 24 時間以内の更新の場合、更新のコストを特定します\n•サブスクリプションはユーザーが管理でき、購入後にユーザーのアカウント設定に移動して自動更新をオフにすることができます"
                // Blank lines in this text come from consecutive "\n" sequences. Removing them
                // changes the layout of the displayed notice.
                dictionary["inappNonProfessional"] =
                    "Realtime Exchange Data サブスクリプションの要件：\n\n以下の質問のいずれかが「はい」と答えた場合、Realtime Exchange Data サブスクリプションの資格がありません！\n\n\n•あなたは下請け業者ですか、それとも独立請負業者ですか。\n•あなたは証券の専門家ですか？\n•個人的な使用以外の理由でデータを使用していますか、または使用する予定ですか？"

                // budget
                dictionary["budget"] = "Budget"
                dictionary["budgets"] = "Budgets"
                dictionary["budgetTarget"] = "Target"
                dictionary["budgetReach"] = "Reach"
                dictionary["budgetOverspent"] = "Overspent"
                dictionary["budgetStateGood"] = "Good"
                dictionary["budgetStateOverspent"] = "Overspent"
                dictionary["budgetSpent"] = "Spent"
                dictionary["budgetAvailable"] = "Available"
                dictionary["budgetPeriod"] = "Period"
                dictionary["budgetDateStart"] = "Start"
                dictionary["budgetDateEnd"] = "End"
                dictionary["budgetAlertOverspent"] = "Alert Overspent"
                // These values contain a bare "%" sign. That is only safe while the text is shown
                // directly. If such a string is ever passed to String.format, the "%" has to be
                // written as "%%", or formatting throws.
                dictionary["budgetAlert90"] = "Alert Reach 90%"
                dictionary["budgetAlert75"] = "Alert Reach 75%"
                // The "%" here is displayed text, like the ones above. It is not a format
                // specifier.
                dictionary["budgetAlertCustom"] = "Alert Reach Custom %"
                dictionary["budgetAlert"] = "Budget Alert"

                dictionary["budgetAlertMessage"] =
                    "You have reached your budget, would you like to see the budget?"

                // category name
                dictionary["categoryName_general"] = "General"
                dictionary["categoryName_income"] = "Income"
                dictionary["categoryName_housing"] = "Housing"
                dictionary["categoryName_corrections"] = "Corrections"
                dictionary["categoryName_missing"] = "Missing"
                dictionary["categoryName_food_drinks"] = "Food & Drinks"
                dictionary["categoryName_shopping"] = "Shopping"
                dictionary["categoryName_transportation"] = "Transportation"
                dictionary["categoryName_vehicle"] = "Vehicle"
                dictionary["categoryName_life_entertainment"] =
                    "Life & Entertainment"
                dictionary["categoryName_communication_pc"] =
                    "Communication, PC"
                dictionary["categoryName_financial_expenses"] =
                    "Financial expenses"
                dictionary["categoryName_investments"] = "Investments"
                dictionary["categoryName_others"] = "Others"
                dictionary["categoryName_misc"] = "Misc"
                dictionary["categoryName_groceries"] = "Groceries"
                dictionary["categoryName_restaurant_fast_food"] =
                    "Restaurant, fast-food"
                dictionary["categoryName_bar_cafe"] = "Bar, cafe"
                dictionary["categoryName_drugstore"] = "Drug-store, chemist"
                dictionary["categoryName_clothes_shoes"] = "Clothes & shoes"
                dictionary["categoryName_jewels_accessories"] =
                    "Jewels, accessories"
                dictionary["categoryName_health_beauty"] = "Health and beauty"
                dictionary["categoryName_kids"] = "Kids"
                dictionary["categoryName_home_garden"] = "Home, garden"
                dictionary["categoryName_pets_animals"] = "Pets, animals"
                dictionary["categoryName_electronics_accessories"] =
                    "Electronics, accessories"
                dictionary["categoryName_gifts_joy"] = "Gifts, joy"
                dictionary["categoryName_stationery_tools"] =
                    "Stationery, tools"
                dictionary["categoryName_free_time"] = "Free time"
                dictionary["categoryName_rent"] = "Rent"
                dictionary["categoryName_mortgage"] = "Mortgage"
                dictionary["categoryName_energy_utilities"] =
                    "Energy, utilities"
                dictionary["categoryName_energy_services"] = "Services"
                dictionary["categoryName_maintenance_repairs"] =
                    "Maintenance, repairs"
                dictionary["categoryName_phone_cell_phone"] =
                    "Phone, mobile phone"
                dictionary["categoryName_internet"] = "Internet"
                dictionary["categoryName_property_insurance"] =
                    "Property insurance"
                dictionary["categoryName_public_transport"] =
                    "Public transport"
                dictionary["categoryName_fuel"] = "Fuel"
                dictionary["categoryName_vehicle_insurance"] =
                    "Vehicle insurance"
                dictionary["categoryName_taxi"] = "Taxi"
                dictionary["categoryName_long_distance"] = "Long distance"
                dictionary["categoryName_parking"] = "Parking"
                dictionary["categoryName_fines"] = "Fines"
                dictionary["categoryName_vehicle_maintenance"] =
                    "Vehicle maintenance"
                dictionary["categoryName_rentals"] = "Rentals"
                dictionary["categoryName_business_trips"] = "Business trips"
                dictionary["categoryName_health_care_doctor"] =
                    "Health care, doctor"
                dictionary["categoryName_wellness_beauty"] = "Wellness, beauty"
                dictionary["categoryName_active_sport_fitness"] =
                    "Active sport, fitness"
                dictionary["categoryName_culture_sport_events"] =
                    "Culture, sport events"
                dictionary["categoryName_life_events"] = "Life events"
                dictionary["categoryName_hobbies"] = "Hobbies"
                dictionary["categoryName_education_development"] =
                    "Education, development"
                dictionary["categoryName_books_audio_subscription"] =
                    "Books, audio, subscriptions"
                dictionary["categoryName_tv_streaming"] = "TV, Streaming"
                dictionary["categoryName_software_apps_games"] =
                    "Software, apps, games"
                dictionary["categoryName_holiday_trips_hotels"] =
                    "Holiday, trips, hotels"
                dictionary["categoryName_charity_gifts"] = "Charity, gifts"
                dictionary["categoryName_alcohol_tobacco"] = "Alcohol, tobacco"
                dictionary["categoryName_lottery_gambling"] =
                    "Lottery, gambling"
                dictionary["categoryName_postal_services"] = "Postal services"
                dictionary["categoryName_taxes"] = "Taxes"
                dictionary["categoryName_insurances"] = "Insurances"
                dictionary["categoryName_loan_interests"] = "Loan, interests"
                dictionary["categoryName_savings"] = "Savings"
                dictionary["categoryName_advisory"] = "Advisory"
                dictionary["categoryName_charges_fees"] = "Charges, Fees"
                dictionary["categoryName_leasing"] = "Leasing"
                dictionary["categoryName_aliments"] = "Child Support"
                dictionary["categoryName_realty"] = "Realty"
                dictionary["categoryName_vehicles_chattels"] =
                    "Vehicles, chattels"
                dictionary["categoryName_financial_investments"] =
                    "Financial investments"
                dictionary["categoryName_collections"] = "Collections"
                dictionary["categoryName_wage_invoices"] = "Wage, invoices"
                dictionary["categoryName_rental_income"] = "Rental income"
                dictionary["categoryName_dues_grants"] = "Dues & grants"
                dictionary["categoryName_lending_renting"] =
                    "Lending, renting"
                dictionary["categoryName_checks_coupons"] = "Checks, coupons"
                dictionary["categoryName_refunds"] = "Refunds (tax, purchase)"
                dictionary["categoryName_interests_dividends"] =
                    "Interests, dividends"
                dictionary["categoryName_sale"] = "Sale"
                dictionary["categoryName_gifts"] = "Gifts"
                dictionary["categoryName_transfer"] = "Transfer"
                dictionary["categoryName_reserves"] = "Reserves"

                // stock

                dictionary["app_name"] = "株式"
                dictionary["stock"] = "株式"
                dictionary["bitcoin"] = "ビットコイン"
                dictionary["crypto"] = "暗号"
                dictionary["watchlist"] =
                    "ウォッチリスト"
                dictionary["watchlists"] =
                    "ウォッチリスト"
                dictionary["visualItemGroupMarketCap"] =
                    "Market Cap"
                dictionary["visualItemGroupVolume"] =
                    "Volume"
                dictionary["visualItemGroupChange"] =
                    "Change"
                dictionary["visualItemGroupExtended"] =
                    "Extended"
                dictionary["visualItemIncreaseMapSize"] =
                    "Increase Map Size"
                dictionary["visualItemDecreaseMapSize"] =
                    "Decrease Map Size"
                dictionary["visualItemChangeMapType"] =
                    "Change Map Type"
                // The "&" is literal text. Nothing in this table escapes it.
                dictionary["visualItemToggleSystemWatchlist"] =
                    "Toggle SP & Dow / Watchlist"

                dictionary["marketOverviewSections"] =
                    "Market Overview Sections"
                dictionary["marketOverviewCustomizeSections"] =
                    "Customize Sections"

                dictionary["stockListChangedListMode"] =
                    "changed to list mode"
                dictionary["stockAlertPriceChange"] = "Price Change"
                dictionary["stockAlertPriceChangePercent"] =
                    "Price Change %"
                dictionary["stockAlertDailyVolume"] = "Daily Volume"
                dictionary["stockAlertDailyPriceChange"] =
                    "Daily Price Change"
                dictionary["stockAlertDailyPriceChangePercent"] =
                    "Daily Price Change %"
                dictionary["stockAlertTrailingStopPrice"] =
                    "Trailing Stop - Price"
                dictionary["stockAlertTrailingStopPriceChange"] =
                    "Trailing Stop - Price Change"
                dictionary["stockAlertTrailingStopPriceChangePercent"] =
                    "Trailing Stop - Price Change %"

                dictionary["stockAlertCommonFields"] =
                    "Common Fields"
                dictionary["stockAlertAdvanced"] =
                    "Advanced"

                dictionary["stockAlertSmsAddress"] =
                    "Sms Address"

                dictionary["stockExchange"] = "Exchange"
                dictionary["stockExchanges"] = "Exchanges"
                dictionary["stockIndustry"] = "Industry"

                dictionary["stockScanSource"] = "Source"
                dictionary["stockScanOptions"] = "Options"
                dictionary["stockScanType"] = "Scan Type"
                dictionary["stockScanPeriodLimit"] =
                    "Scan Period Limit"
                dictionary["stockScanIntraday"] = "Intraday"
                dictionary["stockScanEndOfDay"] = "End of Day"
                dictionary["stockScanOccurredInLast"] =
                    "Occurred in Last"
                dictionary["stockScanNoteworthy"] =
                    "Noteworthy"
                dictionary["stockScanGainersLosersPrice"] =
                    "Gainers / Losers - Price"
                dictionary["stockScanGainersLosersMarketCap"] =
                    "Gainers / Losers - Market Cap"
                dictionary["stockScanGroupByIndicator"] =
                    "By Indicator"
                dictionary["stockScanGroupByCandlestickPattern"] =
                    "By Candlestick Pattern"
                dictionary["stockScan52WeeksHigh"] =
                    "52 Weeks High"
                dictionary["stockScan52WeeksLow"] =
                    "52 Weeks Low"
                dictionary["stockScanGapUp"] = "Gap Up"
                dictionary["stockScanGapDown"] = "Gap Down"

                dictionary["stockScanNoResult"] =
                    "No scan result,\n change the scan criteria and try again."
                dictionary["stockScanLastTradePeriod"] =
                    "Last trade period"
                // This sentence ends without a value. The caller adds the limit after the stored
                // text.
                dictionary["stockScanLimitTo"] =
                    "Due to the time consuming scan process, the scan is limited to"

                dictionary["stockTradingStrategy"] =
                    "Trading Strategy"
                dictionary["stockTradingStrategies"] = "Trading Strategies"
                dictionary["stockFinabaseAI"] = "Finabase AI"
                dictionary["stockStrategy"] = "Strategy"
                dictionary["stockStrategies"] = "Strategies"
                dictionary["stockTradingStrategyCondition"] =
                    "Strategy Condition"
                dictionary["stockTradingStrategyAction"] =
                    "Strategy Action"
                dictionary["stockCandlestickPatternOccurred"] =
                    "Pattern Occurred"
                dictionary["stockCandlestickPatterns"] = "Patterns"

                dictionary["stockStrategyResultReturn"] =
                    "Return"
                dictionary["stockStrategyResultCurrent"] =
                    "Current"
                dictionary["stockStrategyResultInitial"] =
                    "Initial"
                dictionary["stockStrategyBlock"] =
                    "Strategy Block"

                dictionary["stockStrategySetBlock"] =
                    "Set Block Percentage"
                dictionary["stockStrategyActionType"] = "Type"
                dictionary["stockStrategyActionBuy"] = "Buy"
                dictionary["stockStrategyActionBlock"] = "Block"
                dictionary["stockStrategyActionBlockList"] =
                    "Block List"
                dictionary["stockStrategyActionSymbol"] =
                    "Symbol"
                dictionary["stockStrategyBlockAllocation"] =
                    "Allocation"
                dictionary["stockStrategyBlockAllocations"] = "Allocations"
                // A "%" inside a plain message. The same rule applies: shown directly it is fine,
                // but passing it through String.format needs "%%".
                dictionary["stockStrategyBlockAllocationMessage"] =
                    "The sum of allocations must be 100%, would you like to edit the allocations? If not, the app will assign allocations equally to allocations."
                dictionary["stockIpos"] = "IPOs"
                dictionary["stockIpoUpcomingIPOs"] =
                    "Upcoming IPOs"
                dictionary["stockIpoPerformers"] =
                    "IPO Performers"
                dictionary["stockIpoOfferPrice"] =
                    "Offer Price"
                dictionary["stockIpoRecentClose"] =
                    "Recent Close"
                dictionary["stockIpoOfferDate"] =
                    "Offer Date"
                dictionary["stockIpoGainPercent"] =
                    "Gain %"
                dictionary["stockIpoPriceRange"] =
                    "Price Range"
                dictionary["stockIpoBookRunners"] =
                    "Book Runners"

                dictionary["stockMarketCap"] =
                    "Market Cap"
                dictionary["stockAverageDailyVolume"] =
                    "Average Daily Volume"
                dictionary["stock52WeekLow"] =
                    "52w Low"
                dictionary["stock52WeekHigh"] =
                    "52w High"
                dictionary["stockDividendPerShare"] =
                    "Dividend Per Share"
                dictionary["stockDividendYield"] =
                    "Dividend Yield"
                dictionary["stockYearToDateReturn"] =
                    "Year To Date Return"
                // The key has a doubled letter at the end. Lookups must repeat it exactly.
                dictionary["stockOneYearReturnn"] =
                    "One Year Return"
                dictionary["stockLastTradeTargetPercent"] =
                    "Last Trade / Analyst Estimated One Year Target %"

                dictionary["stockSymbolNameMapping"] =
                    "Symbol Name Mapping"
                dictionary["stockWatchlistAndPortfolio"] =
                    "Watchlist & Portfolio"

                dictionary["stockTwitTrending"] = "Trending"
                dictionary["stockTwitSuggested"] = "Suggested"
                dictionary["stockTwitCharts"] = "Charts"

                dictionary["stockArticleHistory"] =
                    "Article History"
                dictionary["stockClearArticleHistory"] =
                    "Article History"
                dictionary["stockResetVirtualTrading"] =
                    "Reset Virtual Trading"

                dictionary["stockConfirmResetVirtualTrading"] =
                    "Are you sure to reset virtual trading?"
                dictionary["stockOptionBidAsk"] =
                    "Bid / Ask"
                dictionary["stockOptionOpenInterestVolatility"] =
                    "Open Int / Vol | Implied Volatility"

                dictionary["stockScreenGeneral"] =
                    "General"
                dictionary["stockScreenCriteria"] =
                    "Screen Criteria"
                dictionary["stockScreenRun"] =
                    "Start Stock Screen"
                dictionary["stockScreenSortBy"] =
                    "Screen Result Sort By"
                dictionary["stockScreenResultLimit"] =
                    "Screen Result Limit"
                dictionary["stockScreenLimit"] =
                    "Limit"

                dictionary["stockTradeOrder"] =
                    "Order"
                dictionary["stockTradeOrderType"] =
                    "Order Type"
                dictionary["stockTradeOrderFillType"] =
                    "Order Fill Type"
                dictionary["stockTradeOrderLimit"] =
                    "Limit"
                dictionary["stockTradeOrderStop"] =
                    "Stop"
                dictionary["stockTradeOrderTrailingStop"] =
                    "Trailing Stop"
                dictionary["stockTradeOrderTrailingStopPercent"] =
                    "Trailing Stop %"
                dictionary["stockTradeOrderSubmittingOrder"] =
                    "Submitting order .."
                dictionary["stockTradeOrderOrderSubmitted"] =
                    "Order submitted!"
                dictionary["stockTradeOrderUpdatingOrder"] =
                    "Updating order .."
                dictionary["stockTradeOrderOrderUpdated"] =
                    "Order updated!"
                dictionary["stockTradeOrderDeletingOrder"] =
                    "Deleting order .."
                dictionary["stockTradeOrderOrderDeleted"] =
                    "Order deleted!"
                dictionary["stockTradeOrderNotEnoughBuyingPower"] =
                    "You don't have enough buying power to perform this action."
                dictionary["stockTradeOrderNotEnoughSharesToSell"] =
                    "You don't have enough shares to sell."
                dictionary["stockTradeOrderClosePosition"] =
                    "Close"
                dictionary["stockTradeBuyingPower"] =
                    "Buying Power"
                dictionary["stockTradeCurrentPosition"] =
                    "Current Position"
                dictionary["stockSectorSummary"] =
                    "セクターの概要"
                dictionary["stockSectorPerformance"] =
                    "Performance"
                dictionary["stockSectorUpDown"] =
                    "Up / Down"
                dictionary["stockSectorOneDay"] =
                    "One Day"
                dictionary["stockSectorOneWeek"] =
                    "One Week"
                dictionary["stockSectorOneMonth"] =
                    "One Month"
                dictionary["stockSectorThreeMonth"] =
                    "Three Month"
                dictionary["stockSectorSixMonth"] =
                    "Six Month"
                dictionary["stockSectorOneYear"] =
                    "One Year"
                dictionary["stockSectorYearToDate"] =
                    "Year to Date"

                dictionary["stockAnalystEstimatedOneYearTarget"] =
                    "Analyst Estimated One Year Target"
                dictionary["stockAlertEmailAddress"] =
                    "Email Address"
                dictionary["stockAlertTriggered"] =
                    "Triggered"
                dictionary["stockVirtualTradingTriggered"] =
                    "view virtual trading?"
                dictionary["stockAlertNews"] =
                    "News update"
                dictionary["stockAlertViewDetails"] =
                    "view details?"
                dictionary["stockQuickComparison"] =
                    "Stock Quick Comparison"

                dictionary["cryptoExchange"] =
                    "Crypto Exchange"
                dictionary["cryptoStats"] =
                    "Crypto Stats"
                dictionary["cryptoMarketCapStats"] =
                    "Coin Market Cap Stats"
                dictionary["cryptoTotalMarketCap"] =
                    "Total Market Cap"
                dictionary["cryptoTopCoinMarketCap"] =
                    "Top Coin Market Cap"
                dictionary["cryptoExchangeVolumeStats"] =
                    "Exchange Volume Stats"
                // In a Kotlin string, "$" followed by ")" is a literal dollar sign, because no
                // identifier follows it. If an identifier character came right after the "$", the
                // compiler would treat it as a template and insert a variable.
                dictionary["cryptoStats24Hours"] =
                    "Crypto Stats (24 Hour - $)"
                dictionary["cryptoTopExchangeVolumeDistribution"] =
                    "Top Exchange Volume Distribution"
                dictionary["cryptoTopCryptoVolumeDistribution"] =
                    "Top Crypto Volume Distribution"

                dictionary["cryptoVolumeStats"] =
                    "Coin Volume Stats"
                dictionary["cryptoTopExchanges"] =
                    "Top Exchanges"

                dictionary["stockTrendGainers"] = "Gainers"
                dictionary["stockTrendLosers"] = "Losers"

                dictionary["stockPostReplyingTo"] = "Replying to"
                dictionary["stockPost"] = "Post"
                dictionary["stockPosting"] = "Posting ..."
                dictionary["stockPostSuccess"] = "Post Success!"
                dictionary["stockPostSaveToDraft"] =
                    "Would you like to use data saved in draft?"

                dictionary["stockTags"] = "Tags"
                dictionary["stockPrediction"] = "Prediction"
                dictionary["stockTagged"] = "Tagged"

                dictionary["stockSentiment"] = "感情"
                dictionary["stockUserNotSharingVirtualTradings"] =
                    "User not sharing virtual tradings"
                dictionary["stockUserAllowViewVirtualTradings"] =
                    "Allow user view my virtual tradings"

                dictionary["stockComparisonConflict"] =
                    "The comparison stock is in conflict with Price Ordinate Axis option, the app has changed Ordinate Axis to Percentage!"

                // currency
                dictionary["currencyConversion"] = "Conversion"

                // stock
                dictionary["stockMarketData"] = "Market Data"
                dictionary["stockExchangeCommissionRate"] =
                    "Exchange Commission Rate"
                dictionary["stockExchangeCommissionRates"] =
                    "Exchange Commission Rates"
                dictionary["stockSp500"] = "S&P 500"
                dictionary["stockComponents"] = "コンポーネント"

                dictionary["stockListViewModeSummaryChart"] =
                    "Summary Chart"
                dictionary["stockListViewModeLargeChart"] =
                    "Large Chart"
                dictionary["stockListViewModeCompactChart"] =
                    "Compact Chart"
                dictionary["stockListViewModeLargeCard"] =
                    "Large Card"
                dictionary["stockListViewModeCompactCard"] =
                    "Compact Card"
                dictionary["stockListViewModeHeatMap"] =
                    "Heat Map"
                dictionary["stockListViewModeVisualMap"] =
                    "Visual Map"
                dictionary["stockListViewModeQuoteLine"] =
                    "Quote Line"

                dictionary["stockListViewSp500"] =
                    "S&P 500 Components"



                dictionary["stockEarningReport"] = "Earning report"
                dictionary["stockEarningInDays"] =
                    "Next earning report: in"
                dictionary["stockMenuChangeWatchlistName"] =
                    "ウォッチリスト名の変更"
                dictionary["stockMenuCopyToClipboard"] =
                    "クリップボードにコピー"
                dictionary["stockMenuChangeChartRange"] =
                    "チャート範囲の変更"
                dictionary["stockMenuMarketNews"] =
                    "マーケットニュース"
                dictionary["stockMenuNewsHeadline"] =
                    "ニュースの見出し"
                dictionary["stockMenuMarketMovers"] =
                    "マーケットムーバー"
                dictionary["stockMenuRSSFeed"] = "RSS Feed"
                dictionary["stockMenuStockOverview"] =
                    "概要概要"
                dictionary["stockMenuMarketOverview"] =
                    "市場概況"
                dictionary["stockMenuStockWatchlists"] =
                    "Stock Watchlists"
                dictionary["stockMenuStockOptions"] =
                    "オプション"
                dictionary["stockMenuForex"] = "外国為替"
                dictionary["stockMenuStockFutures"] =
                    "Futures"
                dictionary["stockMenuCommodity"] = "商品"
                dictionary["stockMenuCommodities"] = "商品"
                dictionary["stockMenuBitcoin"] = "Bitcoin"
                dictionary["stockMenuTopCryptos"] =
                    "トップクリプトス"
                dictionary["stockMenuETFs"] = "ETF"
                dictionary["stockMenuNotificationHistory"] =
                    "通知履歴"
                dictionary["stockMenuNotifications"] =
                    "通知"
                dictionary["stockMenuAlerts"] =
                    "Alerts"
                dictionary["stockMenuNotes"] =
                    "Notes"
                dictionary["stockMenuCryptoAlerts"] =
                    "暗号アラート"
                dictionary["stockMenuCryptoNotes"] =
                    "暗号ノート"
                dictionary["stockMenuPortfolios"] =
                    "ポートフォリオ"
                dictionary["stockMenuNoteworthyStocks"] =
                    "注目すべき株"
                dictionary["stockMenuGainersLosers"] =
                    "獲得者 / 敗者"
                dictionary["stockMenuCryptoGainersLosers"] =
                    "暗号の獲得者 / 敗者"
                dictionary["stockMenuUpcomingEarningReports"] =
                    "今後の収益レポート"
                dictionary["stockMenuScanByIndicators"] =
                    "インジケーターでスキャン"
                dictionary["stockMenuScanByCandlestickPatterns"] =
                    "ローソク足パターンでスキャン"
                dictionary["stockMenuDowJonesComponents"] =
                    "ダウジョーンズコンポーネント"
                dictionary["stockMenuCurrencyConverter"] =
                    "通貨換算"
                dictionary["stockMenuCryptoConversion"] =
                    "暗号変換"
                dictionary["stockMenuMortgageCalculator"] =
                    "住宅ローン計算機"
                dictionary["stockMenuStockHistory"] = "在庫履歴"
                dictionary["stockMenuTradingHoursHolidays"] =
                    "取引時間 / 休日"
                dictionary["stockMenuKnowledgeCenter"] =
                    "ナレッジセンター"
                dictionary["stockMenuVirtualTrading"] =
                    "バーチャルトレーディング"
                dictionary["stockMenuVirtualTradingLeaderboard"] =
                    "バーチャルトレーディングリーダーボード"
                dictionary["stockMenuVirtualTradingInitialFund"] =
                    "Initial Fund"
                dictionary["stockMenuVirtualTradingRewardedFund"] =
                    "Rewarded Fund"
                dictionary["stockMenuPortfoliosOnDevice"] =
                    "Portfolios On Device"
                dictionary["stockMenuManageAccounts"] =
                    "アカウントの管理"
                dictionary["stockMenuTools"] =
                    "ツール"

                dictionary["stockConsumerPriceIndex"] =
                    "Consumer Price Index"
                dictionary["stockMortgageRates"] =
                    "Mortgage Rates"

                dictionary["stockPortfolioFirst"] =
                    "First Portfolio"
                dictionary["stockPortfolioSecond"] =
                    "Second Portfolio"
                dictionary["stockPortfolioThird"] =
                    "Third Portfolio"

                // category name
                dictionary["categoryName_industrials"] =
                    "Industrials"
                dictionary["categoryName_industrial_conglomerates"] =
                    "Industrial Conglomerates"
                dictionary["categoryName_building_products"] =
                    "Building Products"
                dictionary["categoryName_airlines"] =
                    "Airlines"
                dictionary["categoryName_electrical_components_equipment"] =
                    "Electrical Components & Equipment"
                dictionary["categoryName_aerospace_defense"] =
                    "Aerospace & Defense"
                dictionary["categoryName_air_freight_logistics"] =
                    "Air Freight & Logistics"
                dictionary["categoryName_construction_machinery_heavy_trucks"] =
                    "Construction Machinery & Heavy Trucks"
                dictionary["categoryName_diversified_support_services"] =
                    "Diversified Support Services"
                dictionary["categoryName_research_consulting_services"] =
                    "Research & Consulting Services"
                dictionary["categoryName_railroads"] =
                    "Railroads"
                dictionary["categoryName_industrial_machinery"] =
                    "Industrial Machinery"
                dictionary["categoryName_agricultural_farm_machinery"] =
                    "Agricultural & Farm Machinery"
                dictionary["categoryName_trucking"] =
                    "Trucking"
                dictionary["categoryName_construction_engineering"] =
                    "Construction & Engineering"
                dictionary["categoryName_environmental_facilities_services"] =
                    "Environmental & Facilities Services"
                dictionary["categoryName_human_resource_employment_services"] =
                    "Human Resource & Employment Services"
                dictionary["categoryName_trading_companies_distributors"] =
                    "Trading Companies & Distributors"

                dictionary["categoryName_health_care"] =
                    "Health Care"
                dictionary["categoryName_health_care_equipment"] =
                    "Health Care Equipment"
                dictionary["categoryName_pharmaceuticals"] =
                    "Pharmaceuticals"
                dictionary["categoryName_health_care_supplies"] =
                    "Health Care Supplies"
                dictionary["categoryName_health_care_distributors"] =
                    "Health Care Distributors"
                dictionary["categoryName_biotechnology"] =
                    "Biotechnology"
                dictionary["categoryName_life_sciences_tools_services"] =
                    "Life Sciences Tools & Services"
                dictionary["categoryName_managed_health_care"] =
                    "Managed Health Care"
                dictionary["categoryName_health_care_services"] =
                    "Health Care Services"
                dictionary["categoryName_health_care_facilities"] =
                    "Health Care Facilities"


                dictionary["categoryName_information_technology"] =
                    "Information Technology"
                dictionary["categoryName_it_consulting_other_services"] =
                    "IT Consulting & Other Services"
                dictionary["categoryName_application_software"] =
                    "Application Software"
                dictionary["categoryName_data_processing_outsourced_services"] =
                    "Data Processing & Outsourced Services"


                dictionary["categoryName_internet_services_infrastructure"] =
                    "Internet Services & Infrastructure"
                dictionary["categoryName_semiconductors"] =
                    "Semiconductors"
                dictionary["categoryName_electronic_components"] =
                    "Electronic Components"
                dictionary["categoryName_technology_hardware_storage_peripherals"] =
                    "Technology Hardware, Storage & Peripherals"
                dictionary["categoryName_semiconductor_equipment"] =
                    "Semiconductor Equipment"
                dictionary["categoryName_communications_equipment"] =
                    "Communications Equipment"
                dictionary["categoryName_technology_distributors"] =
                    "Technology Distributors"


                dictionary["categoryName_systems_software"] =
                    "Systems Software"
                dictionary["categoryName_electronic_equipment_instruments"] =
                    "Electronic Equipment & Instruments"
                dictionary["categoryName_electronic_manufacturing_services"] =
                    "Electronic Manufacturing Services"

                dictionary["categoryName_communication_services"] =
                    "Communication Services"

                dictionary["categoryName_interactive_home_entertainment"] =
                    "Interactive Home Entertainment"
                dictionary["categoryName_interactive_media_services"] =
                    "Interactive Media & Services"
                dictionary["categoryName_integrated_telecommunication_services"] =
                    "Integrated Telecommunication Services"
                dictionary["categoryName_cable_satellite"] =
                    "Cable & Satellite"
                dictionary["categoryName_movies_entertainment"] =
                    "Movies & Entertainment"
                dictionary["categoryName_advertising"] =
                    "Advertising"
                dictionary["categoryName_alternative_carriers"] =
                    "Alternative Carriers"
                dictionary["categoryName_publishing"] =
                    "Publishing"
                dictionary["categoryName_wireless_telecommunication_services"] =
                    "Wireless Telecommunication Services"
                dictionary["categoryName_broadcasting"] =
                    "Broadcasting"

                dictionary["categoryName_consumer_staples"] =
                    "Consumer Staples"
                dictionary["categoryName_agricultural_products"] =
                    "Agricultural Products"
                dictionary["categoryName_tobacco"] =
                    "Tobacco"
                dictionary["categoryName_distillers_vintners"] =
                    "Distillers & Vintners"
                dictionary["categoryName_packaged_foods_meats"] =
                    "Packaged Foods & Meats"
                dictionary["categoryName_household_products"] =
                    "Household Products"
                dictionary["categoryName_soft_drinks"] =
                    "Soft Drinks"
                dictionary["categoryName_hypermarkets_super_centers"] =
                    "Hypermarkets & Super Centers"
                dictionary["categoryName_personal_products"] =
                    "Personal Products"
                dictionary["categoryName_food_retail"] =
                    "Food Retail"
                dictionary["categoryName_brewers"] =
                    "Brewers"
                dictionary["categoryName_food_distributors"] =
                    "Food Distributors"
                dictionary["categoryName_drug_retail"] =
                    "Drug Retail"


                dictionary["categoryName_consumer_discretionary"] =
                    "Consumer Discretionary"
                dictionary["categoryName_automotive_retail"] =
                    "Automotive Retail"
                dictionary["categoryName_internet_direct_marketing_retail"] =
                    "Internet & Direct Marketing Retail"
                dictionary["categoryName_auto_parts_equipment"] =
                    "Auto Parts & Equipment"
                dictionary["categoryName_specialty_stores"] =
                    "Specialty Stores"
                dictionary["categoryName_computer_electronics_retail"] =
                    "Computer & Electronics Retail"
                dictionary["categoryName_casinos_gaming"] =
                    "Casinos & Gaming"
                dictionary["categoryName_hotels_resorts_cruise_lines"] =
                    "Hotels, Resorts & Cruise Lines"
                dictionary["categoryName_restaurants"] =
                    "Restaurants"
                dictionary["categoryName_homebuilding"] =
                    "Homebuilding"
                dictionary["categoryName_general_merchandise_stores"] =
                    "General Merchandise Stores"
                dictionary["categoryName_automobile_manufacturers"] =
                    "Automobile Manufacturers"

                dictionary["categoryName_consumer_electronics"] =
                    "Consumer Electronics"
                dictionary["categoryName_leisure_products"] =
                    "Leisure Products"
                dictionary["categoryName_home_improvement_retail"] =
                    "Home Improvement Retail"
                dictionary["categoryName_distributors"] =
                    "Distributors"
                dictionary["categoryName_home_furnishings"] =
                    "Home Furnishings"
                dictionary["categoryName_housewares_specialties"] =
                    "Housewares & Specialties"
                dictionary["categoryName_apparel_accessories_luxury_goods"] =
                    "Apparel, Accessories & Luxury Goods"
                dictionary["categoryName_apparel_retail"] =
                    "Apparel Retail"
                dictionary["categoryName_household_appliances"] =
                    "Household Appliances"


                dictionary["categoryName_utilities"] = "Utilities"
                dictionary["categoryName_independent_power_producers_energy_traders"] =
                    "Independent Power Producers & Energy Traders"
                dictionary["categoryName_electric_utilities"] =
                    "Electric Utilities"
                dictionary["categoryName_multi_utilities"] =
                    "Multi-Utilities"
                dictionary["categoryName_water_utilities"] =
                    "Water Utilities"
                dictionary["categoryName_gas_utilities"] =
                    "Gas Utilities"

                dictionary["categoryName_financials"] =
                    "Financials"
                dictionary["categoryName_life_health_insurance"] =
                    "Life & Health Insurance"
                dictionary["categoryName_property_casualty_insurance"] =
                    "Property & Casualty Insurance"
                dictionary["categoryName_consumer_finance"] =
                    "Consumer Finance"
                dictionary["categoryName_asset_management_custody_banks"] =
                    "Asset Management & Custody Banks"
                dictionary["categoryName_insurance_brokers"] =
                    "Insurance Brokers"
                dictionary["categoryName_multi_line_insurance"] =
                    "Multi-line Insurance"
                dictionary["categoryName_diversified_banks"] =
                    "Diversified Banks"
                dictionary["categoryName_multi_sector_holdings"] =
                    "Multi-Sector Holdings"
                dictionary["categoryName_financial_exchanges_data"] =
                    "Financial Exchanges & Data"
                dictionary["categoryName_investment_banking_brokerage"] =
                    "Investment Banking & Brokerage"
                dictionary["categoryName_regional_banks"] =
                    "Regional Banks"
                dictionary["categoryName_reinsurance"] =
                    "Reinsurance"

                dictionary["categoryName_materials"] =
                    "Materials"
                dictionary["categoryName_industrial_gases"] =
                    "Industrial Gases"
                dictionary["categoryName_specialty_chemicals"] =
                    "Specialty Chemicals"
                dictionary["categoryName_paper_packaging"] =
                    "Paper Packaging"
                dictionary["categoryName_metal_glass_containers"] =
                    "Metal & Glass Containers"
                dictionary["categoryName_fertilizers_agricultural_chemicals"] =
                    "Fertilizers & Agricultural Chemicals"
                dictionary["categoryName_commodity_chemicals"] =
                    "Commodity Chemicals"
                dictionary["categoryName_diversified_chemicals"] =
                    "Diversified Chemicals"
                dictionary["categoryName_copper"] = "Copper"
                dictionary["categoryName_construction_materials"] =
                    "Construction Materials"
                dictionary["categoryName_gold"] = "Gold"
                dictionary["categoryName_steel"] = "Steel"

                dictionary["categoryName_real_estate"] =
                    "Real Estate"
                dictionary["categoryName_office_reits"] =
                    "Office REITs"
                dictionary["categoryName_specialized_reits"] =
                    "Specialized REITs"
                dictionary["categoryName_residential_reits"] =
                    "Residential REITs"
                dictionary["categoryName_real_estate_services"] =
                    "Real Estate Services"
                dictionary["categoryName_retail_reits"] =
                    "Retail REITs"
                dictionary["categoryName_health_care_reits"] =
                    "Health Care REITs"
                dictionary["categoryName_hotel_resort_reits"] =
                    "Hotel & Resort REITs"
                dictionary["categoryName_industrial_reits"] =
                    "Industrial REITs"

                dictionary["categoryName_energy"] =
                    "Energy"
                dictionary["categoryName_oil_gas_exploration_production"] =
                    "Oil & Gas Exploration & Production"
                dictionary["categoryName_oil_gas_equipment_services"] =
                    "Oil & Gas Equipment & Services"
                dictionary["categoryName_integrated_oil_gas"] =
                    "Integrated Oil & Gas"
                dictionary["categoryName_oil_gas_storage_transportation"] =
                    "Oil & Gas Storage & Transportation"
                dictionary["categoryName_oil_gas_refining_marketing"] =
                    "Oil & Gas Refining & Marketing"

                dictionary["stockFinancialQuarterly"] = "Quarterly"
                dictionary["stockFinancialAnnual"] = "Annual"
                dictionary["stockFinancialGroupValuationMeasures"] =
                    "評価基準"
                dictionary["stockFinancialGroupFiscalYear"] =
                    "会計年度"
                dictionary["stockFinancialGroupProfitability"] = "収益性"
                dictionary["stockFinancialGroupManagementEffectiveness"] =
                    "管理の有効性"
                dictionary["stockFinancialGroupIncomeStatement"] = "損益計算書"
                dictionary["stockFinancialGroupBalanceSheet"] =
                    "バランスシート"
                dictionary["stockFinancialGroupCashFlow"] = "現金流量"
                dictionary["stockFinancialGroupPriceHistory"] =
                    "価格履歴"
                dictionary["stockFinancialGroupShareStatistics"] =
                    "統計を共有する"
                dictionary["stockFinancialGroupDividendsSplits"] =
                    "配当と分割"

                dictionary["stockFinancialTrailingPE"] =
                    "トレーリング P/E"
                dictionary["stockFinancialPricePerSale"] =
                    "価格/売上高"
                dictionary["stockFinancialMarketCapitalization"] =
                    "時価総額"
                dictionary["stockFinancialFiftyTwoWeekLow"] =
                    "52 週間の安値"
                dictionary["stockFinancialFiftyTwoWeekHigh"] =
                    "52 週高"
                dictionary["stockFinancialFiftyDayMovingAverage"] =
                    "50 日間の移動平均"
                dictionary["stockFinancialTowHundredDayMovingAverage"] =
                    "200 日移動平均"
                dictionary["stockFinancialAverageVolume"] =
                    "平均出来高"
                dictionary["stockFinancialAverageVolume10days"] =
                    "平均ボリューム（10 日）"
                dictionary["stockFinancialDividendRate"] =
                    "フォワード年間配当率"
                dictionary["stockFinancialDividendYield"] =
                    "フォワード年間配当利回り"
                dictionary["stockFinancialTrailingAnnualDividendRate"] =
                    "トレーリング年間配当率"
                dictionary["stockFinancialTrailingAnnualDividendYield"] =
                    "トレーリング年間配当利回り"
                dictionary["stockFinancialFiveYearAvgDividendYield"] =
                    "5 年間の平均配当利回り"
                dictionary["stockFinancialPayoutRatio"] =
                    "ペイアウト率"
                dictionary["stockFinancialLastCapGain"] =
                    "ラストキャップゲイン"
                dictionary["stockFinancialProfitMargins"] =
                    "利益率"
                dictionary["stockFinancialForwardEps"] =
                    "フォワード Eps"
                dictionary["stockFinancialBeta3Year"] =
                    "ベータ 3 年"
                dictionary["stockFinancialPegRatio"] =
                    "PEG レシオ"
                dictionary["stockFinancialFloatShares"] =
                    "浮く"
                dictionary["stockFinancialCategory"] =
                    "カテゴリー"
                dictionary["stockFinancialLastFiscalYearEnd"] =
                    "会計年度末"
                dictionary["stockFinancialSharesOutstanding"] =
                    "未払いの株式"
                dictionary["stockFinancialHeldPercentInstitutions"] =
                    "% H機関によるフィールド"
                dictionary["stockFinancialPriceToBook"] =
                    "価格/本"
                dictionary["stockFinancialPriceToSalesTrailing12Months"] =
                    "価格/売上高"
                dictionary["stockFinancialThreeYearAverageReturn"] =
                    "3 年間の平均リターン"
                dictionary["stockFinancialTotalAssets"] =
                    "総資産"
                dictionary["stockFinancialsandP52WeekChange"] =
                    "S＆P50052 週間の変更"

                dictionary["stockFinancialLegalType"] =
                    "リーガルタイプ"
                dictionary["stockFinancialBeta"] =
                    "ベータ"
                // Some stored values here look like identifiers, not display text. They are
                // returned as is.
                dictionary["stockFinancialNextFiscalYearEnd"] =
                    "nextFiscalYearEnd"
                dictionary["stockFinancialShortRatio"] =
                    "空売り比率"
                dictionary["stockFinancialYtdReturn"] =
                    "年初来の返品"
                dictionary["stockFinancialSharesShortPriorMonth"] =
                    "ショート株（前月）"
                dictionary["stockFinancialFiveYearAverageReturn"] =
                    "5 年間の平均リターン"
                dictionary["stockFinancialNetIncomeToCommon"] =
                    "純収入 Avi から共通"
                dictionary["stockFinancialDilutedEps"] =
                    "希薄化後 EPS"
                dictionary["stockFinancialTrailingEps"] =
                    "Diluted EPS"
                dictionary["stockFinancialSharesShort"] =
                    "ショートシェア"
                dictionary["stockFinancialLastSplitDate"] =
                    "最終分割日"
                dictionary["stockFinancialAnnualHoldingsTurnover"] =
                    "年間ホールディングス売上高"
                dictionary["stockFinancialBookValue"] =
                    "一株当たり簿価"
                dictionary["stockFinancialForwardPE"] =
                    "フォワード P/E"
                dictionary["stockFinancialFundInceptionDate"] =
                    "ファンド開始日"
                dictionary["stockFinancial52WeekChange"] =
                    "52 週間の変更"
                dictionary["stockFinancialHeldPercentInsiders"] =
                    "% Hインサイダーによるフィールド"
                dictionary["stockFinancialRevenueQuarterlyGrowth"] =
                    "収益四半期成長"
                dictionary["stockFinancialEarningsQuarterlyGrowth"] =
                    "四半期収益の伸び"
                dictionary["stockFinancialMorningStarRiskRating"] =
                    "モーニングスターのリスク格付け"
                dictionary["stockFinancialEnterpriseToRevenue"] =
                    "企業価値/収益"
                dictionary["stockFinancialEnterpriseToEbitda"] =
                    "企業価値/EBITDA"
                dictionary["stockFinancialMostRecentQuarter"] =
                    "最新の四半期"
                dictionary["stockFinancialFundFamily"] =
                    "ファンドファミリー"
                // The spacing inside this value is part of the stored text. The table does not
                // normalize it.
                dictionary["stockFinancialShortPercentOfFloat"] =
                    "短い% o f 浮動小数点"
                dictionary["stockFinancialMorningStarOverallRating"] =
                    "morningStarOverallRating"
                dictionary["stockFinancialEnterpriseValue"] =
                    "企業価値"
                dictionary["stockFinancialYield"] = "yield"
                dictionary["stockFinancialLastSplitFactor"] =
                    "最後の分割係数"
                dictionary["stockFinancialLastDividendValue"] =
                    "最終配当額"
                dictionary["stockFinancialAnnualReportExpenseRatio"] =
                    "アニュアルレポート経費率"
                dictionary["stockFinancialEarnings"] = "収益"
                dictionary["stockFinancialExDividendDate"] =
                    "配当落ち日"
                dictionary["stockFinancialDividendDate"] =
                    "配当日"
                dictionary["stockFinancialTotalRevenue"] =
                    "収益"

                dictionary["stockFinancialNumberOfAnalystOpinions"] =
                    "アナリストの意見の数"
                dictionary["stockFinancialTargetMedianPrice"] =
                    "目標中央値"
                dictionary["stockFinancialReturnOnAssets"] =
                    "総資産利益率"
                dictionary["stockFinancialGrossMargins"] =
                    "粗利益"
                dictionary["stockFinancialTargetLowPrice"] =
                    "低価格を目標"
                dictionary["stockFinancialCurrentRatio"] =
                    "現在の比率"
                dictionary["stockFinancialOperatingCashflow"] =
                    "営業活動によるキャッシュフロー"
                dictionary["stockFinancialEbitda"] = "EBITDA"
                dictionary["stockFinancialReturnOnEquity"] =
                    "株主資本利益率"
                dictionary["stockFinancialTargetMeanPrice"] =
                    "目標平均価格"
                dictionary["stockFinancialQuickRatio"] =
                    "当座比率"
                dictionary["stockFinancialRevenuePerShare"] =
                    "一株当たり利益"
                dictionary["stockFinancialGrossProfits"] =
                    "粗利益"
                dictionary["stockFinancialFreeCashflow"] =
                    "純現金収支の活用"
                dictionary["stockFinancialRevenueGrowth"] =
                    "四半期収益の伸び"
                dictionary["stockFinancialTotalCash"] =
                    "総現金"
                dictionary["stockFinancialTotalDebt"] =
                    "総債務"
                dictionary["stockFinancialCurrentPrice"] =
                    "現在の価格"
                dictionary["stockFinancialRecommendationKey"] =
                    "推奨キー"
                dictionary["stockFinancialTotalCashPerShare"] =
                    "1 株当たりの総現金"
                dictionary["stockFinancialTargetHighPrice"] =
                    "目標高価格"
                dictionary["stockFinancialDebtToEquity"] =
                    "総負債/資本"
                dictionary["stockFinancialOperatingMargins"] =
                    "営業利益"
                dictionary["stockFinancialEbitdaMargins"] =
                    "Ebitda マージン"
                dictionary["stockFinancialRecommendationMean"] =
                    "推奨平均"
                dictionary["stockFinancialEarningsGrowth"] =
                    "収益の伸び"
                dictionary["stockFinancialEarningsAverage"] =
                    "平均収益"
                dictionary["stockFinancialEarningsLow"] =
                    "低収益"
                dictionary["stockFinancialEarningsHigh"] =
                    "高い収益"
                dictionary["stockFinancialRevenueAverage"] =
                    "平均収益"
                dictionary["stockFinancialRevenueLow"] =
                    "低収益"
                dictionary["stockFinancialRevenueHigh"] =
                    "高い収益"

                // world market
                dictionary["stockWorldMarket"] =
                    "世界市場"
                dictionary["stockMarketMap"] = "Market Map"

                // portfolio
                dictionary["stockMarketValue"] =
                    "市場価格"
                dictionary["stockMarketPrice"] =
                    "市場価格"
                dictionary["stockAveragePrice"] =
                    "平均価格"
                dictionary["stockAccountValue"] = "アカウントの価値"
                dictionary["stockPortfolioValue"] =
                    "ポートフォリオの価値"
                dictionary["stockPortfolioName"] =
                    "Portfolio Name"
                dictionary["stockPortfolioProfit"] =
                    "Portfolio Profit"
                dictionary["stockPortfolioPositions"] =
                    "Portfolio Positions"
                dictionary["stockPortfolioDefaultCommission"] =
                    "Default Commission"
                dictionary["stockPortfolioIncludeInSummary"] =
                    "Include in Summary"
                dictionary["stockPortfolioAnalysis"] =
                    "Portfolio Analysis"
                dictionary["stockPortfolioKeyField"] =
                    "Key Field"

                dictionary["stockAllPortfolios"] =
                    "すべてのポートフォリオ"

                dictionary["stockMarketIndices"] =
                    "Market Indexes"
                dictionary["stockTradingHours"] =
                    "取引時間"
                dictionary["stockHolidays"] = "休日"

                // stock name
                dictionary["stockFinancials"] = "財務"
                dictionary["stockDowJones"] =
                    "ダウ・ジョーンズ"
                dictionary["stockStock"] = "株式"
                dictionary["stockStocks"] = "株式"
                dictionary["stockIndex"] =
                    "インデックス"
                dictionary["stockIndices"] =
                    "インデックス"
                dictionary["stockFuture"] =
                    "未来"
                dictionary["stockFutures"] =
                    "先物"
                dictionary["stockCurrency"] =
                    "通貨"
                dictionary["stockSector"] =
                    "セクタ"
                dictionary["stockSectors"] =
                    "Sectors"
                dictionary["stockIndexGroup"] =
                    "Index Group"
                dictionary["stockMarjorCurrency"] =
                    "Marjor Currency"

                dictionary["stockOptions"] = "オプション"
                dictionary["stockExtendedTrading"] =
                    "拡張"

                // rss
                dictionary["stockRSSName"] =
                    "名前"
                dictionary["stockEventFor"] =
                    "For"
                dictionary["stockEventForecast"] =
                    "Forecast"
                dictionary["stockEventActual"] =
                    "Actual"
                dictionary["stockEventPrevious"] =
                    "Previous"
                dictionary["stockRSSUrl"] =
                    "RSSURL"
                dictionary["stockRSSNews"] =
                    "RSS ニュース"
                dictionary["stockExpireDate"] =
                    "Expire Date"

                // stock chart
                dictionary["stockChartSettings"] =
                    "チャート設定"
                dictionary["stockChartIndicator"] =
                    "インジケータ"
                dictionary["stockChartIndicators"] =
                    "指標"
                dictionary["stockChartOverlay"] =
                    "Overlay"
                dictionary["stockChartOverlays"] =
                    "オーバーレイ"
                dictionary["stockChartCrossover"] =
                    "Crossover"
                dictionary["stockChartCrossovers"] =
                    "クロスオーバー"
                dictionary["stockChartCandlestickPattern"] =
                    "Candlestick Pattern"
                dictionary["stockChartCandlestickPatterns"] =
                    "ローソク足のパターン"
                dictionary["stockChartCandlestick"] =
                    "ローソク足"
                dictionary["stockChartCandlesticks"] =
                    "ローソク足"
                dictionary["stockChartPatterns"] =
                    "パターン"
                dictionary["stockChartPattern"] =
                    "パターン"


                // stock format
                dictionary["stockFormatDot"] =
                    "%dドット"
                dictionary["stockFormatDots"] =
                    "%dドット"
                // Two "%s" placeholders, filled in order: the first argument goes before the
                // full-width colon after the first label, the second after the final one. Swapping
                // the arguments swaps the numbers shown.
                dictionary["stockFormatEarngingReportEvent"] =
                    "見積もり：%s報告：%s"
                dictionary["stockFormatChartShareMessage"] =
                    "%s株価チャート（%sによって作成）"
                dictionary["stockFormatChartSettings"] =
                    "チャート設定-%s"
                // Two "%s" arguments, applied in positional order. Reordering them in the text
                // without switching to indexed specifiers such as "%1$s" reorders what the reader
                // sees.
                dictionary["stockFormatChartConfigRangeTitle"] =
                    "%s設定-%s"
                dictionary["stockFormatChartConfigTitle"] =
                    "%s設定"
                dictionary["stockFormatVolumeValue"] =
                    "ボリューム：%s"
                // "%.2f" prints a floating-point value rounded to two decimals. For example,
                // 12.345 is shown as "12.35" under default rounding. An integer argument would
                // throw.
                dictionary["stockFormatOpenValue"] =
                    "開く：%.2f"
                dictionary["stockFormatCloseValue"] =
                    "閉じる：%.2f"
                dictionary["stockFormatHighValue"] =
                    "高：%.2f"
                dictionary["stockFormatLowValue"] =
                    "低：%.2f"
                // Two "%.2f" arguments: low first, then high. For example, 10.5 and 20.25 produce
                // the text with "10.50-20.25".
                dictionary["stockFormat52wRangeValue"] =
                    "52w 範囲：%.2f-%.2f"
                dictionary["stockFormatMktCapValue"] =
                    "時価総額：%s"
                dictionary["stockFormatPEValue"] =
                    "P/E：%.2f"
                dictionary["stockFormat1yTargetValue"] =
                    "1 年間の目標：%.2f"
                dictionary["stockFormatEPSValue"] = "EPS：%.2f"

                dictionary["stockFormatLastupdate"] =
                    "最終更新：%s"
                dictionary["stockFormatNumberOfStocks"] =
                    "%d株"
                // "%d" takes an integer. The "@" and the text after it are literal. Only the count
                // comes from the argument.
                dictionary["stockFormatNumberOfMonth"] =
                    "%d @ 月"
                dictionary["stockFormatNumberOfYear"] =
                    "%d @ 年"

                dictionary["stockFormatNumberOfFiveYear"] =
                    "%d @ 5 年"
                dictionary["stockFormatNumberOfTenYear"] =
                    "%d @ 10 年"

                // color stting
                dictionary["stockColorSettings"] =
                    "色の設定"

                // option
                dictionary["stockOptionOpenIntVolume"] =
                    "Int / Volume を開く"
                dictionary["stockOptionStrikePrice"] =
                    "行使価格"
                dictionary["stockOptionPut"] =
                    "プット"
                dictionary["stockOptionCall"] =
                    "コール"

                // portfolio
                dictionary["stockManageAccounts"] =
                    "アカウントの管理"
                dictionary["stockSymbol"] =
                    "シンボル"
                dictionary["stockQuantity"] = "量"
                dictionary["stockShares"] = "株式"
                dictionary["stockPrice"] = "価格"
                dictionary["stockTrade"] =
                    "トレード"
                dictionary["stockTrades"] = "貿易"
                dictionary["stockBuy"] =
                    "購入"
                dictionary["stockSell"] =
                    "売る"
                dictionary["stockTradingLongOnly"] = "Long"
                dictionary["stockTradingShortOnly"] = "Short"
                dictionary["stockTradingLongShort"] =
                    "ロング＆ショート"
                dictionary["stockTradePrice"] =
                    "取引価格"

                dictionary["stockTransactionBought"] = "Bought"
                dictionary["stockTransactionSold"] = "Sold"
                dictionary["stockTransactionCommision"] =
                    "手数料"
                dictionary["stockRealizedPositions"] =
                    "実現ポジション"
                dictionary["stockSortRealizedPositions"] =
                    "実現位置の並べ替え"
                dictionary["stockTransactionType"] =
                    "タイプ"
                dictionary["stockRealizedCost"] =
                    "実現コスト"
                dictionary["stockRealizedAverageCost"] =
                    "平均費用"
                dictionary["stockGain"] = "Gain"
                dictionary["stockRealizedGain"] =
                    "実現ゲイン"
                dictionary["stockRealizedReturnRate"] =
                    "Realized Return Rate"
                dictionary["stockReturnRate"] =
                    "返品率"
                dictionary["stockTransaction"] =
                    "Transaction"
                dictionary["stockTransactionClosePosition"] =
                    "Close Position"
                dictionary["stockTransactionCount"] =
                    "Transaction Count"
                dictionary["stockUnrealizedGain"] =
                    "未実現利益"
                dictionary["stockDayUnrealizedGain"] =
                    "日未実現利益"
                dictionary["stockCosts"] = "費用"
                dictionary["stockCost"] = "費用"
                dictionary["stockProfitLoss"] =
                    "利益損失"
                dictionary["stockProfits"] = "Profits"
                dictionary["stockManageWatchlists"] =
                    "ウォッチリストの管理"
                dictionary["selectStockWatchlist"] =
                    "ウォッチリストを選択"

                dictionary["stockNewWatchlistName"] =
                    "新しいウォッチリスト名"

                // mortgage
                dictionary["stockMortgageAmortizationSchedule"] =
                    "償却スケジュール"
                dictionary["stockMortgageLoanAmount"] =
                    "ローン金額"
                dictionary["stockMortgageDownPaymentPercentage"] =
                    "頭金 （％）"
                dictionary["stockMortgageInterestRate"] =
                    "金利"
                dictionary["stockMortgageMortgageTermMonth"] =
                    "住宅ローン期間（月）"
                dictionary["stockMortgageMortgageTerm"] =
                    "住宅ローン期間"
                dictionary["stockMortgageOneMonth"] =
                    "1 ヶ月"
                dictionary["stockMortgageOneYear"] =
                    "1 年"
                dictionary["stockMortgageFiveYear"] =
                    "5 年"
                dictionary["stockMortgageTenYear"] =
                    "10 年"

                // stock
                dictionary["stockStockNotes"] =
                    "ストックノート"
                dictionary["stockNotes"] =
                    "ノート"

                dictionary["stockMarket"] = "株式市場"
                dictionary["stockEarningsCalendarMarket"] =
                    "収益カレンダー"
                dictionary["stockEarningsCalendarUser"] =
                    "ユーザー株式収益カレンダー"
                dictionary["stockStockEarnings"] =
                    "株式の収益"
                dictionary["stockRecentStockEarnings"] =
                    "最近の収益"
                dictionary["stockStockScanMarket"] =
                    "市場株式スキャン"
                dictionary["stockStockScanUser"] =
                    "ユーザーストックスキャン"
                dictionary["stockStockOptions"] =
                    "ストックオプション"
                dictionary["stockManageChartSettings"] =
                    "チャート設定の管理"
                dictionary["stockWatchlist"] =
                    "ウォッチリスト"
                dictionary["stockAllWatchlist"] =
                    "すべてのウォッチリスト"
                dictionary["stockPortfolio"] =
                    "ポートフォリオ"
                dictionary["stockSymbolMappings"] =
                    "シンボル名のマッピング"
                dictionary["stockScreen"] =
                    "ストック画面"
                dictionary["stockScreener"] =
                    "ストックスクリーナー"
                dictionary["stockAddStockScreen"] =
                    "ストック画面を追加"
                dictionary["stockEditStockScreen"] =
                    "ストック画面の編集"
                dictionary["stockNewStockScreen"] =
                    "新しいストック画面"
                dictionary["stockAddComparisonGroup"] =
                    "比較グループを追加"
                dictionary["stockEditComparisonGroup"] =
                    "比較グループの編集"
                dictionary["stockNewComparisonGroup"] =
                    "新しい比較グループ"
                dictionary["stockScan"] = "株式スキャン"
                dictionary["stockMarketStockScan"] =
                    "市場株式スキャン"
                dictionary["stockWatchlistStocksScan"] =
                    "ウォッチリスト株式スキャン"
                dictionary["stockEditNotes"] =
                    "メモを編集する"
                dictionary["stockStockMarketNews"] =
                    "株式市場のニュース"
                dictionary["stockUserBacktestings"] =
                    "User Backtestings"
                dictionary["stockIndividualStrategy"] =
                    "Individual Strategy"
                dictionary["stockNewBacktestingName"] =
                    "新しいバックテスト名"
                dictionary["stockBacktestingName"] =
                    "名前のバックテスト"
                dictionary["stockBacktesting"] =
                    "バックテスト"
                dictionary["stockBacktestings"] =
                    "バックテスト"
                dictionary["stockBacktestingAction"] =
                    "アクション"
                dictionary["stockBacktestingStrategy"] =
                    "戦略"
                dictionary["stockBacktestingStrategies"] =
                    "Strategies"
                dictionary["stockBacktestingInstrument"] =
                    "楽器"
                dictionary["stockBacktestingInstruments"] =
                    "楽器"
                dictionary["stockBacktestingStocks"] =
                    "株式のバックテスト"
                dictionary["stockBacktestingOfStrategies"] =
                    "Backtesting Strategies"
                dictionary["stockBacktestingSaveAsPortfolio"] =
                    "ポートフォリオとして保存"
                dictionary["stockBacktestingGainMaxCost"] =
                    "ゲイン / 最大コスト"
                dictionary["stockBacktestingClosePosition"] =
                    "クローズポジション"
                dictionary["stockBacktestingShowTransactionsOnChart"] =
                    "チャート上のトランザクション"
                dictionary["stockBacktestingTradeTransactions"] =
                    "貿易取引"
                dictionary["stockBacktestingResultLong"] =
                    "長いです"
                dictionary["stockBacktestingResultShort"] =
                    "ショート"
                dictionary["stockBacktestingResultTotal"] =
                    "合計"
                dictionary["stockBacktestingResultTrades"] =
                    "貿易"
                dictionary["stockBacktestingResultWins"] =
                    "勝ちます"
                dictionary["stockBacktestingResultLosses"] =
                    "損失"
                dictionary["stockBacktestingResultPl"] =
                    "P＆L"
                dictionary["stockBacktestingResultPlAvg"] =
                    "P＆L 平均"
                dictionary["stockBacktestingResultTotalWins"] =
                    "総勝利数"
                dictionary["stockBacktestingResultTotalLosses"] =
                    "総損失"
                dictionary["stockBacktestingResultAvgWins"] =
                    "平均勝ち"
                dictionary["stockBacktestingResultAvgLoss"] =
                    "平均損失"
                dictionary["stockBacktestingResultMaxWin"] =
                    "マックスウィン"
                dictionary["stockBacktestingResultMaxLoss"] =
                    "最大損失"
                dictionary["compare"] =
                    "Compare"
                dictionary["comparisons"] =
                    "比較"
                dictionary["stockComparison"] =
                    "在庫比較"
                dictionary["stockPeer"] =
                    "Stock Peer"
                dictionary["cryptoComparison"] =
                    "暗号の比較"

                dictionary["stockResearch"] =
                    "株式調査"
                dictionary["stockEditStockComparison"] =
                    "在庫比較の編集"
                dictionary["stockEconomicCalendar"] =
                    "経済カレンダー"
                dictionary["stockEconomicEvents"] =
                    "経済イベント"
                dictionary["stockStockIPOs"] =
                    "株式 IPO"
                dictionary["stockUsTreasury"] =
                    "U.S. Treasury"
                dictionary["stockUpcomingIPOs"] =
                    "今後の IPO"
                dictionary["stockCharQuickApplyChartSetting"] =
                    "Quick apply predefined chart setting"

                dictionary["stockStockList"] =
                    "Stock List"
                dictionary["stockSwitchToStock"] =
                    "Switch to Stock"
                dictionary["stockAlert"] =
                    "Alert"
                dictionary["stockAlerts"] =
                    "アラート"
                dictionary["stockAlertType"] =
                    "アラートタイプ"
                dictionary["stockAlertNotTriggered"] =
                    "Not Triggered"
                dictionary["stockAlertCreatedAt"] =
                    "created"
                dictionary["stockAlertNotifyMeWhenStock"] =
                    "Notify me when stock"
                dictionary["stockAlertRepeatable"] =
                    "repeatable"
                dictionary["stockAlertExtendedTrading"] =
                    "extended trading"

                dictionary["stockAddAlerts"] =
                    "アラートを追加する"
                dictionary["stockQuickSearch"] =
                    "クイック検索"
                dictionary["stockStockLookup"] =
                    "Stock Lookup"
                dictionary["stockMarketTrendingNews"] =
                    "市場動向ニュース"
                dictionary["stockTrendingDiscussion"] =
                    "トレンドディスカッション"
                dictionary["stockSocialDiscussion"] =
                    "ソーシャルディスカッション"
                dictionary["stockTrend"] = "Trend"

                dictionary["stockTrendBullish"] =
                    "強気"
                dictionary["stockTrendBearish"] =
                    "弱気"

                dictionary["stockTransactionPositionAll"] =
                    "すべて"
                dictionary["stockTransactionPositionClosed"] =
                    "閉まっている"
                dictionary["stockTransactionPositionOpen"] =
                    "開いた"

                dictionary["stockActionToggleGainDayGain"] =
                    "ゲインの表示 / 非表示 / デイゲイン"
                dictionary["stockActionToggleCalculatedDividend"] =
                    "Show / Hide Calculated Dividend"
                dictionary["stockActionTogglePortfolioSoldStock"] =
                    "Show / Hide Closed Positions"
                dictionary["stockActionShowHideCharts"] =
                    "チャートの表示 / 非表示"
                dictionary["stockActionSortPortfolios"] =
                    "ポートフォリオの並べ替え"
                dictionary["stockActionSortStocks"] =
                    "Sort Stocks"
                dictionary["stockActionStockChartTimeFrame"] =
                    "時間枠"
                dictionary["stockActionStockChartRange"] =
                    "Stock Chart Range"
                dictionary["stockActionPortfolioChartRange"] =
                    "ポートフォリオチャートの範囲"
                dictionary["stockActionSelectChartRange"] =
                    "チャート範囲を選択"
                dictionary["stockActionSelectCurrency"] =
                    "通貨を選択"
                dictionary["stockActionAddNewGroup"] =
                    "ニュースグループを追加"
                dictionary["stockActionEditRSSList"] =
                    "ニュースグループの編集"
                dictionary["stockActionEditPortfolios"] =
                    "ポートフォリオの編集"
                dictionary["stockActionEditPortfolio"] =
                    "ポートフォリオの編集"
                dictionary["stockActionAddPortfolio"] =
                    "ポートフォリオの追加"
                dictionary["stockActionMoveToPortfolio"] =
                    "ポートフォリオに移動"
                dictionary["stockActionCopyToPortfolio"] =
                    "Copy to Portfolio"
                dictionary["stockActionDuplicatePortfolio"] =
                    "Duplicate Portfolio"
                dictionary["stockActionEditStocks"] =
                    "Edit Stocks"
                dictionary["stockActionRemoveAllStocks"] =
                    "Remove All Stocks"
                dictionary["stockActionCollapseAllSymbols"] =
                    "すべての記号を折りたたむ"
                dictionary["stockActionToggleSectionNavBar"] =
                    "セクションナビゲーションバーの表示 / 非表示"
                dictionary["stockActionExpandAllSymbols"] =
                    "Expand All Symbols"
                dictionary["stockActionChangeListMode"] =
                    "Change List Mode"
                dictionary["stockActionCustomizeStockListMode"] =
                    "Customize Stock List Mode"
                dictionary["stockActionRelatedNews"] =
                    "関連ニュース"
                dictionary["stockActionSaveAsNewWatchlist"] =
                    "新しいウォッチリストとして保存"
                dictionary["stockActionFloatingView"] =
                    "Floating View"
                dictionary["stockActionEditOptions"] =
                    "オプションの編集"
                dictionary["stockActionRemoveAllOptions"] =
                    "すべてのオプションを削除"
                dictionary["stockActionSortSymbols"] =
                    "シンボルの並べ替え"
                dictionary["stockActionAddAlert"] =
                    "アラートを追加"
                dictionary["stockActionOptionChains"] =
                    "オプションチェーン"
                dictionary["stockActionTechnicalCharts"] =
                    "テクニカルチャート"
                dictionary["stockActionAddToWatchlist"] =
                    "気に入ったリストに追加する"
                dictionary["stockActionStockNews"] =
                    "ストックニュース"
                dictionary["stockActionKeyStatistics"] =
                    "主要な統計"
                dictionary["stockActionCustomizeSections"] =
                    "セクションをカスタマイズする"
                dictionary["stockActionAddRSSFeed"] =
                    "RSS フィードを追加する"
                dictionary["stockActionImportToLocalDevice"] =
                    "ローカルデバイスにインポート"
                dictionary["stockActionCollapseAllPortfolios"] =
                    "すべてのポートフォリオを折りたたむ"
                dictionary["stockActionExpandAllPortfolios"] =
                    "すべてのポートフォリオを展開"
                dictionary["stockActionCashTransaction"] =
                    "Cash Transaction"
                dictionary["stockActionAddCashTransaction"] =
                    "現金取引を追加する"
                dictionary["stockActionEditCashTransaction"] =
                    "現金取引の編集"
                dictionary["stockActionAddTransaction"] =
                    "トランザクションの追加"
                dictionary["stockActionEditTransaction"] =
                    "トランザクションの編集"
                dictionary["stockActionAllTransaction"] =
                    "全取引"
                dictionary["stockActionCashTransactions"] =
                    "現金取引"
                dictionary["stockActionAutoAddCashTransaction"] =
                    "現金取引の自動追加"
                dictionary["stockActionCashTransactionMissed"] =
                    "現金取引がありません"
                dictionary["stockActionAddWatchlist"] =
                    "ウォッチリストを追加"
                dictionary["stockActionEditWatchlists"] =
                    "ウォッチリストの編集"
                dictionary["stockActionAddBacktesting"] =
                    "バックテストを追加する"
                dictionary["stockActionEditBacktestings"] =
                    "バックテストの編集"

                dictionary["stockActionAddStock"] = "Add Stock"
                dictionary["stockActionQuickSearch"] =
                    "クイック検索"

                dictionary["stockActionAddCurrencyConversion"] =
                    "通貨換算を追加する"
                dictionary["stockActionEditCurrencyConversion"] =
                    "通貨換算の編集"

                dictionary["stockActionAddMortgageCalculation"] =
                    "住宅ローン計算を追加する"
                dictionary["stockActionEditMortgageCalculations"] =
                    "住宅ローンの計算を編集する"

                dictionary["stockWatchlistName"] =
                    "ウォッチリスト名"
                dictionary["stockSortBySymbol"] =
                    "記号別"
                dictionary["stockSortByName"] =
                    "名前で"
                dictionary["stockSortByPrice"] =
                    "価格別"
                dictionary["stockSortByChange"] =
                    "変更による"
                dictionary["stockSortByRealizedGain"] =
                    "実現ゲインによる"
                dictionary["stockSortByRealizedGainPercentage"] =
                    "実現ゲイン％"

                dictionary["stockSortByGain"] =
                    "ゲイン別"
                dictionary["stockSortByGainPercentage"] =
                    "ゲイン％"

                dictionary["stockSortByDayGain"] =
                    "日ごとのゲイン"
                dictionary["stockSortByDayGainPercentage"] =
                    "日ごとのゲイン％"


                dictionary["stockSortByAccountValue"] =
                    "アカウント値別"
                dictionary["stockSortByChangePercentage"] =
                    "変更による ％"
                dictionary["stockSortByVolume"] =
                    "ボリューム別"
                dictionary["stockSortByMarketCap"] =
                    "時価総額別"
                dictionary["stockSortByTargetPercentage"] =
                    "By Target Prrice %"
                dictionary["stockSortByAfterHourChange"] =
                    "時間変更後"
                dictionary["stockSortByAfterHourChangeInPercent"] =
                    "時間外変更％"
                dictionary["stockSortNoSort"] =
                    "並べ替えなし"

                dictionary["stockWrongPassword"] =
                    "間違ったパスワード"
                dictionary["stockMessageRemoveAllSymbols"] =
                    "すべての記号を削除してもよろしいですか？"
                dictionary["stockMessageDeletePortfolioGroup"] =
                    "すべての記号を削除してもよろしいですか？"

                dictionary["stockMessageDeleteAllAlerts"] =
                    "Are you sure to remove all alerts?"
                dictionary["stockMessageDeleteAllTriggeredAlerts"] =
                    "Are you sure to remove all triggered alerts?"

                // One "%d" placeholder for the limit. The argument must be an integer type.
                dictionary["stockMessageHomeStockCountLimit"] =
                    "The max count of home stocks is limited to %d"

                dictionary["stockImportStocksFrom"] =
                    "から株式をインポート"
                dictionary["stockNavTitleAlerts"] =
                    "アラート"
                dictionary["stockNavTitleTransaction"] =
                    "トランザクション"
                dictionary["stockNavTitleTransactions"] =
                    "トランザクション"
                dictionary["stockNavTitleCash"] =
                    "現金"

                dictionary["stockNavTitleSelectPortfolio"] =
                    "ポートフォリオを選択"
                dictionary["stockMessageInputEmpty"] =
                    "The input text is empty, please input a valid text"
                dictionary["stockMessageNameEmpty"] =
                    "名前が空です。有効な名前を選択してください"
                dictionary["stockMessageNameUsed"] =
                    "名前が使用されています。新しい名前を選択してください"
                dictionary["stockMessageWatchlistAdd"] =
                    "ウォッチリストに%sを追加しました：%s"
                // Mixed placeholders: "%s" first takes the symbol and "%d" then takes a day count.
                // The arguments must come in that order and with those types.
                dictionary["stockMessageAddEarningReportToCalendar"] =
                    "%s次の収益レポート：%d日以内に、カレンダーに追加しますか？"
                dictionary["stockMessageEarningAnnouncement"] =
                    "%s収益のお知らせ"
                dictionary["stockMessageEarningAnnouncementAddedToCalendar"] =
                    "%s収益レポートイベントがカレンダーに追加されました。"
                // One "%s" for the symbol. The rest of the text, dashes and ampersand included, is
                // literal.
                dictionary["stockMessageEarningAnnouncementAddFailed"] =
                    "Couldn't add %s earning report event to your calendar without your authorization. You can reset it by: Settings - General - Reset - Reset Location & Privacy"
                dictionary["stockMessageNeedCalendarAuthorization"] =
                    "許可なく、%s収益レポートイベントをカレンダーに追加できませんでした。"

                dictionary["stockMessageShowMoreNews"] =
                    "関連ニュースをもっと見る"
                // The bracketed words are literal text, not java.util.Formatter specifiers. Any
                // substitution into them is done outside this table.
                dictionary["stockMessageAlertTextStock"] =
                    "ストックオプション [記号]（[オプション概要]）価格 [比較] [目標値]のときに通知する"
                dictionary["stockMessageAlertTextStockOption"] =
                    "在庫 [記号]（[会社名]）価格 [比較] [目標値]時に通知"
                dictionary["stockMessageAlertLimitation"] =
                    "アラートの制限に達しました。アラートの制限を削除しますか？"
                dictionary["stockMessageResetSectionSettings"] =
                    "デフォルトのセクション設定にリセットしますか？"
                dictionary["stockMessageSavedStockNotes"] =
                    "ストックノートに保存"
                dictionary["stockMessageAddedToOptionWatchlist"] =
                    "オプションウォッチリストに追加"
                dictionary["stockMessageRemovedFromOptionWatchlist"] =
                    "ウォッチリストからオプションを削除しました"
                dictionary["stockMessageRemoveSelectedPortfolio"] =
                    "選択したポートフォリオとその株式を削除してもよろしいですか？"
                dictionary["stockMessageRemoveSelectedPortfolioStock"] =
                    "選択したポートフォリオ株式とその取引を削除してもよろしいですか？"
                dictionary["stockSettingAutoSyncOnAppStart"] =
                    "アプリ起動時の自動同期"
                dictionary["stockSettingNotificationRequired"] =
                    "通知サービスが必要です"
                dictionary["stockSettingResetData"] =
                    "すべてのデータをリセット"
                dictionary["stockSettingResetCache"] =
                    "キャッシュをリセット"
                dictionary["stockSettingKeepScreenOn"] =
                    "Keep Screen On"
                dictionary["stockSettingIdleTimerDisabled"] =
                    "アイドルタイマー無効"
                dictionary["stockSettingAutoLockScreen"] =
                    "自動ロック画面"
                dictionary["stockSettingRealtimeChartUpdate"] =
                    "リアルタイムチャートの更新"
                dictionary["stockSettingClickToShowLargeChart"] =
                    "クリックしてフルスクリーンチャートを表示"
                dictionary["stockSettingPortraitFullscreenChart"] =
                    "Portrait Fullscreen Chart"
                dictionary["stockSettingRotateToShowLargeChart"] =
                    "回転してフルスクリーンチャートを表示"
                dictionary["stockSettingShowEventsOnLargeChart"] =
                    "フルスクリーンチャートにイベントを表示する"
                dictionary["stockSettingAutoZoomChartOnLargeChart"] =
                    "フルスクリーンチャートの自動ズームチャート"
                dictionary["stockSettingChartOverviewLocation"] =
                    "チャートの概要場所"
                dictionary["stockSettingAutoScaleChartInDetailView"] =
                    "詳細ビューの自動スケールチャート"
                dictionary["stockSettingSimplifiedChartInDetailView"] =
                    "詳細ビューの簡略化されたグラフ"
                dictionary["stockSettingShowAlertsOnLargeChart"] =
                    "フルスクリーンチャートにアラートを表示する"
                dictionary["stockSettingBottomToolbarSize"] =
                    "下部のツールバーサイズ"
                dictionary["stockSettingDecimalPreference"] =
                    "10 進優先"
                dictionary["stockSettingHighContrastUpDownColor"] =
                    "ハイコントラストアップ / ダウンカラー"
                dictionary["stockSettingStockScreenResult"] =
                    "ストックスクリーンの結果"
                dictionary["stockSettingStockScanResult"] =
                    "株式スキャン結果"
                dictionary["stockSettingCommodityListChart"] =
                    "商品一覧表"
                dictionary["stockSettingCurrencyListChart"] =
                    "通貨リストチャート"
                dictionary["stockSettingMessageResetToDefault"] =
                    "デフォルトにリセットしてもよろしいですか？"
                dictionary["stockSettingMessageResetCloudAndDeviceData"] =
                    "Are you sure to reset the app data to default on device and cloud?"

                dictionary["stockSettingStockSettings"] =
                    "在庫設定"
                dictionary["stockSettingCryptoSettings"] =
                    "暗号設定"
                dictionary["stockSettingWatchlistListChartRange"] =
                    "ウォッチリストリストチャート範囲"
                dictionary["stockSettingWatchlistDetailChartRange"] =
                    "ウォッチリスト詳細チャート範囲"
                dictionary["stockSettingWatchlistChartRangePersistent"] =
                    "ウォッチリストチャート範囲永続的"
                dictionary["stockSettingWatchlistMaxCountInMenu"] =
                    "メニューのウォッチリスト最大数"
                dictionary["stockSettingPortfolioMaxCountInMenu"] =
                    "メニューのポートフォリオグループの最大数"
                dictionary["stockSettingStockChartExtraElement"] =
                    "Full Chart Extra Elements"
                dictionary["stockSettingStockQuoteDecimals"] =
                    "株価の小数"
                dictionary["stockSettingCurrencyDecimals"] =
                    "通貨の小数"
                dictionary["stockSettingTransactionPriceDecimal"] =
                    "ポートフォリオの小数"
                dictionary["stockSettingStockExtendedHourChanges"] =
                    "在庫延長時間の変更"
                dictionary["stockSettingStockViewSwipeToSwitch"] =
                    "ストックビュースワイプして切り替える"
                dictionary["stockSettingFloatingViewScroll"] =
                    "フローティングビュースクロール"
                dictionary["stockSettingRangeSpecificChartSettings"] =
                    "範囲固有のグラフ設定"
                dictionary["stockSettingHidePortfolioCharts"] =
                    "ポートフォリオチャートを隠す"
                dictionary["stockSettingChartOutputImageFixedRatio"] =
                    "チャート出力画像固定比率"
                dictionary["stockSettingShowBottomToolbar"] =
                    "下部のツールバーを表示"
                dictionary["stockSettingWatchlistIndexAlwaysOnTop"] =
                    "ウォッチリストインデックスは常にトップ"
                dictionary["stockSettingWatchlistSortingPersistent"] =
                    "ウォッチリストの永続的な並べ替え"
                dictionary["stockSettingRevertLandscapeOrientation"] =
                    "横向きを元に戻す"
                dictionary["stockSettingRevertStockUpDownColor"] =
                    "ストックアップ/ダウンカラーを元に戻す"
                dictionary["stockSettingDarkModeLightUpDownColor"] =
                    "Dark Mode Light Up / Down Color"
                dictionary["stockSettingColorizedPriceChange"] =
                    "色付きの価格変更"
                dictionary["stockSettingChartOutputImage"] =
                    "チャート出力画像"
                dictionary["stockSettingWhatIsNew"] =
                    "このバージョンの新機能"
                dictionary["stockSettingChartRangePreference"] =
                    "チャート範囲の設定"
                dictionary["stockSettingShowPriceChangePercentageTop"] =
                    "変更率の上位を表示"
                dictionary["stockSettingPortfolioShowPerformace"] =
                    "Show Portfolio Performance"
                dictionary["stockSettingPortfolioUpdateWithExtendedTrading"] =
                    "拡張取引によるポートフォリオの更新"
                dictionary["stockSettingPortfolioHideCommissionField"] =
                    "ポートフォリオ非表示委員会フィールド"

                dictionary["stockSettingEnableMarketNewsNotification"] =
                    "マーケットニュース通知を有効にする"
                dictionary["stockSettingEnableSponsorNotification"] =
                    "Enable Sponsor Notification"
                dictionary["stockSettingShowCrossoversOnPriceChart"] =
                    "価格チャートにクロスオーバーを表示する"
                dictionary["stockSettingShowBidAskOnPriceChart"] =
                    "価格チャートにビッド/アスクを表示"
                dictionary["stockSettingRealtimeBidAskOnLargeChart"] =
                    "リアルタイムビッド / ラージチャートでアスク"
                dictionary["stockSettingTransactionAlertPercentage"] =
                    "トランザクションアラートの割合"
                dictionary["stockSettingPortfolioChart"] =
                    "ポートフォリオチャート"
                dictionary["stockSettingShowPortfolioValue"] =
                    "ポートフォリオの価値を示す"
                dictionary["stockSettingWatchedPortfolio"] =
                    "Watched Portfolio"
                dictionary["stockSettingShowMarketValue"] =
                    "市場価値を表示する"
                dictionary["stockSettingShowCosts"] =
                    "コストを表示"
                dictionary["stockSettingShowCash"] =
                    "現金を表示"
                dictionary["stockSettingChineseSymbolName"] =
                    "漢字の名前"
                dictionary["stockSettingEditTransactionAlertPercentage"] =
                    "トランザクションアラートの割合を編集する"
                dictionary["stockSettingResetCacheCompleted"] =
                    "キャッシュのリセットが完了しました！"
                dictionary["stockLabelSymbol"] =
                    "シンボル"
                dictionary["stockLabelBelow"] =
                    "未満"
                dictionary["stockLabelAbove"] =
                    "上"
                dictionary["stockLabelValue"] =
                    "値"
                dictionary["stockLabelPrice"] =
                    "価格"
                dictionary["stockLabelChange"] =
                    "変化する"
                dictionary["stockLabelPercentage"] =
                    "パーセンテージ"
                dictionary["stockLabelSummary"] =
                    "概要"
                dictionary["stockLabelDrop"] =
                    "落とす"
                dictionary["stockLabelRaise"] =
                    "上げる"
                dictionary["stockLabelIsBelow"] =
                    "以下です"
                dictionary["stockLabelIsAbove"] =
                    "上にあります"
                dictionary["stockLabelDrops"] = "滴"
                dictionary["stockLabelRaises"] = "上げる"
                dictionary["stockLabelAmount"] = "量"
                dictionary["stockLabelType"] = "タイプ"
                dictionary["stockLabelName"] = "名前"

                dictionary["stockLabelGain"] = "利得"
                dictionary["stockLabelDayGain"] = "デイゲイン"
                dictionary["stockLabelTotalGain"] = "トータルゲイン"
                dictionary["stockLabelMktVal"] = "Mkt Val"

                dictionary["stockLabelPortfolio"] = "ポートフォリオ"
                dictionary["stockLabelRealized"] = "実現"

                dictionary["stockPortfolioAllPosition"] =
                    "すべてのポジション"
                dictionary["stockPortfolioOpenPosition"] =
                    "オープンポジションのみ"

                dictionary["stockPortfolioUpdateAllSymbols"] =
                    "Update All Symbols"
                dictionary["stockPortfolioOldSymbol"] =
                    "Old Symbol"
                dictionary["stockPortfolioNewSymbol"] =
                    "New Symbol"
                // Two "%s" arguments in order, old symbol then new symbol, around a literal "->".
                dictionary["stockPortfolioConfirmUpdateAllSymbols"] =
                    "Are you sure to update stock symbol (%s -> %s) of all portfolios?"

                dictionary["stockDividend"] =
                    "配当"
                dictionary["stockDividends"] =
                    "配当"
                dictionary["stockCalculationAuto"] = "Auto"
                dictionary["stockCalculationManual"] = "Manual"
                dictionary["stockManualDividend"] = "Manual Dividend"
                dictionary["stockManualDividends"] = "Manual Dividends"
                dictionary["stockDividendEditManualOnly"] =
                    "Only Manual Dividend can be edit!"

                dictionary["stockSplit"] =
                    "スプリット"
                dictionary["stockSplits"] =
                    "分割"
                dictionary["stockStockDetails"] =
                    "在庫詳細"

                dictionary["stockTrending"] = "トレンド"
                dictionary["stockTrendingStocks"] = "トレンド株"
                dictionary["stockEarningsStocks"] = "Earnings Stocks"
                dictionary["stockHomeStocks"] = "Home Stocks"
                dictionary["stockHomeCryptos"] = "Home Cryptos"
                dictionary["stockSectorOverview"] =
                    "Sector Overview"
                dictionary["stockSectorMap"] = "Sectors"
                dictionary["stockSymbolCategory"] =
                    "Symbol Category"
                dictionary["stockSymbolCategories"] =
                    "Symbol Categories"
                dictionary["stockStockCategory"] =
                    "Stock Category"
                dictionary["stockStockCategories"] =
                    "Stock Categories"
                dictionary["stockStockUnCategorized"] =
                    "Uncategorized"
                dictionary["stockCategoryStocks"] =
                    "Category Stocks"
                dictionary["stockCategoryCryptos"] =
                    "Category Cryptos"
                dictionary["stockStockTags"] =
                    "在庫タグ"
                dictionary["stockCryptoTags"] =
                    "暗号タグ"
                dictionary["stockUnlistedStocks"] =
                    "非上場株式"
                dictionary["stockUnlistedCryptos"] =
                    "非公開の暗号"
                dictionary["stockLow"] =
                    "低"
                dictionary["stockMedium"] =
                    "中"
                dictionary["stockHigh"] =
                    "高い"
                dictionary["stock52WeekRange"] =
                    "52 週間の範囲"
                dictionary["stockUpgrade"] =
                    "アップグレード"
                dictionary["stockDowngrade"] =
                    "ダウングレード"
                dictionary["stockInitiated"] =
                    "印心"

                dictionary["stockLabelTransactionType"] =
                    "トランザクションタイプ"
                dictionary["stockLabelSellShort"] =
                    "ショートセル"
                dictionary["stockLabelBuyToCover"] =
                    "カバーするために購入"
                dictionary["stockLabelLoanAmount"] =
                    "ローン金額"
                dictionary["stockLabelDownPayment"] =
                    "頭金"
                dictionary["stockLabelInterestRate"] =
                    "金利"
                dictionary["stockLabelNumberOfPayment"] =
                    "支払い回数"
                dictionary["stockLabelAmortizedPayment"] =
                    "償却済みの支払い"
                dictionary["stockLabelInterestAmount"] =
                    "利息額"
                dictionary["stockLabelTotalPayment"] =
                    "支払い合計額"
                dictionary["stockLabelPrincipalBalance"] =
                    "元本残高"
                dictionary["stockLabelDividend"] =
                    "配当"
                dictionary["stockLabelInterest"] =
                    "興味"
                dictionary["stockLabelPrincipal"] =
                    "主要な"
                dictionary["stockLabelInterestPaid"] =
                    "Int。有料"
                dictionary["stockLabelPrincipalPaid"] =
                    "プリン。有料"
                dictionary["stockLabelSplit"] =
                    "スプリット"
                dictionary["stockLabelDate"] = "日付"
                dictionary["stockLabelPeriod"] = "限目"
                dictionary["stockLabelEstimate"] =
                    "見積もり"
                dictionary["stockLabelReported"] =
                    "報告"
                dictionary["stockLabelSurprise"] =
                    "驚き"
                dictionary["stockLabelSurprisePercentage"] =
                    "サプライズ％"
                dictionary["stockLabelOpen"] =
                    "開いた"
                dictionary["stockLabelClose"] =
                    "閉じる"
                dictionary["stockLabelPrevClose"] =
                    "前へ閉じる"
                dictionary["stockLabelLastTrade"] =
                    "最後の取引"
                dictionary["stockLabelHigh"] =
                    "高い"
                dictionary["stockLabelLow"] =
                    "低"
                dictionary["stockLabelVolume"] =
                    "ボリューム"
                dictionary["stockLabelVol"] =
                    "巻"
                dictionary["stockLabelAvgVol"] =
                    "平均巻"
                dictionary["stockLabelExtendedHours"] =
                    "延長時間"
                dictionary["stockLabelExtendedHoursAbbr"] =
                    "EXT"
                dictionary["stockLabelEPS"] =
                    "EPS"
                dictionary["stockLabelMktCap"] =
                    "時価総額"
                dictionary["stockLabelCap"] =
                    "キャップ"
                dictionary["stockLabelBeta"] =
                    "ベータ"
                dictionary["stockLabelShortRate"] =
                    "ショートレート"
                dictionary["stockLabelShortRatio"] =
                    "空売り比率"
                dictionary["stockLabelInstOwn"] =
                    "研究所自分の"
                dictionary["stockLabelDivYield"] =
                    "配当利回り"
                dictionary["stockLabelPE"] =
                    "P/E"
                dictionary["stockLabelPeForward"] =
                    "Forward P/E"
                dictionary["stockLabelExDividendDate"] =
                    "Ex Div Date"
                dictionary["stockLabelEarningDate"] =
                    "Earning Date"
                dictionary["stockLabel1yrTarget"] =
                    "1 年間の目標"
                dictionary["stockLabelYtdReturn"] =
                    "年初来の返品"
                dictionary["stockLabel1yrReturn"] =
                    "1 年間の返品"
                dictionary["stockLabel6MonthReturn"] =
                    "6mo Return"
                dictionary["stockLabel3MonthReturn"] =
                    "3mo Return"
                dictionary["stockLabelFiftyDayMovingAverage"] =
                    "50 日間の MA"
                dictionary["stockLabelTowHundredDayMovingAverage"] =
                    "200 日 MA"
                dictionary["stockLabelFiftyDayAverage"] =
                    "50-day Avg"
                dictionary["stockLabelTowHundredDayAverage"] =
                    "200-day Avg"
                dictionary["stockLabelOpenInt"] =
                    "Int を開く"
                dictionary["stockLabelExpire"] =
                    "有効期限"
                dictionary["stockLabelStrike"] =
                    "攻撃"
                dictionary["stockLabelLoadingCharts"] =
                    "チャートの読み込み..。"
                dictionary["stockLabelSourceCurrency"] =
                    "ソース通貨"
                dictionary["stockLabelTargetCurrency"] =
                    "目標通貨"
                dictionary["stockPriceDayRange"] =
                    "日範囲"
                dictionary["stockPrice52WeekRange"] =
                    "52 週間の範囲"

                dictionary["chartTechnicalAnalysis"] =
                    "Technical Analysis"
                dictionary["chartSystemChartSettings"] =
                    "System Chart Settings"
                dictionary["chartUserChartSettings"] =
                    "User Chart Settings"
                dictionary["stockAnalysis"] =
                    "Analysis"
                dictionary["stockAnalysisStrongSell"] =
                    "強い売り"
                dictionary["stockAnalysisSell"] =
                    "売る"
                dictionary["stockAnalysisNeutral"] =
                    "中性"
                dictionary["stockAnalysisHold"] =
                    "Hold"
                dictionary["stockAnalysisBuy"] =
                    "購入"
                dictionary["stockAnalysisStrongBuy"] =
                    "強い買い"
                dictionary["stockAnalysisMeanRecommendation"] =
                    "Mean Recommendation"
                dictionary["stockAnalysisShowHideNeutral"] =
                    "Show / Hide Neutral"
                dictionary["stockRecommendationMonthAgo"] =
                    "mon ago"
                dictionary["stockRecommendationThisMonth"] =
                    "This Month"

                dictionary["stockVirtualTradingFund"] =
                    "バーチャルトレーディングファンド"

                // transaction
                dictionary["stockAddPortfolioPosition"] =
                    "ポートフォリオポジションを追加"
                // Values may include Latin abbreviations inside Japanese text. They are stored
                // exactly as written.
                dictionary["stockAddVirtualTradingPosition"] =
                    "vTrading の位置を追加します"
                dictionary["stockVirtualTradingPosition"] =
                    "仮想取引ポジション"
                dictionary["stockVirtualTradingUnfilledOrders"] =
                    "Unfilled Orders"
                dictionary["stockEditExchangeCommissionRates"] =
                    "Edit exchange commission rates"

                dictionary["stockAddToVirtualTradingPosition"] =
                    "仮想取引にポジションを追加する"

                dictionary["stockAddToCalendar"] =
                    "カレンダーに追加"
                dictionary["stockShowAllCrossoversCandlestick"] =
                    "すべてのクロスオーバー / ローソク足パターンを表示"
                dictionary["stockShowLessCrossoversCandlestick"] =
                    "クロスオーバー / ローソク足のパターンを少なく表示する"
                dictionary["stockNoAlerts"] =
                    "アラートはありません。クリックして追加してください。"
                dictionary["stockEditAlerts"] =
                    "アラートの編集"
                dictionary["stockEditAlert"] =
                    "アラートの編集"
                dictionary["stockAddAlert"] =
                    "アラートを追加"
                dictionary["stockRemoveAllAlerts"] =
                    "すべてのアラートを削除する"
                dictionary["stockRemoveTriggeredAlerts"] =
                    "トリガーされたアラートを削除する"

                dictionary["stockNoStockOptions"] =
                    "ウォッチストックオプションはありません。クリックして追加してください。"
                dictionary["stockEditStockOptions"] =
                    "ストックオプションの編集"
                dictionary["stockAddStockOption"] =
                    "ストックオプションの追加"
                dictionary["stockClickToEdit"] =
                    "クリックして編集する"
                dictionary["stockClickToAssign"] =
                    "Click to Assign"

                dictionary["stockNoNotes"] =
                    "メモはありません。クリックして追加してください。"
                dictionary["stockDataNotAvailable"] =
                    "データはありません"
                dictionary["stockChartDataNotAvailable"] =
                    "チャートデータは利用できません"
                dictionary["stockSectionCategoryOverview"] =
                    "概要概要"
                dictionary["stockSectionCategoryMain"] =
                    "メイン"
                dictionary["stockSectionCategorySummary"] =
                    "概要"
                dictionary["stockSectionCategoryNews"] =
                    "ニュース"
                dictionary["stockSectionCategoryDiscussion"] =
                    "討論"
                dictionary["stockSectionCategoryAlert"] =
                    "アラート"
                dictionary["stockSectionCategoryFinancials"] =
                    "財務"
                dictionary["stockSectionCategoryInsider"] =
                    "Insider"
                dictionary["stockSectionCategoryOption"] =
                    "オプション"
                dictionary["stockSectionCategoryNote"] =
                    "注意"
                dictionary["stockSectionConfig"] =
                    "セクション構成"

                dictionary["stockSectionStockSummary"] =
                    "Stock Summary"
                dictionary["stockSectionStockStatistics"] =
                    "Stock Statistics"
                dictionary["stockSectionStockSentiment"] =
                    "感情"
                dictionary["stockSectionStockTrade"] =
                    "Stock Trade"
                dictionary["stockSectionStockVirtualTrade"] =
                    "仮想貿易"
                dictionary["stockSectionStockBrokerTrade"] =
                    "ブローカー取引"
                dictionary["stockSectionStockCharts"] =
                    "Stock Charts"
                dictionary["stockSectionStockChartPatternsTitle"] =
                    "クロスオーバー / ローソク足パターン"
                dictionary["stockSectionStockChartPatterns"] =
                    "Stock Chart Patterns"
                dictionary["stockSectionTechnicalAnalysisTitle"] =
                    "テクニカル分析"
                dictionary["stockSectionTechnicalAnalysis"] =
                    "テクニカル分析"
                dictionary["stockSectionRelatedNews"] =
                    "関連ニュース"
                dictionary["stockSectionDiscussion"] =
                    "討論"
                dictionary["stockSectionEarningsAnnouncements"] =
                    "収益のお知らせ"
                dictionary["stockSectionCompanyProfile"] =
                    "会社概要"
                dictionary["stockSectionStockDividend"] =
                    "株式配当"
                dictionary["stockSectionStockSplit"] =
                    "株式分割"
                dictionary["stockSectionLinks"] =
                    "Links"
                dictionary["stockSectionBusinessSummary"] =
                    "事業概要"
                dictionary["stockSectionAnalystRecommendation"] =
                    "アナリストの推奨事項"
                dictionary["stockSectionUpgradeDowngradeHistory"] =
                    "アップグレードとダウングレード"
                dictionary["stockSectionSecFilings"] =
                    "SEC ファイリング"
                dictionary["stockSectionFundOwnership"] =
                    "ファンドの所有権"
                dictionary["stockSectionInstitutionOwnership"] =
                    "機関の所有権"
                dictionary["stockSectionInsiderHolders"] =
                    "インサイダーホルダー"
                dictionary["stockSectionInsiderTransactions"] =
                    "インサイダー取引"
                dictionary["stockSectionInsiderTradings"] =
                    "Insider Tradings"
                dictionary["stockSectionStockAlerts"] =
                    "Stock Alerts"
                dictionary["stockSectionWatchedStockOptions"] =
                    "ウォッチストックオプション"
                dictionary["stockSectionMyNotes"] =
                    "My Notes"
                dictionary["stockPortfolioPassword"] =
                    "ポートフォリオパスワード"
                dictionary["stockPortfolioPasswordConfirm"] =
                    "パスワードの確認"
                dictionary["stockPortfolioOverwriteImport"] =
                    "インポート時にポートフォリオを上書きする"


                dictionary["portfolioReports"] =
                    "ポートフォリオレポート"
                dictionary["portfolioComparison"] =
                    "Portfolio Comparison"
                dictionary["portfolioComparisonIncludeCash"] =
                    "Portfolio Comparison Include Cash"
                dictionary["portfolioStocks"] =
                    "Portfolio Stocks"
                dictionary["portfolioMap"] =
                    "Portfolio Map"
                dictionary["portfolioPerformance"] =
                    "パフォーマンス"

                dictionary["portfolioUpdateAllSymbols"] =
                    "Update all symbols"
                dictionary["portfolioExport"] =
                    "ポートフォリオのエクスポート"
                dictionary["portfolioExportTo"] =
                    "Export to"
                dictionary["portfolioExportCSVFile"] =
                    "CSV file"
                dictionary["portfolioExportPDFFile"] =
                    "PDF file"
                dictionary["portfolioExportExcelFile"] =
                    "Excel file"
                dictionary["portfolioExportPositionsTransactions"] =
                    "Portfolio charts, positions, transactions"
                dictionary["portfolioExportPositionsDividendTransactions"] =
                    "Portfolio positions, cashes, dividends, transactions"

                dictionary["portfolioSaveToMainWatchlist"] =
                    "Save to Main Watchlist"
                dictionary["portfolioStocksOverwriteMainWatchlist"] =
                    "Portfolio stocks - overwrite main watchlist"
                dictionary["portfolioStocksAppendMainWatchlist"] =
                    "Append to Main Watchlist"
                dictionary["portfolioStocksCopiedToClipboard"] =
                    "Copied data to clipboard."
                dictionary["portfolioStocksUpdatedMainWatchlist"] =
                    "Updated main watchlist."
                dictionary["portfolioInputCurrentPortfolioValue"] =
                    "Please input your current portfolio value"
                dictionary["portfolioAutoCalculatedCash"] =
                    "AutoCalculated Cash"

                // stock trading
                dictionary["stockTradingNewVirtualTrade"] =
                    "新しい仮想取引"

                dictionary["stockTradingVirtualFunds"] =
                    "仮想資金"
                dictionary["stockTradingMoreVirtualFunds"] =
                    "More Virtual Funds"
                dictionary["stockTradingLeaderboard"] =
                    "リーダーボード"
                dictionary["stockPosition"] =
                    "ポジション"
                dictionary["stockPositions"] =
                    "ポジション"
                dictionary["stockSentimentTrendingStocks"] =
                    "トレンド株"
                dictionary["stockSentimentTrendingCryptos"] =
                    "トレンドの暗号"
                dictionary["stockStockDetail"] =
                    "Stock Detail"
                dictionary["stockInputSymbol"] =
                    "Please input Symbol"

                // crypt
                dictionary["cryptoCap"] =
                    "クリプトキャップ"
                dictionary["cryptoCapTotal"] =
                    "トータルクリプトキャップ"
                dictionary["cryptocurrency"] =
                    "Cryptocurrency"
                dictionary["cryptocurrencies"] =
                    "Cryptocurrencies"
                dictionary["cryptoCryptos"] =
                    "Cryptos"
                dictionary["cryptoStatsCap"] =
                    "暗号キャップの統計"
                dictionary["cryptoStatsVolume"] =
                    "暗号ボリューム統計"
                dictionary["cryptoStatsExchange"] =
                    "暗号交換統計"
                dictionary["coinStatsCap"] =
                    "Crypto Cap Stats"

                // price
                dictionary["addPositionToPortfolio"] =
                    "ポートフォリオにポジションを追加する"
                dictionary["stockAsk"] =
                    "尋ねる"
                dictionary["stockBid"] =
                    "入札"

                // report
                dictionary["stockViewPdfReport"] =
                    "PDF チャートを見る"
                dictionary["stockPdfReport"] =
                    "PDF レポート"
                dictionary["stockCustomizeChart"] =
                    "チャートのカスタマイズ"

                // option
                dictionary["optionSymbolCopy"] =
                    "オプション記号のコピー"

                // portfolio report
                dictionary["portfolioReport"] =
                    "ポートフォリオレポート"

                // general setting
                dictionary["autoGBXtoGBP"] =
                    "自動 GBX から GBP への変換"
                // These "createOf" values are fragments meant to be joined with other text by the
                // caller, not shown alone.
                dictionary["createdBy"] = "によって作成された"
                dictionary["createOfStocks"] = "株式の"
                dictionary["createOfCashTransactions"] = "現金取引の"
                dictionary["createOfTransactions"] = "トランザクションの"

                dictionary["stockCharts"] =
                    "StockCharts"
                dictionary["stockPerformance"] =
                    "Stock Performance"

                dictionary["portfolioPositions"] =
                    "ポジション"
                dictionary["portfolioPosition"] =
                    "ポートフォリオのポジション"
                dictionary["portfolioStockTransactions"] =
                    "株式取引"
                dictionary["portfolioCashTransactions"] =
                    "現金取引"
                dictionary["portfolioAssetAllocation"] =
                    "資産配分"

                dictionary["stockMainWatchlist"] =
                    "メインウォッチリスト"
                dictionary["stockDiscussion"] =
                    "討論"
                dictionary["stockFinancialIncomeStatement"] =
                    "損益計算書"
                dictionary["stockFinancialBalanceSheet"] =
                    "バランスシート"
                dictionary["stockFinancialCashFlow"] =
                    "現金流量"

                dictionary["stockFinancialMetrics"] =
                    "Metrics"
                dictionary["viewStockNote"] =
                    "ストックノート"

                dictionary["portfolioSummaryEnabled"] =
                    "要約ポートフォリオを表示"
                dictionary["portfolioPieChartShowCash"] =
                    "Portfolio Pie Cash"
                dictionary["portfolioShowCashMissing"] =
                    "不足している現金をポートフォリオに表示する"
                dictionary["portfolioDividendEnabled"] =
                    "ポートフォリオの計算された配当を表示する"
                dictionary["portfolioCalculateProfit"] =
                    "ポートフォリオは利益を計算します"
                dictionary["portfolioCalculateSplit"] =
                    "ポートフォリオ株式分割の計算"
                dictionary["portfolioStockTransactionAscending"] =
                    "ポートフォリオトランザクションの昇順"


                // stock quick lookup
                dictionary["symbolLookup"] =
                    "quick symbol lookup"
                dictionary["sentiment"] =
                    "感情"
                dictionary["stockWatched"] =
                    "見た株"
                dictionary["stockImportFrom"] =
                    "からのインポート"
                dictionary["stockMenuImportFrom"] =
                    "からのインポート"
                dictionary["homeWidgetIndexFuture"] =
                    "株価指数 / 先物"
                dictionary["homeWidgetMajorCryptos"] =
                    "主要な暗号"

                // portfolio
                dictionary["interestEarned"] =
                    "獲得した利息"
                dictionary["interestPaid"] =
                    "支払利息"
                dictionary["otherEarned"] =
                    "その他の獲得"
                dictionary["otherPaid"] =
                    "その他の有料"
                dictionary["profit"] =
                    "利益"
                dictionary["profitCost"] =
                    "利益コスト"
                // The full-width "％" is an ordinary character, not a format specifier. Only the
                // ASCII "%" starts a Formatter conversion.
                dictionary["profitPercent"] =
                    "利益％"
                dictionary["profitYtd"] =
                    "利益 Ytd"
                // This key starts with a capital letter, unlike its neighbours. Lookups must match
                // that case.
                dictionary["ProfitCostYearToDate"] =
                    "利益コスト Ytd"
                dictionary["profitPercentYearToDate"] =
                    "利益% Y td"
                dictionary["profit1yr"] =
                    "利益 1 年"
                dictionary["profitCostYearOne"] =
                    "利益コスト 1 年"
                dictionary["profitPercentYearOne"] =
                    "利益% 1y r"

                // store
                dictionary["storeStockAppDescription1"] =
                    "市場概況"
                dictionary["storeStockAppDescription2"] =
                    "株式市場、ウォッチリスト、ポートフォリオをすばやく表示"
                dictionary["storeStockAppDescription3"] =
                    "在庫詳細"
                dictionary["storeStockAppDescription4"] =
                    "リアルタイムの株価、主要な統計、および株価変更の通知"

                // The new map is returned to the caller on every read. Changes the caller makes to
                // it are not seen by later reads of the property.
                return dictionary
            }

    }
}
