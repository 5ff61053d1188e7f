/*
 * Turns a Throwable and its cause chain into plain data, can blank any message not marked as
 * sanitized, and prints the chain back as stack trace text. A null message becomes an empty
 * string, and the sanitize flag carries through each copy.
 */
package com.jetbrains.app.observability.diogen

import com.jetbrains.app.logger.LoggedError

/**
 * Represents a part of an exception (e.g. exception with / without cause).
 */
public data class ExceptionData public constructor(
    val message: String,
    val sanitized: Boolean,
    val className: String,
    val stackTrace: List<StackTraceElementData>,
    val cause: ExceptionData?,
) {
    /**
     * The cause chain is converted recursively, and sanitized is true only for a LoggedError whose
     * own flag is set.
     */
    internal constructor(t: Throwable) : this(
        t.message ?: "",
        t is LoggedError && t.sanitized,
        t.javaClass.name,
        t.stackTrace.map { ste: StackTraceElement ->
            StackTraceElementData(ste)
        },
        t.cause?.let(::ExceptionData),
    )

    /**
     * Recursion blanks unsanitized messages at every level of the chain.
     */
    public fun sanitize(): ExceptionData = copy(
        message = if (sanitized) {
            message
        } else {
            ""
        },
        cause = cause?.sanitize(),
    )

    /**
     * Plain data copy of a [StackTraceElement].
     */
    public data class StackTraceElementData public constructor(
        val className: String?,
        val methodName: String?,
        val fileName: String?,
        val lineNumber: Int,
    ) {
        internal constructor(ste: StackTraceElement): this(
            ste.className,
            ste.methodName,
            ste.fileName,
            ste.lineNumber,
        )
    }

    public fun stackTraceToString(): String = buildString {
        appendStacktraceString(this)
    }

    /**
     * Each cause is printed in full after "Caused by: ", with every one of its frames.
     */
    private fun appendStacktraceString(sb: StringBuilder) {
        sb.appendHeader()
        stackTrace.forEach {
            // A temporary StackTraceElement with null loader and module fields gives the usual
            // "Class.method(File:line)" text.
            sb.append(
                "\tat ${
                    StackTraceElement(
                        null,
                        null,
                        null,
                        it.className,
                        it.methodName,
                        it.fileName,
                        it.lineNumber
                    )
                }"
            ).append('\n')
        }
        if (cause != null) {
            sb.append("Caused by: ")
            cause.appendStacktraceString(sb)
        }
    }

    private fun StringBuilder.appendHeader() {
        this.append(className)
        // An empty message leaves out the ": ", so a blanked message prints only the class name.
        if (message.isNotEmpty()) {
            this.append(": ")
            this.append(message)
        }
        this.append('\n')
    }
}
