/*
 * A colour option with its own id and display value, tied to one Model through modelId;
 * ModelColorAdapter shows only the value.
 */
package infocus.vfc.com.infocus.entity;

public class ModelColor {
    private int id;
    private String value;
    private int modelId;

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

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
