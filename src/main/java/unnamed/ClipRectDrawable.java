/*
 * Shape drawable that can leave a rectangular hole: while its clip rectangle is non-empty, the
 * shape is drawn everywhere except inside it. The rectangle lives in ClipRectState and setClipRect
 * changes it in place. Factories build the concrete ClipRectDrawableImpl, and the state's
 * newDrawable creates drawables over that same state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class ClipRectDrawable extends ShapeDrawableBase {
    public ClipRectState drawableState;

    public static ClipRectDrawable createFromState(ClipRectState state) {
        return createWithState(state);
    }

    public static ClipRectDrawable createWithState(ClipRectState state) {
        return new ClipRectDrawableImpl(state);
    }

    public static ClipRectDrawable createWithShape(ShapeModel shape) {
        // A null shape is replaced by a default ShapeModel. The new RectF is all zeros and
        // therefore empty, so no hole is cut until setClipRect is called.
        final ClipRectState state = new ClipRectState(
                shape == null ? new ShapeModel() : shape,
                new RectF());
        return createWithState(state);
    }

    public ClipRectDrawable(ClipRectState state) {
        super(state);
        this.drawableState = state;
    }

    @Override
    public Drawable mutate() {
        // The copy constructor reuses the same RectF, so the clip rectangle stays shared with the
        // previous state object.
        drawableState = new ClipRectState(drawableState);
        return this;
    }

    public boolean hasClipRect() {
        return !ClipRectState.getClipRect(drawableState).isEmpty();
    }

    public void resetClipRect() {
        // A zero rectangle is empty, which drawShape treats as no clipping.
        setClipRect(0, 0, 0, 0);
    }

    public void setClipRect(float left, float top, float right, float bottom) {
        // All four edges are compared first, so repeating identical values does not call
        // invalidateSelf.
        if (left != ClipRectState.getClipRect(drawableState).left
                || top != ClipRectState.getClipRect(drawableState).top
                || right != ClipRectState.getClipRect(drawableState).right
                || bottom != ClipRectState.getClipRect(drawableState).bottom) {
            ClipRectState.getClipRect(drawableState).set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    public void setClipRect(RectF r) {
        setClipRect(r.left, r.top, r.right, r.bottom);
    }


    public static final class ClipRectState extends ShapeDrawableBase.ShapeState {
        public final RectF clipRect;

        public ClipRectState(ShapeModel shape, RectF clipRect) {
            super(shape, null);
            this.clipRect = clipRect;
        }

        public ClipRectState(ClipRectState orig) {
            super(orig);
            clipRect = orig.clipRect;
        }

        public static RectF getClipRect(ClipRectState state) {
            return state.clipRect;
        }

        @Override
        public Drawable newDrawable() {
            final ShapeDrawableBase drawable = createFromState(this);
            drawable.invalidateSelf();
            return drawable;
        }

    }

    public static class ClipRectDrawableImpl extends ClipRectDrawable {

        public ClipRectDrawableImpl(ClipRectState state) {
            super(state);
        }

        @Override
        public void drawShape(Canvas canvas) {
            // RectF.isEmpty is true when left >= right or top >= bottom, so an inverted rectangle
            // also means no hole. After setClipRect(10, 10, 20, 20), clipOutRect excludes that
            // 10×10 square, and save/restore keeps the clip from affecting later drawing.
            if (ClipRectState.getClipRect(drawableState).isEmpty()) {
                super.drawShape(canvas);
            } else {
                canvas.save();
                canvas.clipOutRect(ClipRectState.getClipRect(drawableState));
                super.drawShape(canvas);
                canvas.restore();
            }
        }

    }

}
