/*
 * Holds an int id and a display string, with a getter and setter for each.
 */
package infocus.vfc.com.infocus.entity;

public class Attendance {
    private int id;
    private String value;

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
}
