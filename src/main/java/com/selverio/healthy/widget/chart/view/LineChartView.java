/*
 * Draws a LineChartData through two viewports. The maximum viewport bounds all values and is
 * fitted to the points when data is set, unless calculation is off. The current viewport is
 * clamped inside it whenever set, and is what maps onto the plot area. toX and toY map values
 * linearly into the area right of a 32dp left margin and above a 20dp bottom margin, leaving 8dp
 * at the right and top. Zooming and horizontal dragging build a viewport and pass it through
 * setCurrentViewport, which clamps and redraws. onDraw paints the Y axis, the X axis, then each
 * line.
 */
package com.selverio.healthy.widget.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selverio.healthy.widget.chart.gesture.ZoomType;
import com.selverio.healthy.widget.chart.model.Axis;
import com.selverio.healthy.widget.chart.model.AxisValue;
import com.selverio.healthy.widget.chart.model.Line;
import com.selverio.healthy.widget.chart.model.LineChartData;
import com.selverio.healthy.widget.chart.model.PointValue;
import com.selverio.healthy.widget.chart.model.Viewport;

import java.util.List;

/**
 * Draws a LineChartData: the left and bottom axes with their labels and grid lines, and each
 * line's points joined in order, in the current viewport (a part of the maximum viewport). The
 * zoom level divides the maximum viewport's width; dragging pans it while scrolling is enabled; a
 * tap selects the nearest point and shows its value.
 */
public class LineChartView extends View {

    /**
     * Null until setLineChartData; drawing, animation and selection do nothing without it.
     */
    private LineChartData data;
    private final Viewport maxViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    private boolean viewportCalculationEnabled = true;
    private boolean scrollEnabled = true;
    private boolean zoomEnabled = true;
    private boolean valueSelectionEnabled;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private float maxZoom = 20;
    /**
     * Compared by identity in drawLine, and reset to null when new data arrives.
     */
    private PointValue selected;
    private float lastTouchX;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    /**
     * Pixels per dp; every size here written in dp is multiplied by it.
     */
    private final float density;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10 * density);
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        selected = null;
        // With calculation off, only the first data set (maximum width still 0) fits the
        // viewports; later sets keep the current zoom and pan.
        if (viewportCalculationEnabled || maxViewport.width() == 0) {
            calculateViewport();
        }
        invalidate();
    }

    /**
     * All points of all lines take part, and the first one seeds all four edges. Points (0,5),
     * (3,2) and (6,9) give left 0, right 6, bottom 2 and top 9.
     */
    private void calculateViewport() {
        boolean first = true;
        Viewport v = new Viewport();
        if (data != null) {
            for (Line line : data.getLines()) {
                for (PointValue p : line.getValues()) {
                    if (first) {
                        v.left = v.right = p.getX();
                        v.bottom = v.top = p.getY();
                        first = false;
                    } else {
                        v.left = Math.min(v.left, p.getX());
                        v.right = Math.max(v.right, p.getX());
                        v.bottom = Math.min(v.bottom, p.getY());
                        v.top = Math.max(v.top, p.getY());
                    }
                }
            }
        }
        // A zero span widens to 1, so the mapping in toX and toY never divides by zero. It comes
        // from one point, from points sharing an x or y, or from no points at all.
        if (v.width() == 0) v.right = v.left + 1;
        if (v.height() == 0) v.top = v.bottom + 1;
        // The maximum is set first because setCurrentViewport clamps against it.
        setMaximumViewport(v);
        setCurrentViewport(v);
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    /**
     * The current viewport is not re-clamped here; setCurrentViewport does that.
     */
    public void setMaximumViewport(Viewport v) {
        maxViewport.left = v.left;
        maxViewport.right = v.right;
        maxViewport.top = v.top;
        maxViewport.bottom = v.bottom;
    }

    public void setCurrentViewport(Viewport v) {
        // Clamping trims rather than shifts: with a maximum of 0..6, asking for -2..4 shows 0..4.
        currentViewport.left = Math.max(maxViewport.left, v.left);
        currentViewport.right = Math.min(maxViewport.right, v.right);
        currentViewport.top = Math.min(maxViewport.top, v.top);
        currentViewport.bottom = Math.max(maxViewport.bottom, v.bottom);
        invalidate();
    }

    public void setMaxZoom(float maxZoom) {
        // Values below 1 become 1, so zooming never shows more than the maximum viewport.
        this.maxZoom = Math.max(1, maxZoom);
    }

    /**
     * Shows the maximum viewport zoomed by zoomLevel (1 shows all, limited to the max zoom) in the
     * zoom type's directions, starting at x and y where the room allows.
     */
    public void setZoomLevel(float x, float y, float zoomLevel) {
        // Example: a maximum 0..100 wide at level 4 gives width 25. Then x = 90 is pulled back to
        // left 75, showing 75..100.
        float level = Math.max(1, Math.min(zoomLevel, maxZoom));
        Viewport v = new Viewport(maxViewport);
        // VERTICAL keeps the X range whole and HORIZONTAL keeps the Y range whole;
        // HORIZONTAL_AND_VERTICAL zooms both.
        if (zoomType != ZoomType.VERTICAL) {
            float width = maxViewport.width() / level;
            v.left = Math.max(maxViewport.left, Math.min(x, maxViewport.right - width));
            v.right = v.left + width;
        }
        if (zoomType != ZoomType.HORIZONTAL) {
            float height = maxViewport.height() / level;
            v.bottom = Math.max(maxViewport.bottom, Math.min(y, maxViewport.top - height));
            v.top = v.bottom + height;
        }
        setCurrentViewport(v);
    }

    /**
     * Moves every point to its target over duration ms.
     */
    public void startDataAnimation(long duration) {
        if (data == null) return;
        // The animated fraction runs from 0 to 1, and each frame moves every point that share of
        // the way from its origin. Points without a target have zero offsets and stay put.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                for (Line line : data.getLines()) {
                    for (PointValue p : line.getValues()) {
                        // finish makes the target the point's new position with zero offsets, so a
                        // later animation without a new target leaves it still.
                        if (f >= 1) p.finish();
                        else p.update(f);
                    }
                }
                invalidate();
            }
        });
        animator.start();
    }

    private float left() {
        return 32 * density;
    }

    private float bottom() {
        return getHeight() - 20 * density;
    }

    private float toX(float x) {
        float w = getWidth() - left() - 8 * density;
        // Example with density 1: a 340px-wide view gives w = 300. In viewport 0..6, x = 3 lands
        // at 32 + 0.5 × 300 = 182.
        return left() + (x - currentViewport.left) / currentViewport.width() * w;
    }

    private float toY(float y) {
        float h = bottom() - 8 * density;
        // Inverted because screen y grows downward: the viewport's bottom maps to bottom(), and
        // its top to 8dp below the view's top.
        return bottom() - (y - currentViewport.bottom) / currentViewport.height() * h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A degenerate viewport is skipped too, as its width or height would divide by zero in toX
        // or toY.
        if (data == null || currentViewport.width() <= 0 || currentViewport.height() <= 0) return;
        drawAxisY(canvas, data.getAxisYLeft());
        drawAxisX(canvas, data.getAxisXBottom());
        canvas.save();
        // Clipping keeps lines and points from drawing over the Y labels left of the margin.
        canvas.clipRect(left(), 0, getWidth(), getHeight());
        for (Line line : data.getLines()) {
            drawLine(canvas, line);
        }
        canvas.restore();
    }

    private void drawAxisY(Canvas canvas, Axis axis) {
        if (axis == null) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        gridPaint.setColor(axis.getLineColor());
        for (AxisValue value : axis.getValues()) {
            float y = toY(value.getValue());
            // Labels that map above the view or below the plot are skipped. The 1px slack keeps a
            // label that lies exactly on the bottom edge.
            if (y < 0 || y > bottom() + 1) continue;
            if (axis.hasLines()) canvas.drawLine(left(), y, getWidth(), y, gridPaint);
            // Lowering the baseline by a third of the text size centres the label roughly on its
            // grid line.
            canvas.drawText(value.getLabel(), left() - 4 * density, y + textPaint.getTextSize() / 3, textPaint);
        }
        if (axis.hasSeparationLine()) canvas.drawLine(left(), 0, left(), bottom(), gridPaint);
    }

    private void drawAxisX(Canvas canvas, Axis axis) {
        if (axis == null) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(axis.getLineColor());
        for (AxisValue value : axis.getValues()) {
            // Tested in value units, so only labels inside the current viewport are drawn.
            if (value.getValue() < currentViewport.left || value.getValue() > currentViewport.right) continue;
            float x = toX(value.getValue());
            // A line colour of 0, which is fully transparent, also turns the vertical grid lines
            // off.
            if (axis.hasLines() && axis.getLineColor() != 0) canvas.drawLine(x, 0, x, bottom(), gridPaint);
            canvas.drawText(value.getLabel(), x, getHeight() - 6 * density, textPaint);
        }
        if (axis.hasSeparationLine()) canvas.drawLine(left(), bottom(), getWidth(), bottom(), gridPaint);
    }

    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> values = line.getValues();
        linePaint.setColor(line.getColor());
        linePaint.setStrokeWidth(line.getStrokeWidth() * density);
        // 6dp dashes with 4dp gaps; null restores a solid line, since all lines share this paint.
        linePaint.setPathEffect(line.needDashLine ? new DashPathEffect(new float[]{6 * density, 4 * density}, 0) : null);
        Path path = new Path();
        // Points are joined in list order, not sorted by x.
        for (int i = 0; i < values.size(); i++) {
            PointValue p = values.get(i);
            if (i == 0) path.moveTo(toX(p.getX()), toY(p.getY()));
            else path.lineTo(toX(p.getX()), toY(p.getY()));
        }
        canvas.drawPath(path, linePaint);
        float radius = line.getPointRadius() * density;
        for (PointValue p : values) {
            pointPaint.setColor(line.getPointColor(p));
            canvas.drawCircle(toX(p.getX()), toY(p.getY()), radius, pointPaint);
            // Every point is labelled in its level colour, unless the line labels only the
            // selected one.
            if (!line.hasLabelsOnlyForSelected() || p == selected) {
                textPaint.setColor(line.getPointColor(p));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(p.getY()), toX(p.getX()), toY(p.getY()) - radius - 4 * density, textPaint);
            }
        }
    }

    private static String label(float y) {
        // Whole values drop the decimals and others round to one place: 5.0 gives "5", and 5.46
        // gives "5.5".
        return y == (int) y ? String.valueOf((int) y) : String.valueOf(Math.round(y * 10) / 10f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Claiming the down is what delivers the later move and up events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Panning is horizontal only, and happens only while zoomed in on X.
                if (scrollEnabled && currentViewport.width() < maxViewport.width()) {
                    float w = getWidth() - left() - 8 * density;
                    // Finger movement becomes value units through the plot width. With w = 300px
                    // and a viewport 2 wide, a 150px drag to the left moves it 1 toward higher x.
                    float dx = (lastTouchX - event.getX()) / w * currentViewport.width();
                    float width = currentViewport.width();
                    Viewport v = new Viewport(currentViewport);
                    v.left = Math.max(maxViewport.left, Math.min(currentViewport.left + dx, maxViewport.right - width));
                    v.right = v.left + width;
                    setCurrentViewport(v);
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (valueSelectionEnabled) select(event.getX(), event.getY());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(float x, float y) {
        if (data == null) return;
        PointValue nearest = null;
        // Only points within 24dp of the touch qualify, and if none does, the selection clears.
        // The strict < keeps the first of equally near points.
        float best = 24 * density;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                float d = (float) Math.hypot(toX(p.getX()) - x, toY(p.getY()) - y);
                if (d < best) {
                    best = d;
                    nearest = p;
                }
            }
        }
        selected = nearest;
        invalidate();
    }
}
