/*
 * Orders strings by Chinese-locale collation keys; the search screen uses it to sort matched
 * keyword suggestions alphabetically.
 */
package com.jaltatia.tpdiscover.ui.search

import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * 比较器，比较两个字符串在中文的字典顺序
 */
internal object LocaleCollationComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val c = Collator.getInstance(Locale.CHINA)
        return c.getCollationKey(o1).compareTo(c.getCollationKey(o2))
    }
}
