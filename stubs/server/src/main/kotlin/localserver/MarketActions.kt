package localserver

object MarketActions {
    fun register() {
    }
}
