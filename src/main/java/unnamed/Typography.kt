/*
 * Named Char constants for typographic symbols, given as Unicode escapes. Being const, each use is
 * inlined at compile time.
 */
package unnamed

public object Typography {
    /**
     * No-break space: it looks like a space but stops a line break between its neighbours.
     */
    public const val nbsp: Char = '\u00A0'
    /**
     * These four are the characters that need escaping in HTML and XML text.
     */
    public const val quote: Char = '"'
    public const val amp: Char = '&'
    public const val less: Char = '<'
    public const val greater: Char = '>'
    public const val cent: Char = '\u00A2'
    public const val pound: Char = '\u00A3'
    public const val section: Char = '\u00A7'
    public const val copyright: Char = '\u00A9'
    public const val registered: Char = '\u00AE'
    public const val degree: Char = '\u00B0'
    public const val plusMinus: Char = '\u00B1'
    public const val paragraph: Char = '\u00B6'
    public const val middleDot: Char = '\u00B7'
    public const val half: Char = '\u00BD'
    public const val times: Char = '\u00D7'
    /**
     * An ASCII character, written as an escape like the others.
     */
    public const val dollar: Char = '\u0024'
    public const val euro: Char = '\u20AC'
    public const val dagger: Char = '\u2020'
    public const val doubleDagger: Char = '\u2021'
    public const val bullet: Char = '\u2022'
    public const val ellipsis: Char = '\u2026'
    public const val prime: Char = '\u2032'
    public const val doublePrime: Char = '\u2033'
    public const val tm: Char = '\u2122'
    public const val almostEqual: Char = '\u2248'
    public const val notEqual: Char = '\u2260'
    public const val lessOrEqual: Char = '\u2264'
    public const val greaterOrEqual: Char = '\u2265'

    /**
     * Opening and closing curly quotes. rightSingleQuote also serves as the typographic
     * apostrophe.
     */
    public const val leftSingleQuote: Char = '\u2018'

    public const val rightSingleQuote: Char = '\u2019'

    public const val leftDoubleQuote: Char = '\u201C'

    public const val rightDoubleQuote: Char = '\u201D'

    /**
     * Low quotes open a quotation in some languages, for example „text“ in German.
     */
    public const val lowSingleQuote: Char = '\u201A'

    public const val lowDoubleQuote: Char = '\u201E'

    /**
     * En dash for ranges such as 1–5; em dash for a break in a sentence.
     */
    public const val enDash: Char = '\u2013'

    public const val emDash: Char = '\u2014'

    @SinceKotlin("1.6")
    public const val leftGuillemet: Char = '\u00AB'

    /**
     * Same value as leftGuillemet. ReplaceWith lets the IDE rewrite uses to the new name.
     */
    @Deprecated("This constant has a typo in the name. Use leftGuillemet instead.", ReplaceWith("Typography.leftGuillemet"))
    public const val leftGuillemete: Char = leftGuillemet

    @SinceKotlin("1.6")
    public const val rightGuillemet: Char = '\u00BB'

    @Deprecated("This constant has a typo in the name. Use rightGuillemet instead.", ReplaceWith("Typography.rightGuillemet"))
    public const val rightGuillemete: Char = rightGuillemet

}
