package unnamed

/** Action types a making page is opened from (the source type it compares). */
object ActionTypeKeys {
    const val actionTen = 10
    const val actionEleven = 11
    const val actionThirteen = 13
    const val actionOneOhOne = 101
    const val actionOneOhTwo = 102
}
