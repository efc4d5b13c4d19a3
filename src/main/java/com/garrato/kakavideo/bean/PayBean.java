/*
 * Plain holder for six price and product fields with paired getters and setters. Nothing is
 * checked, parsed or converted, and price, price_currency_code and price_amount_micros are stored
 * separately with no link kept between them.
 */
package com.garrato.kakavideo.bean;

public class PayBean {

    public String price;
    /**
     * Stored as an int, so it holds values only up to 2,147,483,647.
     */
    public int price_amount_micros;
    public String price_currency_code;
    public String productId;
    public String skuDetailsToken;
    public String type;

    public String getPrice() {
        return price;
    }

    public int getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuDetailsToken() {
        return skuDetailsToken;
    }

    public String getType() {
        return type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(int price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSkuDetailsToken(String skuDetailsToken) {
        this.skuDetailsToken = skuDetailsToken;
    }

    public void setType(String type) {
        this.type = type;
    }
}
