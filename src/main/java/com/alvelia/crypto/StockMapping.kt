/*
 * Supplies the fixed reference data the app uses to name, translate, group and price market
 * symbols: sector labels and weights, site languages, symbol and exchange-code conversions,
 * exchange currencies, country names and flags, index and crypto symbol lists, and ready-made
 * quote groups. Raw tables are plain maps and lists. A few helpers turn them into StockQuoteGroup
 * trees through StockQuote.create and StockUtil.symbolListToStockQuoteList, or parse bundled JSON
 * assets into the same kind of tree. Lookups that miss fall back to fixed defaults: "US" for
 * exchange names, "USD" for currencies and the national_flag_u_s drawable for country codes.
 * Groups held in initialized properties are built once and shared, while getter-backed lists and
 * groups are rebuilt on every read.
 */
package com.alvelia.crypto

/**
 * The class itself has no instance members; all data and helpers are reached through the
 * companion, as StockMapping.name.
 */
class StockMapping {
    /**
     * Properties with initializers run top to bottom the first time the companion is touched. Any
     * derived value, such as a reverse map or a quote group, must therefore stay below the table
     * it reads; moved above it, the initializer would read a property that is not yet assigned.
     * Getter properties have no such constraint because they are computed on each read.
     */
    companion object {
        /**
         * Keys are the sector symbols that spSectorWeightMapping also uses, and
         * loadSp500SectorEtfStockQuoteGroup reads this map's key set. Values are display names.
         * This is a mutable map shared by every caller. The ETF group copies the keys once, at
         * initialization, so later edits here do not change that group's quotes.
         */
        val spSectorNameMapping = mutableMapOf(
            "^SP500-25" to "Consumer Discretionary",
            "^SP500-30" to "Consumer Staples",
            "^GSPE" to "Energies",
            "^SP500-40" to "Financials",
            "^SP500-35" to "Health Care",
            "^SP500-20" to "Industrials",
            "^SP500-45" to "Information Technology",
            "^SP500-15" to "Materials",
            "^SP500-60" to "Real Estate",
            "^SP500-50" to "Communication Services",
            "^SP500-55" to "Utilities"
        )

        /**
         * Uses the same eleven keys as spSectorNameMapping. The values add up to 100.0 (12.7 + 6.5
         * + 2.3 + 10.4 + 13.5 + 8.4 + 27.6 + 2.6 + 2.4 + 10.8 + 2.8), so they read as parts of a
         * total of 100. Nothing ties the two maps together, so an added sector needs an entry in
         * both to keep them in step.
         */
        val spSectorWeightMapping = mutableMapOf(
            "^SP500-25" to 12.7,
            "^SP500-30" to 6.5,
            "^GSPE" to 2.3,
            "^SP500-40" to 10.4,
            "^SP500-35" to 13.5,
            "^SP500-20" to 8.4,
            "^SP500-45" to 27.6,
            "^SP500-15" to 2.6,
            "^SP500-60" to 2.4,
            "^SP500-50" to 10.8,
            "^SP500-55" to 2.8
        )

        /**
         * Built during companion initialization from spSectorNameMapping's keys, in that map's
         * insertion order. It must stay below that map, since the loader reads the map while this
         * property is being assigned.
         */
        val sp500SectorEtfStockQuoteGroup: StockQuoteGroup = loadSp500SectorEtfStockQuoteGroup()

        /**
         * This can sit here even though top10CryptoSymbolList is declared far below. That list is
         * a getter without a backing field, so it is computed at the moment of the call.
         */
        val top10CryptoStockQuoteGroup: StockQuoteGroup = loadTop10CryptoStockQuoteGroup()

        /**
         * Maps a four-letter sector code to the same eleven display names used in
         * spSectorNameMapping, so both key families resolve to one label. Unlike the two mutable
         * sector maps above, this map is read-only.
         */
        val stockSectorNameMapping = mapOf(
            "SRCD" to "Consumer Discretionary",
            "SRCS" to "Consumer Staples",
            "SREN" to "Energies",
            "SRFI" to "Financials",
            "SRHC" to "Health Care",
            "SRIN" to "Industrials",
            "SRIT" to "Information Technology",
            "SRMA" to "Materials",
            "SRRE" to "Real Estate",
            "SRTS" to "Communication Services",
            "SRUT" to "Utilities"
        )

        /**
         * Maps a site host string to a language tag, either "en" or "zh-Hans". A plain get()
         * compares whole strings, so the ".cn" key answers only for the exact text ".cn", not for
         * every host ending that way.
         */
        val siteLanguageMapping = mapOf(
            "money.cnn.com" to "en",
            "usatoday.com" to "en",
            "cnbc.com" to "en",
            "finance.yahoo.com" to "en",
            "businessinsider.com" to "en",
            "bloomberg.com" to "en",
            "businessweek.com" to "en",
            "thestreet.com" to "en",
            "wsj.com" to "en",
            "forbes.com" to "en",
            "marketwatch.com" to "en",
            "fool.com" to "en",
            "investors.com" to "en",
            "engadget.com" to "en",
            "barrons.com" to "en",
            "entrepreneur.com" to "en",
            "mercurynews.com" to "en",
            ".cn" to "zh-Hans",
            "finance.china.com.cn" to "zh-Hans",
            "caijing.com.cn" to "zh-Hans",
            "ce.cn" to "zh-Hans",
            "finance.sina.com.cn" to "zh-Hans",
            "finance.qq.com" to "zh-Hans",
            "stock.sohu.com" to "zh-Hans",
            "money.163.com" to "zh-Hans",
            "finance.ifeng.com" to "zh-Hans",
            "eastmoney.com" to "zh-Hans",
            "stock.hexun.com" to "zh-Hans"
        )

        /**
         * Translates symbols of this key form into the quote symbols used elsewhere. Index names
         * gain a caret form ("SPX" becomes "^GSPC"), and currency pairs gain the "=X" suffix
         * ("EURUSD" becomes "EURUSD=X"). Every value is distinct, so the reverse map built from it
         * keeps one entry per pair.
         */
        val stockTwitSymbolMapping = mapOf(
            "DJIA" to "^DJI",
            "RUT" to "^RUT",
            "COMPQ" to "^IXIC",
            "SPX" to "^GSPC",
            "VIX" to "^VIX",
            "AUDCAD" to "AUDCAD=X",
            "AUDCHF" to "AUDCHF=X",
            "AUDJPY" to "AUDJPY=X",
            "AUDNZD" to "AUDNZD=X",
            "AUDUSD" to "AUDUSD=X",
            "CADCHF" to "CADCHF=X",
            "CADJPY" to "CADJPY=X",
            "CHFJPY" to "CHFJPY=X",
            "EURCAD" to "EURCAD=X",
            "EURCHF" to "EURCHF=X",
            "EURGBP" to "EURGBP=X",
            "EURJPY" to "EURJPY=X",
            "EURNZD" to "EURNZD=X",
            "EURUSD" to "EURUSD=X",
            "GBPAUD" to "GBPAUD=X",
            "GBPCAD" to "GBPCAD=X",
            "GBPCHF" to "GBPCHF=X",
            "GBPJPY" to "GBPJPY=X",
            "GBPNZD" to "GBPNZD=X",
            "GBPUSD" to "GBPUSD=X",
            "NZDCAD" to "NZDCAD=X",
            "NZDJPY" to "NZDJPY=X",
            "NZDUSD" to "NZDUSD=X",
            "USDCAD" to "USDCAD=X",
            "USDCHF" to "USDCHF=X",
            "USDCNY" to "USDCNY=X",
            "USDJPY" to "USDJPY=X",
            "USDX" to "USDX=X",
            "USDMXN" to "USDMXN=X"
        )

        /**
         * Must stay below stockTwitSymbolMapping, because buildStockTwitSymbolReverseMapping reads
         * that map during initialization. For example, it yields "^GSPC" mapped back to "SPX".
         */
        val stockTwitSymbolReverseMapping = buildStockTwitSymbolReverseMapping()

        /**
         * Maps an exchange suffix code to one fixed symbol for that code, for example "DE" to
         * "^GDAXI" and "KS" to "005930.KS". Some values are caret symbols, while others are
         * ordinary tickers carrying the suffix. Keys are single strings of one to three letters,
         * matched exactly.
         */
        val stockExchangeTypicSymbolMapping = mapOf(
            "AS" to "^AEX",
            "AT" to "ETE.AT",
            "AX" to "^AXJO",
            "BA" to "^MERV",
            "BE" to "RHO.BE",
            "BK" to "HMPRO.BK",
            "BO" to "^BSESN",
            "BR" to "^BFX",
            "CN" to "ACB.CN",
            "CO" to "MAERSK-A.CO",
            "DE" to "^GDAXI",
            "DU" to "HJN1.DU",
            "F" to "LGI.F",
            "FGI" to "XIN0U.FGI",
            "HA" to "TTI.HA",
            "HE" to "KESBV.HE",
            "HM" to "AFR.HM",
            "IL" to "SMSN.IL",
            "IR" to "BIR.IR",
            "IS" to "AFYON.IS",
            "JK" to "^JKSE",
            "KL" to "^KLSE",
            "KQ" to "035900.KQ",
            "KS" to "005930.KS",
            "L" to "^FTSE",
            "LS" to "^BVLG",
            "MC" to "ABE.MC",
            "ME" to "SBER.ME",
            "MI" to "3OIL.MI",
            "MU" to "PGW.MU",
            "MX" to "^MXX",
            "NS" to "^NSEI",
            "NYB" to "DX-Y.NYB",
            "NZ" to "^NZ50",
            "OL" to "^OSEAX",
            "PA" to "^FCHI",
            "PS" to "PSEI.PS",
            "QA" to "VFQS.QA",
            "RG" to "GZE1R.RG",
            "RS" to "RTS.RS",
            "SA" to "^BVSP",
            "SG" to "NH0.SG",
            "SI" to "^STI",
            "SS" to "000001.SS",
            "ST" to "^OMXS30",
            "SW" to "BSLN.SW",
            "SZ" to "000001.SS",
            "TA" to "^TA100",
            "TI" to "BABA-U.TI",
            "TL" to "TKM1T.TL",
            "TO" to "^GSPTSE",
            "TS" to "VIXC.TS",
            "TW" to "000001.SS",
            "TWO" to "1563.TWO",
            "US" to "^DJI",
            "V" to "APH.V",
            "VI" to "^ATX",
            "VS" to "^OMXV",
            "VX" to "^SSMI"
        )

        /**
         * Maps two-letter country codes to English display names. This code set overlaps with, but
         * differs from, the cases in countryImageResourceId, which also handles "HK", "SG", "TW"
         * and "UK", none of which has a name here.
         */
        val countryNameMapping = mapOf(
            "AT" to "Austria",
            "AU" to "Australia",
            "BE" to "Belgium",
            "CA" to "Canada",
            "CH" to "Switzerland",
            "CN" to "China",
            "DE" to "Germany",
            "DK" to "Denmark",
            "ES" to "Spain",
            "EZ" to "Czech Republic",
            "FI" to "Finland",
            "FR" to "France",
            "GB" to "United Kingdom",
            "GR" to "Greece",
            "IE" to "Ireland",
            "IT" to "Italy",
            "JP" to "Japan",
            "NL" to "Netherlands",
            "NO" to "Norway",
            "NZ" to "New Zealand",
            "PT" to "Portugal",
            "RU" to "Russian Federation",
            "SE" to "Sweden",
            "TR" to "Turkey",
            "US" to "United States",
            "AR" to "Argentina",
            "BR" to "Brazil",
            "CO" to "Colombia",
            "EG" to "Egypt",
            "GH" to "Ghana",
            "IN" to "India",
            "MX" to "Mexico",
            "NG" to "Nigeria",
            "PE" to "Peru",
            "PH" to "Philippines",
            "ZA" to "South Africa"
        )

        /**
         * Translates three-letter exchange names into the short suffix codes that key
         * exchangeCurrencyMapping and the other suffix tables. It is read through
         * stockExchangeByExchangeName, which supplies "US" when a name is missing.
         */
        val stockExchangeNameExchangeMapping = mapOf(
            "SHH" to "SS",
            "SHZ" to "SZ",
            "HKG" to "HK",
            "JKT" to "JK",
            "NZE" to "NZ",
            "SES" to "SI",
            "VIE" to "VI",
            "BRU" to "BR",
            "GER" to "DE",
            "ASX" to "AX",
            "OSL" to "OL",
            "VTX" to "VX",
            "TLV" to "TA",
            "BUE" to "BA",
            "MEX" to "MX"
        )

        /**
         * Translates exchange prefixes into suffix codes, for example "LON" to "L", "EPA" to "PA"
         * and "TSE" to "TO". Several prefixes share one value: "SIN" and "SGX" both give "SI".
         * That sharing matters when the map is reversed below.
         */
        val stockExchangeMappingGoogleToYahoo = mapOf(
            "SHA" to "SS",
            "SHE" to "SZ",
            "TSE" to "TO",
            "CVE" to "V",
            "ASX" to "AX",
            "HKG" to "HK",
            "NSE" to "NS",
            "JAK" to "JK",
            "SEO" to "KS",
            "KUL" to "KL",
            "NZE" to "NZ",
            "SIN" to "SI",
            "WBAG" to "VI",
            "EBR" to "BR",
            "EPA" to "PA",
            "BER" to "BE",
            "ETR" to "DE",
            "FRA" to "F",
            "STU" to "SG",
            "ISE" to "IR",
            "BIT" to "MI",
            "AMS" to "AS",
            "OSL" to "OL",
            "ELI" to "LS",
            "MCE" to "MC",
            "VTX" to "VX",
            "LON" to "L",
            "TLV" to "TA",
            "SGX" to "SI",
            "TPE" to "TW",
            "NYSEMKT" to "AMEX",
            "NSE" to "NS"
        )

        /**
         * Built by reversing the map above, so it must follow it. When two prefixes share a
         * suffix, the one later in insertion order overwrites the earlier one. For example, "SI"
         * maps back to "SGX", not "SIN".
         */
        val stockExchangeMappingYahooToGoogle = buildStockExchangeMappingYahooToGoogle()

        /**
         * Seven currency codes in a fixed display order. A listOf result cannot be changed through
         * the List interface.
         */
        val popularCurrencySymbolList = listOf(
            "USD",
            "EUR",
            "CNY",
            "GBP",
            "CAD",
            "AUD",
            "JPY"
        )

        /**
         * This is the last fallback in stockCurrency, mapping a symbol's exchange suffix code to a
         * currency code. Examples: "L" gives "GBP", "TO" gives "CAD", "HK" gives "HKD". Any code
         * not listed falls through to "USD" in stockCurrency, so an exchange whose currency is not
         * "USD" needs an entry here to avoid that default.
         */
        val exchangeCurrencyMapping = mapOf(
            "AS" to "EUR",
            "AT" to "EUR",
            "BC" to "EUR",
            "BE" to "EUR",
            "BI" to "EUR",
            "BM" to "EUR",
            "DE" to "EUR",
            "DU" to "EUR",
            "F" to "EUR",
            "HA" to "EUR",
            "HM" to "EUR",
            "MA" to "EUR",
            "MC" to "EUR",
            "MF" to "EUR",
            "MI" to "EUR",
            "MU" to "EUR",
            "NX" to "EUR",
            "IR" to "EUR",
            "PA" to "EUR",
            "SG" to "EUR",
            "VI" to "EUR",
            "BR" to "EUR",
            "CBT" to "USD",
            "CME" to "USD",
            "CMX" to "USD",
            "NYB" to "USD",
            "NYM" to "USD",
            "OB" to "USD",
            "PK" to "USD",
            "US" to "USD",
            "TO" to "CAD",
            "CN" to "CAD",
            "NE" to "CAD",
            "V" to "CAD",
            "AX" to "AUD",
            "BA" to "ARS",
            "BK" to "THB",
            "BO" to "INR",
            "CO" to "DKK",
            "HK" to "HKD",
            "JK" to "IDR",
            "KQ" to "KRW",
            "KS" to "KRW",
            "L" to "GBP",
            "MX" to "MXN",
            "NS" to "INR",
            "NZ" to "NZD",
            "OL" to "NOK",
            "SA" to "BRL",
            "SI" to "SGD",
            "SN" to "CLP",
            "SS" to "CNY",
            "ST" to "SEK",
            "SW" to "CHF",
            "SZ" to "CNY",
            "TA" to "ILS",
            "TW" to "TWD",
            "TWO" to "TWD",
            "T" to "JPY"
        )

        /**
         * Plain tickers without exchange suffixes. This list feeds loadDow30StockQuoteGroupList
         * during initialization and is passed in this order. It must stay above
         * dow30StockQuoteGroupList.
         */
        val dowComponentStockSymbolList = listOf(
            "AMZN",
            "AXP",
            "AMGN",
            "AAPL",
            "BA",
            "CAT",
            "CSCO",
            "CVX",
            "GS",
            "HD",
            "HON",
            "IBM",
            "INTC",
            "JNJ",
            "KO",
            "JPM",
            "MCD",
            "MMM",
            "MRK",
            "MSFT",
            "NKE",
            "PG",
            "TRV",
            "UNH",
            "CRM",
            "VZ",
            "V",
            "WMT",
            "DIS",
            "DOW"
        )

        /**
         * A plain ticker list in which share-class symbols are written with a hyphen, as in
         * "BRK-B" and "BF-B". Lookups against it are exact string matches.
         */
        val spComponentStockSymbolList = listOf(
            "AAPL",
            "MSFT",
            "AMZN",
            "NVDA",
            "META",
            "GOOG",
            "TSLA",
            "BRK-B",
            "AVGO",
            "JPM",
            "UNH",
            "LLY",
            "V",
            "XOM",
            "JNJ",
            "HD",
            "MA",
            "PG",
            "COST",
            "ADBE",
            "ABBV",
            "MRK",
            "CVX",
            "CRM",
            "PEP",
            "BAC",
            "KO",
            "WMT",
            "AMD",
            "NFLX",
            "ACN",
            "MCD",
            "CSCO",
            "TMO",
            "LIN",
            "INTC",
            "ABT",
            "WFC",
            "CMCSA",
            "INTU",
            "DIS",
            "ORCL",
            "VZ",
            "QCOM",
            "PFE",
            "TXN",
            "DHR",
            "NKE",
            "CAT",
            "BA",
            "AMGN",
            "IBM",
            "UNP",
            "PM",
            "NOW",
            "SPGI",
            "COP",
            "GE",
            "HON",
            "AMAT",
            "LOW",
            "UBER",
            "GS",
            "NEE",
            "BKNG",
            "PLD",
            "T",
            "RTX",
            "MS",
            "ISRG",
            "UPS",
            "BLK",
            "SBUX",
            "ELV",
            "MDT",
            "AXP",
            "DE",
            "BMY",
            "VRTX",
            "TJX",
            "SCHW",
            "LRCX",
            "CVS",
            "AMT",
            "GILD",
            "LMT",
            "SYK",
            "C",
            "ADI",
            "ADP",
            "MDLZ",
            "PANW",
            "ETN",
            "MMC",
            "PGR",
            "REGN",
            "BX",
            "ZTS",
            "CB",
            "CI",
            "MU",
            "SNPS",
            "BSX",
            "FI",
            "TMUS",
            "KLAC",
            "SO",
            "CME",
            "SLB",
            "EQIX",
            "DUK",
            "CDNS",
            "SHW",
            "MO",
            "EOG",
            "ITW",
            "ICE",
            "BDX",
            "CSX",
            "PYPL",
            "USB",
            "NOC",
            "WM",
            "CL",
            "CMG",
            "TGT",
            "ABNB",
            "MCO",
            "PNC",
            "APD",
            "MCK",
            "FCX",
            "PSX",
            "AON",
            "ANET",
            "MPC",
            "LULU",
            "APH",
            "PH",
            "NXPI",
            "MMM",
            "FDX",
            "ROP",
            "GD",
            "ORLY",
            "HUM",
            "TT",
            "TDG",
            "EMR",
            "MAR",
            "PXD",
            "HCA",
            "NSC",
            "MSI",
            "ADSK",
            "PCAR",
            "CCI",
            "ECL",
            "WELL",
            "COF",
            "GM",
            "MCHP",
            "CTAS",
            "TFC",
            "NEM",
            "AJG",
            "SPG",
            "CARR",
            "AIG",
            "F",
            "PSA",
            "SRE",
            "AZO",
            "ROST",
            "HLT",
            "DXCM",
            "VLO",
            "DHI",
            "EW",
            "IDXX",
            "NUE",
            "TEL",
            "AFL",
            "MSCI",
            "AEP",
            "WMB",
            "TRV",
            "CPRT",
            "IQV",
            "PAYX",
            "O",
            "MET",
            "A",
            "HES",
            "DLR",
            "KMB",
            "MNST",
            "OKE",
            "OXY",
            "D",
            "BK",
            "LHX",
            "CNC",
            "DOW",
            "CHTR",
            "STZ",
            "URI",
            "AMP",
            "ADM",
            "GIS",
            "CEG",
            "AME",
            "JCI",
            "CTSH",
            "SYY",
            "PRU",
            "FAST",
            "LEN",
            "FTNT",
            "PCG",
            "YUM",
            "KVUE",
            "OTIS",
            "ODFL",
            "GWW",
            "BIIB",
            "ALL",
            "CSGP",
            "ON",
            "FIS",
            "ROK",
            "EXC",
            "IT",
            "PPG",
            "BKR",
            "CMI",
            "VRSK",
            "KMI",
            "XEL",
            "EA",
            "EL",
            "COR",
            "RSG",
            "CTVA",
            "HAL",
            "KDP",
            "GPN",
            "VICI",
            "EXR",
            "DD",
            "PWR",
            "ED",
            "PEG",
            "IR",
            "MLM",
            "CDW",
            "GEHC",
            "VMC",
            "KR",
            "MPWR",
            "EFX",
            "DVN",
            "FICO",
            "MRNA",
            "RCL",
            "KHC",
            "DG",
            "DLTR",
            "FANG",
            "KEYS",
            "CBRE",
            "ACGL",
            "HSY",
            "DFS",
            "SBAC",
            "EIX",
            "XYL",
            "AVB",
            "DAL",
            "WBD",
            "WST",
            "WEC",
            "HPQ",
            "ANSS",
            "MTD",
            "RMD",
            "AWK",
            "FTV",
            "ZBH",
            "TTWO",
            "WY",
            "APTV",
            "CAH",
            "LYB",
            "WTW",
            "HIG",
            "TROW",
            "ULTA",
            "STT",
            "FITB",
            "BR",
            "GLW",
            "TSCO",
            "DTE",
            "WAB",
            "CHD",
            "EBAY",
            "MTB",
            "PHM",
            "NVR",
            "ILMN",
            "HPE",
            "STE",
            "ES",
            "DOV",
            "RJF",
            "ETR",
            "EQR",
            "HWM",
            "MOH",
            "IFF",
            "PTC",
            "BLDR",
            "FLT",
            "TDY",
            "IRM",
            "EXPE",
            "ARE",
            "DRI",
            "INVH",
            "BAX",
            "VTR",
            "PPL",
            "GRMN",
            "GPC",
            "TRGP",
            "WAT",
            "CTRA",
            "ALGN",
            "FE",
            "AEE",
            "NDAQ",
            "LH",
            "NTAP",
            "CBOE",
            "STLD",
            "WBA",
            "EXPD",
            "CCL",
            "VRSN",
            "AKAM",
            "HBAN",
            "CNP",
            "AXON",
            "COO",
            "VLTO",
            "RF",
            "FSLR",
            "LVS",
            "SWKS",
            "BALL",
            "ENPH",
            "CLX",
            "LUV",
            "FDS",
            "HOLX",
            "NTRS",
            "HUBB",
            "PFG",
            "TYL",
            "ATO",
            "OMC",
            "MKC",
            "ALB",
            "CMS",
            "EPAM",
            "JBL",
            "BRO",
            "AVY",
            "JBHT",
            "IEX",
            "J",
            "CINF",
            "WDC",
            "TER",
            "STX",
            "EQT",
            "TXT",
            "ESS",
            "SYF",
            "EG",
            "MAA",
            "POOL",
            "MAS",
            "CFG",
            "CE",
            "DGX",
            "SNA",
            "LW",
            "CF",
            "SWK",
            "BG",
            "BBY",
            "PKG",
            "TSN",
            "PODD",
            "LDOS",
            "MRO",
            "DPZ",
            "WRB",
            "K",
            "AMCR",
            "NDSN",
            "HST",
            "UAL",
            "CAG",
            "ZBRA",
            "KIM",
            "KEY",
            "RVTY",
            "LYV",
            "GEN",
            "TRMB",
            "LKQ",
            "LNT",
            "IP",
            "SJM",
            "VTRS",
            "IPG",
            "L",
            "AES",
            "TECH",
            "ROL",
            "JKHY",
            "MGM",
            "KMX",
            "CRL",
            "EVRG",
            "MOS",
            "TFX",
            "PNR",
            "TAP",
            "INCY",
            "UDR",
            "NRG",
            "APA",
            "WRK",
            "REG",
            "PEAK",
            "QRVO",
            "ALLE",
            "NI",
            "FFIV",
            "MKTX",
            "EMN",
            "GL",
            "CPT",
            "BF-B",
            "CDAY",
            "HII",
            "ETSY",
            "BXP",
            "PAYC",
            "CHRW",
            "CZR",
            "AOS",
            "HSIC",
            "BBWI",
            "JNPR",
            "MTCH",
            "RHI",
            "AAL",
            "HRL",
            "UHS",
            "NWSA",
            "AIZ",
            "WYNN",
            "TPR",
            "CPB",
            "BEN",
            "NCLH",
            "BWA",
            "PNW",
            "GNRC",
            "IVZ",
            "CTLT",
            "FRT",
            "FMC",
            "PARA",
            "FOXA",
            "XRAY",
            "CMA",
            "BIO",
            "HAS",
            "WHR",
            "ZION",
            "VFC",
            "RL",
            "DVA",
            "MHK",
            "FOX",
            "NWS"
        )

        /**
         * The source for sp100StockQuoteGroupList, which reads it during initialization. It is
         * declared above that property so the list is already assigned when the loader runs.
         */
        val sp100SymbolList = listOf(
            "AAPL",
            "ABBV",
            "ABT",
            "ACN",
            "ADBE",
            "AIG",
            "AMD",
            "AMGN",
            "AMT",
            "AMZN",
            "AVGO",
            "AXP",
            "BA",
            "BAC",
            "BK",
            "BKNG",
            "BLK",
            "BMY",
            "BRK.B",
            "C",
            "CAT",
            "CHTR",
            "CL",
            "CMCSA",
            "COF",
            "COP",
            "COST",
            "CRM",
            "CSCO",
            "CVS",
            "CVX",
            "DE",
            "DHR",
            "DIS",
            "DOW",
            "DUK",
            "EMR",
            "EXC",
            "F",
            "FDX",
            "GD",
            "GE",
            "GILD",
            "GM",
            "GOOG",
            "GS",
            "HD",
            "HON",
            "IBM",
            "INTC",
            "JNJ",
            "JPM",
            "KHC",
            "KO",
            "LIN",
            "LLY",
            "LMT",
            "LOW",
            "MA",
            "MCD",
            "MDLZ",
            "MDT",
            "MET",
            "META",
            "MMM",
            "MO",
            "MRK",
            "MS",
            "MSFT",
            "NEE",
            "NFLX",
            "NKE",
            "NVDA",
            "ORCL",
            "PEP",
            "PFE",
            "PG",
            "PM",
            "PYPL",
            "QCOM",
            "RTX",
            "SBUX",
            "SCHW",
            "SO",
            "SPG",
            "T",
            "TGT",
            "TMO",
            "TMUS",
            "TSLA",
            "TXN",
            "UNH",
            "UNP",
            "UPS",
            "USB",
            "V",
            "VZ",
            "WFC",
            "WMT",
            "XOM"
        )

        /**
         * Maps readable quote-field names to short field codes. The codes are opaque strings kept
         * verbatim. Nothing in this object interprets them, so they must be copied exactly when
         * added or changed.
         */
        val getStockFieldDictionary = mapOf(
            "AskPrice" to "a00",
            "BidPrice" to "b00",
            "DayRangeLow" to "g00",
            "DayRangeHigh" to "h00",
            "MarketCap" to "j10",
            "Volume" to "v00",
            "AskSize" to "a50",
            "BidSize" to "b60",
            "EcnBid" to "b30",
            "EcnBidSize" to "o50",
            "EcnExtHrBid" to "z03",
            "EcnExtHrBidSize" to "z04",
            "EcnAsk" to "b20",
            "EcnAskSize" to "o40",
            "EcnExtHrAsk" to "z05",
            "EcnExtHrAskSize" to "z07",
            "EcnDayHigh" to "h01",
            "EcnDayLow" to "g01",
            "EcnExtHrDayHigh" to "h02",
            "EcnExtHrDayLow" to "g11",
            "LastTradeTimeUnixEpochformat" to "t10",
            "EcnQuoteLastTime" to "t50",
            "EcnExtHourTime" to "t51",
            "RtQuoteLastTime" to "t53",
            "RtExtHourQuoteLastTime" to "t54",
            "LastTrade" to "l10",
            "EcnQuoteLastValue" to "l90",
            "EcnExtHourPrice" to "l91",
            "RtQuoteLastValue" to "l84",
            "RtExtHourQuoteLastValue" to "l86",
            "QuoteChangeAbsolute" to "c10",
            "EcnQuoteAfterHourChangeAbsolute" to "c81",
            "EcnQuoteChangeAbsolute" to "c60",
            "EcnExtHourChange1" to "z02",
            "EcnExtHourChange2" to "z08",
            "RtQuoteChangeAbsolute" to "c63",
            "RtExtHourQuoteAfterHourChangeAbsolute" to "c85",
            "RtExtHourQuoteChangeAbsolute" to "c64",
            "QuoteChangePercent" to "p20",
            "EcnQuoteAfterHourChangePercent" to "c82",
            "EcnQuoteChangePercent" to "p40",
            "EcnExtHourPercentChange1" to "p41",
            "EcnExtHourPercentChange2" to "z09",
            "RtQuoteChangePercent" to "p43",
            "RtExtHourQuoteAfterHourChangePercent" to "c86",
            "RtExtHourQuoteChangePercent" to "p44"
        )

        /**
         * Unlike the other initialized groups, which come from in-code lists, this one is parsed
         * from the sp500.json asset. The parse happens once, during companion initialization, and
         * every caller then shares the same list object.
         */
        val sp500StockQuoteGroupList = loadWikiSp500StockQuoteGroupList()

        /**
         * Builds a two-level tree from sp500_fmp.json: top-level groups per sector, each holding
         * sub-sector groups that hold the quotes. Groups appear in the order their name is first
         * met in the file. Quotes appear in file order within their sub-sector.
         */
        fun loadFmpSp500StockQuoteGroupList(): List<StockQuoteGroup> {
            val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            // Sub-sector groups are looked up by name alone, across all sectors. If a sub-sector
            // name comes back under a second sector, it reuses the group already attached to the
            // first sector, so its stock lands there.
            val sectorNameStockQuoteGroupMapping = mutableMapOf<String, StockQuoteGroup>()
            val subSectorNameStockQuoteGroupMapping = mutableMapOf<String, StockQuoteGroup>()
            val jsonContent = AppUtil.loadJsonFromAsset("json/sp500_fmp.json")
            val itemList = Util.jsonListDecode(jsonContent)
            for (item in itemList) {
                val symbol = Util.dictionaryString(item, "symbol")
                val sectorName = Util.dictionaryString(item, "sector")
                val subSectorName = Util.dictionaryString(item, "subSector")
                // Creation is lazy. The first item of a sector makes its group and appends it to
                // the result; later items of that sector reuse the group from the map.
                var sectorStockQuoteGroup = sectorNameStockQuoteGroupMapping[sectorName]
                if (sectorStockQuoteGroup == null) {
                    sectorStockQuoteGroup = StockQuoteGroup()
                    sectorStockQuoteGroup.groupName = sectorName
                    sectorNameStockQuoteGroupMapping[sectorName] = sectorStockQuoteGroup
                    // Appending only at creation fixes the output order to first appearance, not
                    // to any sort order.
                    stockQuoteGroupList.add(sectorStockQuoteGroup)
                }
                var subSectorStockQuoteGroup = subSectorNameStockQuoteGroupMapping[subSectorName]
                if (subSectorStockQuoteGroup == null) {
                    subSectorStockQuoteGroup = StockQuoteGroup()
                    subSectorStockQuoteGroup.groupName = subSectorName
                    subSectorNameStockQuoteGroupMapping[subSectorName] = subSectorStockQuoteGroup
                    // A new sub-sector group is attached to the sector of the item that first
                    // names it, not to the result list. This is what makes the tree two levels
                    // deep.
                    sectorStockQuoteGroup.stockQuoteGroupList.add(subSectorStockQuoteGroup)
                }
                // Example: an item with AAPL (Information Technology, Hardware) followed by one
                // with MSFT (Information Technology, Software) gives one sector group holding two
                // sub-sector groups, each with one quote.
                val stockQuote = StockQuote.create(symbol)
                subSectorStockQuoteGroup.stockQuoteList.add(stockQuote)
            }
            // Holds only the sector groups; sub-sectors are reachable through them. An empty item
            // list gives an empty result.
            return stockQuoteGroupList
        }

        /**
         * Reads sp500_fiv.json and passes the decoded items to the shared recursive parser.
         * Nothing in this method caches the result, so each call reads and parses again.
         */
        fun loadFivSp500StockQuoteGroupList(): List<StockQuoteGroup> {
            val jsonContent = AppUtil.loadJsonFromAsset("json/sp500_fiv.json")
            val itemList = Util.jsonListDecode(jsonContent)
            return fivItemListToStockQuoteGroupList(itemList)
        }

        /**
         * Follows the same path as loadFivSp500StockQuoteGroupList but on sp500.json. It runs once
         * for sp500StockQuoteGroupList, and any later direct call builds a separate tree.
         */
        fun loadWikiSp500StockQuoteGroupList(): List<StockQuoteGroup> {
            val jsonContent = AppUtil.loadJsonFromAsset("json/sp500.json")
            val itemList = Util.jsonListDecode(jsonContent)
            return fivItemListToStockQuoteGroupList(itemList)
        }

        // Items with a "list" become nested groups, items with "symbols" become quote groups
        fun fivItemListToStockQuoteGroupList(itemList: List<Map<String, Any?>>): MutableList<StockQuoteGroup> {
            // The result keeps input order. Each item adds zero, one or two groups, depending on
            // which of its two fields is non-empty.
            val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()
            for (item in itemList) {
                val name = Util.dictionaryString(item, "name")
                // Both fields are read for every item and checked independently. An item carrying
                // both a "list" and "symbols" yields two sibling groups with the same name, the
                // nested one first.
                val list = Util.dictionaryDictionaryList(item, "list")
                val symbols = Util.dictionaryStringList(item, "symbols")
                if (list.isNotEmpty()) {
                    val childStockQuoteGroup = StockQuoteGroup()
                    childStockQuoteGroup.groupName = name
                    // Recursion goes as deep as the JSON nests. Each level returns a new list,
                    // which becomes the child's stockQuoteGroupList.
                    childStockQuoteGroup.stockQuoteGroupList = fivItemListToStockQuoteGroupList(list)
                    stockQuoteGroupList.add(childStockQuoteGroup)
                }
                // An item whose "symbols" and "list" are both empty adds no group, so a name-only
                // entry disappears from the result.
                if (symbols.isNotEmpty()) {
                    val childStockQuoteGroup = StockQuoteGroup()
                    childStockQuoteGroup.groupName = name
                    // Example: {name "Energy", symbols ["XOM", "CVX"]} becomes a group "Energy"
                    // with quotes built from those two symbols. {name "Tech", list [{name "Chips",
                    // symbols ["NVDA"]}]} becomes "Tech" holding one child group "Chips".
                    childStockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(symbols)
                    stockQuoteGroupList.add(childStockQuoteGroup)
                }
            }
            // For an empty input, or one where every item has empty fields, the result is an empty
            // mutable list.
            return stockQuoteGroupList
        }

        fun loadSp500SectorEtfStockQuoteGroup(): StockQuoteGroup {
            val stockQuoteGroup = StockQuoteGroup()
            // toMutableList copies the key set at this moment, in insertion order from "^SP500-25"
            // to "^SP500-55". The group has one entry per sector symbol, and the copy does not
            // follow later edits to spSectorNameMapping. The group name is left unset.
            stockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(spSectorNameMapping.keys.toMutableList())
            return stockQuoteGroup
        }

        fun loadTop10CryptoStockQuoteGroup(): StockQuoteGroup {
            val stockQuoteGroup = StockQuoteGroup()
            // Reads the getter, which builds a fresh list on each read. A direct call therefore
            // produces a new group, separate from the one held in top10CryptoStockQuoteGroup.
            stockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(top10CryptoSymbolList)
            return stockQuoteGroup
        }

        /**
         * A getter without a backing field: each read returns a new ArrayList of these symbols.
         * Callers may change their copy without affecting anyone else, and initializers declared
         * above can use it.
         */
        val top10CryptoSymbolList: List<String>
            get() = arrayListOf(
                "BTC.X",
                "ETH.X",
                "BNB.X",
                "SOL.X",
                "XRP.X",
                "ADA.X",
                "DOGE.X",
                "AVAX.X",
                "SHIB.X",
                "TON.X",
                "DOT.X"
            )

        /**
         * Also rebuilt on each read. Every symbol uses the same ".X" suffix form as
         * top10CryptoSymbolList, but the order differs from that list, so the two cannot be
         * compared by position.
         */
        val top100CryptoSymbolList: List<String>
            get() = arrayListOf(
            "BTC.X",
            "ETH.X",
            "USDT.X",
            "SOL.X",
            "XRP.X",
            "STETH.X",
            "ADA.X",
            "USDC.X",
            "DOGE.X",
            "AVAX.X",
            "ARB.X",
            "LINK.X",
            "OP.X",
            "SHIB.X",
            "TIA.X",
            "SUI.X",
            "DOT.X",
            "APT.X",
            "UNI.X",
            "BNB.X",
            "POL.X",
            "MATIC.X",
            "TRX.X",
            "WBTC.X",
            "NEAR.X",
            "SEI.X",
            "PYTH.X",
            "BCH.X",
            "XLM.X",
            "ICP.X",
            "LTC.X",
            "IMX.X",
            "HBAR.X",
            "MANTLE.X",
            "CBETH.X",
            "RNDR.X",
            "ALT.X",
            "ONDO.X",
            "FIL.X",
            "LEO.X",
            "ATOM.X",
            "ETC.X",
            "ZETA.X",
            "INJ.X",
            "CRO.X",
            "GRT.X",
            "STX.X",
            "RUNE.X",
            "RONIN.X",
            "VET.X",
            "FLR.X",
            "DYDX.X",
            "PEPE.X",
            "THETA.X",
            "LDO.X",
            "KAS.X",
            "AXS.X",
            "DAI.X",
            "ALGO.X",
            "WBETH.X",
            "JTO.X",
            "FET.X",
            "ARKM.X",
            "BONK.X",
            "MKR.X",
            "FTM.X",
            "XMR.X",
            "WEMIX.X",
            "WIF.X",
            "BIGTIME.X",
            "ENS.X",
            "AXL.X",
            "AR.X",
            "PORTAL.X",
            "APE.X",
            "FLOW.X",
            "GALA.X",
            "KCS.X",
            "SAND.X",
            "AAVE.X",
            "BSV.X",
            "PRIME.X",
            "BLUR.X",
            "XDC.X",
            "QNT.X",
            "WBT.X",
            "GMT.X",
            "EGLD.X",
            "CFX.X",
            "CAKE.X",
            "KLAY.X",
            "CRV.X",
            "NEO.X",
            "RBN.X"
        )

        /**
         * Swaps the keys and values of stockTwitSymbolMapping, walking it in insertion order. If
         * two keys ever shared a value, the later key would overwrite the earlier one. The current
         * values are all distinct.
         */
        fun buildStockTwitSymbolReverseMapping(): Map<String, String> {
            val result = mutableMapOf<String, String>()
            for (key in stockTwitSymbolMapping.keys) {
                // The lookup cannot miss while iterating the map's own keys. The elvis only turns
                // the nullable get() result into a String.
                val value = stockTwitSymbolMapping[key] ?: continue
                result[value] = key
            }
            return result
        }

        fun stockExchangeByExchangeName(exhangeName: String): String {
            // Example: "SHH" gives "SS" and "GER" gives "DE". Any name not in
            // stockExchangeNameExchangeMapping, including an empty string or different letter
            // case, gives "US".
            return stockExchangeNameExchangeMapping[exhangeName] ?: "US"
        }

        /**
         * A getter, so each read builds new groups and the caller owns the result and may reorder
         * or edit it. Groups come out as United States, Canada, Europe, Germany, Asia Pacific and
         * Bonds, and quote order inside each group follows the add calls.
         */
        val marketGroupList: MutableList<StockQuoteGroup>
            get() {
                val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()

                // Each group gets a fresh list, goes into the result, and is filled afterwards.
                // This works because the result holds the same group object that later add calls
                // change.
                val unitedStatesStockQuoteGroup = StockQuoteGroup()
                unitedStatesStockQuoteGroup.groupName = "United States"
                unitedStatesStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(unitedStatesStockQuoteGroup)
                unitedStatesStockQuoteGroup.stockQuoteList.add(StockQuote.create("^DJI"))
                unitedStatesStockQuoteGroup.stockQuoteList.add(StockQuote.create("^IXIC"))
                unitedStatesStockQuoteGroup.stockQuoteList.add(StockQuote.create("^GSPC"))
                unitedStatesStockQuoteGroup.stockQuoteList.add(StockQuote.create("^RUT"))

                val canadaStockQuoteGroup = StockQuoteGroup()
                canadaStockQuoteGroup.groupName = "Canada"
                canadaStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(canadaStockQuoteGroup)
                canadaStockQuoteGroup.stockQuoteList.add(StockQuote.create("^GSPTSE"))
                canadaStockQuoteGroup.stockQuoteList.add(StockQuote.create("^SPTSECP"))

                val europeStockQuoteGroup = StockQuoteGroup()
                europeStockQuoteGroup.groupName = "Europe"
                europeStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(europeStockQuoteGroup)
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^ATX"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^BFX"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^FCHI"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^GDAXI"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^AEX"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^OSEAX"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^OMXSPI"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^SSMI"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^FTSE"))
                europeStockQuoteGroup.stockQuoteList.add(StockQuote.create("^BVSP"))

                // "^GDAXI" is requested here and again in the Europe group above, through separate
                // create calls, so the symbol appears in two groups.
                val germanyStockQuoteGroup = StockQuoteGroup()
                germanyStockQuoteGroup.groupName = "Germany"
                germanyStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(germanyStockQuoteGroup)
                germanyStockQuoteGroup.stockQuoteList.add(StockQuote.create("^GDAXI"))
                germanyStockQuoteGroup.stockQuoteList.add(StockQuote.create("^TECDAX"))
                germanyStockQuoteGroup.stockQuoteList.add(StockQuote.create("^MDAXI"))
                germanyStockQuoteGroup.stockQuoteList.add(StockQuote.create("^SDAXI"))

                val asiaPacificStockQuoteGroup = StockQuoteGroup()
                asiaPacificStockQuoteGroup.groupName = "Asia Pacific"
                asiaPacificStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(asiaPacificStockQuoteGroup)
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("000001.SS"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^HSI"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^N225"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^TWII"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^AORD"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^AXJO"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("^NZGI"))

                val bondsStockQuoteGroup = StockQuoteGroup()
                bondsStockQuoteGroup.groupName = "Bonds"
                bondsStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(bondsStockQuoteGroup)
                bondsStockQuoteGroup.stockQuoteList.add(StockQuote.create("^FVX"))
                bondsStockQuoteGroup.stockQuoteList.add(StockQuote.create("^TNX"))
                bondsStockQuoteGroup.stockQuoteList.add(StockQuote.create("^TYX"))
                // Returns six groups.
                return stockQuoteGroupList
            }

        /**
         * Built once during initialization from sp100SymbolList, declared above, through
         * loadSp100StockQuoteGroupList.
         */
        val sp100StockQuoteGroupList = loadSp100StockQuoteGroupList()

        fun buildStockExchangeMappingYahooToGoogle(): Map<String, String> {
            val result: MutableMap<String, String> = mutableMapOf()
            for (key in stockExchangeMappingGoogleToYahoo.keys) {
                // As in the other reverse builder, the elvis only satisfies nullability. The loop
                // walks stockExchangeMappingGoogleToYahoo in insertion order, so the last prefix
                // for a shared suffix is the one kept.
                val value = stockExchangeMappingGoogleToYahoo[key] ?: continue
                result[value] = key
            }
            return result
        }

        /**
         * Resolves a currency code in three stages and stops at the first that answers. Crypto
         * quotes take whatever CryptoUtil.cryptoTargetSymbol derives from the symbol. Other quotes
         * use their own currency field if it is a known code. Otherwise the symbol's exchange code
         * goes through exchangeCurrencyMapping, with "USD" for anything unmapped.
         */
        fun stockCurrency(stockQuote: StockQuote): String {
            // The crypto check comes first, so a crypto quote's own currency field and exchange
            // suffix are not consulted at all.
            if (stockQuote.isCrypto) {
                return CryptoUtil.cryptoTargetSymbol(stockQuote.symbol)
            }
            val currencySymbol = stockQuote.currency
            // isNotEmpty runs first, so an empty currency goes straight to the exchange lookup. A
            // non-empty code missing from CurrencyUtil.currencySymbolList is likewise passed over
            // rather than returned.
            if (currencySymbol.isNotEmpty() && CurrencyUtil.currencySymbolList.contains(currencySymbol)) {
                return currencySymbol
            }
            // Example: a non-crypto quote with an empty currency whose exchange code resolves to
            // "TO" returns "CAD". One resolving to "HK" returns "HKD", and one resolving to a code
            // absent from the table returns "USD".
            val symbolExchange = StockSnapshotUtil.stockSymbolExchange(stockQuote.symbol)
            return exchangeCurrencyMapping[symbolExchange] ?: "USD"
        }

        /**
         * Rebuilt on each read like marketGroupList, giving six groups in the order Majors,
         * European Crosses, Yen Crosses, Asia Pacific, Emerging Markets, Emerging Markets. The
         * last two share a name, so callers must tell groups apart by position, not by groupName.
         */
        val currencyGroupList: List<StockQuoteGroup>
            get() {
                val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()

                // Some pairs, such as "EURJPY=X" and "USDCNH=X", are added to more than one group
                // through separate create calls. A symbol can therefore occur twice across the
                // result.
                val majorsStockQuoteGroup = StockQuoteGroup()
                majorsStockQuoteGroup.groupName = "Majors"
                majorsStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(majorsStockQuoteGroup)
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURUSD=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDCNH=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("AUDUSD=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPUSD=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDJPY=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURJPY=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURGBP=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDCAD=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDCHF=X"))
                majorsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDINR=X"))

                val europeanCrossesStockQuoteGroup = StockQuoteGroup()
                europeanCrossesStockQuoteGroup.groupName = "European Crosses"
                europeanCrossesStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(europeanCrossesStockQuoteGroup)
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURAUD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURCHF=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURCAD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURNZD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPAUD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPCAD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPCHF=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPNZD=X"))
                europeanCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("CADCHF=X"))

                val yenCrossesStockQuoteGroup = StockQuoteGroup()
                yenCrossesStockQuoteGroup.groupName = "Yen Crosses"
                yenCrossesStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(yenCrossesStockQuoteGroup)
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("CHFJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("CADJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("NZDJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("GBPJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("AUDJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("SGDJPY=X"))
                yenCrossesStockQuoteGroup.stockQuoteList.add(StockQuote.create("ZARJPY=X"))

                val asiaPacificStockQuoteGroup = StockQuoteGroup()
                asiaPacificStockQuoteGroup.groupName = "Asia Pacific"
                asiaPacificStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(asiaPacificStockQuoteGroup)
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDCNH=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("AUDNZD=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("AUDCAD=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("NZDCAD=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("NZDUSD=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("AUDCHF=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("NZDCHF=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDHKD=X"))
                asiaPacificStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDSGD=X"))

                val emergingMarketsStockQuoteGroup = StockQuoteGroup()
                emergingMarketsStockQuoteGroup.groupName = "Emerging Markets"
                emergingMarketsStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(emergingMarketsStockQuoteGroup)
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURCZK=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURPLN=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURTRY=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURHUF=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDMXN=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDHUF=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDZAR=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDTRY=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDPLN=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDCZK=X"))
                emergingMarketsStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDRUB=X"))

                // This sixth group reuses the name of the fifth. Its place as the last entry in
                // the list is what distinguishes it.
                val secondaryStockQuoteGroup = StockQuoteGroup()
                secondaryStockQuoteGroup.groupName = "Emerging Markets"
                secondaryStockQuoteGroup.stockQuoteList = mutableListOf<StockQuote>()
                stockQuoteGroupList.add(secondaryStockQuoteGroup)
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDDKK=X"))
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDSEK=X"))
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("USDNOK=X"))
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURSEK=X"))
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURDKK=X"))
                secondaryStockQuoteGroup.stockQuoteList.add(StockQuote.create("EURNOK=X"))
                // The caller receives a MutableList typed as List. Group objects and their quote
                // lists are new on every read.
                return stockQuoteGroupList
            }

        /**
         * Maps a two-letter code to a flag drawable resource id by exact string match in the when.
         * Any code not listed falls to the else branch and gets national_flag_u_s, including empty
         * or lower-case text. For that reason "US" itself needs no case.
         */
        fun countryImageResourceId(exchange: String): Int {
            return when (exchange) {
                "AR" -> R.drawable.national_flag_a_r
                "AT" -> R.drawable.national_flag_a_t
                "AU" -> R.drawable.national_flag_a_u
                "BE" -> R.drawable.national_flag_b_e
                "BR" -> R.drawable.national_flag_b_r
                "CA" -> R.drawable.national_flag_c_a
                "CH" -> R.drawable.national_flag_c_h
                "CN" -> R.drawable.national_flag_c_n
                "CO" -> R.drawable.national_flag_c_o
                "DE" -> R.drawable.national_flag_d_e
                "DK" -> R.drawable.national_flag_d_k
                "EG" -> R.drawable.national_flag_e_g
                "ES" -> R.drawable.national_flag_e_s
                "EZ" -> R.drawable.national_flag_e_z
                "FI" -> R.drawable.national_flag_f_i
                "FR" -> R.drawable.national_flag_f_r
                "GB" -> R.drawable.national_flag_g_b
                "GH" -> R.drawable.national_flag_g_h
                "GR" -> R.drawable.national_flag_g_r
                "HK" -> R.drawable.national_flag_h_k
                "IE" -> R.drawable.national_flag_i_e
                "IN" -> R.drawable.national_flag_i_n
                "IT" -> R.drawable.national_flag_i_t
                "JP" -> R.drawable.national_flag_j_p
                "MX" -> R.drawable.national_flag_m_x
                "NG" -> R.drawable.national_flag_n_g
                "NL" -> R.drawable.national_flag_n_l
                "NO" -> R.drawable.national_flag_n_o
                "NZ" -> R.drawable.national_flag_n_z
                "PE" -> R.drawable.national_flag_p_e
                "PH" -> R.drawable.national_flag_p_h
                "PT" -> R.drawable.national_flag_p_t
                "RU" -> R.drawable.national_flag_r_u
                "SE" -> R.drawable.national_flag_s_e
                "SG" -> R.drawable.national_flag_s_g
                "TR" -> R.drawable.national_flag_t_r
                "TW" -> R.drawable.national_flag_t_w
                "UK" -> R.drawable.national_flag_u_k
                "ZA" -> R.drawable.national_flag_z_a
                else -> R.drawable.national_flag_u_s
            }
        }

        /**
         * Built once during initialization from dowComponentStockSymbolList, which is declared
         * above it.
         */
        val dow30StockQuoteGroupList = loadDow30StockQuoteGroupList()

        fun loadSp100StockQuoteGroupList(): List<StockQuoteGroup> {
            // toMutableList copies the read-only list into a new mutable list.
            // symbolListToStockQuoteList gets its own list, and the shared sp100SymbolList is not
            // handed over.
            val symbolList = sp100SymbolList.toMutableList()
            val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
            // Grouping is left entirely to StockQuoteGroup.buildSingleStockQuoteGroupList; this
            // method adds no group names or nesting of its own.
            return StockQuoteGroup.buildSingleStockQuoteGroupList(stockQuoteList)
        }

        /**
         * Follows the same steps as loadSp100StockQuoteGroupList, applied to the Dow list. A
         * direct call builds a new result instead of returning the one held in
         * dow30StockQuoteGroupList.
         */
        fun loadDow30StockQuoteGroupList(): List<StockQuoteGroup> {
            val symbolList = dowComponentStockSymbolList.toMutableList()
            val stockQuoteList = StockUtil.symbolListToStockQuoteList(symbolList)
            return StockQuoteGroup.buildSingleStockQuoteGroupList(stockQuoteList)
        }
    }
}
