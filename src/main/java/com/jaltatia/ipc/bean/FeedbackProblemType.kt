package com.jaltatia.ipc.bean

/** The sections of the help page. */
enum class FeedbackProblemType(val type: Int) {
    HOT(0),
    SKILL(1),
    OTHER(2)
}
