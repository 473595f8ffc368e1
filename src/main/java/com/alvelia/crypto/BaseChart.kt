/*
 * Keeps the settings that chart types share and converts them to and from dictionaries, either in
 * full or in a compact form without the entries that equal a subclass's default chart. Full data
 * is loaded by reflection on the stored class name. Compact data is merged back over the subclass
 * defaults and handed to that subclass's fromJson. toChartDrawing takes its series from
 * toChartDataList and, when showCrossovers is set, adds markers built from toTrendDataList through
 * buildTrendChartDataList. Those trend methods also write the technical-analysis fields on the
 * instance, so their results depend on earlier calls.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions
import java.util.Date

/**
 * Base for every chart type. Subclasses are restored by simple class name, so a subclass must live
 * in package com.alvelia.crypto and keep its name stable for stored data to load.
 */
open class BaseChart {

    /**
     * Serialized under "enabled", and a fresh BaseChart starts disabled.
     */
    var enabled = false
    /**
     * Selects behaviour in titleText, chartTypeText and toTrendDataList, and in this class only
     * CandlestickPattern charts derive trend data. It is stored as chartType.value and read back
     * through StockChartType.fromInt.
     */
    var chartType: StockChartType = StockChartType.Indicator
    /**
     * toDictionary does not write this field and fromDictionary does not read it, so a chart
     * rebuilt by fromDictionary keeps the OneDay default.
     */
    var chartRangeType: StockChartRangeType = StockChartRangeType.OneDay
    /**
     * titleText shows this instead of the title for candlestick-pattern charts.
     */
    var name = stringEmpty
    /**
     * titleWithParams returns this unchanged in this class, and toStockTrendItemList uses it as
     * the chartId of each trend item.
     */
    var title = stringEmpty
    /**
     * Goes through both dictionary forms but is not read anywhere else in this class.
     */
    var shortName = stringEmpty
    /**
     * Copied to the drawing by toChartDrawing.
     */
    var allowNegativeValue = false
    /**
     * Handed to the drawing by toChartDrawing. It is stored as a list of doubles and read back
     * with Util.dictionaryDoubleList, then turned into a mutable list.
     */
    var horizontalValueList: MutableList<Double> = ArrayList()
    /**
     * This and the next three layout values are copied one to one onto the ChartDrawing in
     * toChartDrawing.
     */
    var horizontalGridCount = 0
    var verticalGridMaxCount = 0
    var horizontalTopOffsetRatio = 0.0
    var horizontalBottomOffsetRatio = 0.0
    /**
     * When true, toChartDrawing appends the marker series from toTrendChartDataList after the
     * regular series.
     */
    var showCrossovers = false
    /**
     * This flag and percentageOrdinateAxis are only stored and restored here, and toChartDrawing
     * passes neither of them on.
     */
    var semiLogOrdinateAxis = false
    var percentageOrdinateAxis = false
    /**
     * buildTrendChartDataList fills this from a TrendData only while technicalAnalysisAction is
     * still Neutral. It is not serialized.
     */
    var technicalAnalysisValue: Double = 0.0
    /**
     * Written by toTrendDataList for candlestick charts and by buildTrendChartDataList, which only
     * overwrites it while it is Neutral. For other chart types nothing in this class sets it back
     * to Neutral, so a value from an earlier call stays. It is not serialized.
     */
    var technicalAnalysisAction = TechnicalAnalysisAction.Neutral
    /**
     * Date of the latest non-neutral item that toTrendDataList finds in its window. It stays
     * unchanged when no such item exists.
     */
    var recentActionDate = dateEmpty
    /**
     * No method of this class touches this list, including both dictionary conversions.
     */
    var weblinkList: MutableList<WebLink> = ArrayList()

    /**
     * Builds the full dictionary: the runtime simple class name under "className" plus fourteen
     * base fields. toCompactDictionary, toJson and fromCompactDictionary all go through this
     * method, so a subclass override that adds keys is seen by each of them. chartRangeType, the
     * technical-analysis fields, recentActionDate and weblinkList are not written.
     */
    open fun toDictionary(): JsonObject {
        return JsonObject().also { map ->
            map["className"] = this::class.simpleName
            map["enabled"] = enabled
            // The enum's value is stored, not its name, so StockChartType.fromInt must keep
            // mapping the same numbers for stored data to load.
            map["chartType"] = chartType.value
            map["name"] = name
            map["title"] = title
            map["shortName"] = shortName
            map["allowNegativeValue"] = allowNegativeValue
            map["horizontalValueList"] = horizontalValueList
            map["horizontalGridCount"] = horizontalGridCount
            map["verticalGridMaxCount"] = verticalGridMaxCount
            map["horizontalTopOffsetRatio"] = horizontalTopOffsetRatio
            map["horizontalBottomOffsetRatio"] = horizontalBottomOffsetRatio
            map["showCrossovers"] = showCrossovers
            map["semiLogOrdinateAxis"] = semiLogOrdinateAxis
            map["percentageOrdinateAxis"] = percentageOrdinateAxis
        }
    }

    /**
     * Compares the full dictionary with the one from the subclass's default chart, found by
     * reflection, and removes each key whose value is equal, apart from className. Example: a
     * chart that differs from its default only in enabled = true compacts to className and
     * enabled. The class needs a companion object, or the !! throws. The companion also needs a
     * function named defaultChart, so a plain BaseChart fails at first() with
     * NoSuchElementException.
     */
    open fun toCompactDictionary(): JsonObject {
        toDictionary().also { dictionary ->
            this::class.companionObject!!.also { companionObject ->
                val companionObjectInstance = this::class.companionObjectInstance
                // call passes the companion instance as receiver and true as the only argument. A
                // defaultChart whose parameters do not take exactly one Boolean makes call throw
                // IllegalArgumentException.
                companionObject.functions.first { it.name == "defaultChart" }.also {
                    val defaultChart = it.call(companionObjectInstance, true)
                            as BaseChart
                    // drop every entry that still equals the subclass default
                    defaultChart.toDictionary().forEach { item ->
                        val key = item.key
                        val value = item.value
                        // Both dictionaries come from toDictionary, so a key holds the same kind
                        // of value on each side, and == compares lists element by element.
                        // className is kept so that the loaders can still dispatch on it.
                        if (key != "className" && dictionary[key] == value) {
                            dictionary.remove(key)
                        }
                    }
                    // The enclosing also blocks are inline, so this returns from
                    // toCompactDictionary itself.
                    return dictionary
                }
            }
        }
    }

    companion object {
        /**
         * Restores only the base fields into a new instance of the named class, and keys added by
         * subclass overrides are ignored. newInstance needs a public no-argument constructor. A
         * name that does not resolve makes Class.forName throw ClassNotFoundException. What an
         * absent key yields is up to the Util.dictionary* readers.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): BaseChart {
            return (Class.forName("com.alvelia.crypto."
                    + Util.dictionaryString(dictionary, "className")).newInstance() as BaseChart).also {
                // Each reader looks up the key exactly as toDictionary writes it, so renaming a
                // key on only one side stops stored data from loading that field.
                it.enabled = Util.dictionaryBoolean(dictionary, "enabled")
                it.chartType = StockChartType.fromInt(Util.dictionaryInt(dictionary, "chartType"))
                it.name = Util.dictionaryString(dictionary, "name")
                it.title = Util.dictionaryString(dictionary, "title")
                it.shortName = Util.dictionaryString(dictionary, "shortName")
                it.allowNegativeValue = Util.dictionaryBoolean(dictionary, "allowNegativeValue")
                // toMutableList gives the chart its own new list, separate from the one the reader
                // returned.
                it.horizontalValueList = Util.dictionaryDoubleList(dictionary, "horizontalValueList").toMutableList()
                it.horizontalGridCount = Util.dictionaryInt(dictionary, "horizontalGridCount")
                it.verticalGridMaxCount = Util.dictionaryInt(dictionary, "verticalGridMaxCount")
                it.horizontalTopOffsetRatio = Util.dictionaryDouble(dictionary, "horizontalTopOffsetRatio")
                it.horizontalBottomOffsetRatio = Util.dictionaryDouble(dictionary, "horizontalBottomOffsetRatio")
                it.showCrossovers = Util.dictionaryBoolean(dictionary, "showCrossovers")
                it.semiLogOrdinateAxis = Util.dictionaryBoolean(dictionary, "semiLogOrdinateAxis")
                it.percentageOrdinateAxis = Util.dictionaryBoolean(dictionary, "percentageOrdinateAxis")
            }
        }

        /**
         * Reverses toCompactDictionary. The named subclass's default dictionary is copied first
         * and the stored entries are laid over it, so every key that compaction dropped comes back
         * with its default value. Example: className RsiChart with enabled true becomes RsiChart's
         * full default dictionary with enabled replaced. The merged map is turned into JSON and
         * parsed by that subclass's fromJson.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): BaseChart {
            val className = Util.dictionaryString(dictionary, "className")
            JsonObject().also { revive ->
                // start from the subclass defaults, then apply the stored entries
                when (className) {
                    // Each name here must also appear in the fromJson dispatch below and in
                    // fromCompactDictionaryList. A class listed in one when but not the other
                    // either gets no defaults or comes back as a plain BaseChart.
                    EmaChart::class.simpleName -> EmaChart.defaultChart().toDictionary()
                    SmaChart::class.simpleName -> SmaChart.defaultChart().toDictionary()
                    BbandsChart::class.simpleName -> BbandsChart.defaultChart().toDictionary()
                    MacdChart::class.simpleName -> MacdChart.defaultChart().toDictionary()
                    WmaChart::class.simpleName -> WmaChart.defaultChart().toDictionary()
                    KamaChart::class.simpleName -> KamaChart.defaultChart().toDictionary()
                    MamaChart::class.simpleName -> MamaChart.defaultChart().toDictionary()
                    TrimaChart::class.simpleName -> TrimaChart.defaultChart().toDictionary()
                    DemaChart::class.simpleName -> DemaChart.defaultChart().toDictionary()
                    TemaChart::class.simpleName -> TemaChart.defaultChart().toDictionary()
                    T3Chart::class.simpleName -> T3Chart.defaultChart().toDictionary()
                    SarChart::class.simpleName -> SarChart.defaultChart().toDictionary()
                    TsfChart::class.simpleName -> TsfChart.defaultChart().toDictionary()
                    PivotPointChart::class.simpleName -> PivotPointChart.defaultChart().toDictionary()
                    AdxChart::class.simpleName -> AdxChart.defaultChart().toDictionary()
                    DxChart::class.simpleName -> DxChart.defaultChart().toDictionary()
                    ApoChart::class.simpleName -> ApoChart.defaultChart().toDictionary()
                    Cdl2crowsChart::class.simpleName -> Cdl2crowsChart.defaultChart().toDictionary()
                    Cdl3blackcrowsChart::class.simpleName -> Cdl3blackcrowsChart.defaultChart().toDictionary()
                    Cdl3starsinsouthChart::class.simpleName -> Cdl3starsinsouthChart.defaultChart().toDictionary()
                    Cdl3whitesoldiersChart::class.simpleName -> Cdl3whitesoldiersChart.defaultChart().toDictionary()
                    Cdl3insideChart::class.simpleName -> Cdl3insideChart.defaultChart().toDictionary()
                    Cdl3linestrikeChart::class.simpleName -> Cdl3linestrikeChart.defaultChart().toDictionary()
                    Cdl3outsideChart::class.simpleName -> Cdl3outsideChart.defaultChart().toDictionary()
                    CdlabandonedbabyChart::class.simpleName -> CdlabandonedbabyChart.defaultChart().toDictionary()
                    CdladvanceblockChart::class.simpleName -> CdladvanceblockChart.defaultChart().toDictionary()
                    CdlbeltholdChart::class.simpleName -> CdlbeltholdChart.defaultChart().toDictionary()
                    CdlbreakawayChart::class.simpleName -> CdlbreakawayChart.defaultChart().toDictionary()
                    CdlclosingmarubozuChart::class.simpleName -> CdlclosingmarubozuChart.defaultChart().toDictionary()
                    CdlconcealbabyswallChart::class.simpleName -> CdlconcealbabyswallChart.defaultChart().toDictionary()
                    CdlcounterattackChart::class.simpleName -> CdlcounterattackChart.defaultChart().toDictionary()
                    CdldarkcloudcoverChart::class.simpleName -> CdldarkcloudcoverChart.defaultChart().toDictionary()
                    CdldojiChart::class.simpleName -> CdldojiChart.defaultChart().toDictionary()
                    CdldojistarChart::class.simpleName -> CdldojistarChart.defaultChart().toDictionary()
                    CdldragonflydojiChart::class.simpleName -> CdldragonflydojiChart.defaultChart().toDictionary()
                    CdlengulfingChart::class.simpleName -> CdlengulfingChart.defaultChart().toDictionary()
                    CdleveningdojistarChart::class.simpleName -> CdleveningdojistarChart.defaultChart().toDictionary()
                    CdleveningstarChart::class.simpleName -> CdleveningstarChart.defaultChart().toDictionary()
                    CdlgapsidesidewhiteChart::class.simpleName -> CdlgapsidesidewhiteChart.defaultChart().toDictionary()
                    CdlgravestonedojiChart::class.simpleName -> CdlgravestonedojiChart.defaultChart().toDictionary()
                    CdlhammerChart::class.simpleName -> CdlhammerChart.defaultChart().toDictionary()
                    CdlhangingmanChart::class.simpleName -> CdlhangingmanChart.defaultChart().toDictionary()
                    CdlharamiChart::class.simpleName -> CdlharamiChart.defaultChart().toDictionary()
                    CdlharamicrossChart::class.simpleName -> CdlharamicrossChart.defaultChart().toDictionary()
                    CdlhighwaveChart::class.simpleName -> CdlhighwaveChart.defaultChart().toDictionary()
                    CdlhikkakeChart::class.simpleName -> CdlhikkakeChart.defaultChart().toDictionary()
                    CdlhikkakemodChart::class.simpleName -> CdlhikkakemodChart.defaultChart().toDictionary()
                    CdlhomingpigeonChart::class.simpleName -> CdlhomingpigeonChart.defaultChart().toDictionary()
                    Cdlidentical3crowsChart::class.simpleName -> Cdlidentical3crowsChart.defaultChart().toDictionary()
                    CdlinneckChart::class.simpleName -> CdlinneckChart.defaultChart().toDictionary()
                    CdlinvertedhammerChart::class.simpleName -> CdlinvertedhammerChart.defaultChart().toDictionary()
                    CdlkickingChart::class.simpleName -> CdlkickingChart.defaultChart().toDictionary()
                    CdlkickingbylengthChart::class.simpleName -> CdlkickingbylengthChart.defaultChart().toDictionary()
                    CdlladderbottomChart::class.simpleName -> CdlladderbottomChart.defaultChart().toDictionary()
                    CdllongleggeddojiChart::class.simpleName -> CdllongleggeddojiChart.defaultChart().toDictionary()
                    CdllonglineChart::class.simpleName -> CdllonglineChart.defaultChart().toDictionary()
                    CdlmarubozuChart::class.simpleName -> CdlmarubozuChart.defaultChart().toDictionary()
                    CdlmatchinglowChart::class.simpleName -> CdlmatchinglowChart.defaultChart().toDictionary()
                    CdlmatholdChart::class.simpleName -> CdlmatholdChart.defaultChart().toDictionary()
                    CdlmorningdojistarChart::class.simpleName -> CdlmorningdojistarChart.defaultChart().toDictionary()
                    CdlmorningstarChart::class.simpleName -> CdlmorningstarChart.defaultChart().toDictionary()
                    CdlonneckChart::class.simpleName -> CdlonneckChart.defaultChart().toDictionary()
                    CdlpiercingChart::class.simpleName -> CdlpiercingChart.defaultChart().toDictionary()
                    CdlrickshawmanChart::class.simpleName -> CdlrickshawmanChart.defaultChart().toDictionary()
                    Cdlrisefall3methodsChart::class.simpleName -> Cdlrisefall3methodsChart.defaultChart().toDictionary()
                    CdlseparatinglinesChart::class.simpleName -> CdlseparatinglinesChart.defaultChart().toDictionary()
                    CdlshootingstarChart::class.simpleName -> CdlshootingstarChart.defaultChart().toDictionary()
                    CdlshortlineChart::class.simpleName -> CdlshortlineChart.defaultChart().toDictionary()
                    CdlspinningtopChart::class.simpleName -> CdlspinningtopChart.defaultChart().toDictionary()
                    CdlstalledpatternChart::class.simpleName -> CdlstalledpatternChart.defaultChart().toDictionary()
                    CdlsticksandwichChart::class.simpleName -> CdlsticksandwichChart.defaultChart().toDictionary()
                    CdltakuriChart::class.simpleName -> CdltakuriChart.defaultChart().toDictionary()
                    CdltasukigapChart::class.simpleName -> CdltasukigapChart.defaultChart().toDictionary()
                    CdlthrustingChart::class.simpleName -> CdlthrustingChart.defaultChart().toDictionary()
                    CdltristarChart::class.simpleName -> CdltristarChart.defaultChart().toDictionary()
                    Cdlunique3riverChart::class.simpleName -> Cdlunique3riverChart.defaultChart().toDictionary()
                    Cdlupsidegap2crowsChart::class.simpleName -> Cdlupsidegap2crowsChart.defaultChart().toDictionary()
                    Cdlxsidegap3methodsChart::class.simpleName -> Cdlxsidegap3methodsChart.defaultChart().toDictionary()
                    AdxrChart::class.simpleName -> AdxrChart.defaultChart().toDictionary()
                    BetaChart::class.simpleName -> BetaChart.defaultChart().toDictionary()
                    CorrelChart::class.simpleName -> CorrelChart.defaultChart().toDictionary()
                    RsiChart::class.simpleName -> RsiChart.defaultChart().toDictionary()
                    MomChart::class.simpleName -> MomChart.defaultChart().toDictionary()
                    RocChart::class.simpleName -> RocChart.defaultChart().toDictionary()
                    RocpChart::class.simpleName -> RocpChart.defaultChart().toDictionary()
                    RocrChart::class.simpleName -> RocrChart.defaultChart().toDictionary()
                    TrixChart::class.simpleName -> TrixChart.defaultChart().toDictionary()
                    CciChart::class.simpleName -> CciChart.defaultChart().toDictionary()
                    CmoChart::class.simpleName -> CmoChart.defaultChart().toDictionary()
                    UltoscChart::class.simpleName -> UltoscChart.defaultChart().toDictionary()
                    MfiChart::class.simpleName -> MfiChart.defaultChart().toDictionary()
                    ZigzagChart::class.simpleName -> ZigzagChart.defaultChart().toDictionary()
                    StochChart::class.simpleName -> StochChart.defaultChart().toDictionary()
                    StochfChart::class.simpleName -> StochfChart.defaultChart().toDictionary()
                    StochrsiChart::class.simpleName -> StochrsiChart.defaultChart().toDictionary()
                    WillrChart::class.simpleName -> WillrChart.defaultChart().toDictionary()
                    AroonChart::class.simpleName -> AroonChart.defaultChart().toDictionary()
                    AroonoscChart::class.simpleName -> AroonoscChart.defaultChart().toDictionary()
                    AdoscChart::class.simpleName -> AdoscChart.defaultChart().toDictionary()
                    ObvChart::class.simpleName -> ObvChart.defaultChart().toDictionary()
                    NatrChart::class.simpleName -> NatrChart.defaultChart().toDictionary()
                    AtrChart::class.simpleName -> AtrChart.defaultChart().toDictionary()
                    VwapChart::class.simpleName -> VwapChart.defaultChart().toDictionary()
                    OneYearMaxMinChart::class.simpleName -> OneYearMaxMinChart.defaultChart().toDictionary()
                    PriceChart::class.simpleName -> PriceChart.defaultChart().toDictionary()
                    VolumeChart::class.simpleName -> VolumeChart.defaultChart().toDictionary()
                    GapUpDownChart::class.simpleName -> GapUpDownChart.defaultChart().toDictionary()
                    CmfChart::class.simpleName -> CmfChart.defaultChart().toDictionary()
                    else -> JsonObject()
                }.forEach { revive[it.key] = it.value }
                // Stored entries are copied second so that they overwrite the defaults. If they
                // were copied first, the defaults would replace the saved values.
                dictionary.forEach { revive[it.key] = it.value }
                // Parses the merged JSON with the named subclass's companion fromJson. The else
                // branch discards revive and returns a new BaseChart with none of the stored
                // values.
                return when (className) {
                    EmaChart::class.simpleName -> EmaChart.fromJson(Util.dictionaryToJson(revive))
                    SmaChart::class.simpleName -> SmaChart.fromJson(Util.dictionaryToJson(revive))
                    BbandsChart::class.simpleName -> BbandsChart.fromJson(Util.dictionaryToJson(revive))
                    MacdChart::class.simpleName -> MacdChart.fromJson(Util.dictionaryToJson(revive))
                    WmaChart::class.simpleName -> WmaChart.fromJson(Util.dictionaryToJson(revive))
                    KamaChart::class.simpleName -> KamaChart.fromJson(Util.dictionaryToJson(revive))
                    MamaChart::class.simpleName -> MamaChart.fromJson(Util.dictionaryToJson(revive))
                    TrimaChart::class.simpleName -> TrimaChart.fromJson(Util.dictionaryToJson(revive))
                    DemaChart::class.simpleName -> DemaChart.fromJson(Util.dictionaryToJson(revive))
                    TemaChart::class.simpleName -> TemaChart.fromJson(Util.dictionaryToJson(revive))
                    T3Chart::class.simpleName -> T3Chart.fromJson(Util.dictionaryToJson(revive))
                    SarChart::class.simpleName -> SarChart.fromJson(Util.dictionaryToJson(revive))
                    TsfChart::class.simpleName -> TsfChart.fromJson(Util.dictionaryToJson(revive))
                    PivotPointChart::class.simpleName -> PivotPointChart.fromJson(Util.dictionaryToJson(revive))
                    AdxChart::class.simpleName -> AdxChart.fromJson(Util.dictionaryToJson(revive))
                    DxChart::class.simpleName -> DxChart.fromJson(Util.dictionaryToJson(revive))
                    ApoChart::class.simpleName -> ApoChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl2crowsChart::class.simpleName -> Cdl2crowsChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3blackcrowsChart::class.simpleName -> Cdl3blackcrowsChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3starsinsouthChart::class.simpleName -> Cdl3starsinsouthChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3whitesoldiersChart::class.simpleName -> Cdl3whitesoldiersChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3insideChart::class.simpleName -> Cdl3insideChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3linestrikeChart::class.simpleName -> Cdl3linestrikeChart.fromJson(Util.dictionaryToJson(revive))
                    Cdl3outsideChart::class.simpleName -> Cdl3outsideChart.fromJson(Util.dictionaryToJson(revive))
                    CdlabandonedbabyChart::class.simpleName -> CdlabandonedbabyChart.fromJson(Util.dictionaryToJson(revive))
                    CdladvanceblockChart::class.simpleName -> CdladvanceblockChart.fromJson(Util.dictionaryToJson(revive))
                    CdlbeltholdChart::class.simpleName -> CdlbeltholdChart.fromJson(Util.dictionaryToJson(revive))
                    CdlbreakawayChart::class.simpleName -> CdlbreakawayChart.fromJson(Util.dictionaryToJson(revive))
                    CdlclosingmarubozuChart::class.simpleName -> CdlclosingmarubozuChart.fromJson(Util.dictionaryToJson(revive))
                    CdlconcealbabyswallChart::class.simpleName -> CdlconcealbabyswallChart.fromJson(Util.dictionaryToJson(revive))
                    CdlcounterattackChart::class.simpleName -> CdlcounterattackChart.fromJson(Util.dictionaryToJson(revive))
                    CdldarkcloudcoverChart::class.simpleName -> CdldarkcloudcoverChart.fromJson(Util.dictionaryToJson(revive))
                    CdldojiChart::class.simpleName -> CdldojiChart.fromJson(Util.dictionaryToJson(revive))
                    CdldojistarChart::class.simpleName -> CdldojistarChart.fromJson(Util.dictionaryToJson(revive))
                    CdldragonflydojiChart::class.simpleName -> CdldragonflydojiChart.fromJson(Util.dictionaryToJson(revive))
                    CdlengulfingChart::class.simpleName -> CdlengulfingChart.fromJson(Util.dictionaryToJson(revive))
                    CdleveningdojistarChart::class.simpleName -> CdleveningdojistarChart.fromJson(Util.dictionaryToJson(revive))
                    CdleveningstarChart::class.simpleName -> CdleveningstarChart.fromJson(Util.dictionaryToJson(revive))
                    CdlgapsidesidewhiteChart::class.simpleName -> CdlgapsidesidewhiteChart.fromJson(Util.dictionaryToJson(revive))
                    CdlgravestonedojiChart::class.simpleName -> CdlgravestonedojiChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhammerChart::class.simpleName -> CdlhammerChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhangingmanChart::class.simpleName -> CdlhangingmanChart.fromJson(Util.dictionaryToJson(revive))
                    CdlharamiChart::class.simpleName -> CdlharamiChart.fromJson(Util.dictionaryToJson(revive))
                    CdlharamicrossChart::class.simpleName -> CdlharamicrossChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhighwaveChart::class.simpleName -> CdlhighwaveChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhikkakeChart::class.simpleName -> CdlhikkakeChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhikkakemodChart::class.simpleName -> CdlhikkakemodChart.fromJson(Util.dictionaryToJson(revive))
                    CdlhomingpigeonChart::class.simpleName -> CdlhomingpigeonChart.fromJson(Util.dictionaryToJson(revive))
                    Cdlidentical3crowsChart::class.simpleName -> Cdlidentical3crowsChart.fromJson(Util.dictionaryToJson(revive))
                    CdlinneckChart::class.simpleName -> CdlinneckChart.fromJson(Util.dictionaryToJson(revive))
                    CdlinvertedhammerChart::class.simpleName -> CdlinvertedhammerChart.fromJson(Util.dictionaryToJson(revive))
                    CdlkickingChart::class.simpleName -> CdlkickingChart.fromJson(Util.dictionaryToJson(revive))
                    CdlkickingbylengthChart::class.simpleName -> CdlkickingbylengthChart.fromJson(Util.dictionaryToJson(revive))
                    CdlladderbottomChart::class.simpleName -> CdlladderbottomChart.fromJson(Util.dictionaryToJson(revive))
                    CdllongleggeddojiChart::class.simpleName -> CdllongleggeddojiChart.fromJson(Util.dictionaryToJson(revive))
                    CdllonglineChart::class.simpleName -> CdllonglineChart.fromJson(Util.dictionaryToJson(revive))
                    CdlmarubozuChart::class.simpleName -> CdlmarubozuChart.fromJson(Util.dictionaryToJson(revive))
                    CdlmatchinglowChart::class.simpleName -> CdlmatchinglowChart.fromJson(Util.dictionaryToJson(revive))
                    CdlmatholdChart::class.simpleName -> CdlmatholdChart.fromJson(Util.dictionaryToJson(revive))
                    CdlmorningdojistarChart::class.simpleName -> CdlmorningdojistarChart.fromJson(Util.dictionaryToJson(revive))
                    CdlmorningstarChart::class.simpleName -> CdlmorningstarChart.fromJson(Util.dictionaryToJson(revive))
                    CdlonneckChart::class.simpleName -> CdlonneckChart.fromJson(Util.dictionaryToJson(revive))
                    CdlpiercingChart::class.simpleName -> CdlpiercingChart.fromJson(Util.dictionaryToJson(revive))
                    CdlrickshawmanChart::class.simpleName -> CdlrickshawmanChart.fromJson(Util.dictionaryToJson(revive))
                    Cdlrisefall3methodsChart::class.simpleName -> Cdlrisefall3methodsChart.fromJson(Util.dictionaryToJson(revive))
                    CdlseparatinglinesChart::class.simpleName -> CdlseparatinglinesChart.fromJson(Util.dictionaryToJson(revive))
                    CdlshootingstarChart::class.simpleName -> CdlshootingstarChart.fromJson(Util.dictionaryToJson(revive))
                    CdlshortlineChart::class.simpleName -> CdlshortlineChart.fromJson(Util.dictionaryToJson(revive))
                    CdlspinningtopChart::class.simpleName -> CdlspinningtopChart.fromJson(Util.dictionaryToJson(revive))
                    CdlstalledpatternChart::class.simpleName -> CdlstalledpatternChart.fromJson(Util.dictionaryToJson(revive))
                    CdlsticksandwichChart::class.simpleName -> CdlsticksandwichChart.fromJson(Util.dictionaryToJson(revive))
                    CdltakuriChart::class.simpleName -> CdltakuriChart.fromJson(Util.dictionaryToJson(revive))
                    CdltasukigapChart::class.simpleName -> CdltasukigapChart.fromJson(Util.dictionaryToJson(revive))
                    CdlthrustingChart::class.simpleName -> CdlthrustingChart.fromJson(Util.dictionaryToJson(revive))
                    CdltristarChart::class.simpleName -> CdltristarChart.fromJson(Util.dictionaryToJson(revive))
                    Cdlunique3riverChart::class.simpleName -> Cdlunique3riverChart.fromJson(Util.dictionaryToJson(revive))
                    Cdlupsidegap2crowsChart::class.simpleName -> Cdlupsidegap2crowsChart.fromJson(Util.dictionaryToJson(revive))
                    Cdlxsidegap3methodsChart::class.simpleName -> Cdlxsidegap3methodsChart.fromJson(Util.dictionaryToJson(revive))
                    AdxrChart::class.simpleName -> AdxrChart.fromJson(Util.dictionaryToJson(revive))
                    BetaChart::class.simpleName -> BetaChart.fromJson(Util.dictionaryToJson(revive))
                    CorrelChart::class.simpleName -> CorrelChart.fromJson(Util.dictionaryToJson(revive))
                    RsiChart::class.simpleName -> RsiChart.fromJson(Util.dictionaryToJson(revive))
                    MomChart::class.simpleName -> MomChart.fromJson(Util.dictionaryToJson(revive))
                    RocChart::class.simpleName -> RocChart.fromJson(Util.dictionaryToJson(revive))
                    RocpChart::class.simpleName -> RocpChart.fromJson(Util.dictionaryToJson(revive))
                    RocrChart::class.simpleName -> RocrChart.fromJson(Util.dictionaryToJson(revive))
                    TrixChart::class.simpleName -> TrixChart.fromJson(Util.dictionaryToJson(revive))
                    CciChart::class.simpleName -> CciChart.fromJson(Util.dictionaryToJson(revive))
                    CmoChart::class.simpleName -> CmoChart.fromJson(Util.dictionaryToJson(revive))
                    UltoscChart::class.simpleName -> UltoscChart.fromJson(Util.dictionaryToJson(revive))
                    MfiChart::class.simpleName -> MfiChart.fromJson(Util.dictionaryToJson(revive))
                    ZigzagChart::class.simpleName -> ZigzagChart.fromJson(Util.dictionaryToJson(revive))
                    StochChart::class.simpleName -> StochChart.fromJson(Util.dictionaryToJson(revive))
                    StochfChart::class.simpleName -> StochfChart.fromJson(Util.dictionaryToJson(revive))
                    StochrsiChart::class.simpleName -> StochrsiChart.fromJson(Util.dictionaryToJson(revive))
                    WillrChart::class.simpleName -> WillrChart.fromJson(Util.dictionaryToJson(revive))
                    AroonChart::class.simpleName -> AroonChart.fromJson(Util.dictionaryToJson(revive))
                    AroonoscChart::class.simpleName -> AroonoscChart.fromJson(Util.dictionaryToJson(revive))
                    AdoscChart::class.simpleName -> AdoscChart.fromJson(Util.dictionaryToJson(revive))
                    ObvChart::class.simpleName -> ObvChart.fromJson(Util.dictionaryToJson(revive))
                    NatrChart::class.simpleName -> NatrChart.fromJson(Util.dictionaryToJson(revive))
                    AtrChart::class.simpleName -> AtrChart.fromJson(Util.dictionaryToJson(revive))
                    VwapChart::class.simpleName -> VwapChart.fromJson(Util.dictionaryToJson(revive))
                    OneYearMaxMinChart::class.simpleName -> OneYearMaxMinChart.fromJson(Util.dictionaryToJson(revive))
                    PriceChart::class.simpleName -> PriceChart.fromJson(Util.dictionaryToJson(revive))
                    VolumeChart::class.simpleName -> VolumeChart.fromJson(Util.dictionaryToJson(revive))
                    GapUpDownChart::class.simpleName -> GapUpDownChart.fromJson(Util.dictionaryToJson(revive))
                    CmfChart::class.simpleName -> CmfChart.fromJson(Util.dictionaryToJson(revive))
                    else -> BaseChart()
                }
            }
        }

        /**
         * Loads full dictionaries one at a time in input order. An exception from fromDictionary
         * on any entry stops the whole list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<BaseChart> {
            return ArrayList<BaseChart>().also { result ->
                dictionaryList.forEach {
                    result.add(fromDictionary(it))
                }
            }
        }

        /**
         * Pairs with toDictionaryList. For each entry the className picks the matching subclass's
         * companion fromCompactDictionary, and output order follows input order. Names that match
         * none of these fall back to BaseChart.fromCompactDictionary, which returns a plain
         * BaseChart for them.
         */
        fun fromCompactDictionaryList(dictionaryList: List<Map<String, Any?>>): MutableList<BaseChart> {
            return ArrayList<BaseChart>().also { result ->
                dictionaryList.forEach {
                    when (Util.dictionaryString(it, "className")) {
                        EmaChart::class.simpleName -> result.add(EmaChart.fromCompactDictionary(it))
                        SmaChart::class.simpleName -> result.add(SmaChart.fromCompactDictionary(it))
                        BbandsChart::class.simpleName -> result.add(BbandsChart.fromCompactDictionary(it))
                        MacdChart::class.simpleName -> result.add(MacdChart.fromCompactDictionary(it))
                        WmaChart::class.simpleName -> result.add(WmaChart.fromCompactDictionary(it))
                        KamaChart::class.simpleName -> result.add(KamaChart.fromCompactDictionary(it))
                        MamaChart::class.simpleName -> result.add(MamaChart.fromCompactDictionary(it))
                        TrimaChart::class.simpleName -> result.add(TrimaChart.fromCompactDictionary(it))
                        DemaChart::class.simpleName -> result.add(DemaChart.fromCompactDictionary(it))
                        TemaChart::class.simpleName -> result.add(TemaChart.fromCompactDictionary(it))
                        T3Chart::class.simpleName -> result.add(T3Chart.fromCompactDictionary(it))
                        SarChart::class.simpleName -> result.add(SarChart.fromCompactDictionary(it))
                        TsfChart::class.simpleName -> result.add(TsfChart.fromCompactDictionary(it))
                        PivotPointChart::class.simpleName -> result.add(PivotPointChart.fromCompactDictionary(it))
                        AdxChart::class.simpleName -> result.add(AdxChart.fromCompactDictionary(it))
                        DxChart::class.simpleName -> result.add(DxChart.fromCompactDictionary(it))
                        ApoChart::class.simpleName -> result.add(ApoChart.fromCompactDictionary(it))
                        Cdl2crowsChart::class.simpleName -> result.add(Cdl2crowsChart.fromCompactDictionary(it))
                        Cdl3blackcrowsChart::class.simpleName -> result.add(Cdl3blackcrowsChart.fromCompactDictionary(it))
                        Cdl3starsinsouthChart::class.simpleName -> result.add(Cdl3starsinsouthChart.fromCompactDictionary(it))
                        Cdl3whitesoldiersChart::class.simpleName -> result.add(Cdl3whitesoldiersChart.fromCompactDictionary(it))
                        Cdl3insideChart::class.simpleName -> result.add(Cdl3insideChart.fromCompactDictionary(it))
                        Cdl3linestrikeChart::class.simpleName -> result.add(Cdl3linestrikeChart.fromCompactDictionary(it))
                        Cdl3outsideChart::class.simpleName -> result.add(Cdl3outsideChart.fromCompactDictionary(it))
                        CdlabandonedbabyChart::class.simpleName -> result.add(CdlabandonedbabyChart.fromCompactDictionary(it))
                        CdladvanceblockChart::class.simpleName -> result.add(CdladvanceblockChart.fromCompactDictionary(it))
                        CdlbeltholdChart::class.simpleName -> result.add(CdlbeltholdChart.fromCompactDictionary(it))
                        CdlbreakawayChart::class.simpleName -> result.add(CdlbreakawayChart.fromCompactDictionary(it))
                        CdlclosingmarubozuChart::class.simpleName -> result.add(CdlclosingmarubozuChart.fromCompactDictionary(it))
                        CdlconcealbabyswallChart::class.simpleName -> result.add(CdlconcealbabyswallChart.fromCompactDictionary(it))
                        CdlcounterattackChart::class.simpleName -> result.add(CdlcounterattackChart.fromCompactDictionary(it))
                        CdldarkcloudcoverChart::class.simpleName -> result.add(CdldarkcloudcoverChart.fromCompactDictionary(it))
                        CdldojiChart::class.simpleName -> result.add(CdldojiChart.fromCompactDictionary(it))
                        CdldojistarChart::class.simpleName -> result.add(CdldojistarChart.fromCompactDictionary(it))
                        CdldragonflydojiChart::class.simpleName -> result.add(CdldragonflydojiChart.fromCompactDictionary(it))
                        CdlengulfingChart::class.simpleName -> result.add(CdlengulfingChart.fromCompactDictionary(it))
                        CdleveningdojistarChart::class.simpleName -> result.add(CdleveningdojistarChart.fromCompactDictionary(it))
                        CdleveningstarChart::class.simpleName -> result.add(CdleveningstarChart.fromCompactDictionary(it))
                        CdlgapsidesidewhiteChart::class.simpleName -> result.add(CdlgapsidesidewhiteChart.fromCompactDictionary(it))
                        CdlgravestonedojiChart::class.simpleName -> result.add(CdlgravestonedojiChart.fromCompactDictionary(it))
                        CdlhammerChart::class.simpleName -> result.add(CdlhammerChart.fromCompactDictionary(it))
                        CdlhangingmanChart::class.simpleName -> result.add(CdlhangingmanChart.fromCompactDictionary(it))
                        CdlharamiChart::class.simpleName -> result.add(CdlharamiChart.fromCompactDictionary(it))
                        CdlharamicrossChart::class.simpleName -> result.add(CdlharamicrossChart.fromCompactDictionary(it))
                        CdlhighwaveChart::class.simpleName -> result.add(CdlhighwaveChart.fromCompactDictionary(it))
                        CdlhikkakeChart::class.simpleName -> result.add(CdlhikkakeChart.fromCompactDictionary(it))
                        CdlhikkakemodChart::class.simpleName -> result.add(CdlhikkakemodChart.fromCompactDictionary(it))
                        CdlhomingpigeonChart::class.simpleName -> result.add(CdlhomingpigeonChart.fromCompactDictionary(it))
                        Cdlidentical3crowsChart::class.simpleName -> result.add(Cdlidentical3crowsChart.fromCompactDictionary(it))
                        CdlinneckChart::class.simpleName -> result.add(CdlinneckChart.fromCompactDictionary(it))
                        CdlinvertedhammerChart::class.simpleName -> result.add(CdlinvertedhammerChart.fromCompactDictionary(it))
                        CdlkickingChart::class.simpleName -> result.add(CdlkickingChart.fromCompactDictionary(it))
                        CdlkickingbylengthChart::class.simpleName -> result.add(CdlkickingbylengthChart.fromCompactDictionary(it))
                        CdlladderbottomChart::class.simpleName -> result.add(CdlladderbottomChart.fromCompactDictionary(it))
                        CdllongleggeddojiChart::class.simpleName -> result.add(CdllongleggeddojiChart.fromCompactDictionary(it))
                        CdllonglineChart::class.simpleName -> result.add(CdllonglineChart.fromCompactDictionary(it))
                        CdlmarubozuChart::class.simpleName -> result.add(CdlmarubozuChart.fromCompactDictionary(it))
                        CdlmatchinglowChart::class.simpleName -> result.add(CdlmatchinglowChart.fromCompactDictionary(it))
                        CdlmatholdChart::class.simpleName -> result.add(CdlmatholdChart.fromCompactDictionary(it))
                        CdlmorningdojistarChart::class.simpleName -> result.add(CdlmorningdojistarChart.fromCompactDictionary(it))
                        CdlmorningstarChart::class.simpleName -> result.add(CdlmorningstarChart.fromCompactDictionary(it))
                        CdlonneckChart::class.simpleName -> result.add(CdlonneckChart.fromCompactDictionary(it))
                        CdlpiercingChart::class.simpleName -> result.add(CdlpiercingChart.fromCompactDictionary(it))
                        CdlrickshawmanChart::class.simpleName -> result.add(CdlrickshawmanChart.fromCompactDictionary(it))
                        Cdlrisefall3methodsChart::class.simpleName -> result.add(Cdlrisefall3methodsChart.fromCompactDictionary(it))
                        CdlseparatinglinesChart::class.simpleName -> result.add(CdlseparatinglinesChart.fromCompactDictionary(it))
                        CdlshootingstarChart::class.simpleName -> result.add(CdlshootingstarChart.fromCompactDictionary(it))
                        CdlshortlineChart::class.simpleName -> result.add(CdlshortlineChart.fromCompactDictionary(it))
                        CdlspinningtopChart::class.simpleName -> result.add(CdlspinningtopChart.fromCompactDictionary(it))
                        CdlstalledpatternChart::class.simpleName -> result.add(CdlstalledpatternChart.fromCompactDictionary(it))
                        CdlsticksandwichChart::class.simpleName -> result.add(CdlsticksandwichChart.fromCompactDictionary(it))
                        CdltakuriChart::class.simpleName -> result.add(CdltakuriChart.fromCompactDictionary(it))
                        CdltasukigapChart::class.simpleName -> result.add(CdltasukigapChart.fromCompactDictionary(it))
                        CdlthrustingChart::class.simpleName -> result.add(CdlthrustingChart.fromCompactDictionary(it))
                        CdltristarChart::class.simpleName -> result.add(CdltristarChart.fromCompactDictionary(it))
                        Cdlunique3riverChart::class.simpleName -> result.add(Cdlunique3riverChart.fromCompactDictionary(it))
                        Cdlupsidegap2crowsChart::class.simpleName -> result.add(Cdlupsidegap2crowsChart.fromCompactDictionary(it))
                        Cdlxsidegap3methodsChart::class.simpleName -> result.add(Cdlxsidegap3methodsChart.fromCompactDictionary(it))
                        AdxrChart::class.simpleName -> result.add(AdxrChart.fromCompactDictionary(it))
                        BetaChart::class.simpleName -> result.add(BetaChart.fromCompactDictionary(it))
                        CorrelChart::class.simpleName -> result.add(CorrelChart.fromCompactDictionary(it))
                        RsiChart::class.simpleName -> result.add(RsiChart.fromCompactDictionary(it))
                        MomChart::class.simpleName -> result.add(MomChart.fromCompactDictionary(it))
                        RocChart::class.simpleName -> result.add(RocChart.fromCompactDictionary(it))
                        RocpChart::class.simpleName -> result.add(RocpChart.fromCompactDictionary(it))
                        RocrChart::class.simpleName -> result.add(RocrChart.fromCompactDictionary(it))
                        TrixChart::class.simpleName -> result.add(TrixChart.fromCompactDictionary(it))
                        CciChart::class.simpleName -> result.add(CciChart.fromCompactDictionary(it))
                        CmoChart::class.simpleName -> result.add(CmoChart.fromCompactDictionary(it))
                        UltoscChart::class.simpleName -> result.add(UltoscChart.fromCompactDictionary(it))
                        MfiChart::class.simpleName -> result.add(MfiChart.fromCompactDictionary(it))
                        ZigzagChart::class.simpleName -> result.add(ZigzagChart.fromCompactDictionary(it))
                        StochChart::class.simpleName -> result.add(StochChart.fromCompactDictionary(it))
                        StochfChart::class.simpleName -> result.add(StochfChart.fromCompactDictionary(it))
                        StochrsiChart::class.simpleName -> result.add(StochrsiChart.fromCompactDictionary(it))
                        WillrChart::class.simpleName -> result.add(WillrChart.fromCompactDictionary(it))
                        AroonChart::class.simpleName -> result.add(AroonChart.fromCompactDictionary(it))
                        AroonoscChart::class.simpleName -> result.add(AroonoscChart.fromCompactDictionary(it))
                        AdoscChart::class.simpleName -> result.add(AdoscChart.fromCompactDictionary(it))
                        ObvChart::class.simpleName -> result.add(ObvChart.fromCompactDictionary(it))
                        NatrChart::class.simpleName -> result.add(NatrChart.fromCompactDictionary(it))
                        AtrChart::class.simpleName -> result.add(AtrChart.fromCompactDictionary(it))
                        VwapChart::class.simpleName -> result.add(VwapChart.fromCompactDictionary(it))
                        OneYearMaxMinChart::class.simpleName -> result.add(OneYearMaxMinChart.fromCompactDictionary(it))
                        PriceChart::class.simpleName -> result.add(PriceChart.fromCompactDictionary(it))
                        VolumeChart::class.simpleName -> result.add(VolumeChart.fromCompactDictionary(it))
                        GapUpDownChart::class.simpleName -> result.add(GapUpDownChart.fromCompactDictionary(it))
                        CmfChart::class.simpleName -> result.add(CmfChart.fromCompactDictionary(it))
                        else -> result.add(fromCompactDictionary(it))
                    }
                }
            }
        }

        /**
         * Writes the compact form of each chart, so the result must be read back with
         * fromCompactDictionaryList, not fromDictionaryList. Every chart in the list has to meet
         * toCompactDictionary's reflection needs, so a plain BaseChart in the list makes this
         * throw.
         */
        fun toDictionaryList(baseChartList: List<BaseChart>): JsonArray<JsonObject> {
            return JsonArray<JsonObject>().also { result ->
                baseChartList.forEach {
                    result.add(it.toCompactDictionary())
                }
            }
        }

        /**
         * Reads the full form, not the compact one. The decoded map goes to fromDictionary, so
         * only the base fields are restored.
         */
        fun fromJson(json: String): BaseChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Pulls the numeric parameters out of a title. Everything except digits, dots and spaces
         * is removed, the rest is trimmed, whitespace runs become one space, and the text is split
         * on spaces. Example: "MACD (12, 26, 9)" becomes " 12 26 9", then "12 26 9", then ["12",
         * "26", "9"]. Digits in the name itself are kept too. A title without digits gives a list
         * holding one empty string, because splitting empty text yields a single element.
         */
        fun titleParams(title: String): List<String> {
            val numberText = TextUtil.replaceString(title, "[^\\d. ]+", "").trim()
            return TextUtil.replaceString(numberText, "\\s+", " ").split(" ")
        }

        /**
         * Returns the name of the chart that TaUtil matches to the title, or stringEmpty when
         * TaUtil returns null.
         */
        fun chartNameByTitleWithParams(title: String): String {
            return TaUtil.chartByTitleWithParams(title)?.name ?: stringEmpty
        }

        /**
         * Maps each quote to one ChartItem in the same order. The last trade serves as both close
         * and value, and lastTradeTime serves as the date.
         */
        fun initialChartItemList(stockQuoteList: List<StockQuote>): List<ChartItem> {
            return ArrayList<ChartItem>().also { chartItemList ->
                stockQuoteList.forEach {
                    chartItemList.add(ChartItem().also { chartItem ->
                        chartItem.open = it.open
                        chartItem.close = it.lastTrade
                        chartItem.high = it.dayHigh
                        chartItem.low = it.dayLow
                        chartItem.volume = it.volume
                        chartItem.date = it.lastTradeTime
                        chartItem.value = it.lastTrade
                    })
                }
            }
        }

        /**
         * Builds items for a volume series: close carries the volume to plot, while open, high and
         * low still come from prices and value is not set. The volume field keeps the quote's own
         * volume even when close was estimated from neighbours.
         */
        fun initialVolumeChartItemList(stockQuoteList: List<StockQuote>): List<ChartItem> {
            return ArrayList<ChartItem>().also { chartItemList ->
                stockQuoteList.forEachIndexed { index, stockQuote ->
                    chartItemList.add(ChartItem().also { chartItem ->
                        chartItem.open = stockQuote.open
                        // A quote whose lastTrade is -9.99999999999E11 passes that same number
                        // through as close, before any volume check is made.
                        if (stockQuote.lastTrade == -9.99999999999E11) {
                            chartItem.close = -9.99999999999E11
                        } else if (stockQuote.volume == 0.0
                                || stockQuote.volume == -9.99999999999E11) {
                            // a missing volume is filled in from the neighbouring quotes
                            val previous = index - 1
                            // The first and the last quote each have only one neighbour, so they
                            // get 0.0 instead of an estimate.
                            if (previous >= 0) {
                                val next = index + 1
                                if (next <= stockQuoteList.count() - 1) {
                                    val previousStockQuote = stockQuoteList[previous]
                                    val nextStockQuote = stockQuoteList[next]
                                    // If either neighbour has zero volume, the other one is used
                                    // alone, and if both are zero the result is zero. Example:
                                    // previous 0 and next 300 give 300, and previous 100 and next
                                    // 0 give 100.
                                    if (previousStockQuote.volume == 0.0
                                            || nextStockQuote.volume == 0.0) {
                                        chartItem.close = if (previousStockQuote.volume == 0.0) {
                                            nextStockQuote.volume
                                        } else {
                                            previousStockQuote.volume
                                        }
                                    } else {
                                        // When both neighbours have nonzero volume, their mean is
                                        // used: 100 and 300 give 200.
                                        chartItem.close = (previousStockQuote.volume + nextStockQuote.volume) / 2
                                    }
                                } else {
                                    chartItem.close = 0.0
                                }
                            } else {
                                chartItem.close = 0.0
                            }
                        } else {
                            chartItem.close = stockQuote.volume
                        }
                        chartItem.high = stockQuote.dayHigh
                        chartItem.low = stockQuote.dayLow
                        chartItem.volume = stockQuote.volume
                        chartItem.date = stockQuote.lastTradeTime
                    })
                }
            }
        }

        /**
         * Turns a trend item into a signed score. It gives +1 when the direction agrees with
         * noteworthyTrendType, -1 when it opposes it, and 0 for any other trend type. For
         * Crossover and Above, Up agrees with Bullish and Down with Bearish. Below swaps them, so
         * a Below item going Up with Bullish scores -1. Any other noteworthy type scores 0.
         */
        fun trendValue(trendData: TrendData, trendItem: TrendItem): Double {
            return when (trendData.noteworthyType) {
                ChartNoteworthyType.Crossover -> {
                    if (trendItem.crossoverType == ChartCrossoverType.Up) {
                        when (trendData.noteworthyTrendType) {
                            ChartTrendType.Bullish -> 1.0
                            ChartTrendType.Bearish -> -1.0
                            else -> 0.0
                        }
                    } else if (trendItem.crossoverType == ChartCrossoverType.Down) {
                        when (trendData.noteworthyTrendType) {
                            ChartTrendType.Bullish -> -1.0
                            ChartTrendType.Bearish -> 1.0
                            else -> 0.0
                        }
                    } else {
                        // Only a Crossover with neither direction passes the item's raw value
                        // through, so only here can the score be something other than -1, 0 or 1.
                        trendItem.value
                    }
                }
                ChartNoteworthyType.Above -> {
                    when {
                        trendItem.crossoverType == ChartCrossoverType.Up -> {
                            when (trendData.noteworthyTrendType) {
                                ChartTrendType.Bullish -> 1.0
                                ChartTrendType.Bearish -> -1.0
                                else -> 0.0
                            }
                        }
                        trendItem.crossoverType == ChartCrossoverType.Down -> {
                            when (trendData.noteworthyTrendType) {
                                ChartTrendType.Bullish -> -1.0
                                ChartTrendType.Bearish -> 1.0
                                else -> 0.0
                            }
                        }
                        else -> 0.0
                    }
                }
                // Same table as Above with every sign flipped.
                ChartNoteworthyType.Below -> {
                    when {
                        trendItem.crossoverType == ChartCrossoverType.Up -> {
                            when (trendData.noteworthyTrendType) {
                                ChartTrendType.Bullish -> -1.0
                                ChartTrendType.Bearish -> 1.0
                                else -> 0.0
                            }
                        }
                        trendItem.crossoverType == ChartCrossoverType.Down -> {
                            when (trendData.noteworthyTrendType) {
                                ChartTrendType.Bullish -> 1.0
                                ChartTrendType.Bearish -> -1.0
                                else -> 0.0
                            }
                        }
                        else -> 0.0
                    }
                }
                else -> 0.0
            }
        }
    }

    /**
     * Uses the full form through toDictionary, so a subclass override of toDictionary shows up
     * here. BaseChart.fromJson reads this form but restores only the base fields.
     */
    open fun toJson(): String {
        return Util.dictionaryToJson(toDictionary())
    }

    /**
     * Assembles what gets drawn: layout settings, the parameterised title, then the series from
     * toChartDataList. With showCrossovers the trend markers are appended after those series. That
     * runs toTrendDataList, which for candlestick charts computes toChartDataList a second time
     * and updates the technical-analysis fields.
     */
    open fun toChartDrawing(stockQuote: StockQuote): ChartDrawing {
        return ChartDrawing().also {
            it.horizontalGridCount = horizontalGridCount
            it.verticalGridMaxCount = verticalGridMaxCount
            it.horizontalTopOffsetRatio = horizontalTopOffsetRatio
            it.horizontalBottomOffsetRatio = horizontalBottomOffsetRatio
            it.horizontalValueList = horizontalValueList
            it.allowNegativeValue = allowNegativeValue
            it.title = titleWithParams()
            // toMutableList makes a new list, so the addAll below does not change the list that
            // toChartDataList returned.
            it.chartDataList = toChartDataList(stockQuote).toMutableList()
            if (showCrossovers) {
                it.chartDataList.addAll(toTrendChartDataList(stockQuote))
            }
        }
    }

    /**
     * Runs one section of a chart's calculation in a scope of its own.
     */
    protected fun meshSection(section: () -> Unit) {
        // Invokes the lambda once, right away and on the caller's thread, and any exception
        // reaches the caller.
        section()
    }

    /**
     * Returns the plain title in this class. Drawings, trend texts and stock trend items all use
     * it, so an override changes all of them at once.
     */
    open fun titleWithParams(): String {
        return title
    }

    /**
     * Candlestick patterns show their name, and every other chart type shows titleWithParams.
     */
    open fun titleText(): String {
        return when (chartType) {
            StockChartType.CandlestickPattern -> name
            else -> titleWithParams()
        }
    }

    /**
     * This when is an expression over the enum with no else branch, so adding a StockChartType
     * constant stops compilation here until it gets a branch.
     */
    open fun chartTypeText(): String {
        return when (chartType) {
            StockChartType.Indicator -> "Indicator"
            StockChartType.Overlay -> "Overlay"
            StockChartType.CandlestickPattern -> "Candlestick Pattern"
        }
    }

    /**
     * Defaults to no parameters, and subclasses override this and the following hooks as they
     * need.
     */
    open fun toChartParamList(): List<ChartParam> {
        return ArrayList()
    }

    /**
     * Defaults to no named output series.
     */
    open fun getOutputSerialNameList(): List<String> {
        return ArrayList()
    }

    /**
     * Defaults to stringEmpty as the name of the default series.
     */
    open fun getDefaultSerialName(): String {
        return stringEmpty
    }

    /**
     * Defaults to an empty map of outputs.
     */
    open fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        return emptyMap()
    }

    /**
     * Defaults to a single output series.
     */
    open fun isSingleOutputSerial(): Boolean {
        return true
    }

    /**
     * Returns no series in this class. A plain chart therefore draws nothing, and toTrendDataList
     * finds no items for it.
     */
    open fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        return ArrayList()
    }

    /**
     * Only candlestick-pattern charts produce trend data here, and other types get an empty list
     * with the technical-analysis fields left alone. Each series yields one TrendData of type
     * Crossover, with a noteworthy item for every chart item whose trend is nonzero. Every chart
     * item, zero or not, also records a dated action. The most recent non-neutral action then
     * becomes the chart's technicalAnalysisAction.
     */
    open fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        return ArrayList<TrendData>().also { result ->
            if (chartType == StockChartType.CandlestickPattern) {
                val chartDataList = toChartDataList(stockQuote)
                val recentTechnicalAnalysisActionList =
                        ArrayList<Pair<Date, TechnicalAnalysisAction>>()
                // One TrendData per series keeps the trend lists in toChartDataList's order.
                // noteworthyTrendType is left as TrendData sets it, and trendValue later scores
                // the items by it.
                chartDataList.forEachIndexed { _, chartData ->
                    val trendData = TrendData()
                    trendData.noteworthyType = ChartNoteworthyType.Crossover
                    trendData.trendItemList = ArrayList()
                    chartData.chartItemList.forEachIndexed { _, chartItem ->
                        if (chartItem.trend != 0.0) {
                            val trendItem = TrendItem()
                            trendItem.text = chartItem.text
                            trendItem.isNoteworthy = true
                            // The raw trend number is kept as the item's value, and
                            // buildTrendChartDataList later copies it into the marker.
                            trendItem.value = chartItem.trend
                            // the direction carries the sign of the pattern into trendValue
                            trendItem.crossoverType = if (chartItem.trend > 0) ChartCrossoverType.Up else ChartCrossoverType.Down
                            trendItem.date = chartItem.date
                            trendData.trendItemList.add(trendItem)
                        }
                        val technicalAnalysisAction = when {
                            chartItem.trend > 0 -> TechnicalAnalysisAction.Buy
                            chartItem.trend < 0 -> TechnicalAnalysisAction.Sell
                            else -> TechnicalAnalysisAction.Neutral
                        }
                        // Actions from all series go into one list in series order, so the
                        // eight-item window mostly covers the last series.
                        recentTechnicalAnalysisActionList.add(
                                Pair(chartItem.date, technicalAnalysisAction))
                    }
                    result.add(trendData)
                }
                // latest non-neutral action among the last 8 items
                val recentAction = recentTechnicalAnalysisActionList.takeLast(8).reversed()
                        .firstOrNull { it.second != TechnicalAnalysisAction.Neutral }
                // Example: trends 0, 2, 0, -1, 0 give Neutral, Buy, Neutral, Sell, Neutral.
                // Reversed, the first non-neutral entry is Sell, so the action becomes Sell with
                // the fourth item's date. With fewer than eight items the window is simply
                // shorter.
                if (recentAction != null) {
                    technicalAnalysisAction = recentAction.second
                    recentActionDate = recentAction.first
                } else {
                    // recentActionDate keeps its earlier value when no non-neutral action is
                    // found.
                    technicalAnalysisAction = TechnicalAnalysisAction.Neutral
                }
            }
        }
    }

    /**
     * Produces one inner list per TrendData, in order, even when an inner list ends up empty, so
     * positions match toTrendDataList. An empty chartStockQuoteList returns an empty outer list
     * without calling toTrendDataList, so the technical-analysis fields are not updated in that
     * case.
     */
    open fun toStockTrendItemList(stockQuote: StockQuote): List<List<StockTrendItem>> {
        return ArrayList<List<StockTrendItem>>().also { result ->
            val chartStockQuoteList = stockQuote.chartStockQuoteList
            if (chartStockQuoteList.isNotEmpty()) {
                // The symbol comes from the last quote of the chart series.
                val symbol = chartStockQuoteList[chartStockQuoteList.size - 1].symbol
                toTrendDataList(stockQuote).forEachIndexed { _, trendData ->
                    val trendItemList = ArrayList<StockTrendItem>()
                    trendData.trendItemList.forEachIndexed { _, trendItem ->
                        if (trendItem.isNoteworthy) {
                            // Uses the same filter as buildTrendChartDataList: crossovers count in
                            // both directions, Above items only on Up, and Below items only on
                            // Down.
                            if (trendData.noteworthyType == ChartNoteworthyType.Crossover
                                    || (trendData.noteworthyType == ChartNoteworthyType.Above
                                            && trendItem.crossoverType == ChartCrossoverType.Up)
                                    || (trendData.noteworthyType == ChartNoteworthyType.Below
                                            && trendItem.crossoverType == ChartCrossoverType.Down)) {
                                StockTrendItem().also { stockTrendItem ->
                                    stockTrendItem.symbol = symbol
                                    // chartId holds the plain title, while chartTitle holds the
                                    // version with parameters.
                                    stockTrendItem.chartId = title
                                    stockTrendItem.chartTitle = titleWithParams()
                                    stockTrendItem.trendText = noteworthyText(trendData, trendItem)
                                    stockTrendItem.stockChartType = chartType
                                    stockTrendItem.trendType = trendData.noteworthyTrendType
                                    stockTrendItem.crossoverType = trendItem.crossoverType
                                    stockTrendItem.trend = trendValue(trendData, trendItem)
                                    stockTrendItem.date = trendItem.date
                                    trendItemList.add(stockTrendItem)
                                }
                            }
                        }
                    }
                    result.add(trendItemList)
                }
            }
        }
    }

    /**
     * toTrendDataList runs first and may set technicalAnalysisAction. buildTrendChartDataList then
     * copies a TrendData's action only while the field is still Neutral.
     */
    open fun toTrendChartDataList(stockQuote: StockQuote): List<ChartData> {
        return buildTrendChartDataList(toTrendDataList(stockQuote))
    }

    /**
     * Builds text such as "Cross Up" followed by titleWithParams. It can add " @ " with the
     * formatted compareValue and then " - " with the note. Example: a Crossover item going Up,
     * with title "RSI (14)" and noteworthyText "Buy:Sell", gives "Cross Up RSI (14) - Buy". An
     * item with no direction gives text that starts with a space before the title.
     */
    open fun noteworthyText(trendData: TrendData, trendItem: TrendItem): String {
        var text = stringEmpty
        if (trendItem.crossoverType == ChartCrossoverType.Up) {
            text = "Cross Up"
        } else if (trendItem.crossoverType == ChartCrossoverType.Down) {
            text = "Cross Down"
        }
        text += " " + titleWithParams()
        // The compare level is shown only for non-Crossover types that have note text and a
        // compareValue other than -9.99999999999E11.
        if (trendData.compareValue != -9.99999999999E11 && trendData.noteworthyText.count() > 0
                && trendData.noteworthyType != ChartNoteworthyType.Crossover) {
            text += " @ " + Util.groupingNumberFormat(trendData.compareValue)
        }
        // An empty note adds nothing after the title and level.
        if (trendData.noteworthyText.count() > 0) {
            text += " - "
            when (trendData.noteworthyType) {
                ChartNoteworthyType.Crossover -> {
                    // crossover text holds "up text:down text"
                    trendData.noteworthyText.split(":").also {
                        val upText = it.first()
                        val downText = it.last()
                        if (trendItem.crossoverType == ChartCrossoverType.Up) {
                            text += upText
                        } else if (trendItem.crossoverType == ChartCrossoverType.Down) {
                            text += downText
                        }
                    }
                }
                ChartNoteworthyType.Above -> text += trendData.noteworthyText
                ChartNoteworthyType.Below -> text += trendData.noteworthyText
                else -> {
                }
            }
        }
        return text
    }

    /**
     * Makes one triangle-drawn ChartData per TrendData, with one ChartItem per TrendItem, so
     * marker positions follow the trend items. Items that pass the same filter as
     * toStockTrendItemList carry the value, the score, the text, volume 1.0 and the item index in
     * open. All other items get value -9.99999999999E11 and trend 0.0. This method also updates
     * the chart's technical-analysis fields.
     */
    open fun buildTrendChartDataList(trendDataList: List<TrendData>): List<ChartData> {
        return ArrayList<ChartData>().also { result ->
            trendDataList.forEach {
                ChartData().also { chartData ->
                    chartData.chartItemList = ArrayList()
                    chartData.chartDrawingType = ChartDrawingType.Triangle
                    it.trendItemList.forEach { trendItem ->
                        ChartItem().also { chartItem ->
                            chartItem.date = trendItem.date
                            if (trendItem.isNoteworthy) {
                                if (it.noteworthyType == ChartNoteworthyType.Crossover
                                        || (it.noteworthyType == ChartNoteworthyType.Above
                                                && trendItem.crossoverType == ChartCrossoverType.Up)
                                        || (it.noteworthyType == ChartNoteworthyType.Below
                                                && trendItem.crossoverType == ChartCrossoverType.Down)) {
                                    chartItem.value = trendItem.value
                                    chartItem.trend = trendValue(it, trendItem)
                                    chartItem.text = noteworthyText(it, trendItem)
                                    chartItem.volume = 1.0
                                    // open carries the trend item's index as a Double, so index 12
                                    // becomes 12.0.
                                    chartItem.open = 1.0 * trendItem.index
                                } else {
                                    chartItem.value = -9.99999999999E11
                                    chartItem.trend = 0.0
                                }
                            } else {
                                chartItem.value = -9.99999999999E11
                                chartItem.trend = 0.0
                            }
                            chartData.chartItemList += chartItem
                        }
                    }
                    result.add(chartData)
                    // While the action is Neutral, each TrendData's value and action are copied in
                    // turn, so the first one with a non-neutral action wins. Example: actions
                    // Neutral, Buy, Sell leave Buy, with the second TrendData's value. If the
                    // field was already non-neutral before the call, nothing is copied.
                    if (technicalAnalysisAction == TechnicalAnalysisAction.Neutral) {
                        technicalAnalysisValue = it.technicalAnalysisValue
                        technicalAnalysisAction = it.technicalAnalysisAction
                    }
                }
            }
        }
    }

    /**
     * Does nothing in this class and returns Unit.
     */
    open fun chartId() {}
}
