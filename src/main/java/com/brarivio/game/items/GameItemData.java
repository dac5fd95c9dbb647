/*
 * Enumerates sprite kinds, each holding a name and a point value read through getItemName and
 * getPoint: ITEM1 to ITEM5 hold 1 to 5, ZMEY holds -1, and all others hold 0.
 */
package com.brarivio.game.items;

public enum GameItemData {
    // Типы спрайтов, их имена и очки, которые начисляются при нажатии
    DUMMY("DUMMY", 0),
    ITEM1("Item1", 1),
    ITEM2("Item2", 2),
    ITEM3("Item3", 3),
    ITEM4("Item4", 4),
    ITEM5("Item5", 5),
    ZMEY("Zmey", -1),
    LUK("Luk", 0),
    KAPKAN("Kapkan", 0),
    GAMEOVER("GameOver", 0),
    BOMBA("BOMBA", 0),
    OBOROTEN("OBOROTEN", 0);

    public int getPoint() {
        return point;
    }

    int point;

    public String getItemName() {
        return name;
    }

    String name;

    GameItemData(String name, int point) {
        this.name = name;
        this.point = point;
    }
}
