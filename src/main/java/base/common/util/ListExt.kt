package base.common.util

/** The strings of the list as an array, in list order, for the calls that take a String[]. */
fun ArrayList<String>.toStringArray(): Array<String> = toTypedArray()
