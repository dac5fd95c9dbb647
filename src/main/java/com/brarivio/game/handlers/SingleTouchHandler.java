package com.brarivio.game.handlers;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Обработчик одиночных касаний: регистрируется слушателем на View и передаёт только нажатия, по
 * одному событию на касание. Поток UI пишет список, игровой поток читает его, поэтому доступ
 * синхронизирован.
 */
public class SingleTouchHandler implements TouchHandler {
    private final List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();

    public SingleTouchHandler(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TouchEvent touchEvent = new TouchEvent();
            touchEvent.type = TouchEvent.TOUCH_DOWN;
            touchEvent.x = (int) event.getX();
            touchEvent.y = (int) event.getY();
            synchronized (this) {
                touchEvents.add(touchEvent);
            }
        }
        return true;
    }

    /**
     * Возвращает нажатия, накопленные с прошлого вызова.
     */
    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = new ArrayList<TouchEvent>(touchEvents);
        touchEvents.clear();
        return events;
    }
}
