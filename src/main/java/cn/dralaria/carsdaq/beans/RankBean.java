/*
 * Serializable id and name pair with getters only, so its values come from deserialization rather
 * than setters.
 */
package cn.dralaria.carsdaq.beans;

import java.io.Serializable;

public class RankBean implements Serializable {

    private static final long serialVersionUID = 2056805697492219801L;

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
