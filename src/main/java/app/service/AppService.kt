package app.service

/** A background service of the app, held in RamStatic.service; this base one runs nothing. */
open class AppService {
    open fun init() {}

    open fun start() {}

    open fun stop() {}
}
