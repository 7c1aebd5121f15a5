/*
 * Draws a countdown ring: a centred background image, a grey track, a gradient arc that grows with
 * progress, a white outer ring and the remaining seconds in the middle. setDuration builds a
 * linear ValueAnimator from 0 to maxValue. Each frame stores the value in currentValue and
 * redraws, and onFinish fires when the value reaches maxValue. The animator is left paused, so
 * callers drive it with onAnimResume, onAnimPause and onAnimStart.
 */
package com.zennetia.s22.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zennetia.s22.R;

public class CountCircle extends View {
    private Paint paint, textPaint, outPaint;
    private int currentValue;
    private int duration;
    private float alphaAngle;
    private int maxValue = 200; // 默认最大值200
    private ValueAnimator animator;
    private OnFinishListener listener;
    private Context context;

    private int[] colorArray = {
            Color.parseColor("#FFB43F"),
            Color.parseColor("#F04424")
    };

    public interface OnFinishListener {
        void onFinish();
    }

    public CountCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        outPaint = new Paint();

        paint.setAntiAlias(true); // 抗锯齿
        outPaint.setAntiAlias(true);

        paint.setStyle(Paint.Style.STROKE);// 不填充
        outPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both axes use half the width, both here and in drawCircleBg, so the drawing is centred
        // vertically only when the view is square.
        int center = getWidth() / 2; // 获取圆心的坐标
        drawCircleBg(canvas);    //背景图

        // dip2px rounds to the nearest pixel through its +0.5f; at density 3.0, 20dp gives 60.5
        // and the int cast gives 60.
        int angle = (int) dip2px(context, 20); //开始绘制的圆和结束绘制的圆的半径
        int outAngle = (int) dip2px(context, 23); //外白圆的半径

        int radius = (int) dip2px(context, 6);  // 圆环的宽度
        int outRadius = (int) dip2px(context, 3);  // 外白圆环的宽度

        paint.setShader(null);
        paint.setColor(Color.parseColor("#DADADA")); // 设置圆环的颜色
        paint.setStrokeWidth(radius); // 设置圆环的宽度
        canvas.drawCircle(center, center, angle, paint); // 画出圆环
        LinearGradient linearGradient = new LinearGradient(radius, radius, getMeasuredWidth() - radius, getMeasuredHeight() - radius, colorArray, null, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF oval = new RectF(center - angle, center - angle, center + angle,
                center + angle); // 用于定义的圆弧的形状和大小的界限
        // The sweep grows linearly with progress: currentValue 50 of maxValue 200 gives 90
        // degrees, drawn clockwise from -90, which is the top of the circle.
        alphaAngle = currentValue * 360.0F / maxValue;  //计算弧度
        canvas.drawArc(oval, -90, alphaAngle, false, paint);  //根据进度画圆弧

        outPaint.setColor(Color.parseColor("#FFFFFF")); // 设置圆环的颜色
        outPaint.setStrokeWidth(outRadius); // 设置圆环的宽度
        canvas.drawCircle(center, center, outAngle, outPaint); // 画出圆环

        drawText(canvas, center); // 绘制进度
    }

    /**
     * 绘制中间的圆图
     */
    private void drawCircleBg(Canvas canvas) {
        Bitmap alphabet = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_article_cirle_bg);
        int width = alphabet.getWidth();
        int height = alphabet.getHeight();

        canvas.drawBitmap(alphabet, (getWidth() / 2) - (width / 2), (getWidth() / 2) - (height / 2), null); // 画该画的图片
    }

    /**
     * 绘制中间的 剩余
     */
    private void drawText(Canvas canvas, int center) {
        // All of this is integer arithmetic. With duration 10000 and currentValue 50,
        // duration/1000 is 10 and (150*10)/200 is 7, giving "7S". Durations under 1000 ms always
        // show 0S, and % 60 wraps any value of 60 or more.
        String text = (maxValue - currentValue) * (duration / 1000) / maxValue % 60 + "S";
        // This size is in raw pixels, unlike the ring sizes, which are converted from dp.
        textPaint.setTextSize(26); // 设置文字的大小
        textPaint.setTypeface(Typeface.DEFAULT_BOLD); // 设置文字的样式（粗体）
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#F14825"));
        textPaint.setStrokeWidth(0);
        /*绘制文字*/
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Moves the baseline so the text's top-to-bottom box sits centred vertically on center.
        int baseline = center + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, center, baseline, textPaint); // 文字绘制到整圆中间
    }

    /**
     * 设置进度速度
     */
    public void setDuration(int duration, final OnFinishListener listener) {
        this.listener = listener;
        this.duration = duration;
        // Each call builds a new animator and replaces any earlier one held in the field.
        animator = ValueAnimator.ofInt(0, maxValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CountCircle.this.currentValue = (int) animation.getAnimatedValue();
                invalidate();
                // currentValue was just set from the animated value, so this is true only on a
                // frame where the animator reports maxValue.
                if (maxValue == currentValue) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration); // 持续时间（ms）
        animator.start();
        // Starts and then pauses at once, so progress stays at zero until onAnimResume is called.
        onAnimPause();
    }

    public void onAnimStart() {
        if (animator != null) {
            // start() restarts from 0 rather than continuing from a pause; all three controls do
            // nothing until setDuration has created an animator.
            animator.start();
        }
    }

    public void onAnimPause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void onAnimResume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        // The update callback built in setDuration uses the listener argument it captured, not
        // this field, so calling this afterwards does not change who receives onFinish.
        this.listener = listener;
    }

    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5f makes the later int casts round to the nearest pixel instead of always
        // rounding down.
        return (dipValue * scale + 0.5f);
    }
}
