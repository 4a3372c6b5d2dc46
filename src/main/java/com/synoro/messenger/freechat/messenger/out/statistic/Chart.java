/*
 * Draws a ring of up to five colored arcs, one per tracked app, and writes the total launch count
 * with a label in the middle. The arc sweeps, in degrees, come from UsageStats.getUsageRatios.
 * Each onDraw reads fresh data, recomputes the radii and center from the current width, and paints
 * the arcs clockwise from just before the top. It then fills white quadrilaterals over the slice
 * starts. onMeasure sizes the arc bounds, while the separator geometry lives in fields that are
 * rewritten on every draw. The arcs follow the measured height, but the text and separators center
 * on half the width, so the pieces line up only in a square view.
 */
package com.synoro.messenger.freechat.messenger.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.synoro.messenger.freechat.messenger.R;

/**
 * Ring chart of app launch shares, with the total launch count in the middle and white wedges
 * between slices. Every constructor sets up the paints and bounds.
 */
public class Chart extends View {


    /**
     * Sweep angles in whole degrees, one per tracked app in database order, replaced from
     * UsageStats on each draw that has data.
     */
    private float[] values;
    private RectF arcBounds;
    private Paint arcPaint;
    private Paint textPaint;

    /**
     * Ring thickness in pixels, 28 dp converted once at construction; it also sets the inset of
     * the arc bounds and the distance between the ring's outer and inner edges.
     */
    private float strokeWidth;
    private Context context;

    /**
     * halfWidth is the outer edge of the ring and ringRadius its inner edge, one stroke width
     * closer to the center.
     */
    private float halfWidth, ringRadius;
    /**
     * Separator wedges reach 5 px past both ring edges so the white fill overruns the whole stroke
     * thickness.
     */
    float outerRadius, innerRadius;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * values starts empty so the field is never null; textPaint is left at its defaults here
     * because drawCenterText sets its size and color on every draw.
     */
    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        values = new float[]{};

        strokeWidth = DisplayUtils.dpToPx(getResources(), 28);

        textPaint = new Paint();

        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF();
    }

    /**
     * Sets every radius, the center and gapOffset that the separator code reads, so it must run
     * before any wedge is built in onDraw.
     */
    private void computeGeometry() {
        halfWidth = getWidth() / 2f;
        ringRadius = halfWidth - strokeWidth;

        outerRadius = halfWidth + 5;
        innerRadius = ringRadius - 5;

        // Both center coordinates come from the width, so separators sit on the ring only when the
        // height equals the width.
        centerX = getWidth() / 2f;
        centerY = centerX;

        // Extra angle in radians added at the inner corners of each wedge; pulling out the common
        // factor gives asin(sin(sliceGap) * strokeWidth / ringRadius). With a 400 px view and a 28
        // px stroke, ringRadius is 172 and sin(2°) is about 0.0349, so the offset is about 0.0057
        // rad, roughly 0.33°, putting the inner corners near ±2.33° while the outer ones sit at
        // ±2°.
        gapOffset = (float) Math.asin(
                ((float) (Math.sin(Math.toRadians(sliceGap)) * halfWidth) - (float) (Math.sin(Math.toRadians(sliceGap)) * ringRadius)) / ringRadius);
    }


    /**
     * Reads the total launch count from the database twice per call; a zero total is drawn at 30
     * sp instead of 24 sp.
     */
    private void drawCenterText(Canvas canvas) {
        if (UsageStats.getTotalUsage(context) > 0) {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 24));
        } else {
            textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 30));
        }
        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the number is vertically centered on half the width.
        float yPos = (getWidth() / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2);
        String totalUsage = Integer.toString(UsageStats.getTotalUsage(getContext()));
        canvas.drawText(totalUsage,
                ((getWidth() - textPaint.measureText(totalUsage)) / 2),
                yPos,
                textPaint);

        String usageLabel = "Use Rate";
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 14));

        // The label baseline sits one 14 sp text height plus 8 dp below the number's baseline,
        // measured with the label's own font metrics.
        canvas.drawText(usageLabel,
                ((getWidth() - textPaint.measureText(usageLabel)) / 2),
                yPos - (textPaint.descent() + textPaint.ascent()) + DisplayUtils.dpToPx(getResources(), 8),
                textPaint);
    }


    /**
     * Radians, set by computeGeometry and added outward at the inner corners of every wedge.
     */
    private float gapOffset;


    /**
     * Half the angular width of a wedge at its outer edge, in degrees, so each separator spans 4°
     * there.
     */
    private float sliceGap = 2f;

    private float centerX, centerY;

    /**
     * Separator angle in degrees in the sin/cos layout used below, where -180 points straight up
     * and subtracting a slice's sweep moves clockwise, matching the arcs.
     */
    private float currentAngle;


    /**
     * Corner coordinates of the wedge being built, overwritten for each separator.
     */
    private float outerStartX, outerStartY, innerStartX, innerStartY, outerEndX, outerEndY, innerEndX, innerEndY;
    /**
     * Created on the first draw that has more than one slice and kept for later draws.
     */
    private Paint separatorPaint;
    private Path separatorPath;



    /**
     * Order matters: the center text and arcs are drawn first, then the white wedges on top of the
     * slice boundaries. Each call reads the launch list from the database four times:
     * getTotalUsage twice, then getCount and getUsageRatios.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCenterText(canvas);

        computeGeometry();

        // With no tracked apps only the center text is drawn.
        if (UsageStats.getCount(context) > 0) {

            values = UsageStats.getUsageRatios(context);

            // In drawArc angles, 0 is three o'clock and angles grow clockwise, so -90 is straight
            // up and -91 starts one degree before it.
            float currentStartAngle = -91; // Start at top
            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // values[0] is read without a length check, relying on the count test above.
            canvas.drawArc(arcBounds, currentStartAngle, values[0], false, arcPaint);
            currentStartAngle += values[0];

            if (values.length > 1) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, currentStartAngle, values[1], false, arcPaint);
                currentStartAngle += values[1];
            }
            if (values.length > 2) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcBounds, currentStartAngle, values[2], false, arcPaint);
                currentStartAngle += values[2];
            }
            if (values.length > 3) {
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcBounds, currentStartAngle, values[3], false, arcPaint);
                currentStartAngle += values[3];
            }
            // Slices past the fifth are not drawn, so with more apps the rest of the ring is left
            // unpainted.
            if (values.length > 4) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, currentStartAngle, values[4], false, arcPaint);
            }

            // A single slice gets no separator; from two slices up, one wedge marks the start of
            // each slice, for at most the first five.
            if (values.length > 1) {
                if (separatorPaint == null) {
                    separatorPaint = new Paint();
                    separatorPaint.setColor(Color.WHITE);
                    separatorPaint.setStyle(Paint.Style.FILL);
                }

                if (separatorPath == null) {
                    separatorPath = new Path();
                    separatorPath.setFillType(Path.FillType.EVEN_ODD);
                }
                // Start from an empty path so separators of earlier draws do not pile up
                separatorPath.reset();

                // At -180 degrees sin is 0 and cos is -1, so the point is (centerX, centerY -
                // radius), the top of the ring where the first slice begins.
                currentAngle = -180f;
                outerStartX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap))));
                outerStartY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap))));
                outerEndX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap))));
                outerEndY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap))));

                // The inner corners are pushed out by gapOffset on each side, so the wedge is
                // slightly wider in angle at its inner edge.
                innerStartX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerStartY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerEndX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap) + gapOffset)));
                innerEndY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap) + gapOffset)));

                // Traces outer start, outer end, inner end and inner start, closing back to the
                // first corner as a four-sided wedge.
                separatorPath.moveTo(outerStartX, outerStartY);
                separatorPath.lineTo(outerEndX, outerEndY);
                separatorPath.lineTo(innerEndX, innerEndY);
                separatorPath.lineTo(innerStartX, innerStartY);
                separatorPath.close();
                // The path is not reset between wedges within one draw, so each drawPath call
                // refills every wedge added so far.
                canvas.drawPath(separatorPath, separatorPaint);


                currentAngle = -180f;
                // Subtracting the first sweep moves to the start of slice two. With values[0] = 90
                // the angle becomes -270, where sin is 1 and cos is 0, giving (centerX + radius,
                // centerY) at three o'clock, next to where the first arc ends at -91 + 90 = -1
                // drawArc degrees.
                currentAngle = currentAngle - values[0];
                outerStartX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap))));
                outerStartY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap))));
                outerEndX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap))));
                outerEndY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap))));

                innerStartX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerStartY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerEndX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap) + gapOffset)));
                innerEndY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap) + gapOffset)));

                separatorPath.moveTo(outerStartX, outerStartY);
                separatorPath.lineTo(outerEndX, outerEndY);
                separatorPath.lineTo(innerEndX, innerEndY);
                separatorPath.lineTo(innerStartX, innerStartY);
                separatorPath.close();
                canvas.drawPath(separatorPath, separatorPaint);
            }

            if (values.length > 2) {

                // Start of the third slice, found by subtracting the first two sweeps from the
                // top.
                currentAngle = -180f;

                currentAngle = currentAngle - values[0];
                currentAngle = currentAngle - values[1];
                outerStartX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap))));
                outerStartY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap))));
                outerEndX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap))));
                outerEndY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap))));

                innerStartX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerStartY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerEndX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap) + gapOffset)));
                innerEndY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap) + gapOffset)));

                separatorPath.moveTo(outerStartX, outerStartY);
                separatorPath.lineTo(outerEndX, outerEndY);
                separatorPath.lineTo(innerEndX, innerEndY);
                separatorPath.lineTo(innerStartX, innerStartY);
                separatorPath.close();
                canvas.drawPath(separatorPath, separatorPaint);
            }
            if (values.length > 3) {

                // Start of the fourth slice, after the first three sweeps.
                currentAngle = -180f;

                currentAngle = currentAngle - values[0];
                currentAngle = currentAngle - values[1];
                currentAngle = currentAngle - values[2];
                outerStartX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap))));
                outerStartY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap))));
                outerEndX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap))));
                outerEndY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap))));

                innerStartX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerStartY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerEndX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap) + gapOffset)));
                innerEndY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap) + gapOffset)));

                separatorPath.moveTo(outerStartX, outerStartY);
                separatorPath.lineTo(outerEndX, outerEndY);
                separatorPath.lineTo(innerEndX, innerEndY);
                separatorPath.lineTo(innerStartX, innerStartY);
                separatorPath.close();
                canvas.drawPath(separatorPath, separatorPaint);

            }
            if (values.length > 4) {

                // Start of the fifth slice, after the first four sweeps.
                currentAngle = -180f;

                currentAngle = currentAngle - values[0];
                currentAngle = currentAngle - values[1];
                currentAngle = currentAngle - values[2];
                currentAngle = currentAngle - values[3];
                outerStartX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap))));
                outerStartY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap))));
                outerEndX = (float) (centerX + (outerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap))));
                outerEndY = (float) (centerY + (outerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap))));

                innerStartX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerStartY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle - sliceGap) - gapOffset)));
                innerEndX = (float) (centerX + (innerRadius * Math.sin(Math.toRadians(currentAngle + sliceGap) + gapOffset)));
                innerEndY = (float) (centerY + (innerRadius * Math.cos(Math.toRadians(currentAngle + sliceGap) + gapOffset)));

                separatorPath.moveTo(outerStartX, outerStartY);
                separatorPath.lineTo(outerEndX, outerEndY);
                separatorPath.lineTo(innerEndX, innerEndY);
                separatorPath.lineTo(innerStartX, innerStartY);
                separatorPath.close();
                canvas.drawPath(separatorPath, separatorPaint);

            }
        }
    }


    /**
     * Takes the offered sizes whatever the measure mode, so the view fills all the space its
     * parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // Arc bounds are inset by half the stroke width so the ring stays inside the view
        arcBounds.set(strokeWidth / 2, strokeWidth / 2,
                MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
    }

}
