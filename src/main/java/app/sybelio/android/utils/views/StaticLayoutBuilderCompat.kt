/*
 * Gathers the settings for an Android StaticLayout on one mutable instance and then passes them
 * all to the platform StaticLayout.Builder. Fields start at defaults, and the with* setters
 * overwrite them and return the same instance, so calls can be chained. build() reads the fields
 * only when it runs, so every setter meant to apply must be called before it. Version checks
 * inside the build path apply justification only from O and fallback line spacing only from P.
 */
package app.sybelio.android.utils.views

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import androidx.annotation.FloatRange
import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.annotation.RequiresApi

/**
 * StaticLayout builder compat to support new API features
 */
class StaticLayoutBuilderCompat(
    private val source: CharSequence,
    @IntRange(from = 0) private val start: Int,
    @IntRange(from = 0) private val end: Int,
    private val paint: TextPaint,
    @IntRange(from = 0) private val width: Int
) {

    /**
     * The resting layout direction of the compositing StaticLayout
     */
    private var textDirection: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR

    /**
     * The alignment of the compositing StaticLayout
     */
    private var alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL

    /**
     * The font spacing multiplying factor of the compositing StaticLayout
     */
    private var spacingMult = 1.0f

    /**
     * The font spacing add factor of the compositing StaticLayout
     */
    private var spacingAdd = 0.0f

    /**
     * Whether extra vertical padding is included for ascenders and descenders in the StaticLayout
     */
    private var includePad = true

    /**
     * The ellipsized by some pixels parameter of the compositing StaticLayout
     */
    private var ellipsizeWidth: Int = width

    /**
     * The ellipsize style of the compositing StaticLayout
     */
    private var ellipsize: TextUtils.TruncateAt? = null

    /**
     * The maxLines of the compositing StaticLayout
     */
    private var maxLines: Int = Int.MAX_VALUE

    /**
     * Whether the line spacing takes the metrics of fallback fonts into account
     */
    private var useLineSpacingFromFallbacks = false

    /**
     * The line break strategy of the compositing StaticLayout
     */
    @BreakStrategy
    @RequiresApi(Build.VERSION_CODES.M)
    private var breakStrategy = Layout.BREAK_STRATEGY_SIMPLE

    /**
     * The hyphenation frequency of the compositing StaticLayout
     */
    @HyphenationFrequency
    @RequiresApi(Build.VERSION_CODES.M)
    private var hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE

    /**
     * A flag to control justified text
     */
    @JustificationMode
    @RequiresApi(Build.VERSION_CODES.O)
    private var justificationMode = Layout.JUSTIFICATION_MODE_NONE

    /**
     * Obtains a platform builder over source from start to end at width pixels and copies every
     * stored setting onto it, so the layout reflects the field values at the moment of the call.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Suppress("ObsoleteSdkInt")
    private fun buildApi23(): StaticLayout {
        // setLineSpacing takes the added amount first and the multiplier second, the same order as
        // withLineSpacing; for example, add 4 and mult 1.5 space lines at 1.5 times the font
        // spacing plus 4 pixels.
        val staticLayoutBuilder = StaticLayout.Builder.obtain(source, start, end, paint, width)
            .setAlignment(alignment)
            .setEllipsize(ellipsize)
            .setEllipsizedWidth(ellipsizeWidth)
            .setIncludePad(includePad)
            .setLineSpacing(spacingAdd, spacingMult)
            .setMaxLines(maxLines)
            .setTextDirection(textDirection)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayoutBuilder.setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency)
        }

        // On levels below O, a value set through withJustificationMode is stored but never passed
        // on, so the layout keeps the platform's default justification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            staticLayoutBuilder.setJustificationMode(justificationMode)
        }

        // On levels below P, the flag from withUseLineSpacingFromFallbacks is stored but not
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            staticLayoutBuilder.setUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks)
        }

        return staticLayoutBuilder.build()
    }


    /**
     * The constructor path takes alignment, spacing, padding and ellipsize settings but not
     * maxLines, text direction, break strategy, hyphenation, justification or fallback spacing;
     * note its spacing order is multiplier then add.
     */
    @Suppress("DEPRECATION")
    private fun buildApi14(): StaticLayout {
        return StaticLayout(source, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize, ellipsizeWidth )
    }

    /**
     * Each call creates a new StaticLayout from the current fields, so one builder can produce
     * several layouts with settings changed between calls.
     */
    fun build(): StaticLayout = buildApi23()

    /**
     * Setters mutate this instance and return it for chaining; a repeated call to the same setter
     * replaces the earlier value.
     */
    fun withAlignment(
        alignment: Layout.Alignment
    ): StaticLayoutBuilderCompat {
        this.alignment = alignment

        return this
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun withBreakStrategy(
        @BreakStrategy breakStrategy: Int
    ): StaticLayoutBuilderCompat {
        this.breakStrategy = breakStrategy

        return this
    }

    fun withEllipsize(
        ellipsize: TextUtils.TruncateAt?
    ): StaticLayoutBuilderCompat {
        this.ellipsize = ellipsize

        return this
    }

    /**
     * Defaults to the width passed to the constructor; a smaller value makes ellipsizing fit text
     * into a region narrower than the line width.
     */
    fun withEllipsizedWidth(
        @IntRange(from = 0) ellipsizedWidth: Int
    ): StaticLayoutBuilderCompat {
        this.ellipsizeWidth = ellipsizedWidth

        return this
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun withHyphenationFrequency(
        @HyphenationFrequency hyphenationFrequency: Int
    ): StaticLayoutBuilderCompat {
        this.hyphenationFrequency = hyphenationFrequency

        return this
    }

    fun withIncludePad(
        includePad: Boolean
    ): StaticLayoutBuilderCompat {
        this.includePad = includePad

        return this
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun withJustificationMode(
        @JustificationMode justificationMode: Int
    ): StaticLayoutBuilderCompat  {
        this.justificationMode = justificationMode

        return this
    }

    /**
     * The defaults of add 0.0 and mult 1.0 keep the font's natural line spacing.
     */
    fun withLineSpacing(
        @FloatRange(from = 0.0) spacingAdd: Float,
        @FloatRange(from = 0.0) spacingMult: Float
    ): StaticLayoutBuilderCompat {
        this.spacingAdd = spacingAdd
        this.spacingMult = spacingMult

        return this
    }

    /**
     * The default Int.MAX_VALUE leaves the line count unbounded; with an ellipsize style set, text
     * past the last allowed line is truncated with an ellipsis.
     */
    fun withMaxLines(
        @IntRange(from = 1) maxLines: Int
    ): StaticLayoutBuilderCompat {
        this.maxLines = maxLines

        return this
    }

    /**
     * Replaces the default FIRSTSTRONG_LTR, which takes the direction from the first strongly
     * directional character and falls back to left-to-right when none is found.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun withTextDirectionHeuristic(
        textDir: TextDirectionHeuristic
    ): StaticLayoutBuilderCompat {
        this.textDirection = textDir

        return this
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun withUseLineSpacingFromFallbacks(
        useLineSpacingFromFallbacks: Boolean
    ): StaticLayoutBuilderCompat {
        this.useLineSpacingFromFallbacks = useLineSpacingFromFallbacks

        return this
    }

    /**
     * Source-retained IntDefs like this one let lint flag ints outside the listed Layout constants
     * at compile time and leave nothing behind at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        Layout.BREAK_STRATEGY_SIMPLE,
        Layout.BREAK_STRATEGY_HIGH_QUALITY,
        Layout.BREAK_STRATEGY_BALANCED
    )
    annotation class BreakStrategy

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        Layout.HYPHENATION_FREQUENCY_NONE,
        Layout.HYPHENATION_FREQUENCY_NORMAL,
        Layout.HYPHENATION_FREQUENCY_FULL
    )
    annotation class HyphenationFrequency

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        Layout.JUSTIFICATION_MODE_NONE,
        Layout.JUSTIFICATION_MODE_INTER_WORD
    )
    annotation class JustificationMode
}
