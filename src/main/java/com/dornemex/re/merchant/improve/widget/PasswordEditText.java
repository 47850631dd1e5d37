/*
 * Draws a digit-password field as a bordered box split into cellCount equal cells, with one dot
 * per entered character. Because onDraw never calls the superclass, EditText's own text is not
 * drawn. The constructor forces numeric password input, hides the cursor, background and padding,
 * and loads stroke width, colors and text size into one shared Paint. onMeasure sizes the view
 * from that Paint's text metrics unless exact sizes are given. onDraw reuses the same Paint,
 * switching its style and color between the border and the dots.
 */
package com.dornemex.re.merchant.improve.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dornemex.re.merchant.R;

public class PasswordEditText extends EditText {

    public final String maskString = "·";
    public static final String maskChar = "·";
    public Paint paint;
    public int cellCount = 6;
    public static float defaultStrokeWidth = 3f;
    public float strokeWidth = defaultStrokeWidth;
    public static final int defaultColor = 0xFF000000;
    public int borderColor = defaultColor;
    public int dotColor = defaultColor;
    public static final float defaultTextSize = 15;
    public float textSize = defaultTextSize;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setPadding(0, 0, 0, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Styled values are read by index: 1 is stroke width, 0 is border color, 2 is dot color
        // and 3 is text size. The defaults apply when an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitPasswordView, defStyle, 0);
        strokeWidth = a.getDimension(1, defaultStrokeWidth);
        borderColor = a.getColor(0, defaultColor);
        dotColor = a.getColor(2, defaultColor);
        textSize = a.getDimension(3, defaultTextSize);
        a.recycle();
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Integer division: a width of 301 with 6 cells gives 50, leaving 1 pixel past the last
        // divider.
        int cellWidth = width / cellCount;
        paint.setStyle(Style.STROKE);
        paint.setColor(borderColor);

        // Insetting by half the stroke keeps the whole stroke inside the view bounds.
        canvas.drawRect(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2, paint);

        //画完矩形块后要恢复画笔起点
        canvas.save();
        // There are cellCount - 1 dividers. Each translate accumulates, so the line at x=0 falls
        // at 50, 100, …, 250 in the example above.
        for (int i = 0; i < cellCount - 1; i++) {
            canvas.translate(cellWidth, 0);
            canvas.drawLine(0f, 0, 0, height, paint);
        }
        //恢复画笔之前的状态
        canvas.restore();


        //画密码点
        paint.setStyle(Style.FILL);
        paint.setColor(dotColor);
        //画完密码点要恢复画笔起点
        canvas.save();
        // Shifts the origin so the dot is centered horizontally within the first cell. The loop
        // below then advances one cell per character.
        canvas.translate((cellWidth - paint.measureText(maskString)) / 2f, 0f);

        FontMetrics fontMetrics = paint.getFontMetrics();
        // Centers the glyph vertically and truncates to an int. For example, height 60, ascent -14
        // and descent 4 give 30 + 5 = 35.
        float baseline = (int) (height / 2 + Math.abs((fontMetrics.ascent + fontMetrics.descent) / 2));
        for (int i = 0; i < getText().length(); i++) {
            canvas.drawText(maskString, 0, baseline, paint);
            canvas.translate(cellWidth, 0);
        }
        //恢复画笔之前的状态
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < cellCount; i++) {
                    sb.append(" " + maskString + " ");
                }
                float dotWidth = paint.measureText(sb.toString());
                // Adds one stroke width for each of the cellCount + 1 vertical border lines to the
                // measured width of the padded dots.
                result = (int) ((int) dotWidth + strokeWidth * (cellCount + 1));
                break;

            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(widthMeasureSpec);
                break;

            // No width is computed here, so the result stays 0.
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                FontMetrics fontMetrics = paint.getFontMetrics();
                // The full font extent plus the top and bottom strokes. The +1 covers the pixel
                // lost to truncation.
                result = (int) (fontMetrics.bottom - fontMetrics.top + strokeWidth * 2) + 1;
                break;

            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        return result;
    }
}
