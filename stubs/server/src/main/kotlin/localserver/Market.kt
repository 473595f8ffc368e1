package localserver

object Market {
    fun start() {
    }

    fun stop() {
    }
}
