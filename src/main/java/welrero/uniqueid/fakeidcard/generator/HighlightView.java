package welrero.uniqueid.fakeidcard.generator;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Crop selection overlay. cropRect is in image coordinates and displayRect is that rectangle
 * mapped through matrix into view pixels, so every change to cropRect or matrix must be followed
 * by recomputing displayRect.
 */
class HighlightView {
	// Hit flags returned by getHandleAt.
	private static final int GROW = 1;
	/**
	 * The flags are distinct powers of two, so edges combine with |. A top-left corner hit is
	 * GROW|LEFT|TOP = 11.
	 */
	private static final int LEFT = 2;
	private static final int RIGHT = 4;
	private static final int TOP = 8;
	private static final int BOTTOM = 16;
	private static final int MOVE = 32;

	/**
	 * Distance in view pixels within which a touch counts as being on an edge.
	 */
	private static final float TOUCH_TOLERANCE = 20.0F;
	/**
	 * Minimum size in cropRect units, not view pixels, because growBy applies it before mapping.
	 */
	private static final float MIN_CROP_SIZE = 25.0F;
	private static final int MOVE_EXPAND = 10;
	private static final float CROP_WIDTH = 3.0F;

	View view;
	boolean active;
	boolean hidden;
	RectF cropRect;
	Rect displayRect;
	Matrix matrix;

	private RectF bounds;

	private boolean fixedAspect = false;
	private float aspectRatio;
	private boolean circle = false;
	private Drawable indicator;
	private final Paint focusPaint = new Paint();
	private final Paint dimPaint = new Paint();
	private final Paint borderPaint = new Paint();

	private Drawable cropWidthHandle;
	private Drawable cropHeightHandle;

	enum ModifyMode {
		None, Move, Grow
	}

	private ModifyMode mode = ModifyMode.None;

	public HighlightView(View view) {
		this.view = view;
	}

	private void initDrawables() {
		Resources resources = view.getResources();
		int crop = resources.getColor(R.color.colorPrimaryDark);
		cropWidthHandle = resources.getDrawable(R.drawable.crop_width);
		cropWidthHandle.setColorFilter(crop, PorterDuff.Mode.SRC_ATOP);

		cropHeightHandle = resources.getDrawable(R.drawable.crop_height);
		cropHeightHandle.setColorFilter(crop, PorterDuff.Mode.SRC_ATOP);

		indicator = resources.getDrawable(R.drawable.indicator);
	}

	private Rect computeDisplayRect() {
		RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
		matrix.mapRect(r); // UI坐标系的裁剪区域。
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/**
	 * Interior touches return MOVE. In rectangle mode, edge hits are GROW plus edge bits. On the
	 * circle, a touch within tolerance of the ring picks the axis with the larger offset, so dx =
	 * -30, dy = 5 gives LEFT.
	 */
	public int getHandleAt(float x, float y) {
		int edge = MOVE;
		Rect r = computeDisplayRect();

		if (circle) {
			float cx = r.centerX();
			float cy = r.centerY();

			float dx = x - cx;
			float dy = y - cy;
			int distance = (int) Math.sqrt(dx * dx + dy * dy);
			// The radius comes from the stored displayRect, while the centre comes from a fresh
			// mapping. They agree only while displayRect is current.
			int radius = (displayRect.width() / 2);
			int delta = Math.abs(distance - radius);

			if (delta <= TOUCH_TOLERANCE) {
				if (Math.abs(dy) > Math.abs(dx)) {
					edge = (dy < 0) ? TOP : BOTTOM;
				} else {
					edge = (dx < 0) ? LEFT : RIGHT;
				}

			} else if (distance < radius) {
				edge = MOVE;
			} else {
				edge = GROW;
			}
		}
		else {
			// v and h widen each edge test along the other axis, so a touch near a corner sets
			// both edge bits.
			boolean v = (y >= r.top - TOUCH_TOLERANCE) && (y < r.bottom + TOUCH_TOLERANCE);
			boolean h = (x >= r.left - TOUCH_TOLERANCE) && (x < r.right + TOUCH_TOLERANCE);

			int hit = GROW;
			if (
				Math.abs(r.left - x) < TOUCH_TOLERANCE && v
			) {
				hit |= LEFT;
			}
			if (
				Math.abs(r.right - x) < TOUCH_TOLERANCE && v
			) {
				hit |= RIGHT;
			}
			if (
				Math.abs(r.top - y) < TOUCH_TOLERANCE && h
			) {
				hit |= TOP;
			}
			if (
				Math.abs(r.bottom - y) < TOUCH_TOLERANCE && h
			) {
				hit |= BOTTOM;
			}

			// No edge hit inside the rectangle means a move.
			if (hit != GROW || ! r.contains((int) x, (int) y)) {
				// Outside the rectangle with no edge near, GROW alone is returned.
				edge = hit;
			}
		}

		return edge;
	}

	/**
	 * dx and dy are view-pixel drags scaled into crop units. With a crop 200 wide shown 400 wide,
	 * a 10 px drag becomes 5. GROW alone does nothing.
	 */
	void resize(int edge, float dx, float dy) {
		Rect r = computeDisplayRect();

		if (edge == GROW) {
			return;
		}
		if (edge == MOVE) {
			moveBy(dx * (cropRect.width() / r.width()) , dy * (cropRect.height() / r.height()));
		}
		else {
			// Motion on an axis that was not grabbed is dropped, so dragging a side changes only
			// the width unless fixedAspect derives the height.
			dy = (edge & (TOP | BOTTOM)) == 0 ? 0 : dy;
			dx = (edge & (LEFT | RIGHT)) == 0 ? 0 : dx;

			// growBy grows both sides symmetrically, so dragging the left or top edge outward (a
			// negative delta) is negated into growth.
			growBy(dx * (cropRect.width() / r.width()) * ((edge & LEFT) != 0 ? -1 : 1), dy * (cropRect.height() / r.height()) * ((edge & TOP) != 0 ? -1 : 1));
		}
	}


	protected void draw(Canvas canvas) {
		if (hidden) {
			return;
		}

		Path path = new Path();

		if ( ! getActive()) {
			borderPaint.setColor(Color.BLACK);
			canvas.drawRect(displayRect, borderPaint);
		}
		else {
			Rect viewDrawingRect = new Rect();
			view.getDrawingRect(viewDrawingRect);

			if (circle) {
				canvas.save();

				float width = displayRect.width();
				float height = displayRect.height();

				// 裁剪出环形,UI坐标系下的环形,
				path.addCircle(displayRect.left + (width / 2), displayRect.top + (height / 2), width / 2, Path.Direction.CW);
				borderPaint.setColor(0xFFEF04D6);

				// The DIFFERENCE clip leaves the circle undimmed. restore() removes the clip
				// before the border is stroked.
				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(viewDrawingRect, getActive() ? focusPaint : dimPaint);
				canvas.restore();
			}
			else {
				// The top and bottom bands span the full width and the side bands fill only
				// between them, so no pixel is covered twice by the translucent paint. Empty bands
				// are skipped.
				Rect topRect = new Rect(
					viewDrawingRect.left,
					viewDrawingRect.top,
					viewDrawingRect.right,
					displayRect.top
				);
				if (topRect.width() > 0 && topRect.height() > 0)
				canvas.drawRect(topRect, getActive() ? focusPaint : dimPaint);

				Rect bottomRect = new Rect(
					viewDrawingRect.left,
					displayRect.bottom,
					viewDrawingRect.right,
					viewDrawingRect.bottom
				);
				if (bottomRect.width() > 0 && bottomRect.height() > 0)
				canvas.drawRect(bottomRect, getActive() ? focusPaint : dimPaint);

				Rect leftRect = new Rect(
					viewDrawingRect.left,
					topRect.bottom,
					displayRect.left,
					bottomRect.top
				);
				if (leftRect.width() > 0 && leftRect.height() > 0)
				canvas.drawRect(leftRect, getActive() ? focusPaint : dimPaint);

				Rect rightRect = new Rect(
					displayRect.right,
					topRect.bottom,
					viewDrawingRect.right,
					bottomRect.top
				);
				if (rightRect.width() > 0 && rightRect.height() > 0)
				canvas.drawRect(rightRect, getActive() ? focusPaint : dimPaint);

				RectF rectF = new RectF(displayRect);
				path.addRect(rectF, Path.Direction.CW);
				borderPaint.setColor(0xFFFF8A00);
			}

			canvas.drawPath(path, borderPaint);


			if (mode == ModifyMode.Grow) {
				if (circle) {
					int width = indicator.getIntrinsicWidth();
					int height = indicator.getIntrinsicHeight();

					// Offset of the 45 degree point on the circle.
					int dx = (int) Math.round(Math.cos(Math.PI / 4) * (displayRect.width() / 2.0));

					int x = displayRect.left + (displayRect.width() / 2) + dx - width / 2;
					int y = displayRect.top + (displayRect.height() / 2) - dx - height / 2;

					indicator.setBounds(
						x,
						y,
						x + indicator.getIntrinsicWidth(),
						y + indicator.getIntrinsicHeight()
					);
					indicator.draw(canvas);
				}
				else {
					int left = displayRect.left + 1;
					int right = displayRect.right + 1;
					int top = displayRect.top + 4;
					int bottom = displayRect.bottom + 3;

					int widthWidth = cropWidthHandle.getIntrinsicWidth() / 2;
					int widthHeight = cropWidthHandle.getIntrinsicHeight() / 2;
					int heightHeight = cropHeightHandle.getIntrinsicHeight() / 2;
					int heightWidth = cropHeightHandle.getIntrinsicWidth() / 2;

					int xMiddle = displayRect.left + ((displayRect.right - displayRect.left) / 2);
					int yMiddle = displayRect.top + ((displayRect.bottom - displayRect.top) / 2);

					cropWidthHandle.setBounds(left - widthWidth, yMiddle - widthHeight, left + widthWidth, yMiddle + widthHeight);
					cropWidthHandle.draw(canvas);

					cropWidthHandle.setBounds(right - widthWidth, yMiddle - widthHeight, right + widthWidth, yMiddle + widthHeight);
					cropWidthHandle.draw(canvas);

					cropHeightHandle.setBounds(xMiddle - heightWidth, top - heightHeight, xMiddle + heightWidth, top + heightHeight);
					cropHeightHandle.draw(canvas);

					cropHeightHandle.setBounds(xMiddle - heightWidth, bottom - heightHeight, xMiddle + heightWidth, bottom + heightHeight);
					cropHeightHandle.draw(canvas);
				}
			}
		}
	}

	/**
	 * cropRect is kept by reference, so moves and resizes change the caller's object. The matrix
	 * is copied. A circle always forces a fixed aspect. A crop with zero height makes aspectRatio
	 * infinite or NaN.
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean fixedAspect) {
		// 圆形的选择框.
		boolean fixed = circle || fixedAspect;
		matrix = new Matrix(m);

		this.cropRect = cropRect; // 已经缩放的图片中的裁剪区域.
		this.bounds = new RectF(imageRect);
		this.fixedAspect = fixed; // 是否固定裁剪框的宽高比
		this.circle = circle;
		this.aspectRatio = this.cropRect.width() / this.cropRect.height(); // 裁剪框的宽高比.
		this.displayRect = computeDisplayRect(); // UI坐标系裁剪区域.

		focusPaint.setARGB(125, 50, 50, 50);

		dimPaint.setARGB(125, 50, 50, 50);

		this.borderPaint.setStrokeWidth(CROP_WIDTH);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);

		this.mode = ModifyMode.None;
		initDrawables();
	}

	public void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	public void setActive(boolean b) {
		active = b;
	}

	public boolean getActive() {
		return active;
	}

	/**
	 * Coordinates are truncated toward zero, not rounded.
	 */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	/**
	 * The left and top clamp runs first, so if the crop is larger than bounds, the right and
	 * bottom clamp wins. The invalidated area covers the old and new positions plus MOVE_EXPAND,
	 * so the stroked border is fully redrawn.
	 */
	void moveBy(float dx, float dy) {
		Rect invalRect = new Rect(displayRect); // ui坐标系下

		cropRect.offset(dx, dy);

		cropRect.offset(
			Math.max(0, bounds.left - cropRect.left),
			Math.max(0, bounds.top - cropRect.top)
		);

		cropRect.offset(
			Math.min(0, bounds.right - cropRect.right),
			Math.min(0, bounds.bottom - cropRect.bottom)
		);

		displayRect = computeDisplayRect();
		invalRect.union(displayRect); // 计算出最大范围的裁剪区域大小.
		invalRect.inset(-MOVE_EXPAND, -MOVE_EXPAND);
		view.invalidate(invalRect);
	}

	public void setHidden(boolean b) {
		hidden = b;
	}

	public void updateDisplayRect() {
		displayRect = computeDisplayRect();
	}

	/**
	 * dx and dy are growth per side, since inset(-dx, -dy) moves both edges. With a fixed aspect,
	 * the other axis is derived, dx first: ratio 2 and dx 10 give dy 5.
	 */
	void growBy(float dx, float dy) {
		if (fixedAspect) {
			if (dx != 0.0f) {
				dy = dx / aspectRatio;
			} else if (dy != 0.0f) {
				dx = dy * aspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		// Growth is capped so the crop never exceeds bounds: width 300, bounds 400 and dx 80 give
		// dx 50.
		if (dx > 0.0f && r.width() + 2 * dx > bounds.width()) {
			dx = (bounds.width() - r.width()) / 2.0f;
			if (fixedAspect) {
				dy = dx / aspectRatio;
			}
		}
		if (dy > 0.0f && r.height() + 2 * dy > bounds.height()) {
			dy = (bounds.height() - r.height()) / 2.0f;
			if (fixedAspect) {
				dx = dy * aspectRatio;
			}
		}

		r.inset(-dx, -dy); // 被裁剪区域
		float widthCap = MIN_CROP_SIZE;

		if (r.width() < widthCap) {
			r.inset(-(widthCap - r.width()) / 2, 0.0f);
		}
		// With a fixed aspect, the minimum height follows the ratio (25 / 2 = 12.5), which keeps
		// the shape.
		float heightCap = fixedAspect ? (widthCap / aspectRatio) : widthCap;
		if (r.height() < heightCap) {
			r.inset(0.0f, -(heightCap - r.height()) / 2);
		}

		// Put the cropRect inside the IMAGE_RECT
		if (r.left < bounds.left) {
			// The crop is only shifted here, never shrunk. This relies on the caps above keeping
			// it no larger than bounds.
			r.offset(bounds.left - r.left, 0);
		} else if (r.right > bounds.right) {
			r.offset(-(r.right - bounds.right), 0);
		}
		if (r.top < bounds.top) {
			r.offset(0, bounds.top - r.top);
		} else if (r.bottom > bounds.bottom) {
			r.offset(0, -(r.bottom - bounds.bottom));
		}

		cropRect.set(r);
		displayRect = computeDisplayRect();
		view.invalidate();
	}
}
