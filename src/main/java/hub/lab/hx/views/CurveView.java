/*
 * Custom view that draws a smooth gain curve over a grid, like an equalizer display. onSizeChanged
 * sets the padded drawing bounds and rebuilds eleven evenly spaced points on the centre line.
 * setBandGain moves one point up or down by a decibel gain, and onDraw draws ten grid lines, the
 * axis labels and a curve through the points. Points exist only after the first size change, and
 * any resize flattens them again.
 */
package hub.lab.hx.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class CurveView extends View {
    public final Paint curvePaint;
    public final Path curvePath;
    public final RectF bounds;
    public final float padding;
    public final ArrayList<PointF> points;
    public final int primaryColor;
    public final Paint gridPaint;
    public final Paint labelPaint;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        this.primaryColor = typedValue.data;

        this.curvePaint = new Paint();
        this.curvePaint.setColor(this.primaryColor);
        this.curvePaint.setStrokeWidth(dpToPx(3));
        this.curvePaint.setAlpha(210);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setAntiAlias(true);
        this.points = new ArrayList<>();
        this.curvePath = new Path();
        this.padding = dpToPx(45);
        this.bounds = new RectF();

        this.gridPaint = new Paint();
        this.gridPaint.setColor(Color.GRAY);
        this.gridPaint.setAlpha(30);
        this.gridPaint.setStrokeWidth(dpToPx(1));
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setAntiAlias(true);

        this.labelPaint = new Paint();
        this.labelPaint.setColor(Color.GRAY);
        this.labelPaint.setAlpha(180);
        this.labelPaint.setTextSize(dpToPx(12));
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setFakeBoldText(true);
    }

    /**
     * This returns pixels. For example, dpToPx(45) at density 3 gives 135 px.
     */
    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    // Maps a gain of -20..20 dB onto the view's vertical range.
    public final void setBandGain(int bandIndex, float dbGain) {
        // Before the first onSizeChanged the list is empty, so every index fails, with the message
        // saying between 0 and -1.
        if (bandIndex < 0 || bandIndex >= points.size()) {
            throw new IllegalArgumentException("Index must be between 0 and " + (points.size() - 1));
        } else {
            dbGain = Math.max(-20, Math.min(20, dbGain));

            float centerY = bounds.centerY();
            float height = bounds.height();
            // Example: bounds top 45 and bottom 445 give centerY 245 and height 400. A gain of 10
            // dB gives 245 - 0.5 * 200 = 145, and 30 dB is clamped to 20 and lands on the top
            // edge, 45.
            float newY = centerY - (dbGain / 20f) * (height / 2f);

            PointF point = points.get(bandIndex);
            point.y = newY;

            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float zeroY = bounds.centerY();
        float stepY = bounds.height() / 10f;
        // Lines sit at top + i * stepY for i from 1 to 10, so the last one is on the bottom edge
        // and none is drawn on the top edge.
        for (int i = 1; i <= 10; i++) {
            float gridY = bounds.top + i * stepY;
            canvas.drawLine(bounds.left, gridY, bounds.right, gridY, gridPaint);
        }
        // The alignment is set before each label, so the CENTER set in the constructor never
        // applies to them.
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("dB", bounds.left + dpToPx(8), bounds.top + dpToPx(20), labelPaint);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("Hz", bounds.right - dpToPx(8), bounds.bottom - dpToPx(8), labelPaint);

        curvePath.reset();
        if (points.size() > 1) {
            PointF start = points.get(0);
            curvePath.moveTo(start.x, start.y);
            // Each interior point is a quadratic control point and each segment ends halfway to
            // the next point, so the curve bends smoothly without passing through interior points.
            // With 11 points this gives 9 curves and a closing straight line, and with 2 points
            // only the line.
            for (int i = 1; i < points.size() - 1; i++) {
                PointF current = points.get(i);
                PointF next = points.get(i + 1);

                float controlX = current.x;
                float controlY = current.y;

                float endX = (current.x + next.x) / 2f;
                float endY = (current.y + next.y) / 2f;

                curvePath.quadTo(controlX, controlY, endX, endY);
            }

            PointF last = points.get(points.size() - 1);
            curvePath.lineTo(last.x, last.y);
        }
        canvas.drawPath(curvePath, curvePaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        bounds.set(padding, padding, width - padding, height - padding);

        // Rebuilding discards any gains set earlier. Example: width 1080 and padding 135 give
        // bounds 135 to 945 and xStep 81, so x runs 135, 216, and so on up to 945.
        points.clear();
        float y = bounds.centerY();
        float xStep = bounds.width() / 10f;
        for (int i = 0; i < 11; i++) {
            points.add(new PointF(bounds.left + i * xStep, y));
        }
    }
}
