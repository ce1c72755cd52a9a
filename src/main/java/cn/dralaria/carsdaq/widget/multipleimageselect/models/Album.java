package cn.dralaria.carsdaq.widget.multipleimageselect.models;

/**
 * A photo album: its name and the path of its cover image.
 */
public class Album {
    public String name;
    public String cover;
}
