/*
 * Callback that reports which shop product the user pressed.
 */
package dratavel.com.wordcandy.ThirdParty;

import dratavel.com.wordcandy.Objects.ProductObject;

public interface ProductClickDelegate {
    void productButtonDidPress(ProductObject productObject);
}
