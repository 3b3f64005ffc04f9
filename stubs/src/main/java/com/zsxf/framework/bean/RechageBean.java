// Stand-in for the maker's SDK: a VIP product.
package com.zsxf.framework.bean;

/**
 * A product on sale; signType 1 marks an auto-renew product charged singleAmount a month.
 */
public class RechageBean {
    private String productId;
    private String name;
    private double price;
    private double salePrice;
    private Integer signType;
    private String singleAmount;

    public String getProductId() { return productId; }
    public String getName() { return name; }
    public double getPrice() { return price; }
    public double getSalePrice() { return salePrice; }
    public Integer getSignType() { return signType; }
    public String getSingleAmount() { return singleAmount; }
}
