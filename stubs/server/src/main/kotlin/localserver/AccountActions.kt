package localserver

object AccountActions {
    fun register() {
    }
}
