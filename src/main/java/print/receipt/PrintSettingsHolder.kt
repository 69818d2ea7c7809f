package print.receipt

/** The markup of advanced print templates that the template fillers strip or read. */
class PrintSettingsHolder private constructor() {

    private val fontTypeRegex = Regex("-font<[^>]*>")

    /** Matches a font tag ("-font<big>") as PrintUtil writes and reads it after a placeholder. */
    fun fontTypeRegex(): Regex = fontTypeRegex

    companion object {
        @JvmStatic
        val instance: PrintSettingsHolder by lazy { PrintSettingsHolder() }
    }
}
