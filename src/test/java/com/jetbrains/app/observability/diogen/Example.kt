package com.jetbrains.app.observability.diogen

import com.jetbrains.app.logger.LoggedError

/**
 * Captures a flagged [LoggedError] with an unflagged cause, then prints it before and after sanitizing.
 */
public fun main() {
    val data = ExceptionData(LoggedError("Request failed", true, IllegalStateException("token=secret")))
    println(data.stackTraceToString())
    println(data.sanitize().stackTraceToString())
}
