package cn.dralaria.carsdaq.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one list row, in the order added; a tap reports the item's index.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
