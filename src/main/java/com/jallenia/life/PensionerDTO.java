/*
 * Holds one pensioner record as ten string values, set together through the constructor and then
 * read or replaced one at a time through accessors. No value is checked, so any field may be null
 * or empty.
 */
package com.jallenia.life;

public class PensionerDTO {

    /**
     * Fields are package-private, so code in the same package can read or change them directly
     * without going through the setters.
     */
    String ppoNumber;
    String reMarriage;
    String reEmployed;
    String orgCode;
    String pensionCode;
    String categoryCode;
    String disbursingCode;
    String bankCode;
    String bankAccount;
    String myts;

    /**
     * All ten parameters are strings taken by position, so swapping two arguments still compiles
     * and silently stores values in the wrong fields.
     */
    public PensionerDTO(String ppoNumber, String reMarriage, String reEmployed, String orgCode, String pensionCode, String categoryCode, String disbursingCode, String bankCode, String bankAccount, String myts) {

        this.ppoNumber = ppoNumber;
        this.reMarriage = reMarriage;
        this.reEmployed = reEmployed;
        this.orgCode = orgCode;
        this.pensionCode = pensionCode;
        this.categoryCode = categoryCode;
        this.disbursingCode = disbursingCode;
        this.bankCode = bankCode;
        this.bankAccount = bankAccount;
        this.myts = myts;

    }

    /**
     * Accessor names use underscore forms, so JavaBeans introspection reports properties such as
     * bank_account rather than the camel-case field names.
     */
    public String getBank_account() {
        return bankAccount;
    }

    public String getBank_code() {
        return bankCode;
    }

    public String getCategory_code() {
        return categoryCode;
    }

    public String getDisbursing_code() {
        return disbursingCode;
    }

    public String getMyts() {
        return myts;
    }

    public String getOrg_code() {
        return orgCode;
    }

    public String getPension_code() {
        return pensionCode;
    }

    public String getPpo_number() {
        return ppoNumber;
    }

    public String getRe_employed() {
        return reEmployed;
    }

    public String getRe_marriage() {
        return reMarriage;
    }

    /**
     * Setters replace a value after construction with no checks, so a shared instance can change
     * under other holders.
     */
    public void setBank_account(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBank_code(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCategory_code(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setDisbursing_code(String disbursingCode) {
        this.disbursingCode = disbursingCode;
    }

    public void setMyts(String myts) {
        this.myts = myts;
    }

    public void setOrg_code(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPension_code(String pensionCode) {
        this.pensionCode = pensionCode;
    }

    public void setPpo_number(String ppoNumber) {
        this.ppoNumber = ppoNumber;
    }

    public void setRe_employed(String reEmployed) {
        this.reEmployed = reEmployed;
    }

    public void setRe_marriage(String reMarriage) {
        this.reMarriage = reMarriage;
    }

}
