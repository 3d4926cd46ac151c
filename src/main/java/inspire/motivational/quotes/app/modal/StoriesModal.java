/*
 * Read-only holder for one story's heading, text, reference and top image address. No code here
 * assigns the fields, so each getter returns what was filled in from outside, or null.
 */
package inspire.motivational.quotes.app.modal;

/**
 * One story. Any field may be null when the server's JSON leaves it out.
 */
public class StoriesModal {
    private String storyHeading;
    private String storyText;
    private String ref;
    private String topImage;

    public String getStoryHeading() {
        return this.storyHeading;
    }

    public String getStoryText() {
        return this.storyText;
    }

    public String getRef() {
        return this.ref;
    }

    public String getTopImage() {
        return this.topImage;
    }
}
