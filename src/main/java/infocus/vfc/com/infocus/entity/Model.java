/*
 * Describes a model by its id and display value and ties it to a product category and sub-category
 * through their int ids; ModelAdapter shows only the value.
 */
package infocus.vfc.com.infocus.entity;

public class Model {
    private int id;
    private String value;
    /**
     * Holds the id of a ProductCategory; this class does not check that such a category exists.
     */
    private int productCategoryId;
    private int productSubCategoryId;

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

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public int getProductSubCategoryId() {
        return productSubCategoryId;
    }

    public void setProductSubCategoryId(int productSubCategoryId) {
        this.productSubCategoryId = productSubCategoryId;
    }
}
