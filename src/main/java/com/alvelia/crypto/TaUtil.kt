/*
 * Builds the fixed catalogues of chart objects that the rest of the program picks from, and turns
 * a title string back into a chart object. Six companion properties are filled once, in
 * declaration order, by the build functions below. Each build function appends instances from the
 * chart classes' defaultChart factories. The parameterised lists come from small helpers that take
 * a default SMA, EMA or gap chart and overwrite one field. chartByTitleWithParams does not use the
 * lists: it asks each chart class's fromTitleWithParams parser in a fixed order and stops at the
 * first one that accepts the title.
 */
package com.alvelia.crypto

/**
 * Holds no instance state; everything lives in the companion, so callers read
 * TaUtil.indicatorChartList and the like without creating an object.
 */
class TaUtil {
  companion object  {

    /**
     * Companion properties are initialised in the order written, the first time the companion is
     * touched. Each holds the list built at that moment, so every reader shares the same chart
     * objects rather than getting fresh ones per access.
     */
    val indicatorChartList = buildIndicatorChartList()
    val overlayChartList = buildOverlayChartList()
    val candlestickChartList = buildCandlestickChartList()
    /**
     * Declared var, unlike the lists above, so the whole list can be replaced at runtime; its
     * initial content is the 26 fixed-period SMA/EMA charts from buildParamChartList.
     */
    var paramChartList = buildParamChartList()
    /**
     * Must stay below overlayChartList: buildParamOverlayChartList iterates that property, and
     * companion initialisers run top to bottom, so moving this declaration above it would make the
     * builder read a field that has not been set yet.
     */
    var paramOverlayChartList = buildParamOverlayChartList()
    val activityChartList = buildActivityChartList()

    /**
     * Three activity charts: the default one-year max/min chart and two gap charts that differ
     * only in the percentage set on them. The declared return type is a read-only List even though
     * a mutable list is built, so activityChartList cannot be edited through its declared type.
     */
    fun buildActivityChartList(): List<BaseChart> {
      var list = mutableListOf<BaseChart>()
      list.add(OneYearMaxMinChart.defaultChart())
      // Both gap entries go through gapUpDownChartWithParam, which overwrites percentage on
      // whatever defaultChart returned; the two entries end up as distinct objects only if
      // defaultChart yields a new one on each call.
      list.add(gapUpDownChartWithParam(0.05))
      list.add(gapUpDownChartWithParam(0.1))
      return list
    }

    /**
     * Builds 30 indicator charts with default parameters, in the order written here, which is the
     * order callers see when iterating indicatorChartList. The MutableList return type carries
     * over to indicatorChartList, so any caller can edit that shared list in place and every other
     * reader sees the change.
     */
    fun buildIndicatorChartList(): MutableList<BaseChart> {
      var list = mutableListOf<BaseChart>()

      list.add(MacdChart.defaultChart())
      list.add(RsiChart.defaultChart())
      list.add(WillrChart.defaultChart())
      list.add(CmfChart.defaultChart())
      list.add(MfiChart.defaultChart())
      list.add(StochChart.defaultChart())
      list.add(StochfChart.defaultChart())
      list.add(CciChart.defaultChart())

      list.add(AdoscChart.defaultChart())
      list.add(AdxChart.defaultChart())
      list.add(AdxrChart.defaultChart())
      list.add(ApoChart.defaultChart())
      list.add(AroonChart.defaultChart())
      list.add(AroonoscChart.defaultChart())
      list.add(AtrChart.defaultChart())
      list.add(BetaChart.defaultChart())
      list.add(CmoChart.defaultChart())
      list.add(CorrelChart.defaultChart())
      list.add(DemaChart.defaultChart())
      list.add(DxChart.defaultChart())
      list.add(MomChart.defaultChart())
      list.add(NatrChart.defaultChart())
      list.add(ObvChart.defaultChart())
      list.add(RocChart.defaultChart())
      list.add(RocpChart.defaultChart())
      list.add(RocrChart.defaultChart())
      list.add(StochrsiChart.defaultChart())
      list.add(TrixChart.defaultChart())
      list.add(TsfChart.defaultChart())
      list.add(UltoscChart.defaultChart())


      return list
    }

    /**
     * Thirteen overlay charts with default parameters. The SMA and EMA entries here are the ones
     * buildParamOverlayChartList filters out and replaces with its fixed-period versions.
     */
    fun buildOverlayChartList(): List<BaseChart> {
      var list = mutableListOf<BaseChart>()

      // VWAP, zigzag and pivot point come first, ahead of the moving-average style overlays; that
      // relative order is kept when these charts are appended to paramOverlayChartList.
      list.add(VwapChart.defaultChart())
      list.add(ZigzagChart.defaultChart())
      list.add(PivotPointChart.defaultChart())

      list.add(BbandsChart.defaultChart())
      list.add(SarChart.defaultChart())
      list.add(SmaChart.defaultChart())
      list.add(EmaChart.defaultChart())
      list.add(KamaChart.defaultChart())
      list.add(MamaChart.defaultChart())
      list.add(WmaChart.defaultChart())

      list.add(TemaChart.defaultChart())
      list.add(TrimaChart.defaultChart())
      list.add(T3Chart.defaultChart())

      return list
    }

    /**
     * Sixty-one candlestick-pattern charts, one per pattern class, all with defaults. Like the
     * indicator builder it returns a MutableList, so candlestickChartList can be edited by its
     * readers.
     */
    fun buildCandlestickChartList(): MutableList<BaseChart> {
      var list = mutableListOf<BaseChart>()

      list.add(Cdl2crowsChart.defaultChart())
      list.add(Cdl3blackcrowsChart.defaultChart())
      list.add(Cdl3insideChart.defaultChart())
      list.add(Cdl3linestrikeChart.defaultChart())
      list.add(Cdl3outsideChart.defaultChart())
      list.add(Cdl3starsinsouthChart.defaultChart())
      list.add(Cdl3whitesoldiersChart.defaultChart())
      list.add(CdlabandonedbabyChart.defaultChart())
      list.add(CdladvanceblockChart.defaultChart())
      list.add(CdlbeltholdChart.defaultChart())
      list.add(CdlbreakawayChart.defaultChart())
      list.add(CdlclosingmarubozuChart.defaultChart())
      list.add(CdlconcealbabyswallChart.defaultChart())
      list.add(CdlcounterattackChart.defaultChart())
      list.add(CdldarkcloudcoverChart.defaultChart())
      list.add(CdldojiChart.defaultChart())
      list.add(CdldojistarChart.defaultChart())
      list.add(CdldragonflydojiChart.defaultChart())
      list.add(CdlengulfingChart.defaultChart())
      list.add(CdleveningdojistarChart.defaultChart())
      list.add(CdleveningstarChart.defaultChart())
      list.add(CdlgapsidesidewhiteChart.defaultChart())
      list.add(CdlgravestonedojiChart.defaultChart())
      list.add(CdlhammerChart.defaultChart())
      list.add(CdlhangingmanChart.defaultChart())
      list.add(CdlharamiChart.defaultChart())
      list.add(CdlharamicrossChart.defaultChart())
      list.add(CdlhighwaveChart.defaultChart())
      list.add(CdlhikkakeChart.defaultChart())
      list.add(CdlhikkakemodChart.defaultChart())
      list.add(CdlhomingpigeonChart.defaultChart())
      list.add(Cdlidentical3crowsChart.defaultChart())
      list.add(CdlinneckChart.defaultChart())
      list.add(CdlinvertedhammerChart.defaultChart())
      list.add(CdlkickingChart.defaultChart())
      list.add(CdlkickingbylengthChart.defaultChart())
      list.add(CdlladderbottomChart.defaultChart())
      list.add(CdllongleggeddojiChart.defaultChart())
      list.add(CdllonglineChart.defaultChart())
      list.add(CdlmarubozuChart.defaultChart())
      list.add(CdlmatchinglowChart.defaultChart())
      list.add(CdlmatholdChart.defaultChart())
      list.add(CdlmorningdojistarChart.defaultChart())
      list.add(CdlmorningstarChart.defaultChart())
      list.add(CdlonneckChart.defaultChart())
      list.add(CdlpiercingChart.defaultChart())
      list.add(CdlrickshawmanChart.defaultChart())
      list.add(Cdlrisefall3methodsChart.defaultChart())
      list.add(CdlseparatinglinesChart.defaultChart())
      list.add(CdlshootingstarChart.defaultChart())
      list.add(CdlshortlineChart.defaultChart())
      list.add(CdlspinningtopChart.defaultChart())
      list.add(CdlstalledpatternChart.defaultChart())
      list.add(CdlsticksandwichChart.defaultChart())
      list.add(CdltakuriChart.defaultChart())
      list.add(CdltasukigapChart.defaultChart())
      list.add(CdlthrustingChart.defaultChart())
      list.add(CdltristarChart.defaultChart())
      list.add(Cdlunique3riverChart.defaultChart())
      list.add(Cdlupsidegap2crowsChart.defaultChart())
      list.add(Cdlxsidegap3methodsChart.defaultChart())

      return list
    }

    // Tries each chart type in turn; returns the first one that parses the title, or null.
    fun  chartByTitleWithParams(title: String): BaseChart? {
      // Price and volume parsers run first, although neither chart appears in any of the lists
      // built here; a title either of them accepts never reaches the later parsers.
      val p = PriceChart.fromTitleWithParams(title)
      if (p != null) {
        return p
      }
      val vol = VolumeChart.fromTitleWithParams(title)
      if (vol != null) {
        return vol
      }
      val yearMaxMinChart = OneYearMaxMinChart.fromTitleWithParams(title)
      if (yearMaxMinChart != null) {
        return yearMaxMinChart
      }
      val changeChart = GapUpDownChart.fromTitleWithParams(title)
      if (changeChart != null) {
        return changeChart
      }

      // The order of these checks decides which class wins when more than one parser accepts the
      // same title. A chart class with no check in this chain can never be produced here: its
      // titles fall through to the final null.
      val vwap = VwapChart.fromTitleWithParams(title)
      if (vwap != null) {
        return vwap
      }
      val zigzag = ZigzagChart.fromTitleWithParams(title)
      if (zigzag != null) {
        return zigzag
      }


      // Indicator parsers follow the overlay-like VWAP and zigzag checks, so an indicator title is
      // parsed only after those six earlier parsers have rejected it.
      val macd = MacdChart.fromTitleWithParams(title)
      if (macd != null) {
        return macd
      }
      val rsi = RsiChart.fromTitleWithParams(title)
      if (rsi != null) {
        return rsi
      }
      val willr = WillrChart.fromTitleWithParams(title)
      if (willr != null) {
        return willr
      }

      val mfi = MfiChart.fromTitleWithParams(title)
      if (mfi != null) {
        return mfi
      }
      val stoch = StochChart.fromTitleWithParams(title)
      if (stoch != null) {
        return stoch
      }
      val stochf = StochfChart.fromTitleWithParams(title)
      if (stochf != null) {
        return stochf
      }
      val cci = CciChart.fromTitleWithParams(title)
      if (cci != null) {
        return cci
      }

      val adosc = AdoscChart.fromTitleWithParams(title)
      if (adosc != null) {
        return adosc
      }
      val adx = AdxChart.fromTitleWithParams(title)
      if (adx != null) {
        return adx
      }
      val adxr = AdxrChart.fromTitleWithParams(title)
      if (adxr != null) {
        return adxr
      }
      val apo = ApoChart.fromTitleWithParams(title)
      if (apo != null) {
        return apo
      }
      val aroon = AroonChart.fromTitleWithParams(title)
      if (aroon != null) {
        return aroon
      }
      val aroonosc = AroonoscChart.fromTitleWithParams(title)
      if (aroonosc != null) {
        return aroonosc
      }
      val atr = AtrChart.fromTitleWithParams(title)
      if (atr != null) {
        return atr
      }
      val beta = BetaChart.fromTitleWithParams(title)
      if (beta != null) {
        return beta
      }
      val cmo = CmoChart.fromTitleWithParams(title)
      if (cmo != null) {
        return cmo
      }
      val correl = CorrelChart.fromTitleWithParams(title)
      if (correl != null) {
        return correl
      }
      val dema = DemaChart.fromTitleWithParams(title)
      if (dema != null) {
        return dema
      }
      val dx = DxChart.fromTitleWithParams(title)
      if (dx != null) {
        return dx
      }
      val mom = MomChart.fromTitleWithParams(title)
      if (mom != null) {
        return mom
      }
      val natr = NatrChart.fromTitleWithParams(title)
      if (natr != null) {
        return natr
      }

      val obv = ObvChart.fromTitleWithParams(title)
      if (obv != null) {
        return obv
      }
      val roc = RocChart.fromTitleWithParams(title)
      if (roc != null) {
        return roc
      }
      val rocp = RocpChart.fromTitleWithParams(title)
      if (rocp != null) {
        return rocp
      }
      val rocr = RocrChart.fromTitleWithParams(title)
      if (rocr != null) {
        return rocr
      }
      val stochrsi = StochrsiChart.fromTitleWithParams(title)
      if (stochrsi != null) {
        return stochrsi
      }
      val trix = TrixChart.fromTitleWithParams(title)
      if (trix != null) {
        return trix
      }
      val tsf = TsfChart.fromTitleWithParams(title)
      if (tsf != null) {
        return tsf
      }
      val ultosc = UltoscChart.fromTitleWithParams(title)
      if (ultosc != null) {
        return ultosc
      }


      // Overlay parsers come after the indicators. SarChart is tried before BbandsChart here, the
      // reverse of their order in buildOverlayChartList, which matters only if both accepted one
      // title.
      val sar = SarChart.fromTitleWithParams(title)
      if (sar != null) {
        return sar
      }
      val bbands = BbandsChart.fromTitleWithParams(title)
      if (bbands != null) {
        return bbands
      }
      val sma = SmaChart.fromTitleWithParams(title)
      if (sma != null) {
        return sma
      }

      val ema = EmaChart.fromTitleWithParams(title)
      if (ema != null) {
        return ema
      }
      val kama = KamaChart.fromTitleWithParams(title)
      if (kama != null) {
        return kama
      }
      val mama = MamaChart.fromTitleWithParams(title)
      if (mama != null) {
        return mama
      }
      val wma = WmaChart.fromTitleWithParams(title)
      if (wma != null) {
        return wma
      }
      val tema = TemaChart.fromTitleWithParams(title)
      if (tema != null) {
        return tema
      }
      val trima = TrimaChart.fromTitleWithParams(title)
      if (trima != null) {
        return trima
      }
      val t3 = T3Chart.fromTitleWithParams(title)
      if (t3 != null) {
        return t3
      }


      // Candlestick-pattern parsers are tried last, in the same order as
      // buildCandlestickChartList.
      val twoc = Cdl2crowsChart.fromTitleWithParams(title)
      if (twoc != null) {
        return twoc
      }
      val threeb = Cdl3blackcrowsChart.fromTitleWithParams(title)
      if (threeb != null) {
        return threeb
      }
      val threei = Cdl3insideChart.fromTitleWithParams(title)
      if (threei != null) {
        return threei
      }
      val threel = Cdl3linestrikeChart.fromTitleWithParams(title)
      if (threel != null) {
        return threel
      }
      val thouter = Cdl3outsideChart.fromTitleWithParams(title)
      if (thouter != null) {
        return thouter
      }
      val threess = Cdl3starsinsouthChart.fromTitleWithParams(title)
      if (threess != null) {
        return threess
      }
      val threews = Cdl3whitesoldiersChart.fromTitleWithParams(title)
      if (threews != null) {
        return threews
      }
      val abandoned = CdlabandonedbabyChart.fromTitleWithParams(title)
      if (abandoned != null) {
        return abandoned
      }
      val advanceblock = CdladvanceblockChart.fromTitleWithParams(title)
      if (advanceblock != null) {
        return advanceblock
      }
      val belthold = CdlbeltholdChart.fromTitleWithParams(title)
      if (belthold != null) {
        return belthold
      }
      val breakaway = CdlbreakawayChart.fromTitleWithParams(title)
      if (breakaway != null) {
        return breakaway
      }
      val closingM = CdlclosingmarubozuChart.fromTitleWithParams(title)
      if (closingM != null) {
        return closingM
      }
      val concealswall = CdlconcealbabyswallChart.fromTitleWithParams(title)
      if (concealswall != null) {
        return concealswall
      }
      val counterattack = CdlcounterattackChart.fromTitleWithParams(title)
      if (counterattack != null) {
        return counterattack
      }
      val darkcloud = CdldarkcloudcoverChart.fromTitleWithParams(title)
      if (darkcloud != null) {
        return darkcloud
      }
      val doji = CdldojiChart.fromTitleWithParams(title)
      if (doji != null) {
        return doji
      }
      val dojistar = CdldojistarChart.fromTitleWithParams(title)
      if (dojistar != null) {
        return dojistar
      }
      val dragonflyDoji = CdldragonflydojiChart.fromTitleWithParams(title)
      if (dragonflyDoji != null) {
        return dragonflyDoji
      }
      val engulfing = CdlengulfingChart.fromTitleWithParams(title)
      if (engulfing != null) {
        return engulfing
      }
      val eveningDojiStar = CdleveningdojistarChart.fromTitleWithParams(title)
      if (eveningDojiStar != null) {
        return eveningDojiStar
      }
      val eveningStar = CdleveningstarChart.fromTitleWithParams(title)
      if (eveningStar != null) {
        return eveningStar
      }
      val gapsideside = CdlgapsidesidewhiteChart.fromTitleWithParams(title)
      if (gapsideside != null) {
        return gapsideside
      }
      val gravestoneDoji = CdlgravestonedojiChart.fromTitleWithParams(title)
      if (gravestoneDoji != null) {
        return gravestoneDoji
      }
      val hammer = CdlhammerChart.fromTitleWithParams(title)
      if (hammer != null) {
        return hammer
      }
      val hangingMan = CdlhangingmanChart.fromTitleWithParams(title)
      if (hangingMan != null) {
        return hangingMan
      }
      val harami = CdlharamiChart.fromTitleWithParams(title)
      if (harami != null) {
        return harami
      }
      val haramicross = CdlharamicrossChart.fromTitleWithParams(title)
      if (haramicross != null) {
        return haramicross
      }
      val highwave = CdlhighwaveChart.fromTitleWithParams(title)
      if (highwave != null) {
        return highwave
      }
      val hikkake = CdlhikkakeChart.fromTitleWithParams(title)
      if (hikkake != null) {
        return hikkake
      }
      val hikkake_mod = CdlhikkakemodChart.fromTitleWithParams(title)
      if (hikkake_mod != null) {
        return hikkake_mod
      }
      val homingpigeon = CdlhomingpigeonChart.fromTitleWithParams(title)
      if (homingpigeon != null) {
        return homingpigeon
      }
      val identical3crows = Cdlidentical3crowsChart.fromTitleWithParams(title)
      if (identical3crows != null) {
        return identical3crows
      }
      val inneck = CdlinneckChart.fromTitleWithParams(title)
      if (inneck != null) {
        return inneck
      }
      val invertedhammer = CdlinvertedhammerChart.fromTitleWithParams(title)
      if (invertedhammer != null) {
        return invertedhammer
      }
      val kicking = CdlkickingChart.fromTitleWithParams(title)
      if (kicking != null) {
        return kicking
      }
      val kickingbylength = CdlkickingbylengthChart.fromTitleWithParams(title)
      if (kickingbylength != null) {
        return kickingbylength
      }
      val ladderbottom = CdlladderbottomChart.fromTitleWithParams(title)
      if (ladderbottom != null) {
        return ladderbottom
      }
      val longleggeddoji = CdllongleggeddojiChart.fromTitleWithParams(title)
      if (longleggeddoji != null) {
        return longleggeddoji
      }
      val longline = CdllonglineChart.fromTitleWithParams(title)
      if (longline != null) {
        return longline
      }
      val marubozu  = CdlmarubozuChart.fromTitleWithParams(title)
      if (marubozu != null) {
        return marubozu
      }
      val matchinglow = CdlmatchinglowChart.fromTitleWithParams(title)
      if (matchinglow != null) {
        return matchinglow
      }
      val matchold = CdlmatholdChart.fromTitleWithParams(title)
      if (matchold != null) {
        return matchold
      }
      val morningdojistar = CdlmorningdojistarChart.fromTitleWithParams(title)
      if (morningdojistar != null) {
        return morningdojistar
      }
      val morningstar = CdlmorningstarChart.fromTitleWithParams(title)
      if (morningstar != null) {
        return morningstar
      }
      val onneck = CdlonneckChart.fromTitleWithParams(title)
      if (onneck != null) {
        return onneck
      }
      val piercing = CdlpiercingChart.fromTitleWithParams(title)
      if (piercing != null) {
        return piercing
      }
      val rickshawman = CdlrickshawmanChart.fromTitleWithParams(title)
      if (rickshawman != null) {
        return rickshawman
      }
      val risefall3methods = Cdlrisefall3methodsChart.fromTitleWithParams(title)
      if (risefall3methods != null) {
        return risefall3methods
      }
      val separatinglines = CdlseparatinglinesChart.fromTitleWithParams(title)
      if (separatinglines != null) {
        return separatinglines
      }
      val shootingstar = CdlshootingstarChart.fromTitleWithParams(title)
      if (shootingstar != null) {
        return shootingstar
      }
      val shortline = CdlshortlineChart.fromTitleWithParams(title)
      if (shortline != null) {
        return shortline
      }
      val spinningtop = CdlspinningtopChart.fromTitleWithParams(title)
      if (spinningtop != null) {
        return spinningtop
      }
      val stalledpattern = CdlstalledpatternChart.fromTitleWithParams(title)
      if (stalledpattern != null) {
        return stalledpattern
      }
      val sticksandwich = CdlsticksandwichChart.fromTitleWithParams(title)
      if (sticksandwich != null) {
        return sticksandwich
      }
      val takuri = CdltakuriChart.fromTitleWithParams(title)
      if (takuri != null) {
        return takuri
      }
      val tasukigap = CdltasukigapChart.fromTitleWithParams(title)
      if (tasukigap != null) {
        return tasukigap
      }
      val thrusting = CdlthrustingChart.fromTitleWithParams(title)
      if (thrusting != null) {
        return thrusting
      }
      val tristar = CdltristarChart.fromTitleWithParams(title)
      if (tristar != null) {
        return tristar
      }
      val unique3river = Cdlunique3riverChart.fromTitleWithParams(title)
      if (unique3river != null) {
        return unique3river
      }
      val upsidegap2crows = Cdlupsidegap2crowsChart.fromTitleWithParams(title)
      if (upsidegap2crows != null) {
        return upsidegap2crows
      }
      val xsidegap3methods = Cdlxsidegap3methodsChart.fromTitleWithParams(title)
      if (xsidegap3methods != null) {
        return xsidegap3methods
      }

      // Reached only after all 106 parsers have rejected the title, so an unrecognised title costs
      // a full pass through the chain; callers must handle the null.
      return null
    }

    /**
     * Returns 26 charts. For each of the 13 periods (5, 10, 20, 21, 25, 30, 50, 63, 75, 100, 125,
     * 150 and 200) it adds an SMA followed by an EMA with that period, in ascending period order.
     * It is called for paramChartList and again inside buildParamOverlayChartList, so each call
     * produces its own set of chart objects whenever defaultChart returns new ones.
     */
    fun buildParamChartList(): List<BaseChart> {
      var list = mutableListOf<BaseChart>()
      list.add(smaChartWithPeriod(5))
      list.add(emaChartWithPeriod(5))

      list.add(smaChartWithPeriod(10))
      list.add(emaChartWithPeriod(10))

      list.add(smaChartWithPeriod(20))
      list.add(emaChartWithPeriod(20))

      list.add(smaChartWithPeriod(21))
      list.add(emaChartWithPeriod(21))

      list.add(smaChartWithPeriod(25))
      list.add(emaChartWithPeriod(25))

      list.add(smaChartWithPeriod(30))
      list.add(emaChartWithPeriod(30))

      list.add(smaChartWithPeriod(50))
      list.add(emaChartWithPeriod(50))

      list.add(smaChartWithPeriod(63))
      list.add(emaChartWithPeriod(63))

      list.add(smaChartWithPeriod(75))
      list.add(emaChartWithPeriod(75))

      list.add(smaChartWithPeriod(100))
      list.add(emaChartWithPeriod(100))

      list.add(smaChartWithPeriod(125))
      list.add(emaChartWithPeriod(125))

      list.add(smaChartWithPeriod(150))
      list.add(emaChartWithPeriod(150))

      list.add(smaChartWithPeriod(200))
      list.add(emaChartWithPeriod(200))

      return list
    }

    /**
     * Combines the fixed-period SMA/EMA charts with each default overlay that is neither an
     * SmaChart nor an EmaChart, so the default SMA and EMA do not appear beside their fixed-period
     * versions. Worked count: 26 period charts plus 13 overlays minus the two default moving
     * averages gives 37 entries, provided no other overlay class is a subtype of SmaChart or
     * EmaChart.
     */
    fun buildParamOverlayChartList(): MutableList<BaseChart> {
      // Built afresh rather than copied from paramChartList, so replacing that var later does not
      // change what this list starts with.
      var list = buildParamChartList().toMutableList()
      for (ch in overlayChartList) {
        // Each test compares the result of an is check with false, so any instance of SmaChart or
        // EmaChart, subclasses included, is skipped. The overlays that pass keep their order from
        // overlayChartList, and they are the same objects, not copies.
        if ((ch is SmaChart === false) && (ch is EmaChart === false)) {
          list.add(ch)
        }
      }
      return list
    }

    /**
     * Takes the chart that defaultChart returns and overwrites only its period, leaving every
     * other default setting in place; for example, smaChartWithPeriod(50) yields a default
     * SmaChart whose period is 50. No range check is made on period.
     */
    fun smaChartWithPeriod(period: Int): SmaChart {
      var result = SmaChart.defaultChart()
      result.period = period
      return result
    }

    /**
     * Works the same way as the SMA helper: it takes a default EmaChart and replaces its period.
     * List entries built through these helpers keep separate periods only if defaultChart hands
     * back a separate object per call.
     */
    fun emaChartWithPeriod(period: Int): EmaChart {
      var result = EmaChart.defaultChart()
      result.period = period
      return result
    }


    /**
     * Sets percentage on a default GapUpDownChart and returns it. The value is stored as given, so
     * the 0.05 and 0.1 passed by buildActivityChartList end up unchanged on the two activity
     * entries.
     */
    fun gapUpDownChartWithParam(percentage: Double): GapUpDownChart {
      var result = GapUpDownChart.defaultChart()
      result.percentage = percentage
      return result
    }

  }
}
