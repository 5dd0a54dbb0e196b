package com.jaltatia.ipc.bean;

/**
 * An invoice request of an order: kind 1 is a company invoice (title), other kinds a personal one
 * (company); state 2 issued, with the invoice's url.
 */
public class ReceiptBean {
    private int kind;
    private int state;
    private String title;
    private String company;
    private String taxpayerId;
    private String invoiceUrl;

    public ReceiptBean(int kind, int state, String title, String company, String taxpayerId, String invoiceUrl) {
        this.kind = kind;
        this.state = state;
        this.title = title;
        this.company = company;
        this.taxpayerId = taxpayerId;
        this.invoiceUrl = invoiceUrl;
    }

    public int getKind() {
        return kind;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }
}
