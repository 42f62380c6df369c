/*
 * Gson model for one payment method. It is Serializable, so it can be put into an Intent or Bundle
 * whole, and WithdrawalRequest reads only its id.
 */
package com.jalvabex.models.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethods implements Serializable {

    private int id;

    @SerializedName("method_name")
    private String methodName;

    private String image;
    private String description;

    @SerializedName("wallet_link")
    private String walletLink;

    /**
     * Boolean flags read from JSON keys name, link, email, t_amount and wallet_id, the same keys
     * that WithdrawalRequest writes as values.
     */
    private boolean name;
    private boolean link;
    private boolean email;

    @SerializedName("t_amount")
    private boolean totalAmount;

    @SerializedName("wallet_id")
    private boolean walletId;

    public int getId() {
        return id;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getWalletLink() {
        return walletLink;
    }

    public boolean isName() {
        return name;
    }

    public boolean isLink() {
        return link;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isTotalAmount() {
        return totalAmount;
    }

    public boolean isWalletId() {
        return walletId;
    }
}
