/*
 * Mutable holder for one quote's text and three companion strings, each exposed only through an
 * unchecked getter and setter pair.
 */
package inspire.motivational.quotes.app.modal;

public class QuoteModal {
    private String quote;
    private String quoteBy;
    private String quoteRef;
    private String background;

    /**
     * Leaves every field null, so each getter returns null until its matching setter runs.
     */
    public QuoteModal() {
    }

    public String getQuote() {
        return this.quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteBy() {
        return this.quoteBy;
    }

    public void setQuoteBy(String quoteBy) {
        this.quoteBy = quoteBy;
    }

    public String getQuoteRef() {
        return this.quoteRef;
    }

    public void setQuoteRef(String quoteRef) {
        this.quoteRef = quoteRef;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
