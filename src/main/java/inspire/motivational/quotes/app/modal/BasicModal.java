/*
 * Read-only holder for one category's display text and link. Nothing here assigns the fields, so
 * both stay null unless they are filled from outside.
 */
package inspire.motivational.quotes.app.modal;

/**
 * One quote or story category: its button text and the file name of its content.
 */
public class BasicModal {
    private String displayText;
    private String link;

    public String getDisplayText() {
        return this.displayText;
    }

    public String getLink() {
        return this.link;
    }
}
