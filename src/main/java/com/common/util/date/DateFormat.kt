package com.common.util.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A time in milliseconds as text in the given pattern (local time zone), e.g. "yyyy-MM-dd".
 */
fun Long.format(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(this))
