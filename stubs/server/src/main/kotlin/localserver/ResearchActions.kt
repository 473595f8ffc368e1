package localserver

object ResearchActions {
    fun register() {
    }
}
