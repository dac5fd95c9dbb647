package com.brarivio.game.handlers;

import android.view.View;

import java.util.List;

/**
 * Интерфейс, в основном действующий как контракт, чтобы убедиться, что
 * различные классы, основанные на его реализации, могут получить события,
 * которые могут быть обработаны. Этот интерфейс расширяет
 * View.OnTouchListener, так что классы, основанные на его реализации, можно
 * зарегистрировать на View, который имеет нашу игровую реализацию.
 */

public interface TouchHandler extends View.OnTouchListener {

    /**
     * Возвращает список событий касания.
     *
     * @return - список событий
     */
    public List<TouchEvent> getTouchEvents();
}
