package com.jaltatia.ipc.bean;

public class ReceiptBean {
    private int kind;
    private int state;
    private String invoiceUrl;
    private String company;
    private String taxpayerId;
    private String title;

    public int getKind() {
        return kind;
    }

    public int getState() {
        return state;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public String getTitle() {
        return title;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
