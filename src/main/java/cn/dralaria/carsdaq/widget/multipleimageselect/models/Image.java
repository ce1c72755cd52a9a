package cn.dralaria.carsdaq.widget.multipleimageselect.models;

/**
 * A picked-or-not image in the grid: its file path and selection state.
 */
public class Image {
    public String path;
    public boolean isSelected;
}
