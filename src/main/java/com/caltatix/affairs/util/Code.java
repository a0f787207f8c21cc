/*
 * Generates a four-character image captcha. createBitmap picks random characters and stores them
 * as the current code, then paints them in random colors and offsets, with four random lines, onto
 * a new bitmap; getCode returns the stored text. One shared instance holds the size, the random
 * source and the last code, so setSize must come before createBitmap, and each createBitmap
 * replaces what getCode returns.
 */
package com.caltatix.affairs.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机生成 4 位字母数字，画成带干扰线的图片
 */
public class Code {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 4;

    private static Code instance;

    private final Random random = new Random();
    private int width = 200;
    private int height = 80;
    /**
     * Null until the first createBitmap.
     */
    private String code;

    private Code() {
    }

    public static synchronized Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    /**
     * 图片大小（px）
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 生成新的验证码并画成图片
     */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // The width is split into five slots for four characters. At 200 px each slot is 40, so
        // character 0 lands between x 20 and 32.
        float step = (float) width / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // Math.max keeps each bound at least 1, because Random.nextInt throws on 0 for very
            // small images.
            float x = step * (i + 0.5f) + random.nextInt(Math.max(1, (int) (step / 3)));
            float y = height * 0.65f + random.nextInt(Math.max(1, height / 5));
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        paint.setStrokeWidth(Math.max(1f, height / 40f));
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次 createBitmap 画的验证码
     */
    public String getCode() {
        return code;
    }

    /**
     * Each channel stays below 160, so text and lines are darker than the 0xEE background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
