package ic

interface c_2 {
    fun j(response: Any?)
}
