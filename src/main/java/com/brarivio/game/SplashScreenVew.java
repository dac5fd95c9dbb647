/*
 * Shows a full-screen splash image and turns taps on five fixed areas into navigation: start,
 * options, best results, rules, or closing the host activity. init loads the scaled background and
 * computes each area's two corner points through ScreenUtils. onTouchEvent matches a touch against
 * those points. Each navigation method except exit frees the bitmap before starting its activity,
 * and onDraw then draws nothing until loadBitmap runs again.
 */
package com.brarivio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class SplashScreenVew extends View {
    int screenWidth;
    int screenHeight;
    Activity parent;
    /**
     * Scaled to exactly screenWidth by screenHeight; null before loading and after freeResource.
     */
    private Bitmap bitmap;
    /* Здесь задаём кнопки на нашей заставке */
    Point startButton1;
    Point startButton2;
    Point optionsButton1;
    Point optionsButton2;
    Point exitButton1;
    Point exitButton2;
    Point bestButton1;
    Point bestButton2;
    Point rulesButton1;
    Point rulesButton2;

    public SplashScreenVew(Context context, int w, int h) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; it is used to
        // start activities and to finish on exit.
        parent = (Activity) context;
        screenWidth = w;
        screenHeight = h;
        init();
    }

    public void loadBitmap() {
        // Decodes only while no bitmap is held, so later calls do nothing until freeResource
        // clears it.
        if (bitmap == null) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.zastavka),
                    screenWidth, screenHeight, true);
        }
    }

    private void init() {
        loadBitmap();
        // Raw corner coordinates pass through ScreenUtils.getX and getY with this view's context
        // before being stored.
        startButton1 = new Point(ScreenUtils.getX(getContext(), 230), ScreenUtils.getY(getContext(), 90));
        startButton2 = new Point(ScreenUtils.getX(getContext(), 540), ScreenUtils.getY(getContext(), 220));
        optionsButton1 = new Point(ScreenUtils.getX(getContext(), 240), ScreenUtils
                .getY(getContext(), 265));
        optionsButton2 = new Point(ScreenUtils.getX(getContext(), 560), ScreenUtils
                .getY(getContext(), 305));
        exitButton1 = new Point(ScreenUtils.getX(getContext(), 330), ScreenUtils
                .getY(getContext(), 405));
        exitButton2 = new Point(ScreenUtils.getX(getContext(), 450), ScreenUtils
                .getY(getContext(), 450));
        bestButton1 = new Point(ScreenUtils.getX(getContext(), 245), ScreenUtils
                .getY(getContext(), 350));
        bestButton2 = new Point(ScreenUtils.getX(getContext(), 550), ScreenUtils
                .getY(getContext(), 370));

        rulesButton1 = new Point(ScreenUtils.getX(getContext(), 30), ScreenUtils
                .getY(getContext(), 25));
        rulesButton2 = new Point(ScreenUtils.getX(getContext(), 70), ScreenUtils
                .getY(getContext(), 60));

    }

    public void openMainView() {
        // The bitmap is released first, and this view's own activity is not finished.
        this.freeResource();
        Intent i = new Intent(parent, MainActivity.class);
        parent.startActivity(i);
    }

    public void openOptionsView() {
        this.freeResource();
        Intent i = new Intent(parent, OptionsScreenActivity.class);
        parent.startActivity(i);

    }

    public void showBest() {
        this.freeResource();
        Intent i = new Intent(parent, BestActivity.class);
        parent.startActivity(i);

    }

    public void showRules() {
        this.freeResource();
        Intent i = new Intent(parent, RulesActivity.class);
        parent.startActivity(i);

    }


    public void exit() {
        parent.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event's action is never read, so down, move and up events are all checked; the first
        // matching area in the chain wins, and any exception is printed and swallowed.
        try {
            float x = event.getX();
            float y = event.getY();
            Point touchP = new Point((int) x, (int) y);
            // Проверка касания
            if (Point.inside(touchP, startButton1, startButton2)) {
                openMainView();
            } else if (Point.inside(touchP, optionsButton1, optionsButton2)) {
                openOptionsView();
            } else if (Point.inside(touchP, exitButton1, exitButton2)) {
                exit();
            } else if (Point.inside(touchP, bestButton1, bestButton2)) {
                showBest();
            } else if (Point.inside(touchP, rulesButton1, rulesButton2)) {
                showRules();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    public void freeResource() {
        if (bitmap != null) {
            // Recycling frees the pixel memory, and nulling the field makes onDraw and loadBitmap
            // see the freed state.
            bitmap.recycle();
            bitmap = null;
        }

        System.gc();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing once freed; otherwise the image goes at a one-pixel offset from the
        // top-left corner.
        if (canvas != null && bitmap != null) {
            canvas.drawBitmap(bitmap, 1, 1, null);
        }
    }
}
