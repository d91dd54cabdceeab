/*
 * An id and display value for a product category, plus a brand id stored through setBrandId.
 */
package infocus.vfc.com.infocus.entity;

public class ProductCategory {
    private int id;
    private String value;
    private int brandId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
}
