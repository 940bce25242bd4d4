/*
 * Password entry field that hides the typed text and draws its own cells instead: a filled circle
 * for each entered character, over either boxed cells with a highlighted focus box (style 0) or
 * short underlines (style 1). onSizeChanged turns the view size into cell geometry, onTextChanged
 * updates the filled count and focus position and then redraws, and onDraw paints from those
 * values. The cursor is kept at the end, so edits happen at the end of the text. When the text
 * reaches maxCount characters and no expected password is set, the listener receives the trimmed
 * text.
 */
package com.eltetor.maintenance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.eltetor.maintenance.R;

/**
 * 支付密码输入框
 */

public class PayPsdInputView extends AppCompatEditText {

    /**
     * 实心圆的半径
     */
    private int radius = 10;
    /**
     * 输入的密码长度
     */
    private int filledCount = 0;
    /**
     * 密码最大长度
     */
    private int maxCount = 6;
    /**
     * 实心圆的颜色
     */
    private int circleColor = Color.BLACK;
    /**
     * 底线的颜色
     */
    private int bottomLineColor = Color.GRAY;
    /**
     * 下划线的长度
     */
    private int lineLength;
    /**
     * 高度
     */
    private int height;
    /**
     * 宽度
     */
    private int width;

    /**
     * 圆的画笔
     */
    private Paint circlePaint;
    /**
     * 线的画笔
     */
    private Paint bottomLinePaint;
    /**
     * Stroke paint for the outer box in style 0; its color is borderColor, which the constructor
     * does not read from attributes.
     */
    private Paint borderPaint;
    /**
     * Fill paint for the lines between cells in style 0, as thick as divideLineWidth.
     */
    private Paint dividePaint;
    /**
     * 分割线的宽度
     */
    private int divideLineWidth = 2;
    /**
     * 边框线的颜色 灰色
     */
    private int borderColor = Color.GRAY;
    /**
     * 分割线的颜色 灰色
     */
    private int divideLineColor = Color.GRAY;
    /**
     * 方框内聚焦的颜色 蓝色
     */
    private int focusedColor = Color.BLUE;

    private Context mContext;
    /**
     * Width of one cell, the view width split into maxCount equal parts; halfCellWidth and centerY
     * place each circle at a cell's center.
     */
    private int cellWidth;
    private float halfCellWidth;
    private float centerY;
    /**
     * Also reused for the focus box; focusRect is refilled on every draw.
     */
    private RectF boundsRect = new RectF();// 边框矩形
    private RectF focusRect = new RectF();
    /**
     * 输入框样式类型 默认0
     */
    private int psdType = 0;
    /**
     * 圆角
     */
    private int rectAngle = 0;
    /**
     * 密码焦点的位置
     */
    private int position = 0;
    /**
     * 密码线的中心坐标
     */
    private float currentCenterX;


    /**
     * When null or empty, a complete entry is passed to the listener; when set, reaching full
     * length calls no listener method.
     */
    private String expectedPassword = null;
    private PasswordCompleteListener passwordListener;


    /**
     * Attributes override the field defaults first, and only then are the paints built, so they
     * pick up the final colors; the length filter caps the text at maxCount characters.
     */
    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        //获取自定义属性
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PayPsdInputView);
        // maxCount must stay positive, because onSizeChanged divides by it.
        maxCount = typedArray.getInt(R.styleable.PayPsdInputView_maxCount, maxCount);
        circleColor = typedArray.getColor(R.styleable.PayPsdInputView_circleColor, circleColor);
        bottomLineColor = typedArray.getColor(R.styleable.PayPsdInputView_bottomLineColor, bottomLineColor);
        radius = typedArray.getDimensionPixelOffset(R.styleable.PayPsdInputView_radius, radius);
        divideLineWidth = typedArray.getDimensionPixelSize(R.styleable.PayPsdInputView_divideLineWidth, divideLineWidth);
        divideLineColor = typedArray.getColor(R.styleable.PayPsdInputView_divideLineColor, divideLineColor);
        psdType = typedArray.getInt(R.styleable.PayPsdInputView_psdType, psdType);
        rectAngle = typedArray.getDimensionPixelOffset(R.styleable.PayPsdInputView_rectAngle, rectAngle);
        focusedColor = typedArray.getColor(R.styleable.PayPsdInputView_focusedColor, focusedColor);
        typedArray.recycle();
        //创建画笔
        circlePaint = createPaint(5, Paint.Style.FILL, circleColor);
        bottomLinePaint = createPaint(2, Paint.Style.FILL, bottomLineColor);
        //创建边框画笔
        borderPaint = createPaint(3, Paint.Style.STROKE, borderColor);
        //创建分割线画笔
        dividePaint = createPaint(divideLineWidth, Paint.Style.FILL, divideLineColor);
        //去掉背景色
        setBackgroundColor(Color.TRANSPARENT);
        //去掉光标
        setCursorVisible(false);
        //设置最大长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    /**
     * Builds an anti-aliased paint with the given stroke width, style and color.
     */
    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;
        // Example: a 600 px wide view with maxCount 6 gives cellWidth 100 and halfCellWidth 50;
        // the division is integer, so 605 px gives the same values.
        cellWidth = w / maxCount;
        halfCellWidth = w / maxCount / 2;
        centerY = h / 2;
        // Underline length leaves room for two cells of spacing: 600 / (6 + 2) = 75 px.
        lineLength = w / (maxCount + 2);
        boundsRect.set(0, 0, this.width, this.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制背景框和分割线
        switch (psdType) {
            // Style 0: rounded frame, maxCount - 1 dividers between cells, and a focus box around
            // the next cell to fill.
            case 0:
                //绘制边框
                canvas.drawRoundRect(boundsRect, rectAngle, rectAngle, borderPaint);
                /**
                 * 从索引1 开始画线 索引 < maxCount 一共画maxCount- 1根线
                 */
                for (int i = 0; i < maxCount - 1; i++) {
                    canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1), height, dividePaint);
                }
                // Once every cell is filled, position equals maxCount and no focus box is drawn.
                if (position <= maxCount - 1) {
                    focusRect.set(cellWidth * position, 0, (position + 1) * cellWidth, height);
                    canvas.drawRoundRect(focusRect, rectAngle, rectAngle, createPaint(3, Paint.Style.STROKE, focusedColor));
                }
                break;
            // Style 1: one underline per cell, centered under it along the bottom edge.
            case 1:
                for (int i = 0; i < maxCount; i++) {
                    // 起点x轴坐标 起点y轴坐标 结束点x轴坐标 结束点y轴坐标
                    currentCenterX = halfCellWidth + i * 2 * halfCellWidth;
                    // With centers 50, 150, ... and lineLength 75, the integer half is 37, so the
                    // first line runs from x 13 to x 87.
                    canvas.drawLine(currentCenterX - lineLength / 2, height, currentCenterX + lineLength / 2, height, bottomLinePaint);
                }
                break;
            // Any other type draws no frame; only the circles appear.
            default:
                break;

        }

        //绘制实心圆
        for (int i = 0; i < filledCount; i++) {
            // Circles follow the same centers as the cells, so circle i sits in cell i.
            canvas.drawCircle(halfCellWidth + i * 2 * halfCellWidth, centerY, radius, circlePaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int count) {
        super.onTextChanged(text, start, lengthBefore, count);
        // Position is the index just after the changed text: typing the third character gives
        // start 2 and count 1, so position 3 and the fourth cell is highlighted; deleting it gives
        // start 2 and count 0, so position 2.
        position = start + count;
        //取得输入框中的字符长度
        filledCount = text.toString().length();
        //当filledCount达到最大长度并且监听不为空时，未设置期望密码就返回输入的密码
        if (filledCount == maxCount && passwordListener != null) {
            // TextUtils.isEmpty treats a null and an empty expected password alike, so both report
            // the entry.
            if (TextUtils.isEmpty(expectedPassword)) {
                passwordListener.onPasswordComplete(getPasswordString());
            } else {
                if (TextUtils.equals(expectedPassword, getPasswordString())) {
                    getPasswordString();
                } else {
                    getPasswordString();
                }
            }
        }
        //通知View重绘-即实时刷新视图
        invalidate();
    }

    @Override //保持光标在最后面
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed selection, such as a tap inside the text, is moved back to the end, so the
        // cell highlight and circles stay in step with the text.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }


    /**
     * 获取输入的密码
     */
    public String getPasswordString() {
        // Surrounding whitespace is trimmed, so the result can be shorter than filledCount.
        return getText().toString().trim();
    }

    /**
     * 设置密码输入完成的回调
     */
    public void setPasswordCompleteListener(PasswordCompleteListener passwordCompleteListener) {
        // The listener is only called from onTextChanged when the text reaches maxCount
        // characters.
        this.passwordListener = passwordCompleteListener;
    }

    /**
     * 设置期望的密码，用于与输入的密码比对
     */
    public void setComparePassword(String expectPassword) {
        this.expectedPassword = expectPassword;
    }

    /**
     * 密码输入回调
     */
    public interface PasswordCompleteListener {
        void onPasswordComplete(String password);
    }
}
