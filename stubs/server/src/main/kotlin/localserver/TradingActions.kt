package localserver

object TradingActions {
    fun register() {
    }
}
