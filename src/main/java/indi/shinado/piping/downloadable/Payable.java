package indi.shinado.piping.downloadable;

/**
 * Marks store items that can be paid for: the server id and sku they are sold under, and their
 * price (empty when free).
 */
public interface Payable {

    /**
     * The id the server knows the item by, alongside its sku.
     */
    int getServerId();

    String getSku();

    boolean isFree();

    String pricing();

    /** Called once bought: the item counts as free from then on. */
    void purchased();

    void setPrice(String price);
}
