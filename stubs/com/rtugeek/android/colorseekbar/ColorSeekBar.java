/*
 * Stand-in for the colour seek bar library (com.rtugeek.android.colorseekbar): a small working
 * bar. The colour bar's position (0 to maxPosition) picks a hue along the rainbow, the alpha
 * bar's position the transparency (0 opaque, maxPosition clear). A drag on either bar moves its
 * thumb and reports the resulting colour to the listener.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * The colour bar always runs through this fixed rainbow, whereas the library lets the app set
     * its own colour seeds, in XML or by code.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight = 5;
    private float thumbHeight = 20;
    private float barMargin = 5;
    private boolean draggingAlpha;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context) {
        super(context);
    }

    /**
     * Layout attributes such as the maximum position, bar height or alpha bar are not read here,
     * unlike the library, which takes them from XML; only the setters change these values.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int colorBarPosition) {
        this.colorBarPosition = colorBarPosition;
        invalidate();
    }

    public void setAlphaBarPosition(int alphaBarPosition) {
        this.alphaBarPosition = alphaBarPosition;
        invalidate();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        invalidate();
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        invalidate();
    }

    public void setBarMargin(float barMargin) {
        this.barMargin = barMargin;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /** The colour at the two thumbs: hue from the colour bar, alpha from the alpha bar. */
    public int getColor() {
        int rgb = Color.HSVToColor(new float[]{360f * colorBarPosition / maxPosition, 1f, 1f});
        int alpha = 255 - 255 * alphaBarPosition / maxPosition;
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float barLeft() {
        return dp(thumbHeight) / 2;
    }

    private float barWidth() {
        return Math.max(1, getWidth() - dp(thumbHeight));
    }

    /** The vertical centre of the colour bar (0) or of the alpha bar (1). */
    private float barCentre(int bar) {
        return dp(thumbHeight) / 2 + bar * (dp(thumbHeight) + dp(barMargin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = left + barWidth();
        drawBar(canvas, 0, new LinearGradient(left, 0, right, 0, HUES, null, Shader.TileMode.CLAMP), colorBarPosition);
        if (showAlphaBar) {
            int rgb = getColor() | 0xFF000000;
            drawBar(canvas, 1, new LinearGradient(left, 0, right, 0, rgb, rgb & 0x00FFFFFF, Shader.TileMode.CLAMP), alphaBarPosition);
        }
    }

    private void drawBar(Canvas canvas, int bar, Shader shader, int position) {
        float centre = barCentre(bar);
        paint.setShader(shader);
        canvas.drawRect(barLeft(), centre - dp(barHeight) / 2, barLeft() + barWidth(), centre + dp(barHeight) / 2, paint);
        paint.setShader(null);
        float thumbX = barLeft() + barWidth() * position / maxPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, centre, dp(thumbHeight) / 2, paint);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, centre, dp(thumbHeight) / 2, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingAlpha = showAlphaBar && event.getY() > (barCentre(0) + barCentre(1)) / 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the thumb as well
            case MotionEvent.ACTION_MOVE:
                int position = Math.round((event.getX() - barLeft()) / barWidth() * maxPosition);
                position = Math.max(0, Math.min(maxPosition, position));
                if (draggingAlpha) {
                    alphaBarPosition = position;
                } else {
                    colorBarPosition = position;
                }
                invalidate();
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
                }
                return true;
            default:
                return true;
        }
    }
}
