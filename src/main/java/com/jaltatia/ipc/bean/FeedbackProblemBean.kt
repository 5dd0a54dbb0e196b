package com.jaltatia.ipc.bean

/** A question of the help page; type is a FeedbackProblemType's type. */
data class FeedbackProblemBean(val type: Int, val title: String)
