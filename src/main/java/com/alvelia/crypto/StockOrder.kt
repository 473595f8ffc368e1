/*
 * Holds one stock order and converts it to and from the key-value and JSON forms used elsewhere.
 * fromDictionary reads each field under its stored key, and fromJson decodes text and hands the
 * result to it. toDictionary writes the same keys back, and toJson and both hash methods are built
 * on it. The companion's mapping tables are shared by every instance and turn enum values into
 * display labels for the get...Text methods. roundHashCode needs toDictionary and fromDictionary
 * to agree on keys and value types, because it rebuilds the order through that round trip.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class StockOrder {
    /**
     * Filled from the "id" key, not "stockOrderId", and written back under "id".
     */
    var stockOrderId = stringEmpty
    var userId = stringEmpty
    /**
     * Neither fromDictionary nor toDictionary touches it, so a parsed order keeps a fresh
     * StockQuote and this field has no effect on toJson or the hashes.
     */
    var stockQuote = StockQuote()
    var symbol = stringEmpty
    var quantity = 0.0
    var price = 0.0
    /**
     * The default is Cancelled, the same value StockOrderStatus.fromInt falls back to for an
     * unknown code.
     */
    var orderStatus = StockOrderStatus.Cancelled
    var orderType = OrderType.Buy
    var orderPriceType = OrderPriceType.Market
    var expirationType = OrderExpirationType.Day
    var limitPrice = 0.0
    var stopPrice = 0.0
    var trailingEntry = 0.0
    var trailingBase = 0.0
    var trailingTarget = 0.0
    var transactionDate = dateEmpty
    var created = dateEmpty
    var updated = dateEmpty

    companion object {

        /**
         * Builds a new order with one Util lookup per key. Enum fields go through each enum's
         * fromInt, and the three dates go through Util.dateFromTimestamp on an Int read from the
         * map. Keys differ from field names in three places: "id", "status" and "priceType".
         */
        fun fromDictionary(dictionary: Map<String, Any?>): StockOrder {
            val stockOrder = StockOrder()
            stockOrder.stockOrderId = Util.dictionaryString(dictionary, "id")
            stockOrder.userId = Util.dictionaryString(dictionary, "userId")
            stockOrder.symbol = Util.dictionaryString(dictionary, "symbol")
            stockOrder.quantity = Util.dictionaryDouble(dictionary, "quantity")
            stockOrder.price = Util.dictionaryDouble(dictionary, "price")
            stockOrder.orderStatus = StockOrderStatus.fromInt(Util.dictionaryInt(dictionary, "status"))
            stockOrder.orderType = OrderType.fromInt(Util.dictionaryInt(dictionary, "orderType"))
            stockOrder.orderPriceType = OrderPriceType.fromInt(Util.dictionaryInt(dictionary, "priceType"))
            stockOrder.expirationType = OrderExpirationType.fromInt(Util.dictionaryInt(dictionary, "expirationType"))
            stockOrder.limitPrice = Util.dictionaryDouble(dictionary, "limitPrice")
            stockOrder.stopPrice = Util.dictionaryDouble(dictionary, "stopPrice")
            stockOrder.trailingEntry = Util.dictionaryDouble(dictionary, "trailingEntry")
            stockOrder.trailingBase = Util.dictionaryDouble(dictionary, "trailingBase")
            stockOrder.trailingTarget = Util.dictionaryDouble(dictionary, "trailingTarget")
            stockOrder.transactionDate =
                Util.dateFromTimestamp(
                    Util.dictionaryInt(
                        dictionary,
                        "transactionDate"
                    )
                )
            stockOrder.created = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "created"))
            stockOrder.updated = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "updated"))
            return stockOrder
        }

        /**
         * Converts each map in turn and keeps the input order; an empty list gives an empty
         * mutable list.
         */
        fun fromDictionaryList(itemList: List<Map<String, Any?>>): MutableList<StockOrder> {
            val stockOrderList = mutableListOf<StockOrder>()

            itemList.forEach { item: Map<String, Any?> ->
                stockOrderList.add(fromDictionary(item))
            }
            return stockOrderList
        }

        fun fromJson(json: String): StockOrder {
            val jsonObject = Util.jsonDecode(json)
            return fromDictionary(jsonObject)
        }

        /**
         * The four tables live in the companion and are mutable, so changing one changes the text
         * of every StockOrder.
         */
        val orderTypeMapping = mutableMapOf(
            OrderType.Buy to "Buy",
            OrderType.Sell to "Sell",
            OrderType.SellShort to "Sell Short",
            OrderType.BuyToCover to "Buy To Cover"
        )

        val orderPriceTypeMapping = mutableMapOf(
            OrderPriceType.Market to "Market",
            OrderPriceType.Limit to "Limit",
            OrderPriceType.StopLimit to "Stop Limit",
            OrderPriceType.StopMarket to "Stop Market",
            OrderPriceType.TrailingStop to "Trailing Stop",
            OrderPriceType.TrailingStopPercent to "Trailing Stop %"
        )

        val orderExpirationTypeMapping = mutableMapOf(
            OrderExpirationType.Day to "Good For The Day",
            OrderExpirationType.GoodTillCanceled to "Good Till Canceled"
        )

        /**
         * Cancelled and Triggered have no entry, so getStockOrderStatusText returns an empty
         * string for them.
         */
        val stockOrderStatusMapping = mutableMapOf(
            StockOrderStatus.Submitted to "Submitted",
            StockOrderStatus.Filled to "Filled",
            StockOrderStatus.Expired to "Expired"
        )
    }

    /**
     * Each get...Text method returns an empty string when its enum value is missing from the
     * matching table.
     */
    fun getOrderTypeText(): String {
        return orderTypeMapping[orderType] ?: ""
    }

    fun getOrderPriceTypeText(): String {
        return orderPriceTypeMapping[orderPriceType] ?: ""
    }

    fun getOrderExpirationTypeText(): String {
        return orderExpirationTypeMapping[expirationType] ?: ""
    }

    fun getStockOrderStatusText(): String {
        return stockOrderStatusMapping[orderStatus] ?: ""
    }

    /**
     * Quantity is printed with no decimals and limitPrice with two, so quantity 10 and limitPrice
     * 12.5 give "10 @ 12.50". Only Market orders replace the price with "market", giving "10 @
     * market"; other price types, stop types included, still show limitPrice.
     */
    fun getSummaryText(): String {
        var quantityText = String.format("%.0f", quantity)
        var text = String.format("%s @ %.2f", quantityText, limitPrice)
        if (orderPriceType == OrderPriceType.Market) {
            text = String.format("%s @ market", quantityText)
        }
        return text
    }

    // Hash of a copy whose numeric values are rounded to four decimal places
    fun roundHashCode(): String {
        // The round trip through toDictionary and fromDictionary produces a separate object, so
        // the rounding below leaves this order's own fields unchanged. The cast only relabels the
        // JsonObject as a map so fromDictionary accepts it.
        @Suppress("UNCHECKED_CAST")
        var simpleObject = fromDictionary(toDictionary() as Map<String, Any>)
        // Scaling by 10_000 before Util.round and dividing after moves the rounding to the fourth
        // decimal; for example, 1.23456 becomes 12345.6 before Util.round, and its result is
        // divided back down.
        simpleObject.quantity = Util.round(simpleObject.quantity * 10_000) / 10_000
        simpleObject.price = Util.round(simpleObject.price * 10_000) / 10_000
        simpleObject.limitPrice = Util.round(simpleObject.limitPrice * 10_000) / 10_000
        simpleObject.stopPrice = Util.round(simpleObject.stopPrice * 10_000) / 10_000
        simpleObject.trailingEntry = Util.round(simpleObject.trailingEntry * 10_000) / 10_000
        simpleObject.trailingBase = Util.round(simpleObject.trailingBase * 10_000) / 10_000
        simpleObject.trailingTarget = Util.round(simpleObject.trailingTarget * 10_000) / 10_000
        return simpleObject.getHashText()
    }

    /**
     * MD5 of the JSON form, so it covers only the keys toDictionary writes.
     */
    fun getHashText() = TextUtil.md5(toJson())

    fun toJson(): String =
        Util.jsonEncode(toDictionary())

    /**
     * Enums are written as their Int value fields, the form that the fromInt calls in
     * fromDictionary read back.
     */
    fun toDictionary(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject["id"] = stockOrderId
        jsonObject["userId"] = userId
        jsonObject["symbol"] = symbol
        jsonObject["quantity"] = quantity
        jsonObject["price"] = price
        jsonObject["status"] = orderStatus.value
        jsonObject["orderType"] = orderType.value
        jsonObject["priceType"] = orderPriceType.value
        jsonObject["expirationType"] = expirationType.value
        jsonObject["limitPrice"] = limitPrice
        jsonObject["stopPrice"] = stopPrice
        jsonObject["trailingEntry"] = trailingEntry
        jsonObject["trailingBase"] = trailingBase
        jsonObject["trailingTarget"] = trailingTarget
        // Dates are written as Int timestamps, the form fromDictionary reads.
        jsonObject["transactionDate"] = Util.timestamp(transactionDate).toInt()
        jsonObject["created"] = Util.timestamp(created).toInt()
        jsonObject["updated"] = Util.timestamp(updated).toInt()
        return jsonObject
    }
}
