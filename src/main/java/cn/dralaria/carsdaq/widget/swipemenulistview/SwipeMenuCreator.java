package cn.dralaria.carsdaq.widget.swipemenulistview;

/**
 * Fills the menu of each list row as the row is created.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
