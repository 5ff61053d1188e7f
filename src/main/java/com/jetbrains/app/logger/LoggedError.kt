package com.jetbrains.app.logger

/**
 * The logger's own [Throwable] for a logged error. [sanitized] is true when its message is known to be
 * safe to report as it is.
 */
public class LoggedError public constructor(
    message: String?,
    public val sanitized: Boolean,
    cause: Throwable? = null,
) : Throwable(message, cause)
