package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Provides a {@link android.view.animation.Animation} implementation that provides support for the Android
 * honeycomb view transform properties on older Android versions.
 */
public final class TransformAnimation extends Animation {
    /**
     * Parsed from the string SDK field; 11 is the Honeycomb API level, where views gained their
     * own transform properties.
     */
    public static final boolean isLegacySdk =Integer.valueOf(Build.VERSION.SDK) < 11;
    

    /**
     * Keyed weakly by view, so an entry goes away once its view is collected.
     */
    private static final WeakHashMap<View, TransformAnimation> transformsByView = new WeakHashMap<View, TransformAnimation>();

    /**
     * Held weakly so the animation does not keep the view alive; every use copes with a cleared
     * reference.
     */
    private final WeakReference<View> viewRef;
    private final Camera camera = new Camera();

    private float alpha = 1.0f;

    private boolean hasPivot;
    private float pivotX, pivotY;
    private float rotationZ, rotationX, rotationY;
    private float scaleX = 1.0f, scaleY = 1.0f;
    private float translationX, translationY;

    private final RectF previousBounds = new RectF();
    private final RectF currentBounds = new RectF();
    private final Matrix matrix = new Matrix();

    /**
     * A zero-length animation with fill-after keeps its transformation applied after it ends.
     * Attaching it to the view is what makes the stored transform take effect.
     */
    private TransformAnimation(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Obtains (potentially reusing) the TransformAnimation for the specified view.
     *
     * @param view The view
     * @return The animation
     */
    public static TransformAnimation obtain(View view) {
    	// A cached transform is reused only while it is still the view's current animation. If
    	// another animation has since replaced it, a new one is attached, because the old one
    	// would no longer be applied.
    	TransformAnimation transform = transformsByView.get(view);
        if (transform == null || transform != view.getAnimation()) {
            transform = new TransformAnimation(view);
            transformsByView.put(view, transform);
        }
        return transform;
    }

    /**
     * Invalidates the region of the parent containing this view based
     * on the previous captured bounds and new bounds.
     */
    private void invalidateParent() {
        // Redraws the union of the old and new bounds, so both the area the view left and the area
        // it now covers get repainted. Floor and ceil widen fractional edges to whole pixels.
        View view = viewRef.get();
        if (null != view && null != view.getParent()) {
            computeBounds(currentBounds, view);
            currentBounds.union(previousBounds);
            ((View)view.getParent()).invalidate((int)Math.floor(currentBounds.left),
                    (int)Math.floor(currentBounds.top),
                    (int)Math.ceil(currentBounds.right),
                    (int)Math.ceil(currentBounds.bottom));
        }
    }

    /**
     * Captures the previous bounds of the view to be invalidated
     * in the next call to {@link #invalidateParent}.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (null != view) {
            computeBounds(previousBounds, view);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Leaves the transformation untouched once the view has been collected.
        View view = viewRef.get();
        if (null != view) {
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }

    /**
     * Gets the view transform alpha
     *
     * @return The alpha
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Gets the view transform pivot x
     *
     * @return The pivotX
     */
    public float getPivotX() {
        return pivotX;
    }

    /**
     * Gets the view transform pivot y
     *
     * @return The pivotY
     */
    public float getPivotY() {
        return pivotY;
    }

    /**
     * Gets the view transform rotation Z
     *
     * @return The rotation Z
     */
    public float getRotationZ() {
        return rotationZ;
    }

    /**
     * Gets the view transform rotation X
     *
     * @return The rotation X
     */
    public float getRotationX() {
        return rotationX;
    }

    /**
     * Gets the view transform rotation Y
     *
     * @return The rotation y
     */
    public float getRotationY() {
        return rotationY;
    }

    /**
     * Gets the view transform scale x
     *
     * @return The scale x
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Gets the view transform scale y
     *
     * @return The scale y
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Gets the view transform scroll x
     *
     * @return The scroll x
     */
    public int getScrollX() {
        // Returns 0 once the view has been collected.
        View view = viewRef.get();
        if (view == null) {
            return 0;
        } else {
            return view.getScrollX();
        }
    }

    /**
     * Gets the view transform scroll y
     *
     * @return The scroll y
     */
    public int getScrollY() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        } else {
            return view.getScrollY();
        }
    }

    /**
     * Gets the view transform translation x
     *
     * @return The translation x
     */
    public float getTranslationX() {
        return translationX;
    }

    /**
     * Gets the view transform translation y
     *
     * @return The translation y
     */
    public float getTranslationY() {
        return translationY;
    }

    /**
     * Gets the view transform x
     *
     * @return The x
     */
    public float getX() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        } else {
            // For example, left 100 with translationX 20 gives 120.
            return view.getLeft() + translationX;
        }
    }

    /**
     * Gets the view transform y
     *
     * @return The y
     */
    public float getY() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        } else {
            return view.getTop() + translationY;
        }
    }

    /**
     * Sets the view transform pivot x
     *
     * @param pivotX The pivotX to set
     */
    public void setPivotX(float pivotX) {
        // hasPivot makes the first call take effect even if the value equals the field. Until then
        // the pivot is the view centre, not the stored 0.
        if (!hasPivot || pivotX != this.pivotX) {
            // Bounds are captured before the change and invalidated after it, so the old and new
            // areas are both redrawn.
            captureBounds();
            hasPivot = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform pivot y
     *
     * @param pivotY The pivotY to set
     */
    public void setPivotY(float pivotY) {
        if (!hasPivot || pivotY != this.pivotY) {
            captureBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform rotation Z
     *
     * @param rotationZ The rotation Z to set
     */
    public void setRotationZ(float rotationZ) {
        if (rotationZ != this.rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform rotation X
     *
     * @param rotationX The rotation X to set
     */
    public void setRotationX(float rotationX) {
        if (rotationX != this.rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform rotation Y
     *
     * @param rotationY The rotation Y to set
     */
    public void setRotationY(float rotationY) {
        if (rotationY != this.rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform scale X
     *
     * @param scaleX The scale X to set
     */
    public void setScaleX(float scaleX) {
        if (scaleX != this.scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform scale Y
     *
     * @param scaleY The scale Y to set
     */
    public void setScaleY(float scaleY) {
        if (scaleY != this.scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform translation X
     *
     * @param translationX The translation X to set
     */
    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform X
     *
     * @param x The X to set
     */
    public void setX(float x) {
        View view = viewRef.get();
        if (null != view) {
            // For example, x 150 on a view whose left is 100 stores translationX 50.
            setTranslationX(x - view.getLeft());
        }
    }

    /**
     * Sets the view transform translation Y
     *
     * @param translationY The translation Y to set
     */
    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * Sets the view transform Y
     *
     * @param y The Y to set
     */
    public void setY(float y) {
        View view = viewRef.get();
        if (null != view) {
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * Sets the view transform alpha
     *
     * @param alpha The alpha to set
     */
    public void setAlpha(float alpha) {
        // Alpha does not change bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (null != view) {
                view.invalidate();
            }
        }
    }

    /**
     * Sets the view transform scroll y
     *
     * @param scrollY The scroll y to set
     */
    public void setScrollY(int scrollY) {
        View view = viewRef.get();
        if (null != view) {
            view.scrollTo(view.getScrollX(), scrollY);
        }
    }

    /**
     * Sets the view transform scroll x
     *
     * @param scrollX The scroll x to set
     */
    public void setScrollX(int scrollX) {
        View view = viewRef.get();
        if (null != view) {
            view.scrollTo(scrollX, view.getScrollY());
        }
    }

    /**
     * Computes the bounds for the specified view and populates the rectangle
     *
     * @param bounds The object to populate with bounds
     * @param view   The view to compute bounds for
     */
    private void computeBounds(RectF bounds, View view) {
        // Maps the view's local rect through the transform, then offsets it into parent
        // coordinates by left/top.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        // The shared matrix must be reset. When there is no rotation, applyMatrix only
        // concatenates onto whatever the matrix already holds.
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        // Keeps left <= right and top <= bottom before the rect is unioned and used for
        // invalidation.
        if (bounds.right < bounds.left) {
            float tmp = bounds.right;
            bounds.right = bounds.left;
            bounds.left = tmp;
        }
        if (bounds.bottom < bounds.top) {
            float tmp = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = tmp;
        }
    }

    /**
     * Applies the current transformation matrix to the specified view by translating, rotating,
     * and scaling about the pivot point.
     *
     * @param matrix The matrix to populate
     * @param view   The view to apply the transformation to
     */
    private void applyMatrix(Matrix matrix, View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        // With no pivot set, the pivot defaults to the centre of the current size.
        float pivotX = hasPivot ? this.pivotX : width / 2f;
        float pivotY = hasPivot ? this.pivotY : height / 2f;
        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;
        if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin and back makes the rotation happen about the pivot.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            // postScale scales about the origin; this shift puts the pivot back where it was. For
            // example, width 100, pivotX 50, scaleX 2 gives -(0.5)*(200-100) = -50, so x 50 maps
            // to 100 and then back to 50.
            matrix.postTranslate(-(pivotX / width) * (scaleX * width - width),
                    -(pivotY / height) * (scaleY * height - height));
        }
        // Translation is applied last, so it is neither scaled nor rotated.
        matrix.postTranslate(this.translationX, this.translationY);
    }
}
