package com.jalralio.androidsdk.tw.model;

/**
 * 充值档位
 */
public class PayPriceEntity {
}
