/*
 * Receives one product's details, or a notice that none were returned.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Product;

public interface ItemDetailCallback {

    void onItemDetailResponse(Product products);

    void onEmptyItemDetail();
}
