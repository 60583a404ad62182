package dratavel.com.wordcandy.Objects;

/**
 * A shop product. productValue is display text (the credits of a candy pack), inAppPrice is filled
 * in from the store's listing.
 */
public class ProductObject {

    public String inAppIdentifier;
    public String productValue;
    public String productImage;
    public int productType;
    public String productName;
    public String inAppPrice;

    public String getInAppIdentifier() {
        return inAppIdentifier;
    }

    public String getProductValue() {
        return productValue;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getInAppPrice() {
        return inAppPrice;
    }

    public void setInAppPrice(String inAppPrice) {
        this.inAppPrice = inAppPrice;
    }
}
