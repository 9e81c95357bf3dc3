/*
 * A fastjson-mapped response carrying an error flag, error message and code, a list of CountryCell
 * entries, a data version and an update flag. Each getter and setter pair carries a @JSONField
 * naming its JSON key, so the mapping follows those names and not the capitalized field names or
 * the bean names derived from the methods.
 */
package com.velralio.myelong.ui;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

class CountryListResponse {
    private boolean IsError;
    
    private String ErrorMessage;
    
    private String ErrorCode;
    
    /**
     * Each element is parsed into a CountryCell, whose public countryName and countryID fields
     * receive the matching keys.
     */
    private List<CountryCell> countryList;
    
    private String dataVersion;
    
    private boolean isNeedUpdata;

    
    /**
     * 获取 IsError属性的值
     * 
     * @return IsError
     */
    @JSONField(name ="IsError")
    public boolean isIsError() {
        // The JSONField name ties this getter to the key "IsError" rather than a property name
        // derived from isIsError.
        return this.IsError;
    }
    
    /**
     * 设置IsError属性的值
     * 
     * @param isError
     *            属性的新值
     */
    @JSONField(name ="IsError")
    public void setIsError(boolean isError) {
        this.IsError = isError;
    }

    /**
     * 获取 errorMessage属性的值
     * 
     * @return errorMessage
     */
    @JSONField(name ="ErrorMessage")
    public String getErrorMessage() {
        return this.ErrorMessage;
    }
    
    /**
     * 设置errorMessage属性的值
     * 
     * @param errorMessage
     *            属性的新值
     */
    @JSONField(name ="ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    /**
     * 获取 errorCode属性的值
     * 
     * @return errorCode
     */
    @JSONField(name ="ErrorCode")
    public String getErrorCode() {
        return this.ErrorCode;
    }
    
    /**
     * 设置errorCode属性的值
     * 
     * @param errorCode
     *            属性的新值
     */
    @JSONField(name ="ErrorCode")
    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    /**
     * 获取 countryList属性的值
     * 
     * @return countryList
     */
    @JSONField(name ="countryList")
    public List<CountryCell> getCountryList() {
        // Returns the stored list itself, which stays null when the parsed JSON has no countryList
        // key.
        return this.countryList;
    }
    
    /**
     * 设置countryList属性的值
     * 
     * @param countryList
     *            属性的新值
     */
    @JSONField(name ="countryList")
    public void setCountryList(List<CountryCell> countryList) {
        this.countryList = countryList;
    }

    /**
     * 获取 dataVersion属性的值
     * 
     * @return dataVersion
     */
    @JSONField(name ="dataVersion")
    public String getDataVersion() {
        // Version string of the returned country data, read from the "dataVersion" key.
        return this.dataVersion;
    }
    
    /**
     * 设置dataVersion属性的值
     * 
     * @param dataVersion
     *            属性的新值
     */
    @JSONField(name ="dataVersion")
    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * 获取 isNeedUpdata属性的值
     * 
     * @return isNeedUpdata
     */
    @JSONField(name ="isNeedUpdata")
    public boolean isNeedUpdata() {
        // Bean naming would read this getter as the property needUpdata; the annotation keeps the
        // key as "isNeedUpdata".
        return this.isNeedUpdata;
    }
    
    /**
     * 设置isNeedUpdata属性的值
     * 
     * @param isNeedUpdata
     *            属性的新值
     */
    @JSONField(name ="isNeedUpdata")
    public void setNeedUpdata(boolean isNeedUpdata) {
        // Paired with the getter's annotation, so parsing and serializing use the same
        // "isNeedUpdata" key.
        this.isNeedUpdata = isNeedUpdata;
    }
}
