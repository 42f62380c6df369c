/*
 * Body for a withdrawal call. Gson serializes the user id, the chosen method's id, the amount
 * under "t_amount", the wallet id, and the name, link and email fields under their own names.
 */
package com.jalvabex.models.request;

import com.jalvabex.models.response.PaymentMethods;
import com.google.gson.annotations.SerializedName;

public class WithdrawalRequest {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("payment_method_id")
    private int paymentMethodId;

    private String name;
    private String link;
    private String email;

    @SerializedName("t_amount")
    private String amount;

    @SerializedName("wallet_id")
    private String walletId;

    public WithdrawalRequest(String userId, PaymentMethods paymentMethod,
                             String name, String link,
                             String email, String amount, String walletId) {

        this.userId = userId;
        // Only the method's id is kept; a null paymentMethod throws NullPointerException here.
        this.paymentMethodId = paymentMethod.getId();
        this.name = name;
        this.link = link;
        this.email = email;
        this.amount = amount;
        this.walletId = walletId;
    }
}
