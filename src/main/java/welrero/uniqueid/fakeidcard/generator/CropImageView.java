/*
 * Fits the image inside the view and lays a HighlightView crop frame over it, measured in image
 * pixels through the current image matrix. onLayout builds the frame and onDraw paints it over the
 * image. onTouchEvent feeds it motion deltas: a touch that hits MOVE drags the frame, and any
 * other hit grows it. aspectX and aspectY are read at the first layout after a drawable is
 * present, so they must be set by then.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the image to crop fitted in the view, with a HighlightView frame of aspectX:aspectY,
 * centred and as large as fits, which follows the user's touches.
 */
public class CropImageView extends ImageView {
    // HighlightView's hit flag for a touch inside the frame.
    private static final int MOVE = 32;

    HighlightView highlight;
    int aspectX, aspectY;
    /**
     * Hit flag taken at ACTION_DOWN and reused for every ACTION_MOVE of the same gesture.
     */
    private int motionEdge;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image matrix is set by now; the frame is made anew whenever it changes.
        if (getDrawable() != null && (highlight == null || changed)) {
            int width = getDrawable().getIntrinsicWidth();
            int height = getDrawable().getIntrinsicHeight();
            // Worked example for a 400x300 image at 1:1: a full-width frame would be 400 tall,
            // which is too high, so it becomes 300x300 and is centred at x 50, y 0.
            float cropWidth = width;
            float cropHeight = width * aspectY / (float) aspectX;
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = height * aspectX / (float) aspectY;
            }
            float x = (width - cropWidth) / 2;
            float y = (height - cropHeight) / 2;
            highlight = new HighlightView(this);
            highlight.setup(getImageMatrix(), new Rect(0, 0, width, height), new RectF(x, y, x + cropWidth, y + cropHeight), false, true);
            highlight.setActive(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight != null) {
            highlight.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (highlight == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                motionEdge = highlight.getHandleAt(event.getX(), event.getY());
                highlight.setMode(motionEdge == MOVE ? HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move applies only the change since the previous event, because lastX and
                // lastY are updated after every event.
                highlight.resize(motionEdge, event.getX() - lastX, event.getY() - lastY);
                break;
            default:
                highlight.setMode(HighlightView.ModifyMode.None);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Consumes every event once the frame exists, so the rest of the gesture keeps arriving
        // here.
        return true;
    }
}
