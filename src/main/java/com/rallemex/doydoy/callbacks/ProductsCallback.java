/*
 * Reports either the products found or that none were found, and both outcomes also carry a
 * token-expiry flag.
 */
package com.rallemex.doydoy.callbacks;

import com.rallemex.doydoy.model.Product;

import java.util.ArrayList;

public interface ProductsCallback {

    void onProductsFound(ArrayList<Product> products, boolean tokenExpired);

    void onProductsNotFound(boolean tokenExpired);
}
