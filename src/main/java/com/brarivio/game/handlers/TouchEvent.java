package com.brarivio.game.handlers;

/**
 * Класс, представляющий собой событие касания. События касания получаются из
 * нашего класса TouchHandler и отправляются на наш головной View, чтобы
 * обработать их там.
 */
public class TouchEvent {
    /**
     * Константа, представляющая собой событие нажатия на экран.
     */
    public static final int TOUCH_DOWN = 0;
    /**
     * Константа, представляющая собой отпускание нажатия на экран.
     */
    public static final int TOUCH_UP = 1;
    /**
     * Константа, представляющая собой перемещение пальца по экрану.
     */
    public static final int TOUCH_DRAGGED = 2;
    /**
     * Тип события
     */
    public int type;
    /**
     * Координата X нажатия
     */
    public int x;
    /**
     * Координата Y нажатия
     */
    public int y;
}
