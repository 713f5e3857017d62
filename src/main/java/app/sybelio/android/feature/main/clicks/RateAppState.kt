package app.sybelio.android.feature.main.clicks

/** The rate-app dialog's answers: rate (SELECTED), no thanks (NEGATIVE_SELECTED), later (EMPTY). */
enum class RateAppState { EMPTY, NEGATIVE_SELECTED, SELECTED }
