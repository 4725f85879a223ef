/*
 * The tips of the painting screen and of the measuring-device connection, each a CXTip with its
 * own id (the display date is stored per id) and text. TipMessages hands out the tips the screens
 * ask for by purpose; the painting hints of the gesture handling sit in TipMessages.messages.
 */
package unnamed

import com.renrito.colorcatch.core.tips.domain.CXTip
import com.renrito.nipponpaintcolourcreations.R

/**
 * Tip ids run from 1001 to 1018 with no gaps and no repeats. A new tip needs an id outside this
 * range so that no two tips share one.
 */
object PaintingTips {
    val selectColor = CXTip(tipId = 1001, textResId = R.string.tip_select_color)
    val selectTool = CXTip(tipId = 1002, textResId = R.string.tip_select_tool)
    val brushSize = CXTip(tipId = 1003, textResId = R.string.tip_brush_size)
    val eraserSize = CXTip(tipId = 1004, textResId = R.string.tip_eraser_size)
    val selectionModeOn = CXTip(tipId = 1005, textResId = R.string.tip_selection_mode_on)
    val selectionModeOff = CXTip(tipId = 1006, textResId = R.string.tip_selection_mode_off)
    val zoomedIn = CXTip(tipId = 1007, textResId = R.string.tip_zoomed_in)
    val magicWand = CXTip(tipId = 1008, textResId = R.string.tip_magic_wand)
    val magicWandTolerance = CXTip(tipId = 1009, textResId = R.string.tip_magic_wand_tolerance)
    val magicWandFailed = CXTip(tipId = 1010, textResId = R.string.tip_magic_wand_failed)
    val brush = CXTip(tipId = 1011, textResId = R.string.tip_brush)
    val eraser = CXTip(tipId = 1012, textResId = R.string.tip_eraser)
    val polygonPlus = CXTip(tipId = 1013, textResId = R.string.tip_polygon_plus)
    val polygonMinus = CXTip(tipId = 1014, textResId = R.string.tip_polygon_minus)
    val swatchSettings = CXTip(tipId = 1015, textResId = R.string.tip_swatch_settings)
    val connection = CXTip(tipId = 1016, textResId = R.string.tip_connection)
    val pinch = CXTip(tipId = 1017, textResId = R.string.tip_pinch)
    val polygonStart = CXTip(tipId = 1018, textResId = R.string.tip_polygon_start)
}

/**
 * Each accessor returns the PaintingTips instance itself, not a copy, so tips handed out here
 * compare equal by reference with the PaintingTips fields.
 */
object TipMessages {
    fun selectColorTip(): CXTip = PaintingTips.selectColor

    fun polygonPlusTip(): CXTip = PaintingTips.polygonPlus

    fun polygonMinusTip(): CXTip = PaintingTips.polygonMinus

    fun swatchSettingsTip(): CXTip = PaintingTips.swatchSettings

    fun connectionTip(): CXTip = PaintingTips.connection

    /**
     * This property holds the Messages object itself, so TipMessages.messages.brushHint() and
     * TipMessages.Messages.brushHint() return the same tip.
     */
    val messages = Messages

    object Messages {
        fun pinchHint(): CXTip = PaintingTips.pinch
        fun brushHint(): CXTip = PaintingTips.brush
        fun eraserHint(): CXTip = PaintingTips.eraser
        fun wandHint(): CXTip = PaintingTips.magicWand
        /**
         * A successful magic-wand selection is answered with the tolerance tip (1009), and a
         * failed one with the failure tip (1010).
         */
        fun wandSuccess(): CXTip = PaintingTips.magicWandTolerance
        fun wandError(): CXTip = PaintingTips.magicWandFailed
        /**
         * The plus and minus polygon modes both start with the single polygonStart tip (1018), so
         * they show one text and share one id. Only the follow-up hints differ by mode.
         */
        fun polygonStartPlus(): CXTip = PaintingTips.polygonStart
        fun polygonStartMinus(): CXTip = PaintingTips.polygonStart
        /**
         * The add hints are the same instances that polygonPlusTip() and polygonMinusTip() return,
         * so they share the ids 1013 and 1014.
         */
        fun polygonAddPlus(): CXTip = PaintingTips.polygonPlus
        fun polygonAddMinus(): CXTip = PaintingTips.polygonMinus
    }
}
