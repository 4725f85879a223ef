/*
 * Undo/redo history shared by the photo painter (pixel edits) and the colour-sample editor
 * (changes of the sample's colours). A pixel action keeps its changed pixels step by step (a
 * flood fill opens one step per growth depth, and its limit says how many steps count). A sample
 * action keeps the sample's colours before the change and, once finished, after it; undo and redo
 * put those colours back before the painter replays the pixels.
 */
package unnamed

import com.renrito.colorcatch.colordesign.data.models.ColorSample
import com.renrito.colorcatch.painting.domain.models.ActionType

class HistoryAction(val actionType: ActionType) {

    /** Slot of the colour a DELETE_MASK_COLOR action removed. */
    var index: Int = 0

    /** Number of fill steps that count; -1 when the action is not a fill. */
    private var limit: Int = -1

    val changeLists: MutableList<MutableList<PixelChange>> = mutableListOf(mutableListOf())

    private var sample: ColorSample? = null
    private var before: List<Color2>? = null
    private var after: List<Color2>? = null

    fun getType(): ActionType = actionType

    /** Pixel changes of the current step. */
    fun getChanges(): MutableList<PixelChange> = changeLists.last()

    /** Opens the next step of a fill. */
    fun beginStep() {
        changeLists.add(mutableListOf())
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    /** Index of the last step that counts. */
    fun getMaxIndex(): Int =
        if (limit >= 0) minOf(limit, changeLists.size - 1) else changeLists.size - 1

    /** Records the sample's colours after the change. */
    fun finish() {
        sample?.let { after = colorsOf(it) }
    }

    internal fun revert() {
        val colorSample = sample ?: return
        if (after == null) after = colorsOf(colorSample)
        before?.let { restore(colorSample, it) }
    }

    internal fun reapply() {
        val colorSample = sample ?: return
        after?.let { restore(colorSample, it) }
    }

    class HistoryActionFactory {
        fun createAction(erasing: Boolean): HistoryAction =
            HistoryAction(if (erasing) ActionType.ERASE else ActionType.PAINT)

        fun createFloodFillAction(): HistoryAction = HistoryAction(ActionType.FLOOD_FILL)
    }

    companion object {
        @JvmField
        val factory = HistoryActionFactory()

        /** Sample action holding the sample's colours as they are now. */
        fun snapshot(colorSample: ColorSample): HistoryAction =
            HistoryAction(ActionType.CHANGE_COLOR_SAMPLE).also {
                it.sample = colorSample
                it.before = colorsOf(colorSample)
            }

        /** Sample action for removing the colour at index. */
        fun forRemoval(colorSample: ColorSample, index: Int): HistoryAction =
            HistoryAction(ActionType.DELETE_MASK_COLOR).also {
                it.index = index
                it.sample = colorSample
                it.before = colorsOf(colorSample)
            }

        private fun colorsOf(colorSample: ColorSample): List<Color2> =
            colorSample.colors.map { color ->
                (color as Color2).duplicate(true, true)
            }

        /** Makes the sample's colours equal to the given copies, slot by slot. */
        private fun restore(colorSample: ColorSample, colors: List<Color2>) {
            var current = colorSample.colors.size
            while (current > colors.size) {
                colorSample.removeColorAt(current - 1)
                current--
            }
            colors.forEachIndexed { i, copy ->
                val color = colorSample.getColorAt(i)
                if (color == null) {
                    colorSample.saveWithColors(copy.duplicate(true, true))
                } else {
                    color.swatchColorId = copy.swatchColorId
                    color.textureId = copy.textureId
                    color.name = copy.name
                    color.note = copy.note
                    color.surfaceLighting = copy.surfaceLighting
                    color.textureScale = copy.textureScale
                    color.textureRotation = copy.textureRotation
                    color.resetLinks()
                    color.update()
                }
            }
            colorSample.resetColors()
        }
    }
}

class HistoryManager {

    private val actions = mutableListOf<HistoryAction>()

    /** Number of actions that are done (the rest can be redone). */
    private var position = 0

    private var recording = true

    /** Action that receives changes while recording is off. */
    private var unrecorded: HistoryAction? = null

    private val swatchListeners = mutableListOf<() -> Unit>()
    private val colorListeners = mutableListOf<() -> Unit>()

    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    /** Adds an action as the newest one; actions that could be redone are dropped. */
    fun push(action: HistoryAction) {
        if (!recording) {
            unrecorded = action
            return
        }
        clearRedo()
        actions.add(action)
        position = actions.size
        unrecorded = null
    }

    fun record(action: HistoryAction) = push(action)

    fun clearRedo() {
        while (actions.size > position) actions.removeAt(actions.size - 1)
    }

    fun size(): Int = position

    /** The newest done action (or the one taking changes while recording is off). */
    fun getCurrent(): HistoryAction = unrecorded ?: actions[position - 1]

    fun latest(): HistoryAction? = unrecorded ?: actions.getOrNull(position - 1)

    fun canUndo(): Boolean = position > 0

    fun canRedo(): Boolean = position < actions.size

    /** Undoes the newest done action and hands it to onAction to undo its pixels. */
    fun undo(onAction: (HistoryAction) -> Unit) {
        if (position == 0) return
        val action = actions[--position]
        action.revert()
        onAction(action)
        notifyListeners()
    }

    /** Redoes the oldest undone action and hands it to onAction to redo its pixels. */
    fun redo(onAction: (HistoryAction) -> Unit) {
        if (position >= actions.size) return
        val action = actions[position++]
        action.reapply()
        onAction(action)
        notifyListeners()
    }

    fun addSwatchListener(listener: () -> Unit) {
        swatchListeners.add(listener)
    }

    fun addColorListener(listener: () -> Unit) {
        colorListeners.add(listener)
    }

    private fun notifyListeners() {
        swatchListeners.forEach { it() }
        colorListeners.forEach { it() }
    }
}
