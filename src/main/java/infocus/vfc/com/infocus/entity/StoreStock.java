/*
 * One line of stock: a model's id, name and quantity, all kept as strings, of which
 * StoreStockAdapter shows the name and quantity.
 */
package infocus.vfc.com.infocus.entity;

public class StoreStock {
    private String modelID;
    private String modelName;
    /**
     * A String, so it reaches TextView.setText as text rather than as a resource id.
     */
    private String qty;

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
