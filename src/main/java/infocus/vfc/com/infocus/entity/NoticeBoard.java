/*
 * Holds a notice's message text and an image string; both are plain fields read and written
 * through accessors.
 */
package infocus.vfc.com.infocus.entity;

public class NoticeBoard {
    private String message;
    private String image;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
