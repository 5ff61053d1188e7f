/*
 * Checks ExceptionData's three jobs: building it from a Throwable chain, blanking unflagged
 * messages with sanitize, and rendering a Java-style stack trace. Each test builds its own data,
 * so the tests share no state.
 */
package com.jetbrains.app.observability.diogen

import com.jetbrains.app.logger.LoggedError
import com.jetbrains.app.observability.diogen.ExceptionData.StackTraceElementData
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * One test per job of [ExceptionData]: capture, sanitize and render.
 */
public class ExceptionDataTest {
    @Test
    public fun capture() {
        val error = LoggedError("safe", true, IllegalStateException())
        val data = ExceptionData(error)
        assertEquals("safe", data.message)
        assertEquals(true, data.sanitized)
        assertEquals(LoggedError::class.java.name, data.className)
        assertEquals(
            error.stackTrace.map { StackTraceElementData(it.className, it.methodName, it.fileName, it.lineNumber) },
            data.stackTrace,
        )
        // A cause that is not a LoggedError is captured unflagged, and its null message comes
        // through as an empty string.
        assertEquals("", data.cause!!.message)
        assertEquals(false, data.cause!!.sanitized)
    }

    @Test
    public fun sanitize() {
        val data = ExceptionData(LoggedError("safe", true, LoggedError("secret", false)))
        // Only the unflagged cause loses its message; the flagged top-level message is kept.
        assertEquals(data.copy(cause = data.cause!!.copy(message = "")), data.sanitize())
    }

    @Test
    public fun stackTraceToString() {
        val frame = StackTraceElementData("a.Foo", "bar", "Foo.kt", 12)
        val data = ExceptionData(
            "boom", false, "a.Top", listOf(frame, frame.copy(methodName = "baz", lineNumber = 3)),
            ExceptionData("", false, "a.Cause", listOf(frame), null),
        )
        // The empty cause message leaves off the ": " suffix, so that line reads "Caused by:
        // a.Cause".
        assertEquals(
            "a.Top: boom\n\tat a.Foo.bar(Foo.kt:12)\n\tat a.Foo.baz(Foo.kt:3)\nCaused by: a.Cause\n\tat a.Foo.bar(Foo.kt:12)\n",
            data.stackTraceToString(),
        )
    }
}
